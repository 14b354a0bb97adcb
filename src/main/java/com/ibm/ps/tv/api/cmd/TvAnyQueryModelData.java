package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Returns the data in the model instances as a viewer content list.
 */
public class TvAnyQueryModelData extends ATvCmdWithCommonProcessing {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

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
    * Sets up the command that will return all the data in the model objects under
    * the data field cd.vcl.
    *
    * @see #TvAnyQueryModelData(String)
    */
   public TvAnyQueryModelData() {
      this("cd.vcl");
   }

   /**
    * Sets up the command that will return all the data in the model objects under
    * the specified data field.
    *
    * @param pField name of data field
    */
   public TvAnyQueryModelData(String pField) {
      // The only setting is the output field name; the query itself takes no criteria.
      super(SM_ANY_VIEWER);

      ivField = pField;
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      // This returns the whole model content with no filtering, and it replaces any earlier value
      // under ivField.
      TvViewerContentList lVCL = pData.getViewer().getModel().getModelData();

      pData.setObject(ivField, lVCL);
   }
}
