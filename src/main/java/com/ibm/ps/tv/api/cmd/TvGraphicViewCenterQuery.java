package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;

/**
 * Queries the graphic view's canvas for its center coordinate based on
 * the viewer's current zoom factor and offset.
 *
**/
public class TvGraphicViewCenterQuery extends ATvCmd
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   public TvGraphicViewCenterQuery() {
      super("graphic");
   }

   public void graphicImpl(TvCmdData cd) {
      setDataToCurrentViewCenter(cd);
   }
   
   /**
    * Static helper method that sets a command data instance with the graph
    * view's current center coordinates.
    */
   public static final void setDataToCurrentViewCenter(TvCmdData cd) {
      // The center is stored in the command data's coordinate field.
      TvCmdUtil.setCoordinateValue(cd, getCurrentViewerCenter(cd));
   }
   
   // package used here to make sure that this method can be called by other Tv code
   
   static final RuPoint getCurrentViewerCenter(TvCmdData cd) {
      IlvPoint p = TvInternalCmdUtil.getGraphicUI(cd).getCenterCoordinate();
      // Both coordinates are floored to whole values, e.g. (12.7, -3.2) becomes (12, -4).
      return new RuPoint(p.xFloor(), p.yFloor());
   }
}
