package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvFieldAccess_Image;
import com.ibm.ps.tv.api.ITvFieldAccess_ImageCache;
import com.ibm.ps.tv.api.ITvFieldAccess_NLS;
import com.ibm.ps.uil.IUilConstants;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Collection of Application level utilities used to extract 
 * application specific details.
 */
public final class TvAppUtil
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * Returns the requested image.  This can return null if not specified or unresolvable
      even if specified (error calling the image resolver, etc).
   */
   public final static ImageIcon getImage(ITvApp app,ITvFieldAccess_Image objImgInfo,boolean didImage1)
   {
     ImageIcon img;
     img = null;

     // Images are cached only when the image info also implements ITvFieldAccess_ImageCache;
     // otherwise every call resolves the image through the app again.
     ITvFieldAccess_ImageCache objICIC = objImgInfo instanceof ITvFieldAccess_ImageCache ? (ITvFieldAccess_ImageCache)objImgInfo : null;

     if (didImage1)
     {
        // Get image 1 / main image

       if (objICIC!=null)
         img = objICIC.getCachedImage1();

       // A null cached image triggers a fresh lookup, so an image that resolves to null is looked
       // up again on every call.
       if (img==null && objImgInfo.isImage1Defined())
       {
          img = app.getResourceIcon(objImgInfo.getImage1());

          if (objICIC!=null)
            objICIC.setCachedImage1(img);
       }
     }
     else
     {                   
       // Get image 2 / hover/over image

       if (objICIC!=null)
         img = objICIC.getCachedImage2();

       if (img==null && objImgInfo.isImage2Defined())
       {
          img = app.getResourceIcon(objImgInfo.getImage2());

          if (objICIC!=null)
            objICIC.setCachedImage2(img);
       }
     }

     return(img);

   } // getImage

   /**
    * Resolves the nls tag into an nls value.
    * The tag itself is returned if the key equals the tag or is "-?-".
    */
   public static final String getNlsText(ITvApp app,Locale lcl,ITvFieldAccess_NLS ifaccess_nls,boolean fullVal)
   {
       String msgId = fullVal ? ifaccess_nls.getFullNLSKey() : ifaccess_nls.getShortNLSKey();
       // The cast requires ifaccess_nls to be an ATvMetaDataBasedInstance, or a ClassCastException
       // is thrown.
       String tag = ((ATvMetaDataBasedInstance)ifaccess_nls).getTag();
       // A null key throws a NullPointerException here. A key equal to the tag, or "-?-", returns
       // the tag without any NLS lookup.
       boolean isVOK = msgId.equals(tag) || msgId.equals("-?-");

       String text = isVOK ? tag : app.getAppSupport().getNlsText(lcl,msgId);

       return text;
   }
}
