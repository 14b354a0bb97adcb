/*
 * Turns the command data's debug mode on, off or toggles it, using the shared on/off/toggle
 * processing. For example, TOGGLE with debug currently false sets it true and records
 * attr.old.debug=false and attr.new.debug=true.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Turns debugging on/off in an application.
 */
public class TvAllDebug extends ATvOnOffToggleCmd {
    /* ========================================================================
     * Constant(s)
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;

    /* ========================================================================
     * Constructor(s) 
     * ======================================================================== */
    public TvAllDebug(int pvInitOp) {
        // Redraw is false, so changing debug mode never refreshes a graphic.
        super(SM_ALL, pvInitOp, "debug", false);
    } 

    /* ========================================================================
     * Other
     * ======================================================================== */
    public final boolean getAttributeValue(TvCmdData pvCmdData) {
        return pvCmdData.inDebugMode();
    }

    public final void setAttributeValue(boolean pvValue, TvCmdData pvCmdData) {
        pvCmdData.setInDebugMode(pvValue);
    } 
}
