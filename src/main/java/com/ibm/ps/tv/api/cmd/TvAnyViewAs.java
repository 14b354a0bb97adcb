/*
 * Switches the viewer to the named mode, then stores the same name as the command data's runtime
 * mode so later commands reading that data see it. The second argument goes to the base
 * constructor where the other commands pass SM_ANY_VIEWER.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to set the <code>ITvViewer</code> "view as" a mode.
 */
public class TvAnyViewAs extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final transient String ivMode;
    
    public TvAnyViewAs(String mode, String app) {        
        super(app);
        ivMode = mode;
    }

    public void commonProcessing(TvCmdData cmdData) {
        TvInternalCmdUtil.getViewerImpl(cmdData).setMode(ivMode);
        cmdData.setRuntimeMode(ivMode);
    }
}
