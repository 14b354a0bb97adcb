package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.text.RuWildCard;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

/**
 * Specifies search and capture condition that use the "Name" of the element.
 * 
**/
public class TvNameFindCriteria extends TvUIStateFindCriteria
{
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
	
	/**
	 * By default names are matched ignoring case, and matching names are captured.
	 */
	private static final boolean DEF_CASE = true;
   private static final boolean DEF_MEETS = true;
   
   /**
    * Creates a new TvNameFindCriteria object
    *
    */
   public TvNameFindCriteria(String pattern) {
      this(pattern, DEF_CASE, DEF_MEETS);
   }
   
   /**
    * Creates a new TvNameFindCriteria object
    *
    */
   public TvNameFindCriteria(String name, boolean ignoreCase) {
      this(name, ignoreCase, DEF_MEETS);
   }
   
   /**
    * Creates a new TvNameFindCriteria object
    *
    */
   public TvNameFindCriteria(String pattern, boolean ignoreCase, boolean meetsCriteria) {
      // An invalid pattern fails the assertion when the criteria is built, so matching never sees
      // a bad pattern.
      boolean valid = ivWC.setPattern(pattern);
      RuAssert.isTrue(valid, "specified \"Name\" pattern is not valid");
      ivIgnoreCase = ignoreCase;
      ivMeetsCriteria = meetsCriteria;
   }

   /**
    * Checks to see if the specified IDE matches this criteria.  If this method 
    * returns true for a call on a particular IDE, that IDE will be "found", or
    * "captured" by the find/capture operation.
    *
    * @param info
    *           the IDE to check for matching this criteria
    *
    * @return
    *        true if this criteria matches the specified IDE
    *
    */
   public boolean meetsCriteria(ITvDisplayableElementInfo info) {
      // The base UI-state criteria are checked first. The name is only tested when they pass.
      boolean ok = super.meetsCriteria(info);
      if (ok) {
         String nameToCheck = info.getName();
         ok = ivWC.doesStringMatchPattern(nameToCheck, ivIgnoreCase);
         // With meetsCriteria false, the match is inverted so non-matching names are captured.
         // Elements that fail the base check stay excluded either way.
         ok = ivMeetsCriteria ? ok : !ok;
      }
      return ok;
   }
   
	private final RuWildCard ivWC = new RuWildCard();
   private final boolean ivIgnoreCase;
   private final boolean ivMeetsCriteria;
}
