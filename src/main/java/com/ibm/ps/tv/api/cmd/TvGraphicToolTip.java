package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Toggles the default state of the ToolTip  on and off for the graphic view.
 *
 * This works on the graphic view only; the table view is never affected by
 * this command. By default, ToolTips are turned off.
 *
**/
public class TvGraphicToolTip extends ATvBooleanViewerProperty
{
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * The false default state means ToolTips start off until toggled.
    */
   public TvGraphicToolTip(int toggleCmdLoc) {
      super("graphic", "tooltip", toggleCmdLoc, false);
      setRuntimeEnv(SE_APP_APPLET);
   }
}
