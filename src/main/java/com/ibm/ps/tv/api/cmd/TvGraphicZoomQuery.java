package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Queries the graphic view's canvas for its current zoom factor.
 *
**/
public class TvGraphicZoomQuery extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	public TvGraphicZoomQuery() {
	   super("graphic");
	}

	public void graphicImpl(TvCmdData cd) {
      setDataToCurrentZoomLevel(cd);
   }
	
	/**
	 * Static helper method that sets a command data instance with the graph
	 * view's current zoom level.
	 */
	public static final void setDataToCurrentZoomLevel(TvCmdData cd) {
      // This writes to the standard zoom field that TvGraphicZoom reads when its own level is
      // negative.
      TvCmdUtil.setStandardZoomLevel(cd, getCurrentViewerZoomLevel(cd));
	}
	
   // package used here to make sure that this method can be called by other Tv code
	
   static final double getCurrentViewerZoomLevel(TvCmdData cd) {
      return TvInternalCmdUtil.getGraphicUI(cd).getZoom();
   }
}
