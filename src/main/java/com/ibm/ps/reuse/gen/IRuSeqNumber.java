package com.ibm.ps.reuse.gen;

/**
 * An object that carries a sequence number unique within the process, taken from
 * {@link RuSeqNumber#next()} when the object is made.
 */
public interface IRuSeqNumber
{
    long getSeqNumber();
}
