package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Boolean viewer property command for the locked state of the viewer content.
 */
public class TvAnyLockContent extends ATvBooleanViewerProperty {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   public TvAnyLockContent() {
      this(-1);
   }

   /**
    *
    * @param pValue property value
    */
   public TvAnyLockContent(int pValue) {
      // This command controls the viewer property "locked". How the int value and the last flag
      // are read is decided by ATvBooleanViewerProperty.
      super(SM_ANY_VIEWER, "locked", pValue, false);
   }
}
