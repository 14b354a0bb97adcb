package com.ibm.ps.reuse.ras;

import com.ibm.ps.reuse.text.RuHtmlWriter;

/**
 * One instance is passed down through nested formatRASData calls. Its heading level changes as
 * nested items go deeper, and the writer collects all output.
 */
public class RuRASDataForFormatting  {


   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;


   /** 
    * Instantiate the data source.
    *
    * @param    hw
    *                the destination for the output captured
    *
    */
   public RuRASDataForFormatting(RuHtmlWriter hw) {
      // The writer is kept as given, with no null check, and handed out by getHtmlWriter().
      ivHW = hw;
      return;
   }

   
   /**
    * Returns the HtmlWriter to use for capturing the data.
    * @return HtmlWriter.
    */
   public final RuHtmlWriter getHtmlWriter() {
      return ivHW;
   }

   
   /** 
    * Returns the verbose request value.
    *
    * @return      <b>true</b> if verbose output was requested
    *
    */
   public final boolean isVerbose() {
      return ivVerbose;
   }


   /** 
    * Sets the verbose request value. The default value is "true".
    *
    * @param    verbose
    *                the verbose value to set
    *
    */
   public final void setVerbose(boolean verbose) {
      ivVerbose = verbose;
      return;
   }


   /** 
    * Returns the heading level (used by compound objects to make things look
    * nice). This is a one-based value (e.g. 1..6).
    *
    * @return      heading level
    *
    */
   public final int getHeadingLevel() {
      return ivHlevel;
   }


   /** 
    * Increment the numeric heading level request (maximum of 6). 
    */
   public final void toNextHeadingLevel() {
      // Capped at 6 to match HTML h1 to h6. Calls past the cap are ignored, so a next/previous
      // pair that starts at 6 ends at 5.
      if (ivHlevel != 6) {
         ++ivHlevel;
      }
      return;
   }


   /** 
    * Decrement the numeric heading level request (minimum of 1).
    */
   public final void toPreviousHeadingLevel() {
      // Floored at 1. Calls below it are ignored, so a previous/next pair that starts at 1 ends at
      // 2.
      if (ivHlevel != 1) {
         --ivHlevel;
      }
      return;
   }


   /**
    * The output bucket to put the data captured.
    */
   private transient final RuHtmlWriter ivHW;

   /**
    * Records the heading level request of the caller.
    */
   private transient int ivHlevel = 1;

   /**
    * Records whether the caller requested verbose output.
    */
   private transient boolean ivVerbose = true;

}
