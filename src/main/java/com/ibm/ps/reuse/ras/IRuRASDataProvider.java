package com.ibm.ps.reuse.ras;

/**
 * An object that hands out its serviceability data.
 */
public interface IRuRASDataProvider
{
    IRuRASData provideRASData();
}
