package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * <code>ITvViewer</code> options to show the status of
 * <code>TvRes</code> via the labels.
 */
public class TvAnyShowStatusOnLabels extends ATvBooleanViewerProperty {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    /**
     * Defaults to layer -1 with the option on. Both values feed the "status.colored.labels"
     * property.
     */
    public TvAnyShowStatusOnLabels() {
        this(-1, true);
    }

    public TvAnyShowStatusOnLabels(int layer) {
        this(layer, true);
    }
    
    public TvAnyShowStatusOnLabels(int layer, boolean on) {
        super(SM_ANY_VIEWER, "status.colored.labels", layer, on);
    }
}
