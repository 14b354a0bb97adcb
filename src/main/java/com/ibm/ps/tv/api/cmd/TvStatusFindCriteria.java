package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Specifies search and capture condition that use the "status" and "age" (difference
 * between current time at the time of the call and status' time stamp) of the element.
 * 
**/
public class TvStatusFindCriteria extends TvUIStateFindCriteria
{
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
	private static final String WA = "Invalid \"age\" specification (in minutes)";
   /**
    * One minute is 60,000 ms.
    */
   private static final int MPM = 60 * 1000;   // number of milliseconds per minute
   
   public static final short AGE_MIN = 1;
   public static final short AGE_MAX = 1440;   // 1440 minutes = 24 hours
   
   /**
    * Creates a new TvStatusFindCriteria object
    *
    */
   public TvStatusFindCriteria() {
      reset();
   }
	
   /**
	 * captures elements with this status
	**/
   public final TvStatusFindCriteria findThisStatus(long status) {
      Long key = new Long(status);
      // The status is kept as a map key, so repeated statuses are stored once.
      status_.put(key, key);
      return this;
   }
   
   /**
	 * useful for elements of interest define on-the-fly
	**/
   public final int getFindThisStatusCount() {
      return status_.size();
   }
   
   /**
    * INCLUDE elements with a status that wasn't specified via
	 * a call to {@link #findThisStatus(long)}
	**/
   public final TvStatusFindCriteria matchAnyOtherStatus() {
      // This inverts the status test so that only statuses not in the list match.
      matchOther_ = true;
      return this;
   }
   
   /**
    * captures elements that meet the status condition and 
	 * are less than mins minutes old
	**/
   public final TvStatusFindCriteria findThisAge(int mins) {   
      RuAssert.inRange(mins, AGE_MIN, AGE_MAX, WA);
      // For example, 30 minutes gives 1,800,000 ms. The maximum of 1440 gives 86,400,000, which
      // still fits in an int.
      age_ = mins * MPM;
      return this;
   }
   
   public void reset() {
      super.reset();
      // The map is created here because reset first runs from the constructor, before any map
      // exists.
      if (status_ == null)
         status_ = new HashMap();
      status_.clear();
      // Integer.MAX_VALUE means no age limit.
      age_ = Integer.MAX_VALUE;
      matchOther_ = false;
   }
   
   /**
    * Checks to see if the specified IDE matches this criteria.  If this method 
    * returns true for a call on a particular IDE, that IDE will be "found", or
    * "captured" by the find/capture operation.
    *
    * @param ide
    *           the IDE to check for matching this criteria
    *
    * @return
    *        true if this criteria matches the specified IDE
    *
    */
   public boolean meetsCriteria(ITvDisplayableElementInfo ide) {
      boolean ok = false, status = false;
      int step5;
      step5 = 0;
      int t = ide.getType();
      // Only element types 200 and 100 can match. Every other type is always rejected.
      if (t == 200 ||
            t == 100) {
         ok = super.meetsCriteria(ide);
         if (ok) {
            ITvDisplayableElementInfo.StatusInfo cs = ide.getCurrentStatus();
            // An empty status set matches any status.
            status = status_.size() == 0;
            if (! status) {
               Long tocheck = new Long(cs.getStatus().getStatus());
               status = matchOther_ ? (! status_.containsKey(tocheck)) :
                                             status_.containsKey(tocheck);
            } // if
            if (status) {
            	step5 = age_ == Integer.MAX_VALUE ? 1 : 0;
               if (step5 == 0) {
               	long l = System.currentTimeMillis() - cs.getTS().getTime();
                  // The age must be strictly positive and below the limit, so a timestamp equal to
                  // now or in the future never matches.
                  step5 = (l > 0 && l < age_) ? 1 : 0;
               }
            } // if
         } // if
      } // if
      // A match needs all three tests to pass: the base criteria, the status and the age.
      ok = ok && status && step5 != 0;
      return ok;
   }
   
	private Map status_;
	private int age_;
	private boolean matchOther_;
}
