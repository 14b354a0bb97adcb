package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Applies a resource update list stored in the command data to the model of
 * the viewer.
 * <p>
 * If no update list is stored in the data field, no operation occurs.
 */
public class TvAnyModelResUpdate extends ATvCmdWithCommonProcessing {

   //----------------------------------------------------------------------
   // constants
   //----------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final String ivField;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Creates a command that will apply the resource updates stored under field cd.rul.
    *
    * @see #TvAnyModelResUpdate(String)
    */
   public TvAnyModelResUpdate() {
      this("cd.rul");
   }

   /**
    * Creates a command that will apply the resource updates stored under the given field.
    *
    * @param pField name of data field storing updates
    * @see #TvAnyModelResUpdate()
    */
   public TvAnyModelResUpdate(String pField) {
      super(SM_ANY_VIEWER);

      ivField = pField;
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      // The field must hold a TvResUpdateList or nothing, because any other type throws
      // ClassCastException here.
      TvResUpdateList lRUL = (TvResUpdateList)pData.getObject(ivField);

      // A missing list makes the command a no-op, leaving the model untouched.
      if (lRUL != null) {
       // update the resource list
       pData.getViewer().getModel().updateResourceData(lRUL);
      }
   }
}
