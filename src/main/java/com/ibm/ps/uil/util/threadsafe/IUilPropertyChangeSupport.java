package com.ibm.ps.uil.util.threadsafe;

import java.beans.PropertyChangeEvent;

/**
 * Identifies methods required by a object that
 * generates propety change notification to registered listeners. 
 * 
 * @see IUilPropertyChangeSource
 */

public interface IUilPropertyChangeSupport extends IUilPropertyChangeSource
{
	/**
	 * The caller stores the new value before calling; these methods only notify listeners of a
	 * change already made.
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
		Object newValue);
	public void firePropertyChange(String propertyName, boolean oldValue,
		boolean newValue);
	public void firePropertyChange(String propertyName, int oldValue,
		int newValue);
	public void firePropertyChange(PropertyChangeEvent event);
}
