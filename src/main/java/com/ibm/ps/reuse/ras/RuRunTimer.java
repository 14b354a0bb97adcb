package com.ibm.ps.reuse.ras;

/**
 * Times repeated start/stop pairs on one object. Only one start time is kept, so a second start()
 * before stop() replaces it and the stop measures from the later start.
 */
public class RuRunTimer implements com.ibm.ps.reuse.ras.IRuRASData {


   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;


   /**
    * Instantiate a run timer.
    *
    * @param    tag
    *                the unique "tag" used with find()
    *
    * @param    about
    *                a description (label) for the timer; <code>null</code>
    *                is taken as an empty description
    *
    */
   public RuRunTimer(String tag, String about) {
      // The tag is stored as given, with no check.
      ivTag = tag;
      // A null description becomes "", so toString and formatting never print "null" for it.
      ivAbout = about == null ? "" : about;
      return;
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
    * Returns the total number of starts performed against
    * this object (since the birth of this object).
    *
    * @return      the total # times start called on this object
    *
    */
   public final int getUses() {
      return ivLifeUses;
   }


   /**
    * Mark a start time. Start/stop counts are tracked relative to this
    * particular object (with 'smallest, largest, total, uses, average' 
    * being maintained for the life of this object). The timestamp is
    * updated with the current time immediately upon entry to this
    * method.
    * <p> 
    * <b>Note:</b> be careful with nesting of timed processes (e.g.
    * you may not get the accuracy you expect). If you do nest,
    * don't go too deep and accept things are approximations.
    * <p/> 
    *
    */
   public final synchronized void start() {
      // *Timed Interval immediately begins
      ivStartTS = System.currentTimeMillis();
      // Counts starts, not stops. A start without a matching stop raises uses without adding time,
      // which lowers the average. The first-use age uses 0 as "not yet set", so a first start in
      // the same millisecond as creation leaves it 0 until a later start.
      ++ivLifeUses;
      // mark time to first usage
      if (0L == ivLifeFirstUseTS)
         ivLifeFirstUseTS = ivStartTS - ivCreationTS;
      return;
   }


   /**
    * Mark a stop time. Start/stop counts are tracked relative to this
    * particular object (with 'smallest, largest, total, uses, average' 
    * being maintained for the life of this object). The timestamp is
    * updated with the current time immediately upon entry to this
    * method.
    * <p> 
    * <b>Note:</b> be careful with nesting of timed processes (e.g.
    * you may not get the accuracy you expect). If you do nest,
    * don't go too deep and accept things are approximations.
    * <p/> 
    *<p>
    * The "current" timed interval is automatically computed (it is elapsed
    * time - not necessarily actual CPU service time for the requester of
    * start/stop). For maximum accuracy, the stop()
    * request should always be called immediately upon exit of the 
    * method/function/area being timed.
    * </p> 
    *
    * @return      the "current" timed interval (in milliseconds)
    *
    */
   public final synchronized long stop() {
      // * timed interval completes
      this.ivPreviousET = (System.currentTimeMillis() - this.ivStartTS);
      // The age at start relative to creation. Created at 1000, started at 1500 and stopped at
      // 1800 gives elapsed 300 and age 500.
      this.ivPreviousTS = (this.ivStartTS - this.ivCreationTS);
      // update totals
      this.ivLifeET += this.ivPreviousET;
      // maximum elapsed time?
      if (this.ivPreviousET > this.ivLifeMaxET) {
         // Strict ">" means a tie keeps the earliest interval's age.
         this.ivLifeMaxET = this.ivPreviousET;
         this.ivLifeMaxTS = this.ivPreviousTS;
      }
      // minimum elapsed time?
      if (this.ivPreviousET < this.ivLifeMinET) {
         // Min starts at Long.MAX_VALUE and max at Long.MIN_VALUE, so the first stop sets both.
         // Before any stop, those extreme values appear in the output.
         this.ivLifeMinET = this.ivPreviousET;
         this.ivLifeMinTS = this.ivPreviousTS;
      }
      return this.ivPreviousET;
   }


   /**
    * {@inheritDoc}
    */
   public String toString() {
      StringBuffer b = new StringBuffer(400);
      // The average uses integer division (1000 ms over 3 uses gives 333) and shows 0 when there
      // are no uses.
      b.append(getTag()).append("@").append(getSeqNumber()).append("[").append(ivCreationTS).append(": uses=").append(ivLifeUses).append(", last=").append(ivPreviousET).append("@").append(ivPreviousTS).append(", total=").append(ivLifeET).append(", min=").append(ivLifeMinET).append("@").append(ivLifeMinTS).append(", max=").append(ivLifeMaxET).append("@").append(ivLifeMaxTS).append(", avg=").append(ivLifeUses == 0 ? 0 : ivLifeET/ivLifeUses).append(", ").append(aboutRASData());
      return b.toString();
   }

   
   /**
    * {@inheritDoc}
    */
   public final void formatRASData(com.ibm.ps.reuse.ras.RuRASDataForFormatting data){
      com.ibm.ps.reuse.text.RuHtmlWriter hw = data.getHtmlWriter();
      hw.startH(data.getHeadingLevel()).startBOLD().text(this.aboutRASData()).endBOLD().endH(data.getHeadingLevel()).eol();
      hw.startTABLE(com.ibm.ps.reuse.RuAS.TABLE).eol();
      singleRow(hw, true, "Data", "Value", "Timestamp", "Since Creation (ms)");
      // java.sql.Timestamp turns the creation millis into readable date-time text.
      singleRow(hw, false, "Object Creation", " ", new java.sql.Timestamp(ivCreationTS).toString(), "");
      // The absolute time is rebuilt as creation time plus the stored age, with the age itself in
      // the last column.
      singleRow(hw, false, "Minimum Timed Interval (ms)", com.ibm.ps.reuse.text.RuEncode.asString(ivLifeMinET), new java.sql.Timestamp(ivCreationTS+ivLifeMinTS).toString(), com.ibm.ps.reuse.text.RuEncode.asString(ivLifeMinTS));
      singleRow(hw, false, "Last Timed Interval (ms)", com.ibm.ps.reuse.text.RuEncode.asString(ivPreviousET), new java.sql.Timestamp(ivCreationTS+ivPreviousTS).toString(), com.ibm.ps.reuse.text.RuEncode.asString(ivPreviousTS));
      singleRow(hw, false, "Maximum Timed Interval (ms)", com.ibm.ps.reuse.text.RuEncode.asString(ivLifeMaxET), new java.sql.Timestamp(ivCreationTS+ivLifeMaxTS).toString(), com.ibm.ps.reuse.text.RuEncode.asString(ivLifeMaxTS));
      singleRow(hw, false, "Sum of all Timed Intervals (ms)", com.ibm.ps.reuse.text.RuEncode.asString(ivLifeET), " ", " ");
      singleRow(hw, false, "Average Timed Interval (ms)", com.ibm.ps.reuse.text.RuEncode.asString(ivLifeUses == 0 ? 0 : ivLifeET / ivLifeUses), " ", " ");
      singleRow(hw, false, "Number Intervals Timed", com.ibm.ps.reuse.text.RuEncode.asString(ivLifeUses), " ", " ");
      hw.endTABLE().eol();    
      return;
   }
   
   
   /**
    * Generate a table row of four cells (bold on a dark row for a header).
    */
   private final void singleRow(com.ibm.ps.reuse.text.RuHtmlWriter hw, boolean header, String str1, String str2, String str3, String str4){
      // A header row gets the dark row style and bold in all four cells; other rows get plain
      // cells.
      if (header) {
         hw.startTR(com.ibm.ps.reuse.RuAS.TR_DARK);
      } else {
         hw.startTR();
      }
      hw.startTD();
      if (header) {
         hw.startBOLD();
      }
      hw.text(str1);
      if (header) {
         hw.endBOLD();
      }
      hw.endTD();
      hw.startTD();
      if (header) {
         hw.startBOLD();
      }
      hw.text(str2);
      if (header) {
         hw.endBOLD();
      }
      hw.endTD();
      hw.startTD();
      if (header) {
         hw.startBOLD();
      }
      hw.text(str3);
      if (header) {
         hw.endBOLD();
      }
      hw.endTD();
      hw.startTD();
      if (header) {
         hw.startBOLD();
      }
      hw.text(str4);
      if (header) {
         hw.endBOLD();
      }
      hw.endTD();
      hw.endTR().eol();
      return;
   }


   /**
    * Tag that uniquely indentifies this object.
    */
   private final String ivTag;

   /**
    * Description of the data.
    */
   private final String ivAbout;
    
   /**
    * The unique sequence tag of this object.
    */
   private final long ivSeq = com.ibm.ps.reuse.gen.RuSeqNumber.next();

   /**
    * Timestamp of when this object was created.
   */
   private final long ivCreationTS = System.currentTimeMillis();

   /**
    * Number of times a timed interval was started (for the life of 
    * this object).
    */
   private int ivLifeUses = 0;

   /**
    * Updated upon each start.
    */
   private long ivStartTS = 0L;

   /**
    * Last elapsed time.
    */
   private long ivPreviousET = 0L;

   /**
    * Age (relative to birth of this object) at which the previous 
    * timed interval was started.
    */
   private long ivPreviousTS = 0L;

   /** 
    * Age (relative to birth of this object) that the first timed 
    * interval was run.
    */
   private long ivLifeFirstUseTS = 0L;

   /**
    * The perceived total elapsed time for the life of this object 
    * (total of all start/stop pairs).
    */
   private long ivLifeET = 0L;

   /**
    * Maximum ET any start/stop pair was.
    */
   private long ivLifeMaxET = Long.MIN_VALUE;

   /**
    * Age (relative to birth of this object) at which the maximum 
    * timed interval was started.
    */
   private long ivLifeMaxTS = 0L;

   /**
    * Minimum ET any start/stop pair was.
    */
   private long ivLifeMinET = Long.MAX_VALUE;

   /**
    * Age (relative to birth of this object) at which the minimum 
    * timed interval was started.
    */
   private long ivLifeMinTS = 0L;


}
