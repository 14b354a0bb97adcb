/*
 * Gives access to an object's TvLayoutAttributes through one getter.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_LayoutAttributes
{
    public TvLayoutAttributes getLayoutAttributes();
}
