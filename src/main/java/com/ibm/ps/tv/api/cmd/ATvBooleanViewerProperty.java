package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Support for viewer properties that are simple booleans.
 */
public abstract class ATvBooleanViewerProperty extends ATvOnOffToggleCmd {
    /* ========================================================================
     * Constant(s)
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;

    /* ========================================================================
     * Constructor(s)
     * ======================================================================== */
    /**
     * Create a command to manage a viewer property.
     * @param pvAppName The name of the scope that supports the command
     * @param pvInitOp The default/initial operation to invoke (see OP_ON, etc.)
     * @param pvPropertyName The name of the property to manage
     * @param pvReDraw Flag indicating if the view should be redrawn after the action has been performed.
     *                 This flag is significant only when the current viewer is a graphic.
     */
    protected ATvBooleanViewerProperty(String pvAppName, String pvPropertyName, int pvInitOp, boolean pvReDraw) {
        // The parameter order differs from the superclass: the property name becomes the attribute
        // name, and that name is the key used for the viewer property.
        super(pvAppName, pvInitOp, pvPropertyName, pvReDraw);
    }


    /* ========================================================================
     * Implementation: ATvOnOffToggleCmd
     * ======================================================================== */
    /**
     * @see ATvOnOffToggleCmd#getAttributeValue(TvCmdData)
     */
    public final boolean getAttributeValue(TvCmdData pvCmdData) {
        // Reads through getViewerProperties() as a whole, while setAttributeValue writes only to
        // its top layer. Assumes the command data has a viewer.
        return pvCmdData.getViewer().getViewerProperties().getBoolean(getAttributeName());
    }

    /**
     * @see ATvOnOffToggleCmd#setAttributeValue(boolean, TvCmdData)
     */
    public final void setAttributeValue(boolean pvOn, TvCmdData pvCmdData) {
        // Writes go to the top layer only.
        pvCmdData.getViewer().getViewerProperties().getTopLayer().setBoolean(getAttributeName(), pvOn);
    }
}
