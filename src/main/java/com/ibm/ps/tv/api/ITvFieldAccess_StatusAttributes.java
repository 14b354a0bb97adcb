/*
 * Gives access to an object's TvStatusAttributes through one getter.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_StatusAttributes
{
    public TvStatusAttributes getStatusAttributes();
}
