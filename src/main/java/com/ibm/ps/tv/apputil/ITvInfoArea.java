package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * Defines the interface required for a TvInfoArea class.
 */
public interface ITvInfoArea
{

   void		       clear();
   void		       clearTitleBar();
   boolean		isAnimationOn();
   void		       setAnimationOn(boolean on);
   void		       updateInfoArea(ITvDisplayableElementInfo tdei);

   /**
    * Formats the output for the info area.
    */
   interface formater
   {
      /**
       * Returns the info text for tdei. The flag lets the text differ when exactly one object is
       * being described.
       */
      String getInfoString(ITvDisplayableElementInfo tdei,boolean justOneObject);
   }
}
