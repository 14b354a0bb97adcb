/*
 * Replaces the viewer model's data with a content list from a command-data field (default
 * "cd.vcl"). If the list carries viewer properties, they are installed before the model data is
 * set.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.uil.IUilConstants;

/**
 * Update the model in the <code>ITvViewer</code> with
 * data that is passed in as a VCL.
 */
public class TvAnySetModelData extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final String ivField;

    public TvAnySetModelData() {
        this("cd.vcl");
    }

    public TvAnySetModelData(String field) {
        super(SM_ANY_VIEWER);
        ivField = field;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        TvViewerContentList vclUpdate = (TvViewerContentList) cmdData.getObject(ivField);
        // A missing field leaves both the properties and the model unchanged.
        if (vclUpdate != null) {
            if (vclUpdate.hasViewerProperties()) {
                TvViewerProperties viewerProps = vclUpdate.getViewerProperties();
                // Pops the top layer off the viewer's properties, then adds the list's properties
                // as a new layer.
                cmdData.getViewer().getViewerProperties().popLayer().addLayer(viewerProps);
            }
            
            cmdData.getViewer().getModel().setModelData(vclUpdate);
        } // if has update
    }
}
