package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.uil.IUilConstants;

import java.beans.PropertyChangeListener;

/**
 * Abstract class to provide hierarchical map (HDM) support.
 * Extending class instances will be notified when property values of the
 * monitored HDM are changed.
 */
public abstract class ARuHDMMonitor
implements PropertyChangeListener, IRuHouseKeeping
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    /**
     * Maintained map.
     */
    private transient RuHierarchicalDataMap ivHDM;
    
    protected ARuHDMMonitor(RuHierarchicalDataMap hdm)
    {
        ivHDM = hdm;
        ivHDM.addPropertyChangeListener(this);
        // This runs from the constructor, before subclass field initializers and constructor
        // bodies, so implementations must not depend on subclass state set there.
        reSyncAllMonitoredValues();
    }
    
    /**
     * Abstract method which resynchronizes the display
     * with values from the monitored parental HDM.
     */
    public abstract void reSyncAllMonitoredValues();
    
    /**
     * {@inheritDoc}
     * -- Implementation of IRuHouseKeeping.
     */
    public void objectHouseKeeping()
    {
        // Detaches this listener from the map. Call it once, because the field is null afterwards
        // and getMonitoredHDM then returns null.
        ivHDM.removePropertyChangeListener(this);
        ivHDM = null;
    }
    
    public final RuHierarchicalDataMap getMonitoredHDM() { return ivHDM; }
}
