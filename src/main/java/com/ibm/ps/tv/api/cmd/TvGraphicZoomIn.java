package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Changes the zoom level for the graphic view by the "in" delta value.
 * 
 *
**/
public class TvGraphicZoomIn extends TvGraphicZoomOut
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
   
   public TvGraphicZoomIn() {
      super();
   }

   public TvGraphicZoomIn(boolean redraw) {
      super(redraw);
   }

   /**
    * The "in" delta is added as a positive step.
    */
   double getDelta(TvCmdData cd) {
      return TvCmdUtil.getAppZoomInDelta(cd);
   }
   
   double getLimit(TvCmdData cd) {
      return TvCmdUtil.getAppMaxZoomLevel(cd);
   }
   
   double constrain(double zl, double ax) {
      // Min caps the result at the maximum level, e.g. 3.8 + 0.5 with max 4 gives 4.
      return Math.min(zl, ax);
   }
}
