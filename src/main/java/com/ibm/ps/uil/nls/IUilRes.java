package com.ibm.ps.uil.nls;

/**
 * Marks the bundle of common UIL texts ({@link UilCommonResources}); the counterpart of
 * {@link IUilIcons} for the icon bundle.
 */
public interface IUilRes
{
}
