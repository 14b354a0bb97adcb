package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ATvAdornment;
import com.ibm.ps.tv.api.ITvAdornmentLayout;
import com.ibm.ps.uil.IUilConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This model of adornments in an adornment set that appear
 * on a Instance. An instance has associated with it 
 * a corresponding instance of this class that models this set.
 * <p>
 * A collection of adornments that is managed together.
 * 
 */
public class TvAdornmentSetImpl {
    
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * A non-static inner class, so each definition keeps a reference to its set. The fields are
     * public and are read directly by the layouts.
     */
    public class AdornmentDefinition {
        public ATvAdornment adornment;
        public Object constraints;
        
        AdornmentDefinition(ATvAdornment adornment, Object constraints) {
            super();
            this.adornment = adornment;
            this.constraints = constraints;
        }     
    }
    
    private final ATvAdornmentLayout ivLayout;
    private List ivAdornments = new ArrayList();
    
    public TvAdornmentSetImpl(ITvAdornmentLayout layout) {
        super();
        // The layout must be an ATvAdornmentLayout, or this throws ClassCastException.
        ivLayout = (ATvAdornmentLayout) layout;
    }
    
    public void addAdornment(ATvAdornment adornment, Object constraints) {
        // Duplicates are allowed; insertion order is the order the layouts draw in.
        ivAdornments.add(new AdornmentDefinition(adornment, constraints));
    }
    
    /**
     * @return iterator over AdornmentDefinition objects
     */
    public Iterator getAdornments() {
        return ivAdornments.iterator();
    }

    public final ATvAdornmentLayout getLayout() {
        return ivLayout;
    }
}
