package com.ibm.ps.uil.util.threadsafe;

import com.ibm.ps.uil.IUilConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/**
 * Drop-in replacement for <code>PropertyChangeSupport</code> class, except this
 * version ensures that any property event notifications will be made on the
 * proper thread.
 */

public final class UilSafePropertyChangeSupportForAWT implements
	IUilPropertyChangeSupport
{
	private static final String C = IUilConstants.COPYRIGHT;

	private final Object sourceOfChange_;
	/**
	 * Listeners implementing IUilPropertyChangeListenerOnAWTThread live here and are called on the
	 * event-dispatch thread; every other listener lives in regularPCS_.
	 */
	private final PropertyChangeSupport awtPCS_;
	private final PropertyChangeSupport regularPCS_;

	/**
	 * Creates an instance
	 *
	 * @param source
	 *        the object that will be identified as the source of any change
	 *        events
	 */

	public UilSafePropertyChangeSupportForAWT(final Object source)
	{
		/* save off source object */

		sourceOfChange_ = source;

		/* create internal PropertyChangeSupport instances to manage listeners */

		awtPCS_ = new PropertyChangeSupport(sourceOfChange_);
		// Both lists share the same source, so an event looks the same whichever list delivers it.
		regularPCS_ = new PropertyChangeSupport(sourceOfChange_);
	}

	/**
	 * Primary routing method that ensures the listener will be added to the
	 * proper list according to whether it implements the required interface.
	 * <p>
	 * See <code>PropertyChangeSupport.addPropertyChangeListener</code> for more
	 * details.
	 *
	 * @param listener
	 *        the listener to be added to list of registered listeners for
	 *        <b>all</b> property change events
	 */

	public final void addPropertyChangeListener(
		final PropertyChangeListener listener)
	{
		// Routing depends only on the listener's type, so an AWT listener is never called directly
		// on the firing thread.
		if (listener instanceof IUilPropertyChangeListenerOnAWTThread)
		{
			awtPCS_.addPropertyChangeListener(listener);
		} else
		{
			regularPCS_.addPropertyChangeListener(listener);
		}
	}

	/**
	 * Primary routing method that ensures the named listener will be added to
	 * the proper list according to whether it implements the required
	 * interface.
	 * <p>
	 * See <code>PropertyChangeSupport.addPropertyChangeListener</code> for more
	 * details.
	 *
	 * @param propertyName
	 *        the property name to watch for changes
	 * @param listener
	 *        the listener to be added to list of registered listeners for
	 *        <b>specified</b> property change events
	 */

	public final void addPropertyChangeListener(final String propertyName,
		final PropertyChangeListener listener)
	{
		if (listener instanceof IUilPropertyChangeListenerOnAWTThread)
		{
			awtPCS_.addPropertyChangeListener(propertyName, listener);
		} else
		{
			regularPCS_.addPropertyChangeListener(propertyName, listener);
		}
	}

	/**
	 * Primary routing method that ensures the listener will be removed from the
	 * proper list according to whether it implements the required interface.
	 * <p>
	 * See <code>PropertyChangeSupport.removePropertyChangeListener</code> for
	 * more details.
	 *
	 * @param listener
	 *        the simple listener to be removed from list of registered
	 *        listeners for <b>all</b> propety change events
	 */

	public final void removePropertyChangeListener(
		final PropertyChangeListener listener)
	{
		// Removal tests the same interface as adding did, so a listener is always looked for in
		// the list it joined.
		if (listener instanceof IUilPropertyChangeListenerOnAWTThread)
		{
			awtPCS_.removePropertyChangeListener(listener);
		} else
		{
			regularPCS_.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Primary routing method that ensures the named listener will be removed
	 * from the proper list according to whether it implements the required
	 * interface.
	 * <p>
	 * See <code>PropertyChangeSupport.removePropertyChangeListener</code> for
	 * more details.
	 *
	 * @param propertyName
	 *        the property name to watch for changes
	 * @param listener
	 *        the listener to be removed from the list of registered listeners
	 *        for <b>specified</b> propety change events
	 */

	public final void removePropertyChangeListener(final String propertyName,
		final PropertyChangeListener listener)
	{
		if (listener instanceof IUilPropertyChangeListenerOnAWTThread)
		{
			awtPCS_.removePropertyChangeListener(propertyName, listener);
		} else
		{
			regularPCS_.removePropertyChangeListener(propertyName, listener);
		}
	}

	/**
	 * Queries both the regular and the AWT listener lists for listeners of
	 * the given property.
	 * <p>
	 * See <code>PropertyChangeSupport.hasListeners</code> for more details.
	 *
	 * @param propertyName
	 *        the property name to watch for changes
	 * @return true if the property change support instance has any listeners
	 *         for the given property
	 */

	public final boolean hasListeners(final String propertyName)
	{
		/* need to search both lists */

		return regularPCS_.hasListeners(propertyName)
			|| awtPCS_.hasListeners(propertyName);
	}

	/**
	 * Convenience method that issues property change notifications to all
	 * listeners.
	 * <p>
	 * Only object values are passed to interested listeners. The actual change
	 * of values should be executed by the containing class prior to calling
	 * this method.
	 *
	 * @param propertyName
	 *        the name identifying the property that has changed
	 * @param oldObjValue
	 *        the value of the property <b>before</b> change
	 * @param newObjValue
	 *        the value of the property <b>after</b> change
	 */

	public final void firePropertyChange(final String propertyName,
		final Object oldObjValue, final Object newObjValue)
	{
		/* bail if neither old nor new object is null and are equal */

		if ((oldObjValue != null) && (newObjValue != null)
			&& (oldObjValue.equals(newObjValue)))
		{
			// Two nulls do not count as equal, so a change from null to null is still passed on.
			return;
		}
		firePropertyChange(new PropertyChangeEvent(sourceOfChange_,
			propertyName, oldObjValue, newObjValue));
	}

	/**
	 * Convenience method that creates a simple property change event for the
	 * given values.
	 *
	 * @param propertyName
	 *        the name identifying the property that has changed
	 * @param oldBoolValue
	 *        the value of the property <b>before</b> change
	 * @param newBoolValue
	 *        the value of the property <b>after</b> change
	 */

	public final void firePropertyChange(final String propertyName,
		final boolean oldBoolValue, final boolean newBoolValue)
	{
		/* bail if old and new values are equal */

		if (oldBoolValue == newBoolValue)
		{
			return;
		}
		// The values are boxed only after the equality check, so an unchanged value allocates
		// nothing.
		firePropertyChange(new PropertyChangeEvent(sourceOfChange_,
			propertyName, new Boolean(oldBoolValue), new Boolean(newBoolValue)));
	}

	/**
	 * Convenience method that creates a simple property change event for the
	 * given values.
	 *
	 * @param propertyName
	 *        the name identifying the property that has changed
	 * @param oldIntValue
	 *        the value of the property <b>before</b> change
	 * @param newIntValue
	 *        the value of the property <b>after</b> change
	 */

	public final void firePropertyChange(final String propertyName,
		final int oldIntValue, final int newIntValue)
	{
		/* bail if old and new values are equal */

		if (oldIntValue == newIntValue)
		{
			return;
		}
		firePropertyChange(new PropertyChangeEvent(sourceOfChange_,
			propertyName, new Integer(oldIntValue), new Integer(newIntValue)));
	}

	/**
	 * Primary method that iterates through all registered listeners, and send
	 * property change event notifications. Listeners implementing
	 * <code>IUilPropertyChangeListenerOnAWTThread</code> are passed any given
	 * change event on the <b>event-dispatching</b> thread.
	 * <p>
	 * See <code>PropertyChangeSupport.firePropertyChange</code> for more
	 * details.
	 *
	 * @param evt
	 *        instance of a given change event
	 */

	public final void firePropertyChange(final PropertyChangeEvent evt)
	{
		/* bail if neither old nor new object is null and are equal */

		Object oldObjValue = evt.getOldValue();
		Object newObjValue = evt.getNewValue();
		// Events built by callers skip the typed overloads' checks; stopping here also keeps an
		// unneeded task off the AWT event queue.
		if ((oldObjValue != null) && (newObjValue != null)
			&& (oldObjValue.equals(newObjValue)))
		{
			return;
		}

		/* fire off to regular listeners */

		regularPCS_.firePropertyChange(evt);

		/* fire off to listeners who must be on AWT thread */

		if (awtPCS_.hasListeners(evt.getPropertyName()))
		{
			// Regular listeners have already run on the caller's thread. hasListeners also counts
			// listeners for all properties; with a null property name, only those count.
			Runnable changeEventRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// Listeners are read when the task runs, so one removed before then is not
					// called, and one added in the meantime is.
					awtPCS_.firePropertyChange(evt);
				}
			};
			// Delivery is always deferred, even on the event-dispatch thread. AWT listeners
			// therefore run after this method returns and may see the source already changed
			// again.
			SwingUtilities.invokeLater(changeEventRunnable);
		}
	}
}
