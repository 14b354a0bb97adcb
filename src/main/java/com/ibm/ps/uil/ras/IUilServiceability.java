package com.ibm.ps.uil.ras;

import java.io.Serializable;

/**
 * <pre>
 * Abstraction layer of a serviceability/logging/tracing subsystem,
 * which may have assigned different implementations on demand.
 *
 * USAGE NOTES :
 *
 * References may be obtained from an IUilServiceabilityProvider implementation class.
 * </pre>
 */
public interface IUilServiceability extends Serializable
{
    /**
     * The trace levels.
     */
    public static final int T_MIN = 1; // begin/end level messages
    /**
     * Levels rise from T_MIN (1) to T_MAX (3). The two-argument Context constructor assigns T_MIN.
     * How each implementation filters by level is up to that implementation.
     */
    public static final int T_MID = 2; // other level messages
    public static final int T_MAX = 3; // leaf method messages

    /**
     * Indicates if this serviceability implementation will be active in this process.
     * If not, all other methods of this class can be ignored.
     * <p>
     * @return boolean true if active<br>
     *                 false otherwise
     */
    public boolean isServiceabilityActive();

    /**
     * Trace the informational text contained in <code>aText</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aText    - informational text
     */
    public void text(Context aContext, String aText);

    /**
     * Trace the informational text contained in <code>aText</code>
     * with interpolated value <code>aValue</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aText    - informational text
     * @param aValue   - value
     */
    public void text(Context aContext, String aText, Object aValue);

    /**
     * Trace the informational text contained in <code>aText</code>
     * with interpolated values <code>aValue1</code>, <code>aValue2</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aText    - informational text
     * @param aValue1  - first value
     * @param aValue2  - second value
     */
    public void text(Context aContext, String aText, Object aValue1, Object aValue2);

    /**
     * Trace the informational text contained in <code>aText</code>
     * with interpolated values <code>someValues</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aText    - informational text
     * @param someValues - list of values
     */
    public void text(Context aContext, String aText, Object[] someValues);

    /**
     * Trace the entry into method <code>aContext.ivMethod</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     */
    public void entry(Context aContext);

    /**
     * Trace the entry into method <code>aContext.ivMethod</code>
     * with parameter <code>aParam</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aParam - parameter
     */
    public void entry(Context aContext, Object aParam);

    /**
     * Trace the entry into method <code>aContext.ivMethod</code>
     * with parameters <code>aParam1</code>, <code>aParam2</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aParam1 - first param
     * @param aParam2 - second param
     */
    public void entry(Context aContext, Object aParam1, Object aParam2);

    /**
     * Trace the entry into method <code>aContext.ivMethod</code>
     * with parameters <code>aParams</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aParams - array of params
     */
    public void entry(Context aContext, Object[] aParams);

    /**
     * Trace the exit from method <code>aContext.ivMethod</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     */
    public void exit(Context aContext);

    /**
     * Trace the exit from method <code>aContext.ivMethod</code>
     * with return value <code>aReturnVal</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aReturnVal - return value
     */
    public void exit(Context aContext, boolean aReturnVal);

    /**
     * Trace the exit from method <code>aContext.ivMethod</code>
     * with return value <code>aReturnVal</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aReturnVal - return value
     */
    public void exit(Context aContext, long aReturnVal);

    /**
     * Trace the exit from method <code>aContext.ivMethod</code>
     * with return value <code>aReturnVal</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aReturnVal - return value
     */
    public void exit(Context aContext, double aReturnVal);

    /**
     * Trace the exit from method <code>aContext.ivMethod</code>
     * with return value <code>aReturnVal</code>.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aReturnVal - return value
     */
    public void exit(Context aContext, Object aReturnVal);

    /**
     * Trace an exception.
     * <p>
     * @param aContext - serviceability context of the originating operation
     * @param aThrowable - exception
     */
    public void exception(Context aContext, Throwable aThrowable);

    /**
     * Trace the stack at this point.
     * <p>
     * @param aContext - serviceability context of the originating operation
     */
    public void stackTrace(Context aContext);

    /**
     * <pre>
     * Holder of serviceability context: trace level, class and method.
     * </pre>
     */
    public final static class Context
    {
        /**
         * Public final fields make a Context immutable once built, so one instance can be shared,
         * as UilServiceabilityContextCache does. ivType is not checked against T_MIN to T_MAX; any
         * int is kept. Context does not implement Serializable, so a serializable implementation
         * that holds one in a non-transient field throws NotSerializableException when serialized.
         */
        public final int    ivType ;
        /**
         * Holds the class name exactly as passed, qualified or not, so one class can appear under
         * two spellings.
         */
        public final String ivClass;
        /**
         * This is the method that the entry and exit calls report.
         */
        public final String ivMethod;

        /**
         * Construct a serviceability context with minimum trace level.
         * <p>
         * @param aClassName - a fully qualified or unqualified name of a
         *                     Java class
         * @param aMethodName - the method we try to track in the logs
         */
        public Context(String aClassName, String aMethodName)
        { this(IUilServiceability.T_MIN, aClassName, aMethodName); }

        /**
         * Construct a serviceability context with specified trace level.
         * <p>
         * @param aType - the trace level
         * @param aClassName - a fully qualified or unqualified name of a
         *                     Java class
         * @param aMethodName - the method we try to track in the logs
         */
        public Context(int aType, String aClassName, String aMethodName)
        { ivType      = aType ;
          // Neither name is checked; null is stored as given.
          ivClass     = aClassName;
          ivMethod    = aMethodName; }

    };

}
