package com.ibm.ps.reuse.gen;

/**
 * An object that releases its references and listeners at the end of its life.
 */
public interface IRuHouseKeeping
{
    void objectHouseKeeping();
}
