package com.ibm.ps.reuse.gen;

/**
 * A utility for generating unique identifiers using "next ID" techniques.
 * Some might refer to this as a "token daemon" since it provides a unique
 * "thing" (token) to multiple users. You can get the next "ID" seq number
 * from this class, or you can use some of the utilities offered that produce
 * some variation of commonly used textual "tags" that are built with these
 * seq numbers.
 * <p>
 * The sequence is held in a static counter, so the numbers are unique only
 * within the loaded class (e.g. within a single process).
 */

public final class RuSeqNumber {

   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;

   /**
    * Shared by every caller in the loaded class. It is read and written only inside the
    * synchronized next(), so no two calls get the same value until the long wraps past
    * Long.MAX_VALUE.
    */
   private static long cvSeq = 0;


   
   /**
    * Returns the next ID. The ID numbers are unique across all threads
    * using this class. ANY request will increment the ID. It is a simple
    * long number (a.k.a. sequence number).
    *
    * @return      the next ID number
    */
   public static final synchronized long next() {
       // Pre-increment, so the first value handed out is 1, never 0.
       return ++cvSeq;
   }    

   public static final String TAG_PREFIX = "@@";
   public static final String TAG_SUFFIX = TAG_PREFIX;
    
   /**
    * Returns a simple textual "tag" as a memory friendly way to indentify 
    * a unique string. Each "tag" produced will be unique across ALL other 
    * "tags".
    *
    * @return      a unique "tag" string
    */
   public static final String nextTag() {
      StringBuffer b = new StringBuffer(30);
      // For sequence 42 this yields "@@42@@". The capacity of 30 is only an initial size and grows
      // as needed.
      return b.append(TAG_PREFIX).append(next()).append(TAG_SUFFIX).toString();
   }    


   /**
    * Returns a simple textual "tag" as a memory friendly way to indentify 
    * a unique string and using the name of the requesting class as a prefix.
    * Each "tag" produced will be unique across ALL other "tags".
    *
    * @return      a unique "tag" string
    */
   public static final String nextTag(String className) {
      StringBuffer b = new StringBuffer(60);
      // For example, nextTag("a.B") yields "a.B.7". A null className is appended as the text
      // "null".
      return b.append(className).append(".").append(next()).toString();
   }    


   /**
    * Returns a simple textual "tag" as a memory friendly way to indentify 
    * a unique string and using the name of the requesting class and a 
    * description as a prefix.
    * Each "tag" produced will be unique across ALL other "tags".
    *
    * @return      a unique "tag" string
    */
   public static final String nextTag(String className, String desc) {
      StringBuffer b = new StringBuffer(90);
      // For example, nextTag("a.B", "conn") yields "a.B.conn.8". Each call consumes one sequence
      // number.
      return b.append(className).append(".").append(desc).append(".").append(next()).toString();
   }    

}
