package com.ibm.ps.reuse.ras;

import com.ibm.ps.reuse.coll.RuTaggedList;

import java.util.Iterator;

/**
 * A class whose sole purpose is for tracing related information. Please do
 * not use this class for anything else. This class itself is derived from
 * a RuTaggedList class and inherits all of its functionality, with the
 * difference being that the classes in this list have IRuRASData type restrictions.
 * So the user will not be able to put any non-RAS data type.
 * 
 * @see RuTaggedList
 */
public class RuRASDataList extends RuTaggedList implements IRuRASData {

   private final static String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;


   /**
    * Instantiate an initially empty list.
    *
    * @param    about
    *                a description of this object
    *
    */
   public RuRASDataList(String about) {
      // IRuRASData.class is handed to the list superclass as the element type.
      super(IRuRASData.class);
      ivAbout = about;
   }


   /**
    * Find a {@link RuCounters RuCounters}-derived object  by its tag name.
    *
    * @param    tag
    *                the textual tag that is used to uniquely identify the 
    *                object (e.g. "note-one", "flag-1")
    *
    */
   public final RuCounters findCounters(String tag) {
      // The cast throws ClassCastException if the tag names an element of another IRuRASData type.
      // A null from find passes through the cast as null.
      return (RuCounters) find(tag);
   }

   
   /**
    * Find a {@link RuInstrumentation RuInstrumentation}-derived object 
    * by its tag name.
    *
    * @param    tag
    *                the textual tag that is used to uniquely identify the 
    *                object (e.g. "note-one", "flag-1")
    *
    */
   public final RuInstrumentation findInstrumentation(String tag) {
      return (RuInstrumentation) find(tag);
   }


   /**
    * Find a {@link RuRunTimer RuRunTimer}-derived object  by its tag name.
    *
    * @param    tag
    *                the textual tag that is used to uniquely identify the 
    *                object (e.g. "note-one", "flag-1")
    *
    */
   public final RuRunTimer findRunTimer(String tag) {
      return (RuRunTimer) find(tag);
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
   public void formatRASData(RuRASDataForFormatting data) {
      // The list heading sits at the current level and its elements one level deeper. A list at
      // level 1 puts its elements at level 2, and nested lists step down again.
      data.getHtmlWriter().startH(data.getHeadingLevel()).startBOLD().text(aboutRASData()).endBOLD().endH(data.getHeadingLevel()).eol();
      data.toNextHeadingLevel();
      // Each element is cast to IRuRASData before formatting.
      for (Iterator i = this.iterator(); i.hasNext(); ) {
         ((IRuRASData)i.next()).formatRASData(data);
      }
      // Puts the level back so siblings formatted after this list stay at the list's own level.
      data.toPreviousHeadingLevel();
      return;
   }


   /**
    * Description of the thingie (for tracing usage). 
    */
   private transient final String ivAbout;
}
