package com.ibm.ps.reuse.data;

/** 
 * Data map access interface.
 */
public interface IRuDataAccess extends IRuDataAccessGet, IRuDataAccessSet
{
};
