package com.ibm.ps.reuse.ras;

/**
 * <p>
 * Provide a mechanism to define a bunch of counters and then
 * be able to manipulate those counters.
 * </p>
 * 
 * <p>
 * These counters have TWO sets: one is intended as the current set of
 * counters and the other is a cummulative set of counters.
 * </p>
 * 
 * This class is derived from {@link RuInstrumentation RuInstrumentation}, that
 * class's javadoc offers any other information.
 *  
 * @see RuInstrumentation
 */
public class RuCounters extends com.ibm.ps.reuse.ras.RuInstrumentation {


   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;


   /**
    * The "current" set position.
    */
   public static final int SET_CUR = RuInstrumentation.SET_FIRST; // 0
   /**
    * The "counts since birth of this object".
    */
   public static final int SET_CUMM = SET_CUR + 1;  // 1
   /**
    * The total number of sets.
    */
   private static final int TOTAL_SETS = SET_CUMM + 1;  // 2

   /**
    * Text labels for the sets (e.g. for formatRASData() etc.).
    */
   private static final String[] cvSetLabels = {
      "Current",
      "Cummulative"
   };


   /**
    * Instantiate a set of initially zeroized count levels. 
    * Labels are not assigned.
    *
    * @param    items
    *                the number of counter items
    *
    * @param    tag
    *                the unique "tag" used with find()
    *
    * @param    about
    *                a description (label) for the thingie
    *
    */
   public RuCounters(int items, String tag, String about) {
      // With no item labels, no set labels are passed either, so output uses "Set[n]" and
      // "Item[n]".
      this(items, tag, about, null);
   }


   /**
    * Instantiate a set of initially "zeroized" count levels. 
    * Since the formatted output identifies the levels by 
    * meaningful labels (like "critical delta", "high max value", etc.)
    * those labels must be provided here.
    *
    * @param    items
    *                the number of counter items
    *
    * @param    tag
    *                the unique "tag" used with find()
    *
    * @param    about
    *                a description (label) for the thingie
    *
    * @param    itemLabels
    *                textual (NLS-able) labels for the count items/positions. If 
    *                <code>null</code>, then text labels like "Item[rr]" and
    *                "Set[rr]" are assigned to the items and sets.
    *
    */
   public RuCounters(int items, String tag, String about, String[] itemLabels) {
      // Set labels are passed only together with item labels, so "Current" and "Cummulative"
      // appear only when the caller names the items. TOTAL_SETS is 2, matching cvSetLabels, which
      // the superclass checks. items must be above 0, and itemLabels must have exactly items
      // entries, or an AssertException is thrown.
      super(TOTAL_SETS
            , items
            , tag
            , about
            , itemLabels == null ? null : cvSetLabels
            , itemLabels
            );
   }

}
