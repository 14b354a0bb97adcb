package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.util.threadsafe.IUilPropertyChangeSupport;

/**
 * Property change support that can also drop all its listeners at once.
 */
public interface IRuPropertyChangeSupport extends IUilPropertyChangeSupport
{
    /**
     * Removes every listener, named or not.
     */
    void removePropertyChangeListeners();
}
