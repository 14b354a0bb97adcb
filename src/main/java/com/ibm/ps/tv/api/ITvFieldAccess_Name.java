/*
 * Get, set and is-defined access for a name string.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_Name {

	public String getName();

	public void setName(String s);
	
	public boolean isNameDefined();
}
