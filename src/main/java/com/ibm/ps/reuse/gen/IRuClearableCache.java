package com.ibm.ps.reuse.gen;

/**
 * A cache whose contents can be dropped.
 */
public interface IRuClearableCache
{
    /**
     * Clears the contents of the cache; statistics, if any, are kept.
     */
    void clearCacheContents();
}
