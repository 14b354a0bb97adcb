package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.gen.IRuPropertyChangeSupport;
import com.ibm.ps.reuse.gen.RuPropertyChangeSupport;
import com.ibm.ps.uil.IUilConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
 * DataMap with built-in Property Change Support (PCS).
 */
public class RuDataMapWithPCS extends RuDataMap implements IRuPropertyChangeSupport
	{
	private	static final String   C = IUilConstants.COPYRIGHT;

	//------------------------------------------------------------------------------------------

	/** Factory. */
	public RuDataMapWithPCS(RuMetaData aMeta)
		{
		// ivPCS is set by a field initializer, which runs only after super(aMeta) returns. Any
		// callback into this object during the RuDataMap constructor would see it null.
		super(aMeta);
		}

	//------------------------------------------------------------------------------------------

	/**
	 * The most important feature of this RuDataMap counterpart - notification of data changes:
	 * If the value of a key in the Map is changed, the PCS is fired.
	 * @param aKey the name of the data set entry
	 * @param aOld the first value argument; passed on to the PCS as its new value
	 * @param aNew the second value argument; passed on to the PCS as its old value
	 */
	public final void valueUpdated(String aKey, Object aOld, Object aNew)
		{
		// The event is named after the data key, so listeners registered for that key via
		// addPropertyChangeListener(String, ...) receive it.
		ivPCS.firePropertyChange(aKey, aNew, aOld);
		}

	//------------------------------------------------------------------------------------------

    /**
     * Adds a PropertyChangeListener to the listener list.  The listener is
     * registered for all properties; no values are managed here, just the PCS.
     * @param listener the PropertyChangeListener to be added
     */  
	public final void addPropertyChangeListener(PropertyChangeListener listener)
		{
		// ivPCS is created with this map as its owner, so every listener registered here is tied
		// to this map.
		ivPCS.addPropertyChangeListener(listener);
		}


	/**
	 * Adds a PropertyChangeListener for a specific property. The listener will be 
	 * invoked only when a call on firePropertyChange "fired" this very property.
	 * This convenience method "digs a dedicated channel", makes selective communication possible.
	 * @param aProp The value of the property to listen to.
	 * @param aListener The PropertyChangeListener to be added
	 */
	public final void addPropertyChangeListener(String aProp, PropertyChangeListener aListener)
		{
		// aProp must equal the data key exactly for this listener to be reached by valueUpdated.
		ivPCS.addPropertyChangeListener(aProp, aListener);
		}

	//------------------------------------------------------------------------------------------

	/**
	 * Support for reporting bound property changes.
	 * @param evt the fully specified PropertyChangeEvent
	 */
	public final void firePropertyChange(PropertyChangeEvent evt)
		{
		ivPCS.firePropertyChange(evt);
		}


	/**
	 * Reports a boolean bound property update to any registered listeners
	 * if oldValue != newValue.
	 * @param propertyName a PropertyChangeEvent propagated to all listeners
	 * @param oldValue the scalar old value
	 * @param newValue the scalar new value
	 */
	public final void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
		{
		ivPCS.firePropertyChange(propertyName, oldValue, newValue);
		}


	/**
	 * Reports an integer bound property update to any registered listeners
	 * if oldValue != newValue.
	 * @param propertyName a PropertyChangeEvent propagated to all listeners
	 * @param oldValue the scalar old value
	 * @param newValue the scalar new value
	 */
	public final void firePropertyChange(String propertyName, int oldValue, int newValue)
		{
		ivPCS.firePropertyChange(propertyName, oldValue, newValue);
		}


	/**
	 * Reports an object-type bound property update to any registered listeners
	 * if oldValue != newValue.
	 * @param propertyName a PropertyChangeEvent propagated to all listeners
	 * @param oldValue the Object old value
	 * @param newValue the Object new value
	 */
	public final void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{
		ivPCS.firePropertyChange(propertyName, oldValue, newValue);
		}

	//------------------------------------------------------------------------------------------

    /**
     * Checks if there are listeners that were added to a specific property name.
     * @return true if listeners have registered the specific property
     */
	public final boolean hasListeners(String propertyName)
		{
		return ivPCS.hasListeners(propertyName);
		}

	//------------------------------------------------------------------------------------------

	/** Removes all registered PCS listeners. */
	public final void removePropertyChangeListeners()
		{
		ivPCS.removePropertyChangeListeners();
		}


	/**
	 * Removes a PropertyChangeListener. Takes it out for all registrations, unto this listener would
	 * have been selectively reported in respect to a specific property only.
	 * @param aListener The PropertyChangeListener to be removed
	 */
	public final void removePropertyChangeListener(PropertyChangeListener aListener)
		{
		// Use the two-argument remove for listeners registered for one property.
		ivPCS.removePropertyChangeListener(aListener);
		}


	/**
	 * Removes a PropertyChangeListener for a specific property.
	 * @param aName The value of the property listened to.
	 * @param aListener The PropertyChangeListener to be removed
	 * @see #addPropertyChangeListener(String , PropertyChangeListener)
	 */
	public final void removePropertyChangeListener(String aName, PropertyChangeListener aListener)
		{
		ivPCS.removePropertyChangeListener(aName, aListener);
		}

	//------------------------------------------------------------------------------------------

	private final RuPropertyChangeSupport ivPCS = new RuPropertyChangeSupport(this);

	}
