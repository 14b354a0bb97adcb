package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * A basic structure for apps, graphics and tables that need to process instances in the current VCL.
 * 
 */
public abstract class ATvAnyVCLBased extends ATvCmdWithCommonProcessing {
    /* ========================================================================
     * Constant(s)
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;

    /* ========================================================================
     * Implementation Fields
     * ======================================================================== */
    private final String ivFieldName; // The name of the field in which the VCL is located (standard: "cd.vcl")

    /* ========================================================================
     * Constructor(s)
     * ======================================================================== */
    protected ATvAnyVCLBased() {
    	// Delegates with the standard field name, so subclasses that pass no name read the VCL
    	// from ITvCmdDataFields.CDO_VCL ("cd.vcl").
    	this(getStandardVCLFieldName());
    }
    
    protected ATvAnyVCLBased(String pvVCLFieldName) {
        // The scope is always SM_ANY_VIEWER; subclasses can choose only the field the VCL is read
        // from.
        super(SM_ANY_VIEWER);
        ivFieldName = pvVCLFieldName;
    }
    
    /* ========================================================================
     * Basic
     * ======================================================================== */
    /**
     * Return the name of the field where the VCL to operate on is located.
     * @return The name of the field where the VCL to operate on is located.
     */
    public final String getVCLFieldName() {
    	return ivFieldName;
    }

    /**
     * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(TvCmdData)
     */
    public final void commonProcessing(TvCmdData cd) {
        // The cast throws ClassCastException if the field holds anything other than a
        // TvViewerContentList; a missing field gives null, which is handled below.
        TvViewerContentList vcl = (TvViewerContentList)cd.getObject(getVCLFieldName());
        
        // With no VCL the error RC is set and neither processingStarting nor processingComplete is
        // called.
        if (vcl == null) {
            TvCmdUtil.setError(cd);
        } else {
            processingStarting(cd);
            // An empty VCL still calls both notifications. A non-ATvMetaDataBasedInstance element
            // throws ClassCastException and ends the loop, so processingComplete is then skipped
            // and the RC is not set OK here.
            for (Iterator i = vcl.iterator(); i.hasNext(); ) {
                ATvMetaDataBasedInstance inst = (ATvMetaDataBasedInstance)i.next();
                processInstance(inst);
            }
            processingComplete(cd);
        }
    }

    /* ========================================================================
     * Notification and Processing
     * ======================================================================== */
    /**
     * Is notified when the supported instances in the VCL are about to be processed.
     * Normally does nothing. This function does nothing.
     */
    public void processingStarting(TvCmdData cd) {
        // Do nothing
    }


    /**
     * Process the next instance in the VCL. If an exception is thrown (uncaught),
     * it will set the RC to be an exception so that the exception will be shown to
     * the user.
     * @param inst An instance (with meta data) in the VCL
     */
    public abstract void processInstance(ATvMetaDataBasedInstance inst);


    /**
     * Is notified when the supported instances in the VCL have all been processed.
     * @param cd The command data object that is being processed.
     */
    public void processingComplete(TvCmdData cd) {
        // Set the RC to be OK
        TvCmdUtil.setOK(cd);
    }

    /* ========================================================================
     * Constants
     * ======================================================================== */
    /**
     * Return the standard field name (cd.vcl) for the field in which the VCL to operate on is located.
     * The VCL field name is returned.
     * @return The VCL field name
     */
    public static final String getStandardVCLFieldName() {
    	// Static so the no-argument constructor can use it in its this(...) call, where instance
    	// methods cannot be called yet.
    	return ITvCmdDataFields.CDO_VCL;
    }
}
