package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

import javax.swing.ImageIcon;

/**
 * Resource status definition.
 */
public class TvStatus extends ATvMetaDataBasedInstance
      implements ITvFieldAccess_ImageCache,
         ITvFieldAccess_NLS,
         ITvFieldAccess_Sort,
         ITvFieldAccess_Status,
         ITvFieldAccess_StatusAttributes,
         IRuSortable
{ 
   //-----------------------------------------------------------------------------------------------
   // Statics
   //-----------------------------------------------------------------------------------------------

   // copyright
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //XML element name.
   public static final String XI = "status";


   //-----------------------------------------------------------------------------------------------
   // Members
   //-----------------------------------------------------------------------------------------------

   private TvStatusAttributes ivSA;


   //-----------------------------------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------------------------------

   /**
    * Meta data constructor: instances are created by meta data layer only.
    */
   TvStatus(RuMetaData metaData)
   {
      super(metaData);
   }

   /**
    * Constructor.
    * 
    * @param rmd Meta data, not null.
    * @param stat Status
    * @param color Status color
    * @param clrganti Contrasting color; note that objects are NOT copied, but a reference is kept.
    * @param keyF NLS key (full name)
    * @param keyS NLS key (short name)
    */
   public TvStatus(
         RuMetaData rmd, 
         long stat, 
         RuColor color,
         RuColor clrganti,
         String keyF,
         String keyS)
   {
      // The tag is derived from the status number. findStatus(long) in TvStatusList builds its
      // lookup tag with String.valueOf, so makeTag must produce the same string for lookups by
      // number to hit.
      super(rmd, makeTag(stat));
      setStatus(stat);
      setColor("color", color);
      setColor("contrast", clrganti);
      setFullNLSKey(keyF);
      setShortNLSKey(keyS);
   }

   /**
    * Convenience Ctor.
    * @see #TvStatus(RuMetaData, long, RuColor, RuColor, String, String)
    */
   public TvStatus(
         RuMetaData rmd, 
         long stat, 
         RuColor color,
         RuColor clrganti)
   {
      // Without explicit NLS keys, the status tag serves as both the full and the short NLS key.
      this(rmd,
            stat,
            color,
            clrganti,
         makeTag(stat),
         makeTag(stat)
      );
   }

   /**
    * Utility method which generates a tag for a specified status (numeric string).
    * 
    * @param stat Numeric status
    * @return String Tag (string)
    */
   public static final String makeTag(long stat)
   {
      // Keep this consistent with String.valueOf(long), which TvStatusList.findStatus(long) uses
      // to find statuses by number.
      return RuEncode.asString(stat);
   }


   //-----------------------------------------------------------------------------------------------
   // Accessors
   //-----------------------------------------------------------------------------------------------

   /**
    * 
    * @return Color value (not copied, but returned as reference)
    * @see #getContrastColor
    */ 
   public RuColor getColor()               { return getColor("color"); }

   /**
    * When the status color is loaded into a graphics device context
    * as the background color, the widget rendering the text may use this 
    * color as the foreground color to ensure that the text is always readable.
    * 
    * @return Contrast color (not copied, but returned as reference)
    * @see #getColor()
    */ 
   public RuColor getContrastColor()       { return getColor("contrast"); }



   /** @see ITvFieldAccess_Status#getStatus() */
   public final long getStatus()                        
   { 
      // The same number was used to build the tag in the public ctors. Changing it afterwards does
      // not change the tag.
      return getNumber("stat");    
   }

   /** @see ITvFieldAccess_Status#setStatus(long) */
   public final void setStatus(long status)             
   { 
      setNumber("stat", status);    
   }

   /** @see ITvFieldAccess_Status#isStatusDefined() */
   public final boolean isStatusDefined()
   {
      return containsKey("stat");
   }


   //-----------------------------------------------------------------------------------------------
   // Sorting support.
   //-----------------------------------------------------------------------------------------------

   /** @see ITvFieldAccess_Sort#getSort() */
   public final String getSort()                        
   { 
      return getString("sort");
   }

   /** @see ITvFieldAccess_Sort#setSort(String) */
   public final void setSort(String sort)             
   { 
      setString("sort", sort);
   }

   /**
    * @return Value to sort by, in this case 'sort'
    *  (IRuSortable)
    */
   public final String getSortString()
   {
      // The sort key is the "sort" string and compares as text. TvTSSFactory zero-pads it to three
      // digits so that text order follows numeric order.
      return getSort();
   }

   //-----------------------------------------------------------------------------------------------
   // NLS fields.
   //-----------------------------------------------------------------------------------------------

   /** @see ITvFieldAccess_NLS#getFullNLSKey() */ 
   public final String getFullNLSKey()             { return getString("nls.f"); }
   
   /** @see ITvFieldAccess_NLS#getShortNLSKey() */ 
   public final String getShortNLSKey()            { return getString("nls.s"); }

   /** @see ITvFieldAccess_NLS#setFullNLSKey(String) */ 
   public final void setFullNLSKey(String nlsKey)
   {
      setString("nls.f", nlsKey);
   }

   /** @see ITvFieldAccess_NLS#setShortNLSKey(String) */ 
   public final void setShortNLSKey(String nlsKey)
   {
      setString("nls.s", nlsKey);
   }

   /** @see ITvFieldAccess_NLS#isFullNLSKeyDefined() */ 
   public final boolean isFullNLSKeyDefined()
   {
      return containsKey("nls.f");
   }

   /** @see ITvFieldAccess_NLS#isShortNLSKeyDefined() */ 
   public final boolean isShortNLSKeyDefined()
   {
      return containsKey("nls.s");
   }


   //-----------------------------------------------------------------------------------------------
   // TvStatusAttributes
   //-----------------------------------------------------------------------------------------------

   /** @see com.ibm.ps.tv.api.ITvFieldAccess_StatusAttributes#getStatusAttributes() */
   public TvStatusAttributes getStatusAttributes()
   {
      // The wrapper is built from the "attr" object returned at the first call and reused
      // afterwards. Writes through it go to that object.
      if (ivSA == null)
         ivSA = new TvStatusAttributes(getAttributes("attr"));

      return ivSA;
   }


   //-----------------------------------------------------------------------------------------------   
   // Cached Icon
   //-----------------------------------------------------------------------------------------------

   /** @see ITvFieldAccess_ImageCache#getCachedImage1() */
   public ImageIcon getCachedImage1()            
   { 
      // Returns null when nothing is cached. TvStatus has no "image.1" key of its own, only cached
      // icons.
      return isImage1Cached() 
               ? (ImageIcon)getObject("image.1.cache")
               : null;
   }

   /** @see ITvFieldAccess_ImageCache#setCachedImage1(ImageIcon) */
   public void setCachedImage1(ImageIcon image)   
   { 
      // No null check; whatever is passed is stored under the cache key.
      setObject("image.1.cache", image); 
   }

   /** @see ITvFieldAccess_ImageCache#isImage1Cached() */
   public boolean isImage1Cached()
   {
      return  containsKey("image.1.cache");
   }

   /** @see ITvFieldAccess_ImageCache#getCachedImage2() */
   public ImageIcon getCachedImage2()            
   { 
      return isImage2Cached() 
               ? (ImageIcon)getObject("image.2.cache")
               : null;
   }

   /** @see ITvFieldAccess_ImageCache#setCachedImage2(ImageIcon) */
   public void setCachedImage2(ImageIcon image)   
   { 
      setObject("image.2.cache", image); 
   }

   /** @see ITvFieldAccess_ImageCache#isImage2Cached() */
   public boolean isImage2Cached()
   {
      return  containsKey("image.2.cache");
   }
}
