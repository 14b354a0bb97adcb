package com.ibm.ps.reuse.ras;

/**
 * An object that describes itself at a chosen level of detail.
 */
public interface IRuToString
{
    /**
     * @param mode bit flags of the detail wanted; 0x10000000 asks for detail
     */
    String toString(int mode);
}
