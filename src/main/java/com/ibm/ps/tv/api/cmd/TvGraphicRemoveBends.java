package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * This command will remove the bends from the links in the
 * <b>TvViewerContentList</b> stored in a Vcl field
 * (by default <em>cd.vcl</em>).  Nothing is done if the field is empty.
 * @see TvGraphicRefresh
 */
public class TvGraphicRemoveBends extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final String ivField;
    private final boolean ivReDraw;

    public TvGraphicRemoveBends ()
    {
        // Defaults to the cd.vcl field with a redraw after the bends are removed.
        this("cd.vcl", true);
    }

    public TvGraphicRemoveBends (String field)
    {
        this(field, true);
    }

    public TvGraphicRemoveBends (String field, boolean reDraw)
    {
        super("graphic");

        ivField = field;
        ivReDraw = reDraw;
    }

    public final void graphicImpl (TvCmdData data)
    {
        // The field must hold a TvViewerContentList or be absent. Any other type fails the cast,
        // and a missing or null value does nothing.
        TvViewerContentList vcl =
            (TvViewerContentList)data.getObject(ivField);
        if (vcl != null)
        {
            TvInternalCmdUtil.getGraphicUI(data).
                removeBendsFromVCL(vcl, ivReDraw);
        }
    }
}
