package com.ibm.ps.reuse.data;

/**
 * Interface defines methods to set data fields.
 */
public interface IRuMetaDataAccessSet
{
    /**
     * Sets the named enum field from a numeric value; the overload below takes the string form.
     */
    void setEnum(String name, long value);
    
    void setEnum(String name, String value);
    
}
