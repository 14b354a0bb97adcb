/*
 * Get, set and is-defined access for a full and a short NLS key string.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_NLS {

	public String getFullNLSKey();

	public String getShortNLSKey();

	public void setFullNLSKey(String s);

	public void setShortNLSKey(String s);

	public boolean isFullNLSKeyDefined();

	public boolean isShortNLSKeyDefined();
}
