/*
 * Inverts the viewer's current selection by handing the work to the active mode object for the
 * command data, and keeps no state of its own.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Inverts the elements currently selected (selected items become not-selected
 * and vice-versa).
 */
public class TvAnyInvertSelection extends ATvCmdWithCommonProcessing {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   public TvAnyInvertSelection() {
      // Uses SM_GRAPHIC_TABLE where the other commands here pass SM_ANY_VIEWER.
      super(SM_GRAPHIC_TABLE);
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      // The mode object does the inversion, so running this command twice restores the original
      // selection.
      TvInternalCmdUtil.getMode(pData).invertSelection();
   }
}
