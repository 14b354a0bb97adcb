package com.ibm.ps.tv.api;

import java.util.Date;

/**
 * setStatus(long, Date) sets the status and its timestamp in one call.
 */
public interface ITvFieldAccess_StatusTS {

	/**
	 * Set the status + ts
	 * 
	 * @param l
	 * @param ts
	 */
	public void setStatus(long l, Date ts);

	/**
	 * Get status ts
	 * 
	 * @return
	 */
	public Date getStatusTS();

	/**
	 * Set status ts
	 * 
	 * @param ts
	 */
	public void setStatusTS(Date ts);
}
