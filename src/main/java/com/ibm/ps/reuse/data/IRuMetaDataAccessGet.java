package com.ibm.ps.reuse.data;

/**
 * Abstraction for data getter.
 */
public interface IRuMetaDataAccessGet
{
    /**
     * Reads the named field as a RuEnum.
     */
    RuEnum getEnum(String name);
    
}
