package com.ibm.ps.reuse.ras;

/**
 * <p>
 * Provide a mechanism to define a table a data and then
 * be able to manipulate elements in that table.
 * </p>
 * 
 * <p>
 * This class provides support for counters and similar data.
 * </p>
 * 
 * @see RuCounters
 */
public class RuInstrumentation implements com.ibm.ps.reuse.ras.IRuRASData {


   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;
   /**
    * Computed once when the class loads, using the RuRasUtil full-name setting in force at that
    * moment. A later setFullName() does not change it.
    */
   private static final String CN = com.ibm.ps.reuse.ras.RuRasUtil.traceNameFor(com.ibm.ps.reuse.ras.RuInstrumentation.class);


   /**
    * The position of the first set.
    */
   public static final int SET_FIRST = 0;

   /**
    * The prefix put before the first set value of an item.
    */
   private static final String sep1st = "";

   /**
    * The separator put before each further set value of an item.
    */
   private static final String sepNth = "#";


   /**
    * Tag that uniquely identifies the data.
    */
   private final String ivTag;

   /**
    * Description of the data.
    */
   private final String ivAbout;

   /**
    * Labels for the tag sets (e.g. for formatRASData() etc.).
    */
   private final String[] ivSetLabels;

   /**
    * Labels for the tag items (e.g. for formatRASData() etc.).
    */
   private final String[] ivItemLabels;
    
   /**
    * The unique sequence tag of this object.
    */
   private final long ivSeq = com.ibm.ps.reuse.gen.RuSeqNumber.next();

   /**
    * Total sets across.
    */
   private final int ivSets;

   /**
    * Total items per set.
    */
   private final int ivItems;

   /**
    * The actual instance data table (sets x items).
    */
   private final long[][] ivData;


   /**
    * Instantiate a set of initially "zeroized" data points. Since the 
    * formatted output identifies the levels by meaningful labels, 
    * those labels must be provided here (where applicable).<br/>
    * <br/>
    * 'sets' is used to identify the number of set of data items under this 
    * object's control. A "set" is the number of data item values for an item 
    * and the number of sets determine how many instances of data to track for 
    * the item (e.g. say for an object that uses a key and data pair, you'd set 
    * this to 2 to cover that). Zero length sets are NOT allowed (e.g. a "set" 
    * must exist with at least one item).<br/>
    *
    * @param    sets
    *                number of set of data items relative to the first item
    *
    * @param    items
    *                the number of data item positions
    *
    * @param    tag
    *                the unique "tag" used with find()
    *
    * @param    about
    *                a description (label) for the data
    *
    * @param    setLabels
    *                textual (NLS-able) labels for the count sets (e.g. column 
    *                heads). If <code>null</code>, then 
    *                text labels like "Set[rr]" are assigned to each.
    *
    * @param    itemLabels
    *                textual (NLS-able) labels for the count items (e.g. rows 
    *                heads). If <code>null</code>, then 
    *                text labels like "Item[rr]" are assigned to each.
    *
    */
   public RuInstrumentation(int sets, int items, String tag, String about, String[] setLabels, String[] itemLabels) {
      // All checks run before any field is set, so a failing check throws AssertException out of
      // the constructor and no object results.
      com.ibm.ps.reuse.ras.RuAssert.isTrue(sets > 0, new StringBuffer().append(CN).append(": positive # sets required (").append(com.ibm.ps.reuse.text.RuEncode.asString(sets)).append(")").toString());
      com.ibm.ps.reuse.ras.RuAssert.isTrue(items > 0, new StringBuffer().append(CN).append(": positive # items/set required (").append(com.ibm.ps.reuse.text.RuEncode.asString(items)).append(")").toString());
      // Null label arrays are allowed. A non-null array must match the dimension exactly, so
      // formatting never indexes past it.
      if (setLabels != null) {
         com.ibm.ps.reuse.ras.RuAssert.isTrue(setLabels.length == sets, new StringBuffer().append(CN).append(": SET labels quantity mismatch (").append(com.ibm.ps.reuse.text.RuEncode.asString(sets)).append(" - ").append(com.ibm.ps.reuse.text.RuEncode.asString(setLabels.length)).append(")").toString());
      }
      if (itemLabels != null) {
         com.ibm.ps.reuse.ras.RuAssert.isTrue(itemLabels.length == items, new StringBuffer().append(CN).append(": ITEM labels quantity mismatch (").append(com.ibm.ps.reuse.text.RuEncode.asString(items)).append(" - ").append(com.ibm.ps.reuse.text.RuEncode.asString(itemLabels.length)).append(")").toString());
      }
      ivTag = tag;
      ivAbout = about;
      ivSetLabels = setLabels;
      ivItemLabels = itemLabels;
      ivSets = sets;
      ivItems = items;
      // Rows are sets and columns are items: 2 sets and 3 items give six longs, all starting at
      // zero.
      ivData = new long[sets][items];
      resetAllSets();
   }


   /**
    * {@inheritDoc}
    */
   public final String getTag() {
      return ivTag;
   }


   /**
    * {@inheritDoc}
    */
   public final String aboutRASData() {
      return ivAbout;
   }


   /**
    * {@inheritDoc}
    */
   public final long getSeqNumber() {
      return ivSeq;
   }


   /**
    * Returns the number of sets of counter items. Sets are addressed by
    * zero-based positions.
    *
    * @return      the number of sets being tracked
    *
    */
   public final int getSets() {
      return ivSets;
   }


   /**
    * Returns the number of counter items per "set".
    *
    * @return      the number of items in a "set"
    *
    */
   public final int getItemsPerSet() {
      return ivItems;
   }


   /**
    * Returns the data for an item within a set.
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @return      the requested item's data value
    *
    */
   public final long getValue(int set, int item) {
      // There is no range check here. A bad set or item index throws
      // ArrayIndexOutOfBoundsException.
      return ivData[set][item];
   }


   /**
    * Returns the data for an item within the first set.
    *
    * @param    item
    *                the item position (e.g. position index) within the first "set"
    *
    * @return      the requested item's data value
    *
    */
   public final long getValue(int item) {
      // SET_FIRST is the set that RuCounters uses as its "current" set.
      return ivData[SET_FIRST][item];
   }


   /**
    * Sets the data for an item within a set.
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    value
    *                the item data value (e.g. a counter value)
    *
    */
   public final void setValue(int set, int item, long value) {
      ivData[set][item] = value;
      return;
   }


   /**
    * Sets the data for an item within the first set.
    *
    * @param    item
    *                the item position (e.g. position index) within the first "set"
    *
    * @param    value
    *                the item data value (e.g. a counter value)
    *
    */
   public final void setValue(int item, long value) {
      ivData[0][item] = value;
      return;
   }


   /**
    * Resets the value of a particular item back to zero within the 
    * current set.
    *
    * @param    item
    *                the item position (e.g. position index) within the current "set"
    *
    */
   public final void resetCurrentCounter(int item) {
      // Only set 0 is cleared. Other sets, such as a cumulative one, keep their values.
      ivData[0][item] = 0;
      return;
   }


   /**
    * Resets the current set's data points back to zero.
    */
   public final void resetCurrentSet() {
      // Later sets are left untouched, so totals kept there survive a reset of the current set.
      resetSet(SET_FIRST);
      return;
   }


   /**
    * Reset all sets back to zero.
    */
   public final void resetAllSets() {
      // Applies the same per-set reset to every row of the table.
      for (int set=0; set<getSets(); set++) {
         resetSet(set);
      }
      return;
   }


   /**
    * Resets a "set" back to zero.
    *
    * @param    set
    *                the "set" identifier to reset
    *
    */
   public final void resetSet(int set) {
      for (int item=0; item<getItemsPerSet(); ++item) {
         ivData[set][item] = 0;
      }
      return;
   }


   /**
    * Return the cummulative sum of each item in the set.
    *
    * @param    set
    *                the "set" identifier to sum
    *
    */
   public final long sum(int set) {
      long sum = 0;
      for (int item=0; item<getItemsPerSet(); ++item) {
         // The sum is a plain long, so it wraps silently if the items overflow.
         sum += getValue(set, item);
      }
      return sum;
   }


   /**
    * Increments a particular item within a "set".
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    */
   public final void increment(int set, int item) {
      // No lock is taken, so an instance shared between threads needs outside synchronization to
      // keep counts exact.
      ++ivData[set][item];
      return;
   }


   /**
    * Increments a particular item across all of the sets.
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    */
   public final void increment (int item) {
      // Every set gets the same change. In RuCounters: increment(2) twice, resetCurrentSet(), then
      // increment(2) leaves current at 1 and cumulative at 3.
      for (int set = 0; set < getSets(); ++set) {
         increment(set, item);
      }
      return;
   }


   /**
    * Decrements a particular item within a "set".
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    */
   public final void decrement(int set, int item) {
      --ivData[set][item];
      return;
   }


   /**
    * Decrements a particular item across all of the sets.
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    */
   public final void decrement (int item) {
      // Like increment(int), every set moves together, so the current and cumulative sets stay in
      // step.
      for (int set = 0; set < getSets(); ++set) {
         decrement(set, item);
      }
      return;
   }


   /**
    * Add to a particular item within a "set".
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    amount
    *                the amount to add to the item
    *
    */
   public final void add(int set, int item, long amount) {
      ivData[set][item] += amount;
      return;
   }


   /**
    * Add to a particular item within all sets.
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    amount
    *                the amount to add to the item
    *
    */
   public final void add(int item, long amount) {
      // The same amount goes to every set. A negative amount acts as a subtraction.
      for (int set = 0; set < getSets(); ++set) {
         add(set, item, amount);
      }
      return;
   }


   /**
    * Subtract to a particular item within a "set".
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    amount
    *                the amount to subtract from the item
    *
    */
   public final void subtract(int set, int item, long amount) {
      ivData[set][item] -= amount;
      return;
   }


   /**
    * Subtract from a particular item within all sets.
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    amount
    *                the amount to subtract from the item
    *
    */
   public final void subtract(int item, long amount) {
      // The same amount comes off every set. Results may go negative; nothing here stops that.
      for (int set = 0; set < getSets(); ++set) {
         subtract(set, item, amount);
      }
      return;
   }


   /**
    * Returns true if an items value is below the specified amount for a particular
    * set. This is simple a helper example for checking if an item within a set is 
    * functioning as you would expect.
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    test
    *                the value to check against the actual value
    *
    */
   public final boolean isLessThan(int set, int item, long test) {
      return getValue(set, item) < test;
   }


   /**
    * Returns true if an items value is above the specified amount for a particular
    * set. This is simple a helper example for checking if an item within a set is 
    * functioning as you would expect.
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    test
    *                the value to check against the actual value
    *
    */
   public final boolean isGreaterThan(int set, int item, long test) {
      return getValue(set, item) > test;
   }


   /**
    * Returns true if an items value is equal to the specified amount for a particular
    * set. This is simple a helper example for checking if an item within a set is 
    * functioning as you would expect.
    *
    * @param    set
    *                the "set" identifier
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    * @param    test
    *                the value to check against the actual value
    *
    */
   public final boolean isEqual(int set, int item, long test) {
      return getValue(set, item) == test;
   }


   /**
    * Convenience to return a current timestamp (same as
    * <code>java.lang.System.currentTimeMillis()</code>).
    *
    * @see java.lang.System#currentTimeMillis()
    */
   public static final long getCurrentTimestamp() {
      return System.currentTimeMillis();
   }


   /**
    * {@inheritDoc}
    */
   public String toString() {
      StringBuffer b = new StringBuffer(400);
      // Shows tag, sequence number, table dimensions and description. Values are not included.
      b.append(getTag()).append("@").append(getSeqNumber()).append("[sets=").append(getSets()).append(", items=").append(getItemsPerSet()).append(", ").append(aboutRASData());
      return b.toString();
   }


   /**
    * Returns the values of an item across all sets, separated by "#".
    *
    * @param    item
    *                the item position (e.g. position index) within the "set"
    *
    */
   public String toString(int item) {
      StringBuffer b = new StringBuffer(800);
      for (int set = 0; set < getSets(); ++set) {
         // Values are joined with "#", no leading separator: values 5 and 9 give "5#9", and a
         // single set gives "5".
         b.append(set == 0 ? sep1st : sepNth).append(getValue(set, item));
      }
      return b.toString();
   }


   /**
    * {@inheritDoc}
    */
   public final void formatRASData(com.ibm.ps.reuse.ras.RuRASDataForFormatting data) {
      com.ibm.ps.reuse.text.RuHtmlWriter hw = data.getHtmlWriter();
      // The heading uses the caller's level. This method does not change the level.
      hw.startH(data.getHeadingLevel()).startBOLD().text(this.aboutRASData()).endBOLD().endH(data.getHeadingLevel()).eol();
      hw.startTABLE(com.ibm.ps.reuse.RuAS.TABLE).eol();
      // The header row comes first, with one column per set in set order, so value cells line up
      // under it.
      headerRow(hw);
      for (int item=0; item < getItemsPerSet(); item++) {
         itemRow(hw, item);
      }        
      hw.endTABLE().eol();
      return;
   }


   /**
    * Generate the header row.
    */
   private final void headerRow(com.ibm.ps.reuse.text.RuHtmlWriter hw) {
      hw.startTR(com.ibm.ps.reuse.RuAS.TR_DARK).startTD().startBOLD().text("Item ").endBOLD().endTD();
      for (int set = 0; set < getSets(); ++set) {
         String label;
         // maybe a label
         if (ivSetLabels == null) {
            // Generated labels count from zero: "Set[0]", "Set[1]", and so on.
            label = new StringBuffer().append("Set[").append(set).append("]").toString();
         } else {
            // The constructor checked that there is one label per set, so this index is in range.
            label = ivSetLabels[set];
         }
         hw.startTD().startBOLD().text(label).endBOLD().endTD();
      }
      hw.endTR().eol();
      return;
   }


   /**
    * Generate a row for an item.
    */
   private final void itemRow(com.ibm.ps.reuse.text.RuHtmlWriter hw, int item) {
      String label;
      // maybe a label
      if (ivItemLabels == null) {
         // Generated labels count from zero: "Item[0]", "Item[1]", and so on.
         label = new StringBuffer().append("Item[").append(item).append("]").toString();
      } else {
         // The constructor checked that there is one label per item, so this index is in range.
         label = ivItemLabels[item];
      }
      hw.startTR().startTD().text(label).endTD();
      for (int set = 0; set < getSets(); ++set) {
         hw.startTD().startBOLD().number(getValue(set, item)).endBOLD().endTD();
      }
      hw.endTR().eol();
      return;
   }
}
