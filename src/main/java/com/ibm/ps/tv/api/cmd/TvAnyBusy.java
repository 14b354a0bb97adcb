package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Sets/resets table viewer to "busy" mode (eg: using a wait cursor to denote "please wait").
 * This is typically done when the viewer is doing some work that takes a while and the user 
 * is therefore advised to wait.
 */
public class TvAnyBusy extends ATvCmdWithCommonProcessing {
    
    /** Copyright */
	private static final String C = IUilConstants.COPYRIGHT;

    /**
     *  <b>Field data</b>
     */
	private final transient boolean ivBusy;
    
    
	/**
	 * Handle display enablement
     * @param isBusy        is viewer in "busy" state?
	 */
	public TvAnyBusy(boolean isBusy) {
		super(SM_ANY_VIEWER);
        // Limits the runtime environments this command applies to, as TvAllServiceEnv does.
        setRuntimeEnv(SE_APP_APPLET);
        
        // The field is transient, so Java serialization skips it and a deserialized copy reads
        // false.
        this.ivBusy = isBusy;
    }
	

	/**
	 * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
	 */
	public final void commonProcessing(TvCmdData theCmdData) {
        // True shows the busy state and false clears it; the same command class does both.
        TvInternalCmdUtil.getViewerImpl(theCmdData).setBusy(this.ivBusy);
	}
	
	
}
