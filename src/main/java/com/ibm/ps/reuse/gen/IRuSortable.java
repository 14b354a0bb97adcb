package com.ibm.ps.reuse.gen;

/**
 * An object that supplies the text it is sorted by.
 */
public interface IRuSortable
{
    String getSortString();
}
