package com.ibm.ps.reuse.data;

/**
 * Constants for optional data descriptors.
 */
public interface IRuMetaData
{
    // base values for double fields
    final static double             DEF_DOUBLE_MIN      = 0.0;
    /**
     * The default range for doubles runs from 0.0 up to the largest finite double, so negative
     * values lie outside it.
     */
    final static double             DEF_DOUBLE_MAX      = Double.MAX_VALUE;
    final static double             DEF_DOUBLE_VALUE    = 0.0;
    
    // base values for long (number) fields
    final static long               DEF_NUMBER_MIN      = Long.MIN_VALUE;
    final static long               DEF_NUMBER_MAX      = Long.MAX_VALUE;
    final static long               DEF_NUMBER_VALUE    = 0;
    
    // base values for string fields
    final static int                DEF_STRING_MIN_LENGTH   = 0;
    /**
     * The default maximum string length is 32767, the largest short value.
     */
    final static int                DEF_STRING_MAX_LENGTH   = Short.MAX_VALUE;
    final static String             DEF_STRING_VALUE        = "";
    
    
}
