package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;

/**
 * A basic structure for commands that turn a boolean attribute on, off or toggle it.
 * 
 */
public abstract class ATvOnOffToggleCmd extends ATvCmdWithCommonProcessing {
    /* ========================================================================
     * Constant(s)
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * The constructor maps any int onto one of these three codes.
     */
    public static final int OP_ON = 1;
    public static final int OP_OFF = 0;
    public static final int OP_TOGGLE = -1;

    /**
     * Method name reported in the serviceability entry and exit traces.
     */
    private static final String MN_CP = "commonProcessing";


    /* ========================================================================
     * Implementation Fields
     * ======================================================================== */
    private final transient int ivOp; // the requested operation
    private final transient boolean ivReDraw; // A flag indicating if the graphic, if in a graphic, should be drawn
    private final transient String ivName; // The name of the attribute


    /* ========================================================================
     * Constructor(s)
     * ======================================================================== */
    /*
     * Create a command that toggles an attribute with the specified name. To see the actual attribute, subclasses
     * must override {@link #getAttributeValue(TvCmdData)} and {@link #setAttributeValue(boolean, TvCmdData)}.
     * @param pvScope The name of the scope that "supports" this command
     * @param pvInitOp The initial operation to employ. This can be {@link #OP_ON}, {@link #OP_OFF} or {@link #OP_TOGGLE}.
     * @param pvAttributeName The name of the attribute that this command is supposed to manage. This name should be something that will be meaningful to the user.
     */
    public ATvOnOffToggleCmd(String pvScope, int pvInitOp, String pvAttributeName) {
    	// Redraw defaults to true with this constructor.
    	this(pvScope, pvInitOp, pvAttributeName, true);
    }


    /*
     * Create a command that toggles an attribute with the specified name. To see the actual attribute, subclasses
     * must override {@link #getAttributeValue(TvCmdData)} and {@link #setAttributeValue(boolean, TvCmdData)}.
     * @param pvScope The name of the scope that "supports" this command
     * @param pvInitOp The initial operation to employ. This can be {@link #OP_ON}, {@link #OP_OFF} or {@link #OP_TOGGLE}.
     * @param pvAttributeName The name of the attribute that this command is supposed to manage. This name should be something that will be meaningful to the user.
     * @param pvReDraw A flag indicating if the view should be redrawn. This flag is, of course, only significant when the current view is a graphic.
     */
    public ATvOnOffToggleCmd(String pvScope, int pvInitOp, String pvAttributeName, boolean pvReDraw) {
        super(pvScope);

        // Any value of 1 or more becomes OP_ON, 0 becomes OP_OFF, and every negative value becomes
        // OP_TOGGLE; e.g. 5 gives ON and -7 gives TOGGLE.
        if (pvInitOp >= OP_ON)
            ivOp = OP_ON;
        else if (pvInitOp == OP_OFF)
            ivOp = OP_OFF;
        else
            ivOp = OP_TOGGLE;

        // The name is also the suffix of the "attr.old." and "attr.new." result fields.
        ivName = pvAttributeName;
        ivReDraw = pvReDraw;
    }


    /* ========================================================================
     * Basic
     * ======================================================================== */
    /**
     * Return the current value of the attribute that this command is managing. This method <b>must</b> be overridden
     * by subclasses.
     * @param pvCmdData The command data object of interest.
     * @return The current value of the attribute being managed.
     */
    public abstract boolean getAttributeValue(TvCmdData pvCmdData);

    /**
     * Set/change the attribute that this command is managing. This method <b>must</b> be overridden
     * by subclasses.
     * @param pvValue The new value of the attribute being managed.
     * @param pvCmdData The command data object of interest.
     */
    public abstract void setAttributeValue(boolean pvValue, TvCmdData pvCmdData);

    /**
     * Return the name of the attribute being managed, that this command will toggle on/off.
     * @return The name of the attribute.
     */
    public final String getAttributeName() {
    	return ivName;
    }

    /**
     * Return the class name associated with this command. It is suitable for tracing and serviceability.
     * @return The name of this class.
     */
    public final String getCN() {
        // Uses the runtime class, so traces name the concrete subclass, e.g. TvAllDebug rather
        // than ATvOnOffToggleCmd.
        return getClass().getName();
    }

    /* ========================================================================
     * Process
     * ======================================================================== */
    /**
     * Perform the processing that this command is supposed to perform. If an exception is thrown (uncaught),
     * it will set the RC to be an exception so that the exception will be shown to
     * the user.
     * @param pvCmdData The command data object that is being processed.
     */
    public final void commonProcessing(TvCmdData pvCmdData) {
        // Turn tracing on?
        boolean inServ = pvCmdData.isServiceabilityActive();
        
        // Get the current value of the attribute
        boolean oldValue = getAttributeValue(pvCmdData);

        // Trace the fact that we are entering processing for this command
        IUilServiceability.Context context = null;
        if (inServ) {
            // The context is built only when serviceability was active at the start; the exit
            // trace checks the same captured flag, so entry and exit stay paired.
            context = new IUilServiceability.Context(3, getCN(), MN_CP);
            pvCmdData.getServiceability().entry(context, this, RuEncode.asString(oldValue));
        }

        // Update the attribute. Determine if the new value for the attribute should be on (true) or  off (false)...
        boolean nuValue;
        // ON and OFF ignore the old value; only TOGGLE depends on it, which is why it is read
        // before setAttributeValue changes anything.
        if (ivOp == OP_ON)
            nuValue = true;
        else if (ivOp == OP_OFF)
            nuValue = false;
        else
            nuValue = !oldValue;
        
        // Update the value
        setAttributeValue(nuValue, pvCmdData);

        // Indicate that the attribute value changed in the CmdData object
        pvCmdData.setBoolean("attr.old."+getAttributeName(), oldValue);
        // Both fields are written even when the value did not change; for "debug" they are
        // "attr.old.debug" and "attr.new.debug". The redraw below happens only when the flag is
        // set and CDS_MODE is exactly "graphic".
        pvCmdData.setBoolean("attr.new."+getAttributeName(), nuValue);


        // Do we need to redraw the graphic?
        if (ivReDraw && pvCmdData.getString(ITvCmdDataFields.CDS_MODE).equals("graphic"))
        	TvInternalCmdUtil.getGraphicUI(pvCmdData).refreshView();
        
        // Tell serviceability that we are done
        if (inServ)
            pvCmdData.getServiceability().exit(context, RuEncode.asString(nuValue));
    }
    

    
    /* ========================================================================
     * Misc.
     * ======================================================================== */
    public String toString() {
    	// 400 is only the initial buffer capacity; longer text still fits.
    	return new StringBuffer(400).
    	append(super.toString()).
    	append(", name=").append(getAttributeName()).
    	append(", op=").append(ivOp).
    	append(", redraw=").append(ivReDraw).
    	toString();
    }
}
