package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Returns the Displayable Element Info (DEI) data for the given viewer content
 * list.
 */
public class TvAnyQueryDEIData extends ATvCmdWithCommonProcessing {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /** Field name the result list is stored under */
   public static final String CDO_DEI_LIST = "cd.deiList";

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final String ivField;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Creates a command which will get the DEI records for the VCL stored under field cd.vcl,
    * returning them as a list in the field {@link #CDO_DEI_LIST}.
    *
    * @see #TvAnyQueryDEIData(String)
    */
   public TvAnyQueryDEIData() {
      this("cd.vcl");
   }

   /**
    * Creates a command which will get the DEI records for the VCL stored in the given field,
    * returning them as a {@link TvDisplayableElementInfoList} in the field {@link #CDO_DEI_LIST}.
    * If no VCL is stored, an empty list is returned.
    *
    * @param pField name of data field holding the VCL
    */
   public TvAnyQueryDEIData(String pField) {
      super(SM_ANY_VIEWER);

      ivField = pField;
   }

   //--------------------------------------------------------------------------
   // protected and private methods
   //--------------------------------------------------------------------------

   public final void commonProcessing(TvCmdData pData) {
      // The input field must hold a TvViewerContentList or nothing. Any other type throws
      // ClassCastException.
      TvViewerContentList lVCL = (TvViewerContentList)pData.getObject(ivField);
      TvDisplayableElementInfoList lList;

      // A missing VCL gives an empty list instead of null, so readers of CDO_DEI_LIST always find
      // a list.
      if (lVCL == null) {
         lList = new TvDisplayableElementInfoList();
      } else {
         lList = pData.getViewer().getModel().getDEIs(lVCL);
      }

      // Output always goes to the fixed CDO_DEI_LIST field, whatever input field was configured. A
      // second run overwrites the first result.
      pData.setObject(CDO_DEI_LIST, lList);
   }
}
