/*
 * Command that hands a print-data block to the active graphic view's printSetup, setting the
 * parameters that print preview and printing use.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * <b>TvGraphicPrintSetup</b> specifies printing parameters for
 * Tviews printing services.
 * @see TvGraphicPrintPreview
 * @see TvAnyPrint
 */
public class TvGraphicPrintSetup extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final TvAnyPrint.DATA ivPrintData;

    public TvGraphicPrintSetup (TvAnyPrint.DATA data)
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);

        ivPrintData = data;
    }

    public void graphicImpl (TvCmdData data)
    {
        // The block fixed at construction is passed each time the command runs.
        TvInternalCmdUtil.getGraphicUI(data).printSetup(ivPrintData);
    }
}
