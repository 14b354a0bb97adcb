package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Deselect all items in the viewer's current mode.
 * 
 */
public class TvAnyDeselectAll extends ATvCmdWithCommonProcessing {
	
    /** Copyright */
	private static final String C = IUilConstants.COPYRIGHT;

    
	/**
	 * Create command to deselect all items in the viewer in the current mode. 
	 */
	public TvAnyDeselectAll() {
		super(SM_ANY_VIEWER);
	}

    
	/**
	 * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
	 */
	public final void commonProcessing(TvCmdData theCmdData) {
        // Only the mode returned for this command data is cleared; other modes keep their
        // selections.
        TvInternalCmdUtil.getMode(theCmdData).deselectAll();
	}
	
	
}
