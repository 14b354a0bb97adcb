package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to select all of the content in the <code>ITvMode</code>
 * of an <code>ITvViewer</code>.
 */
public class TvAnySelectAll extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    public TvAnySelectAll() {
        super(SM_ANY_VIEWER);
    }

    /**
     * Selects everything in the current mode. Any viewer type is accepted.
     */
    public final void commonProcessing(TvCmdData cmdData) {
        TvInternalCmdUtil.getMode(cmdData).selectAll();
    }
}
