package com.ibm.ps.uil.util.threadsafe;

import java.beans.PropertyChangeListener;

/**
 * Identifies methods required by a source of property change events
 * that implements the <code>named listener</code> model. 
 * See <code>IUilSimplePropertyChangeSource</code> for more details concerning
 * this distinction.
 * 
 * @see IUilPropertyChangeSource
 */
 
public interface IUilNamedPropertyChangeSource
{
	/**
	 * A listener added here is told only of changes to the given property name.
	 */
	public void addPropertyChangeListener(
		String propertyName, 
		PropertyChangeListener listener);
	public void removePropertyChangeListener(
		String propertyName, 
		PropertyChangeListener listener);
	/**
	 * Lets a source skip building change events for a property that nothing is watching.
	 */
	public boolean hasListeners(String propertyName);
}
