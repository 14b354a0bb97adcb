/*
 * Get, set and is-defined access for a status held as a long.
 */
package com.ibm.ps.tv.api;

public interface ITvFieldAccess_Status {

	public long getStatus();

	public void setStatus(long l);

	public boolean isStatusDefined();
}
