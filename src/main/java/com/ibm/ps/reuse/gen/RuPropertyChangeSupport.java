/*
 * Extends the standard property change support with a bulk removal that reads the current listener
 * array and removes each entry the way it was registered.
 */
package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;

/**
 * {@link PropertyChangeSupport} that can remove all its listeners.
 */
public class RuPropertyChangeSupport extends PropertyChangeSupport implements IRuPropertyChangeSupport
{
    private static final String C = IUilConstants.COPYRIGHT;

    public RuPropertyChangeSupport(Object source)
    {
        super(source);
    }

    public void removePropertyChangeListeners()
    {
        PropertyChangeListener[] all = getPropertyChangeListeners();
        for (int i = 0; i < all.length; i++)
        {
            // Listeners added for one property come back wrapped in a proxy; they must be removed
            // by that property name, since the plain remove would not match them.
            if (all[i] instanceof PropertyChangeListenerProxy)
            {
                PropertyChangeListenerProxy p = (PropertyChangeListenerProxy) all[i];
                removePropertyChangeListener(p.getPropertyName(), p.getListener());
            }
            else
                removePropertyChangeListener(all[i]);
        }
    }
}
