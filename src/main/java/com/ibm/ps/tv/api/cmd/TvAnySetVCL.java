package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to set a <code>TvViewerContentList</code> into the <code>TvCmdData</code>, in the
 * field "cd.vcl" that the VCL-based commands read.
 */
public class TvAnySetVCL extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

    private final TvViewerContentList ivVcl;

    public TvAnySetVCL(TvViewerContentList vcl) {
        super(SM_ANY_VIEWER);
        ivVcl = vcl;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        cmdData.setObject("cd.vcl", ivVcl);
    }
}
