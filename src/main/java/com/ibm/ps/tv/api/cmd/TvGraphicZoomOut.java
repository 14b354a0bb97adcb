/*
 * Computes a new zoom level for the graphic view by adding a delta to the current level, clamps it
 * against an application limit, and applies it through TvGraphicZoom.setZoomLevel. The getDelta,
 * getLimit and constrain hooks pick direction and bound; TvGraphicZoomIn overrides them to zoom
 * in.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

/**
 * Changes the zoom level for the graphic view by the "out" delta value.
 *
**/
public class TvGraphicZoomOut extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
   
   public TvGraphicZoomOut() {
      this(true);
   }

   public TvGraphicZoomOut(boolean redraw) {
      super("graphic");
      ivReDraw = redraw;
      // Uses the runtime class name, so traces from TvGraphicZoomIn carry its own name.
      ivContext = new IUilServiceability.Context(3, getClass().getName(), "graphicImpl");
   }

   double getDelta(TvCmdData cd) {
      // Negated so the shared addition in graphicImpl lowers the zoom.
      return -TvCmdUtil.getAppZoomOutDelta(cd);
   }
   
   double getLimit(TvCmdData cd) {
      return TvCmdUtil.getAppMinZoomLevel(cd);
   }
   
   double constrain(double zl, double ax) {
      return Math.max(zl, ax);
   }
   
   public final void graphicImpl(TvCmdData cd) {
      double now = TvGraphicZoomQuery.getCurrentViewerZoomLevel(cd);
      double delta = getDelta(cd);
      double limit = getLimit(cd);
      double calc = now + delta;
      // Example: now 0.6, delta -0.25, limit 0.5 gives calc 0.35, clamped to 0.5.
      double act = constrain(limit, calc);

      ITvViewer viewer = cd.getViewer();
      boolean sa = viewer.isServiceabilityActive();
      IUilServiceability ras = viewer.getServiceability();
      if (sa)
         ras.entry(ivContext, "Now: " + now + ", Delta: " + delta +
                   ", Limit: " + limit);
               
      TvGraphicZoom.setZoomLevel(cd, act, ivReDraw);
      
      if (sa)         
         ras.exit(ivContext, "Calc: " + calc + ", New: " + act + ", Actual: " +
                   TvGraphicZoomQuery.getCurrentViewerZoomLevel(cd));
   }
   
   private final boolean                     ivReDraw;
   private final IUilServiceability.Context  ivContext;
}
