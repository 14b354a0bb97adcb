/*
 * Renames one displayable element by building an update object that matches the element's type
 * code and handing it to the data model. Resource-backed nodes and links are sent as a resource
 * update. Viewer text and connection links are rebuilt and sent as model content.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvDataModel;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResUpdate;
import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerText;
import com.ibm.ps.uil.IUilConstants;

/**
 * Includes methods which take advantage of additional information in {@link ITvDataModel} to perform certain functions.
 */
public final class TvDataModelUtil
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   public final static void setNewName(ITvDataModel tv,ITvDisplayableElementInfo element,String newName)
   {
     switch (element.getType())
     {
       // Type codes 100 and 200 share one branch because both carry a TvRes. The rename goes out
       // as a one-entry TvResUpdateList through updateResourceData.
       case 100 : // node for res
       case 200 : // link for res
       {
         TvRes res = element.getRes();
         TvResUpdate update = new TvResUpdate(res);
         update.setName(newName);

         TvResUpdateList tvresUL = new TvResUpdateList();
         tvresUL.add(update);

         tv.updateResourceData(tvresUL);

         break;
       }

       case 301 : // viewer text
       {
         // A new text object is built from the element's metadata and tag plus newName, then sent
         // through updateModelData.
         TvViewerText text = new TvViewerText(element.getElement().getMetaData(),element.getElement().getTag(),newName);
         TvViewerContentList vcl = new TvViewerContentList();
         vcl.add(text);

         tv.updateModelData(vcl);

         break;
       }

       case 201 : // connection link
       {
         // The connection link is rebuilt from its metadata and tag, and the name is set after
         // construction.
         TvConnectionLink tcl = new TvConnectionLink(element.getElement().getMetaData(),element.getElement().getTag());
         tcl.setName(newName);

         TvViewerContentList vcl = new TvViewerContentList();
         vcl.add(tcl);

         tv.updateModelData(vcl);

         break;
       }

       // Any other type code falls here, so the call changes nothing and reports nothing to the
       // caller.
       default :
         break;
     }

    } // setNewName

}
