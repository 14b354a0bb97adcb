package com.ibm.ps.uil.util.threadsafe;

import java.beans.PropertyChangeListener;

/**
 * Ensures that the listener implementing
 * this interface will receive event
 * callbacks on the AWT Thread.
 */

public interface IUilPropertyChangeListenerOnAWTThread extends
	PropertyChangeListener
{
}
