package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to select all of the nodes in the <code>ITvMode</code>
 * of an <code>ITvViewer</code>.
 */
public class TvAnySelectAllNodes extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    public TvAnySelectAllNodes() {
        // Limited to SM_GRAPHIC_TABLE viewers, whereas selecting everything accepts any viewer.
        super(SM_GRAPHIC_TABLE);
    }

    public final void commonProcessing(TvCmdData cmdData) {
        TvInternalCmdUtil.getMode(cmdData).selectAllNodes();
    }
}
