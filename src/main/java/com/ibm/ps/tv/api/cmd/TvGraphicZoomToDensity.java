package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Zoom to a level that will show the specified density of vertices in the graph
 * view.
 *
**/
public class TvGraphicZoomToDensity extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   // minimum number of vertices to show at a time when computing display size
   public static final int DENSITY_MIN = 4;
   // default number of vertices to show when computing display size
   public static final int DENSITY_DEF = 20;
   // maximum number of vertices to show at a time when computing display size
   public static final int DENSITY_MAX = 100;

   // minimum % delta for max vertices to display when computing display size
   public static final int DENSITY_DELTA_MIN = 0;
   // default % delta for max vertices to display when computing display size
   public static final int DENSITY_DELTA_DEF = 2;
   // maximum % delta for max vertices to display when computing display size
   public static final int DENSITY_DELTA_MAX = 9;

	/**
	 * Zoom to a level that will show the specified density of vertices in
	 * the graph view.
	 */
	public TvGraphicZoomToDensity(int density) {
	   this(density, DENSITY_DELTA_DEF, true);
   }
   
	/**
	 * Advanced: zoom to a level that will show the specified density of vertices
	 * in the graph view, optionally performing the redraw.
	 */
	public TvGraphicZoomToDensity(int density, int delta, boolean doRedraw) {
      super("graphic");
   	// Out-of-range values are rejected at construction, not at execution.
   	RuAssert.inRange(density, DENSITY_MIN, DENSITY_MAX, "Bad density value");
   	RuAssert.inRange(delta, DENSITY_DELTA_MIN, DENSITY_DELTA_MAX,
                       "Bad density delta value");
      ivDensity = density;
      ivDensityDelta = delta;
      ivRedraw = doRedraw;
   }

	public void graphicImpl(TvCmdData cd) {
		// For example, an in delta of 0.25 gives a factor of 1.255.
		double factor = 1.0 + TvCmdUtil.getAppZoomInDelta(cd) + 0.005;
      // For example, an out delta of 0.25 gives a width of 0.75.
      double width = 1.0 - TvCmdUtil.getAppZoomOutDelta(cd);
      double width_min = 0.98;
      TvInternalCmdUtil.getGraphicUI(cd)
            .zoomToDensity(ivDensity, ivDensityDelta, factor, width,
                           width_min, ivRedraw);
      // The resulting zoom level is written back so the caller sees it.
      TvGraphicZoomQuery.setDataToCurrentZoomLevel(cd);
	}
	
	private final boolean   ivRedraw;
	private final int       ivDensity;
	private final int       ivDensityDelta;
}
