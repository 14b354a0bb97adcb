/*
 * Selects, in the viewer's current mode, the nodes and links of a content list read from a
 * command-data field (default "cd.vcl"), redrawing unless built with reDraw false.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to select the nodes/links in a <code>TvViewerContentList</code>
 * in an <code>ITvViewer</code>.
 */
public class TvAnySelectVCL extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final String ivField;
    private final boolean ivReDraw;

    public TvAnySelectVCL() {
        this("cd.vcl", true);
    }
    
    public TvAnySelectVCL(String field) {
        this(field, true);
    }
    
    public TvAnySelectVCL(String field, boolean reDraw) {
        super(SM_ANY_VIEWER);
        
        ivField = field;
        ivReDraw = reDraw;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        TvViewerContentList vcl = (TvViewerContentList) cmdData.getObject(ivField);
        // A missing field leaves the selection unchanged and raises no error.
        if (vcl != null) {
            TvInternalCmdUtil.getMode(cmdData).select(vcl, ivReDraw);
        }
    }
}
