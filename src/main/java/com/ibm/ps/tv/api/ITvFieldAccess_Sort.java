/*
 * Get and set access for a sort string, with no is-defined check.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_Sort {

	public String getSort();

	public void setSort(String s);
}
