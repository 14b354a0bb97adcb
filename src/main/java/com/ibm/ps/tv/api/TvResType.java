package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.tv.impl.TvViewerPropertiesMonitor;
import com.ibm.ps.uil.IUilConstants;

import javax.swing.ImageIcon;

/**
 * Resource type definition.
 */
public class TvResType extends ATvMetaDataBasedInstance
                       implements ITvFieldAccess_Image, 
                                  ITvFieldAccess_ImageCache,
                                  ITvFieldAccess_NLS
{ 
   //-----------------------------------------------------------------------------------------------
   // Data
   //-----------------------------------------------------------------------------------------------

   // copyright
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //XML element name.
   public static final String XI = "restype";

   //-----------------------------------------------------------------------------------------------
   // Constructor
   //-----------------------------------------------------------------------------------------------

   /**
    * Constructor (ctor) invoked by the meta-data class. 
    */
   TvResType(RuMetaData RuMetaData)
   {
      // Every instance built through this ctor starts with the same placeholder tag "-?-".
      super(RuMetaData, "-?-"); // dummy tag
      // nothing to do here /////////////////////////////
   }

   /**
    * Convenience ctor.
    */
   public TvResType(
         RuMetaData RuMetaData,
         String tag,
         String image1,
         String image2,
         RuAttributes attr)
   {
      // The tag doubles as the NLS key: tag "x" gives full and short NLS key "x".
      this(RuMetaData, tag, image1, image2, attr, tag);
   }

   /**
    * Convenience ctor.
    */
   public TvResType(
         RuMetaData RuMetaData,
         String tag,
         String image1,
         String image2,
         RuAttributes attr,
         String nlsKey)
   {
      // One key serves both the full and the short name.
      this(RuMetaData, tag, image1, image2, attr, nlsKey, nlsKey);
   }


   /**
    * Ctor. Null images and null attributes are not set.
    * 
    * @param image2 Image variant 2
    * @param nlsKeyF NLS key of the full name of the resource type
    * @param nlsKeyS NLS key of the short name of the resource type
    * 
    * @see #TvResType(RuMetaData)
    */
   public TvResType(
         RuMetaData metaData,
         String tag,
         String image1,
         String image2,
         RuAttributes attr,
         String nlsKeyF,
         String nlsKeyS)
   {
      // Null images and null attributes are skipped, but both NLS keys are passed to setString
      // even when null.
      super(metaData, tag);

      // Skipping null leaves "attr" absent instead of storing a null value.
      if (attr != null)
         setAttributes("attr", attr);

      // setImage1/setImage2 ignore null, so a null argument leaves
      // isImage1Defined()/isImage2Defined() false.
      setImage1(image1);
      setImage2(image2);
      setFullNLSKey(nlsKeyF);
      setShortNLSKey(nlsKeyS);
   }                


   //-----------------------------------------------------------------------------------------------
   // Simple accessor
   //-----------------------------------------------------------------------------------------------

   /**
    * 
    * @return Height of the arrow used for indicating the end of a connection.
    */ 
   public final long getArrowHeight()          { return getNumber("arrow.height"); }
   /**
    * 
    * @return Width of the arrow used for indicating the end of a connection.
    */ 
   public final long getArrowWidth()           { return getNumber("arrow.width"); }
   /**
    * @return True if the dash pointlist is defined.
    * @see #getDash()
    */ 
   public final boolean hasDash()               { return containsKey("dash"); }
   /**
    * 
    * @return Pointlist.
    * @see #hasDash
    */ 
   public final RuPointList getDash()               { return (RuPointList)getObject("dash"); }
   /**
    * @return Line width of the connection.
    */ 
   public final long getLineWidth()            { return getNumber("line.width"); }

   /**
    * @return Image threshold for switching between two images.
    * @see #setImageThreshold(double)
    */ 
   public final double getImageThreshold()      { return getDouble("img.threshold"); }

   /**
    * @return Image 1 key.
    */ 
   public final String getImage1()            
   { 
      return getString("image.1"); 
   }

   /**
    * Set key of image 1 (optional).
    * @param image Image 1 key.
    */ 
   public final void setImage1(String image)   
   { 
      // Null is ignored rather than stored, so this setter can never clear a key that is already
      // set.
      if (image != null)
         setString("image.1", image); 
   }

   /**
    * @return True if image 1 is defined (optional).
    */
   public final boolean isImage1Defined()
   {
      return containsKey("image.1");
   }

   /**
    * @return Image 2 key.
    */ 
   public final String getImage2()            
   { 
      return getString("image.2"); 
   }

   /**
    * Set key of image 2 (optional).
    * @param image Image 2 key.
    */ 
   public final void setImage2(String image)   
   { 
      if (image != null)
         setString("image.2", image); 
   }

   /**
    * @return True if image 2 is defined (optional).
    */
   public final boolean isImage2Defined()
   {
      return containsKey("image.2");
   }

   //-----------------------------------------------------------------------------------------------   
   // Cached Icon
   //-----------------------------------------------------------------------------------------------

   /** @see ITvFieldAccess_ImageCache#getCachedImage1() */
   public ImageIcon getCachedImage1()            
   { 
      // Presence of the cache key is checked first, so an image that was never cached yields null.
      return isImage1Cached() 
               ? (ImageIcon)getObject("image.1.cache")
               : null;
   }

   /** @see ITvFieldAccess_ImageCache#setCachedImage1(ImageIcon) */
   public void setCachedImage1(ImageIcon image)   
   { 
      // Unlike setImage1, there is no null check here. The cache key is separate from "image.1",
      // so caching an icon does not define image 1.
      setObject("image.1.cache", image); 
   }

   /** @see ITvFieldAccess_ImageCache#isImage1Cached() */
   public boolean isImage1Cached()
   {
      // Cache state is only the presence of "image.1.cache". It does not depend on whether
      // "image.1" is defined.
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

   //-----------------------------------------------------------------------------------------------
   // Simple NLS accessors.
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
   // Extra field accessors.
   //-----------------------------------------------------------------------------------------------

   /**
    * Set image threshold 
    *  
    * 
    * @param threshold 
    *      The image threshold (double)
    * @see #getImageThreshold
    */
   public void setImageThreshold(double threshold)
   {
      // Stored under "img.threshold", the key getImageThreshold() reads.
      setDouble("img.threshold", threshold);
   }

   /**
    * Get connection line override color.
    * If connection line override color is not defined, the global connection line color applies.
    * For details about global connection line color see 
    * {@link TvViewerPropertiesMonitor#getConnectionLineColor()}.
    * 
    * @return RuColor object. 
    * @see #hasConnectionLineOverrideColor()
    */
   public final RuColor getConnectionLineOverrideColor()
   {
      // This reads "color" whether or not it was ever set; call hasConnectionLineOverrideColor()
      // first.
      return getColor("color");
   }
   
   /**
    * Set connection line override color (optional). If not set, the global connection line color applies. For details see
    * {@link #getConnectionLineOverrideColor getConnectionLineOverrideColor}.
    * @param color RuColor object. 
    */
   public final void setConnectionLineOverrideColor(RuColor color)
   {
      setColor("color", color);
   }
   
   /**
    * @return True if connection line override color is defined.
    */
   public final boolean hasConnectionLineOverrideColor()
   {
      return containsKey("color");
   }
   
   /**
    * Utility method which calculates connection line color; in order of precedence returns override 
    * color defined for <code>resType</code> (if defined) or global connection line color provided by 
    * <code>monitor</code>.
    * 
    * @param resType TvResType object which must not be null.
    * @param monitor TvViewerPropertiesMonitor, must not be null.
    * @return RuColor object.
    * @see #getConnectionLineOverrideColor() 
    */
   public static final RuColor getConnectionLineColor(TvResType resType, TvViewerPropertiesMonitor monitor)
   {
      // The override wins whenever the "color" key is present. resType is always dereferenced,
      // while monitor is used only when no override exists; neither may be null.
      return resType.hasConnectionLineOverrideColor() 
                ? resType.getConnectionLineOverrideColor()
                : monitor.getConnectionLineColor();
   }

}
