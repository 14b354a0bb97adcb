package com.ibm.ps.reuse.ras;

/**
 * <p>
 * A utility class whose purpose is to validate internal assumptions of a class.
 * Assertions are useful when building classes that have tightly defined internal
 * assumptions around their inputs/outputs. Using assertions, along with tracing
 * etc., you can build cleaner classes that document these assumptions.
 * </p>
 * 
 * <p>
 * As with tracing, you need to be careful on their use because an extensive
 * amount of assertions can add excessive overhead. You can use compile-timing
 * to strip out the calls to the methods of this class. For example, one way 
 * you can do this is to define:
 * </p>
 * 
 * <pre>
 * 
 * final boolean DEPLOY = false;
 *  
 * ...
 * if (!DEPLOY) 
 *    RuAssert.isTrue(x,...);
 * if (!DEPLOY) 
 *    RuAssert.isNotNull(y,...);
 * ...
 * 
 * </pre>
 * 
 * where DEPLOY is set to true on your deployable/releasable code.
 *
 * @see     AssertException
 */


public final class RuAssert {


   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;

   /**
    * These texts become getMessage() of the AssertException and tell which kind of assertion
    * failed. The caller's desc and the details are carried separately.
    */
   private static final String ASSERT_IN_RANGE = "Numeric value does not lie within its defined inclusive min/max range";
   private static final String ASSERT_IS_TRUE = "Boolean condition was not \"true\"";
   private static final String ASSERT_NOT_NULL = "Object reference was \"null\"";
   private static final String ASSERT_IS_INSTANCEOF = "Object is not an instance of the required \"class\"";
   private static final String ASSERT_IS_ASSIGNABLE = "Class is not assignable to the target \"class\"";

   /**
    * The short forms pass these, so the exception always carries non-null desc and details
    * strings, even when the caller gave none.
    */
   private static final String DESC_DEFAULT = "";
   private static final String DTLS_DEFAULT = "";


   /**
    * Simple form of asserting something is "true".
    *
    * @param    condition
    *                the "something" that must be "true"
    *
    */
   public static final void isTrue(boolean condition) throws AssertException {
      // Same check as the two-argument form, with an empty description.
      isTrue(condition, DESC_DEFAULT);
   }


   /**
    * Simple form of asserting something is "true".
    *
    * @param    condition
    *                the "something" that must be "true"
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static final void isTrue(boolean condition, String desc) throws AssertException {
      // Returns normally when true. Only a false condition throws.
      if (!condition)
         throwAssertException(ASSERT_IS_TRUE, desc, DTLS_DEFAULT);
      return;
   }


   /**
    * Form of asserting something is "between" a range of values.
    *
    * @param    value
    *                the numeric value that is to be within the requested range
    *
    * @param    min
    *                the minimum INCLUSIVE value the "value" must be at, or above,
    *                to be within range
    *
    * @param    max
    *                the maximum INCLUSIVE value the "value" must be at, or below,
    *                to be within range
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static final void inRange(long value, long min, long max, String desc) throws AssertException {
      // Both bounds are inclusive: value 5 with min 5 and max 5 passes, while 4 or 6 fails with
      // details "Value: 6, Min: 5, Max: 5". If min is greater than max, every value fails.
      if (value < min || value > max)
         throwAssertException(ASSERT_IN_RANGE, desc, new StringBuffer().append("Value: ").append(value).append(", Min: ").append(min).append(", Max: ").append(max).toString());
      return;
   }


   /**
    * Asserts that a reference is not <code>null</code>.
    *
    * @param    ref
    *                the storage location reference that is to be 
    *                checked for being equal to <code>null</code>
    *
    */
   public static final void isNotNull(Object ref) throws AssertException {
      isNotNull(ref, DESC_DEFAULT);
      return;
   }


   /**
    * Asserts that a reference is not <code>null</code>.
    *
    * @param    ref
    *                the storage location reference that is to be 
    *                checked for being equal to <code>null</code>
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static final void isNotNull(Object ref, String desc) throws AssertException {
      if (ref == null)
         throwAssertException(ASSERT_NOT_NULL, desc, DTLS_DEFAULT);
      return;
   }


   /**
    * Asserts that an object is of the requested class (e.g. the "instanceOf"
    * behaviour).
    *
    * @param    obj
    *                the instantiation that is to be tested
    *
    * @param    reqClass
    *                the requested class behaviour that obj must possess
    *
    */
   public static final void isInstanceOf(Object obj, Class reqClass) throws AssertException {
      isInstanceOf(obj, reqClass, DESC_DEFAULT);
      return;
   }


   /**
    * Asserts that an object is of the requested class (e.g. the "instanceOf"
    * behaviour).
    *
    * @param    obj
    *                the instantiation that is to be tested
    *
    * @param    reqClass
    *                the requested class behaviour that obj must possess
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static final void isInstanceOf(Object obj, Class reqClass, String desc) throws AssertException {
      // A null reqClass fails here as a not-null assertion with an empty description, not with the
      // caller's desc, before isInstance could be reached.
      isNotNull(reqClass);
      it: {
         // object must be of the requested class
         if (!reqClass.isInstance(obj))
            throwAssertException(ASSERT_IS_INSTANCEOF, desc, new StringBuffer().append("objRef: ").append((obj == null ? "<null>" : obj.getClass().getName())).append(" reqClass: ").append(reqClass.getName()).toString());
      }
      return;
   }


   /**
    * Asserts that an object is of a class that is compatible with the requested
    * class (e.g. the "isAssignableTo" behaviour).
    *
    * @param    obj
    *                the instantiation that is to be tested
    *
    * @param    target
    *                the requested class behaviour that the class of obj must be
    *                compatible to
    *
    */
   public static final void isAssignableTo(Object obj, Class target) throws AssertException {
      // obj must be non-null: getClass() is called before any assertion runs, so null ends in
      // NullPointerException rather than AssertException.
      isAssignableTo(obj.getClass(), target, DESC_DEFAULT);
      return;
   }


   /**
    * Asserts that an object is of a class that is compatible with the requested
    * class (e.g. the "isAssignableTo" behaviour).
    *
    * @param    assignee
    *                the class that is to be tested
    *
    * @param    assignTo
    *                the requested class behaviour that the assignee class must 
    *                be compatible to
    *
    */
   public static final void isAssignableTo(Class assignee, Class assignTo) throws AssertException {
      isAssignableTo(assignee, assignTo, DESC_DEFAULT);
      return;
   }


   /**
    * Asserts that an object is of a class that is compatible with the requested
    * class (e.g. the "isAssignableTo" behaviour).
    *
    * @param    assignee
    *                the class that is to be tested
    *
    * @param    assignTo
    *                the requested class behaviour that the assignee class must 
    *                be compatible to
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static final void isAssignableTo(Class assignee, Class assignTo, String desc) throws AssertException {
      // Null classes fail as not-null assertions with an empty description, before
      // isAssignableFrom is reached.
      isNotNull(assignee);
      isNotNull(assignTo);
      it: {
         // assignee must be compatible with the requested class
         if (!assignTo.isAssignableFrom(assignee))
            throwAssertException(ASSERT_IS_ASSIGNABLE, desc, new StringBuffer().append("assignee: ").append(assignee.getName()).append("\nassignTo: ").append(assignTo.getName()).toString());
      }
      return;
   }


   /**
    * Where a "source" and "target" object refernce exist, the target must be 
    * <uv>non-null</uv>. If a source 
    * reference is <uv>non-null</uv>, the source object must be an
    * instance of the target object's class.
    *
    * @param    source
    *                the object to validate (an instance of the "target" object's class)
    *
    * @param    target
    *                the object requiring the "source" object, to whose
    *                class the source object MUST belong
    *
    */
   public static void validateSourceAndTarget(Object source, Object target) throws AssertException {
      validateSourceAndTarget(source, target, DESC_DEFAULT);
      return;
   }


   /**
    * Where a "source" and "target" object refernce exist, the target must be 
    * <uv>non-null</uv>. If a source 
    * reference is <uv>non-null</uv>, the source object must be an
    * instance of the target object's class.
    *
    * @param    source
    *                the object to validate (an instance of the "target" object's class)
    *
    * @param    target
    *                the object requiring the "source" object, to whose
    *                class the source object MUST belong
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    */
   public static void validateSourceAndTarget(Object source, Object target, String desc) throws AssertException {
      // The target is checked first so that target.getClass() below never sees null.
      isNotNull(target, desc);
      // A null source is accepted without further checks.
      if (source != null) {
         // This uses the runtime class of target, not a declared type. With an ArrayList as
         // target, a LinkedList source fails.
         isInstanceOf(source, target.getClass(), desc);
      }
      return;
   }


   /**
    * Convert the information into an exception instance and throw it.
    *
    * @param    assertion
    *                one of the ASSERT_* values that identify the assertion
    *
    * @param    desc
    *                a description/message as to what this assertion is 
    *                checking
    *
    * @param    dtls
    *                string form of the data related to the assertion 
    *                issue (usually empty on object assertions, like null
    *                or assignability)
    *
    */
   private static final void throwAssertException(String assertion, String desc, String dtls) throws AssertException {
      // Every failed assertion ends here, so all failures share one exception type and layout.
      throw new AssertException(assertion, desc, dtls);
   }


   /**
    * This exception is to be thrown when an assertion fails.
    *
    */
   public static class AssertException extends RuntimeException {

      private final String ivDesc;
      private final String ivDtls;

      /**
       * Unchecked (a RuntimeException), so callers need not catch it even though the methods
       * declare it.
       */
      public AssertException(String assertion, String desc, String dtls) {
         // The ASSERT_* text becomes the standard exception message.
         super(assertion);
         ivDesc = desc;
         ivDtls = dtls;
      }

      /**
       * Each part goes on its own line, e.g.
       * "AssertException@1f[Assertion=...\nDesc=...\nDetails=...]", with hashCode shown in hex.
       */
      public final String toString() {
         StringBuffer b = new StringBuffer(400);
         // convert hashCode to hex string
         b.append("AssertException@").append(Integer.toHexString(hashCode())).append("[Assertion=").append(getMessage()).append("\nDesc=").append(ivDesc).append("\nDetails=").append(ivDtls).append("]");
         return b.toString();
      }

   }    

}
