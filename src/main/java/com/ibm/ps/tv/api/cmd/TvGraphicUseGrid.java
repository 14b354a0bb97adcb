package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Toggles the default state of the grid on and off for the graphic view.
 * 
 * By default the grid is on so it will be shown.
 * 
 * This works on the graphic view only; the table view is never affected by
 * this command.
 *
**/
public class TvGraphicUseGrid extends ATvBooleanViewerProperty
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
   
   public TvGraphicUseGrid() {
      // -1 is passed as the toggle location, and the grid starts shown.
      this(-1, true);
   }
   
   public TvGraphicUseGrid(int toggleCmdLoc, boolean defaultState) {
      // The "bkg.grid" viewer property is the one toggled.
      super("graphic", "bkg.grid", toggleCmdLoc, defaultState);
   }
}
