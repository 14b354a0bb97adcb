package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * <b>TvGraphicMouseState</b> allows UI to set the <i>state</i> of the graphic
 * mouse.
 * @see TvGraphicMouseStateQuery
 */
public class TvGraphicMouseState extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;
    /**
     * The <i>auto-pan</i> mouse <b>state</b>.
     */
    public final static String MS_AUTO_PAN = "autoPan";
    /**
     * The <i>auto-zoom</i> mouse <b>state</b>.
     */
    public final static String MS_AUTO_ZOOM = "autoZoom";
    /**
     * The normal mouse <b>state</b>.
     */
    public final static String MS_SELECTION = "selection";
    /**
     * The default mouse <b>state</b>;
     * which is <b>selection</b>.
     * @see #MS_SELECTION
     */
    public final static String MS_DEFAULT = MS_SELECTION;

    private final String ivState;

    /**
     * The state string is not checked here; it is expected to be one of the MS_ constants and goes
     * unchanged to setMouseState.
     */
    public TvGraphicMouseState (String state)
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);

        ivState = state;
    }

    public final void graphicImpl (TvCmdData data)
    {
        // Applied to the graphic UI of the viewer found in the command data.
        TvInternalCmdUtil.getGraphicUI(data).setMouseState(ivState);
    }
}
