package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.gen.RuNlsBundleCache;
import com.ibm.ps.tv.api.ITvAppSupport;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilitySet;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Base class used to provide the services described by ITvAppSupport.
 * The resource bundle's class loader is used to load the image resources that may be needed.
 */
public class TvAppSupportAdapter implements ITvAppSupport,IUilServiceabilitySet
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   private final RuNlsBundleCache   ivNlsCache;
   private final String             ivRBName;
   private final ClassLoader        ivCL;
   private final ImageIcon          ivMissingImage;
   private IUilServiceability       ivSO;

   /**
    * No serviceability object is set.
    * @param rb ResourceBundle of message str ids -> text/NLS
    * @param missingImage Image returned when a requested image resource can't be found
    */
   public TvAppSupportAdapter(ResourceBundle rb,ImageIcon missingImage)
   {
      this(rb,missingImage,null);
   }

   public TvAppSupportAdapter(ResourceBundle rb,ImageIcon missingImage,IUilServiceability so)
   {
      ivSO = so;

      ivMissingImage = missingImage;

      // The bundle's class name is the key handed to the NLS cache, and its class loader is the
      // one images are loaded from. This means rb must not be null.
      ivRBName =     rb.getClass().getName();
      ivNlsCache =   new RuNlsBundleCache(rb);
      ivCL =         rb.getClass().getClassLoader();
   }

   public String getNlsText(Locale lcl,String msgId)
   {
      return ivNlsCache.getNls(ivRBName,lcl,msgId);
   }

   public ImageIcon getBackground(String imageName)
   {
      // Background images are resolved exactly like any other resource icon.
      return getResourceIcon(imageName);
   }

   public ImageIcon getResourceIcon(String imageName)
   {
      ImageIcon icon = null;

      // The name is resolved through ClassLoader.getResource, so it is a path relative to the
      // loader's roots. An unknown name gives null.
      URL anURL = ivCL.getResource(imageName);
      if (anURL!=null)
      {
         icon = new ImageIcon(anURL);
      }

      // Falls back to the image given at construction, which is itself null if null was passed.
      return icon!=null ? icon : ivMissingImage;
   }

   // ------------------------------------------------------
   // Implementation of required serviceability interfaces
   // ------------------------------------------------------

   /**
    * Returns TRUE if serviceability is available for use by the Application.
    * @return boolean
    */
   public final boolean isServiceabilityAvailable()
   {
      return ivSO!=null;
   }

   /**
    * Returns TRUE if serviceability is currently active.
    * Returns FALSE if serviceability is not available.
    * Invokes associated method on ivSO.
    * @return boolean
    */
   public final boolean isServiceabilityActive()
   {
      // Availability is checked first, so a missing serviceability object yields false rather than
      // a NullPointerException.
      return isServiceabilityAvailable() ? ivSO.isServiceabilityActive() : false;
   }

   /**
    * Returns the current serviceability object, or null if serviceability is not available.
    * @return IUilServiceability 
    */
   public final IUilServiceability getServiceability()
   {
      return ivSO;
   }

   /**
    * Sets up the specified serviceability object for this set.
    */
   public final void setServiceability(IUilServiceability so)
   {
      // This is the only mutable field; passing null makes serviceability unavailable again.
      ivSO = so;
   }
}
