package com.ibm.ps.reuse.text;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * A class that can be used as the base for specializations that enable pattern matching of strings.
 * <p/>
 * Patterns are used primary to select or exclude particular items out of a set of items.
 * <p/>
 * In order to ensure that only valid patterns are used, the implementation class MUST validate the
 * pattern and pre-compile it, if necessary.
 */
public abstract class ARuPatternMatch
{
    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private static final String copyright = IUilConstants.COPYRIGHT;


    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private           String  pattern_;
    /**
     * Starts false, so a new instance reports an invalid pattern until setPattern accepts one,
     * even though getPattern already returns "".
     */
    private           boolean patternIsValid_;


    //----------------------------------------------------------------------------------------------
    // NON-PUBLIC
    //
    /**
     * Initializes a new instance of the receiver without specifying a pattern.<br/>
     * This method MUST only be called by specializations from within their standard constructor.
     */
    protected ARuPatternMatch()
    {
        // Starts empty so that getPattern never returns null before the first successful
        // setPattern.
        pattern_ = "";
    }


    /**
     * Copies the specified pattern to the receiver, if it is valid.
     *
     * @param   aPattern    The pattern that is to be copied to the receiver.
     *
     * @return  {@code true} if the pattern is valid, otherwise {@code false}.
     */
    synchronized public boolean setPattern(String aPattern)
    {
        // The flag is updated on every call, but pattern_ only when validation succeeds. After a
        // rejected pattern, getPattern still returns the previous pattern while
        // isCurrentPatternValid reports false. validatePattern runs while the lock is held, so
        // precompiling in it is serialized with other setPattern calls.
        if (patternIsValid_ = validatePattern(aPattern))
            pattern_ = aPattern;

        // Reads the flag just set, so the result equals the validatePattern outcome.
        return isCurrentPatternValid();
    }


    //----------------------------------------------------------------------------------------------
    // PUBLIC
    //
    /**
     * Returns the receiver's pattern as a String. If no pattern is currently defined, it returns an
     * empty String.
     *
     * @return  The pattern of the receiver.
     */
    final public String getPattern()
    {
        return pattern_;
    }


    /**
     * Specifies if the current pattern was valid for the specialization.
     *
     * @return  {@code true} if the pattern is valid, otherwise {@code false}.
     */
    final public boolean isCurrentPatternValid()
    {
        return patternIsValid_;
    }


    /**
     * Checks if the specified pattern is valid for the specialization.
     * If the specialization uses a pre-compiled object, it will use the specified pattern
     * to compile it.
     *
     * @param   aPattern    The pattern to be checked.
     *
     * @return  {@code true} if the specified pattern could be used for checking, otherwise {@code false}.
     */
    abstract public boolean validatePattern(String aPattern);


    /**
     * Indicates if the specified String object matches the defined patterns.
     * If the pattern is invalid, an implementation MUST return {@code false} instead of throwing an error.
     *
     * @param   aString         The String object to be checked.
     *
     * @return  {@code true} if the specified String matches the pattern, otherwise {@code false}.
     */
    abstract public boolean doesStringMatchPattern(String aString);


    /**
     * Indicates if the specified String object matches the defined patterns.
     * If the pattern is invalid, an implementation MUST return {@code false} instead of throwing an error.
     *
     * @param   aString         The String object to be checked.
     * @param   checkWithCase   {@code true} if the comparison should be case sensitive.
     *
     * @return  {@code true} if the specified String matches the pattern, otherwise {@code false}.
     */
    abstract public boolean doesStringMatchPattern(String aString, boolean checkWithCase);


    /**
     * Returns to conventional String representation of the receiver.
     *
     * @return  A String that represents the receiver.
     */
    public String toString()
    {
        // Produces "<trace name>@<hash>[pat=\"<pattern>\", valid?=<flag>']", for example a pattern
        // a* that is valid gives [pat="a*", valid?=true'].
        return new StringBuffer(200).
            append(RuRasUtil.traceNameFor(getClass())).
            append("@").
            append(hashCode()).
            append("[pat=\"").
            append(getPattern()).
            append("\", valid?=").
            append(isCurrentPatternValid()).
            append("']").
            toString();
    }
}
