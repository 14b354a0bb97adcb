package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.io.Serializable;

/**
 * UilMCSFTableFilter defines an interface for filters that can
 * be associated with table headers and they provide functionality
 * to compare whether a table cell content matches or not. 
 */

public interface IUilMCSFTableFilter extends Serializable
{
	/** Standard c - for copyright notice in the source code */
	static final String C = IUilConstants.COPYRIGHT;

	/**
	* Returns a copy of this IUilMCSFTableFilter. 
	*/
	public Object clone() throws CloneNotSupportedException;
	/** 
	 * Tests whether this IUilMCSFTableFilter matches the given Object value.
	 * 
	 * @param object Object.
	 * @return    boolean,		<i>true</i> if the given object matches this filter
	 *	            			<i>false</i> else. 
	 */
	public boolean matches(Object object);

	/**
	* Returns wether this IUilMCSFTableFilter is set active.
	* An IUilMCSFTableFilter matches all objects, if it is NOT active.
	* 
	* @return 	boolean		<i>true</i> if this IUilMCSFTableFilter is set active.
	*						<i>false</i> if this IUilMCSFTableFilter is set NOT active.
	*/
	public boolean isActive();

	/**
	* Set the active state of this filter.
	*
	* @param bool the active state of this filter. 
	*/
	public void setActive(boolean bool);

	/**
	* Returns whether the filter is marked as dirty.
	* 
	* @return boolean  <i>true</i> if this UilMCSFTableFilter is marked dirty.<br>
	*					<i>false</i> else.  
	*/
	public boolean isDirty();

	/** 
	* Sets the dirty state of this filter.
	*/
	public void setDirty(boolean bool);

	/**
	* Returns the object value for the operation.
	*/
	public Object getObjectValue();

	/**
	* Sets the object value for the operation.
	*/
	public void setObjectValue(Object o);

	/**
	* Returns a string representation of this IUilMCSFTableFilter.
	*/
	public String getStringRepresentation();

	/** 
	 * Returns a string representation of this filter.
	 * 
	 * @return 	String		The string representation of this filter.
	*/
	public String toString();

	/**
	 * Opens an editor for this filter on the given column of the table bean and returns whether
	 * the filter changed. In the Boolean filter this is true only when OK is pressed and either
	 * the filter was inactive or the chosen condition differs from the one on entry.
	 */
	public boolean editFilter(int columnIndex, UilMCSFTableBean tableBean);

	/** 
	 * Decides whether a filter value is set.
	 * 
	 * @return 	boolean		<i>true</i> if a filter value is set,,
	 *	            		<i>false</i> else. 
	 */
	public boolean isFilterSet();

}
