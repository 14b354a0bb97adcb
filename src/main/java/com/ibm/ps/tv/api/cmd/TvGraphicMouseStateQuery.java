package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * <b>TvGraphicMouseStateQuery</b> is used to get the mouse
 * state for the focus graphic viewer.
 * @see TvGraphicMouseState
 */
public class TvGraphicMouseStateQuery extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;
    /**
     * Cd field used to store the mouse state.
     * This value is stored using the <em>setObject</em>
     * method.
     */
    public final static String MS_FIELD = "mouse.state";

    private final String ivField;

    public TvGraphicMouseStateQuery ()
    {
        // Defaults to MS_FIELD, so the result is read back with getObject("mouse.state").
        this(MS_FIELD);
    }

    public TvGraphicMouseStateQuery (String field)
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);

        ivField = field;
    }

    public final void graphicImpl (TvCmdData data)
    {
        // Stores the state as an object under ivField, replacing any earlier value in that field.
        data.setObject(
            ivField,
            TvInternalCmdUtil.getGraphicUI(data).getMouseState()
        );
    }
}
