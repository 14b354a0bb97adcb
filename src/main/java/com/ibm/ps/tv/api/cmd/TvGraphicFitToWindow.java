/*
 * Zooms the graphic view so the whole model fits the window. It first applies the boundary-zoom
 * tweak shared with the zoom-to-selected command, then fits, then writes the resulting zoom level
 * back into the command data.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

/**
 * Adjusts the zoom level to get the whole model in the window.
 *
 */
public class TvGraphicFitToWindow extends ATvCmd {
   private static final String C = IUilConstants.COPYRIGHT;
   /**
    * Defaults to redrawing after the fit.
    */
   public TvGraphicFitToWindow() {
      this(true);
   }
   public TvGraphicFitToWindow(boolean ivReDraw) {
      super("graphic");
      this.ivReDraw = ivReDraw;
   }
   public void graphicImpl(TvCmdData cmdData) {
      TvGraphicZoomToSelected.tweakIfAtBoundaryZoomLevel(cmdData);
      TvTopoView topo = TvInternalCmdUtil.getGraphicUI(cmdData);
      topo.fitInWindow(ivReDraw);
      TvGraphicZoomQuery.setDataToCurrentZoomLevel(cmdData);
   }
   private final boolean ivReDraw;
}
