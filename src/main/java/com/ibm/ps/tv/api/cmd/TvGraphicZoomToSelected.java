package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;

/**
 * Zoom to display the graph so that the currently selected nodes fill the view and are
 * centered.
 *
**/
public class TvGraphicZoomToSelected extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	public TvGraphicZoomToSelected() {
      this(true);
   }
   
	/**
	 * Advanced: zoom to display the graph so that the currently selected nodes
	 * fill the view and are centered, optionally performing the redraw.
	 */
	public TvGraphicZoomToSelected(boolean doRedraw) {
      super("graphic");
      ivRedraw = doRedraw;
   }
   
	public void graphicImpl(TvCmdData cd) {
      // When the current zoom sits exactly at the minimum or maximum, it is first stepped one
      // increment away from that bound.
      tweakIfAtBoundaryZoomLevel(cd);
      TvInternalCmdUtil.getGraphicUI(cd).zoomToSelected(ivRedraw);
      TvGraphicZoomQuery.setDataToCurrentZoomLevel(cd);
	}
	
	/**
	 * This initializer is always overwritten by the constructor.
	 */
	private boolean ivRedraw = true;

	static final void tweakIfAtBoundaryZoomLevel(TvCmdData cd) {
      TvViewerImpl tv = TvInternalCmdUtil.getViewerImpl(cd);
      // The zoom commands run as separate viewer commands, each with its own command data.
      TvCmdData zd = tv.executeCmd(new TvGraphicZoomQuery());
      double zl = TvCmdUtil.getStandardZoomLevel(zd);
      // This is an exact double comparison, so only a level exactly at a bound triggers the nudge.
      if (zl == TvCmdUtil.getAppMinZoomLevel(zd))
         tv.executeCmd(new TvGraphicZoomIn());
      else if (zl == TvCmdUtil.getAppMaxZoomLevel(zd))
         tv.executeCmd(new TvGraphicZoomOut());
	}
}
