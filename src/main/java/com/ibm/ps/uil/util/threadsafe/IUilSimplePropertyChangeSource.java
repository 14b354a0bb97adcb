package com.ibm.ps.uil.util.threadsafe;

import java.beans.PropertyChangeListener;

/**
 * Identifies methods required by a source of property change events
 * that implements the <code>simple listener</code> model. 
 * Note that is <b>not</b> a simple as the
 * <code>PropertyChangeSupport.add/removePropertyChangeListener</code>
 * pair, but means the <b>any</b> source class merely add and 
 * remove simple listeners, as opposed to named listeners.
 * See <code>IUilPropertyChangeSource</code> for more information 
 * concerning these distinctions.
 *
 * @see IUilPropertyChangeSource
 */

public interface IUilSimplePropertyChangeSource
{
	/**
	 * A listener added here hears changes to every property of the source, unlike one registered
	 * under a single name.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);
	public void removePropertyChangeListener(PropertyChangeListener listener);
}
