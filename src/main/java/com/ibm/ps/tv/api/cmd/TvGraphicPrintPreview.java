package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * <b>TvGraphicPrintPreview</b> causes the 
 * <em>print preview</em> dialog box to be displayed.
 * @see TvGraphicPrintSetup
 * @see TvAnyPrint
 */
public class TvGraphicPrintPreview extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final TvAnyPrint.DATA ivPrintData;

    public TvGraphicPrintPreview (TvAnyPrint.DATA data)
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);

        // The same DATA object is passed to printPreview on every run of this command.
        ivPrintData = data;
    }

    public void graphicImpl (TvCmdData data)
    {
        TvInternalCmdUtil.getGraphicUI(data).printPreview(ivPrintData);
    }
}
