package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to query the current selection in the <code>ITvMode</code> of an
 * <code>ITvViewer</code>.
 * The result is within a <code>TvViewerContentList</code> and is placed in
 * the command data. The field defaults to "cd.vcl".
 */
public class TvAnySelectionQuery extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final String ivField;

    public TvAnySelectionQuery() {
        this("cd.vcl");
    }

    public TvAnySelectionQuery(String field) {
        super(SM_ANY_VIEWER);
        ivField = field;
    }

    /**
     * The field is written on every run and replaces any earlier value, so later commands read the
     * selection from it.
     */
    public final void commonProcessing(TvCmdData cmdData) {
        TvViewerContentList selection = TvInternalCmdUtil.getMode(cmdData).querySelection();
        cmdData.setObject(ivField, selection);
    }
}
