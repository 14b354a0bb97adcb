package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

/**
 * Find criteria based on the visibility UI state of an object.
 */
public class TvUIStateFindCriteria implements ITvFindCriteria
{
   private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

   private boolean wantVisible_;
   private boolean wantEnhancedHidden_;
   private boolean wantBasicHidden_;
   private boolean wantNone_;

   public TvUIStateFindCriteria()
   {
      // A new instance starts in the reset state, so it matches visible and both hidden kinds but
      // not NONE.
      reset();
   }


   /**
    * Indicates whether the specified visibilities are wanted.
    * @param wantVisible True to want the visible objects, false otherwise
    * @param wantEnhancedHidden True to want the enhanced hidden objects, false otherwise
    * @param wantBasicHidden True to want the basic hidden objects, false otherwise
    * @param wantNone True if objects with visibility NONE are wanted, false otherwise
    * @return Reference to this object
    */
    public final TvUIStateFindCriteria findThisVisibility(boolean wantVisible,boolean wantEnhancedHidden,boolean wantBasicHidden,boolean wantNone)
   {
      // All four flags are replaced together and keep these values until the next call or reset().
      // Example: findThisVisibility(true,false,false,false) matches only visible objects.
      wantVisible_ = wantVisible;
      wantEnhancedHidden_ = wantEnhancedHidden;
      wantBasicHidden_ = wantBasicHidden;
      wantNone_ = wantNone;

      return this;
   }

   /** 
     Resets back to normal.
     Visible and hidden objects are included; objects with visibility NONE are not.
   */
   public void reset()
   {
      wantVisible_ = true;
      wantEnhancedHidden_ = true;
      wantBasicHidden_ = true;
      wantNone_ = false;
   }

   /** 
    * Do the objects's UI states meet the criteria ?
    * @param tdei TvDisplayableElementInfo
    * @return boolean - true if "in", else false
    */
   public boolean meetsCriteria(ITvDisplayableElementInfo tdei)
   {
      boolean meetsCriteria = false;

      // Any visibility value other than 1 to 4 falls to the default branch and is always rejected,
      // whatever the flags say.
      switch (tdei.getUIStates().getVisibility())
      {
         case 1  : meetsCriteria = wantVisible_;       break; // visible
         case 2  : meetsCriteria = wantBasicHidden_;   break; // basic hidden
         case 3  : meetsCriteria = wantNone_;          break; // none
         case 4  : meetsCriteria = wantEnhancedHidden_;break; // enhanced hidden
         default :                                     break;
      }

      return meetsCriteria;
   }
}
