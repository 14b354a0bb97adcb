package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Update the model in the <code>ITvViewer</code> with
 * data that is passed in as a <code>TvViewerContentList</code>.
 */
public class TvAnyUpdateModelData extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final String ivField;

    public TvAnyUpdateModelData() {
        this("cd.vcl");
    }

    public TvAnyUpdateModelData(String field) {
        super(SM_ANY_VIEWER);
        ivField = field;
    }

    /**
     * Calls updateModelData rather than setModelData and leaves viewer properties untouched. An
     * absent field does nothing.
     */
    public final void commonProcessing(TvCmdData cmdData) {
        TvViewerContentList vclUpdate = (TvViewerContentList) cmdData.getObject(ivField);
        if (vclUpdate != null) {
            cmdData.getViewer().getModel().updateModelData(vclUpdate);
        } // if has update
    }
}
