package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

/**
 * This command will perform a graphic refresh of a view.  There are two
 * overlapping cases for graphic refresh:
 * <ul type=circle>
 * <li>Update the view <em>diagram</em> (i.e. just make sure that the
 *     contents of the view are drawn in their proper locations)</li>
 * <li>Update the view <em>topology objects</em> such that they <em>fully
 *     represent the topology model</em></li>
 * </ul>
 * Often, graphic update can be completed by merely drawing the visual
 * presentation; a full update of topology objects is not necessary.
 * By default this command only refreshes the diagram.
 * @see TvGraphicRemoveBends
 */
public class TvGraphicRefresh extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final boolean ivRefreshTopologyObjectsFromModel;
    /**
     * Graphic Update of the diagram only; topology objects are not
     * refreshed from the topology model.
     */
    public TvGraphicRefresh ()
    {
        // Cheaper path: redraws without rebuilding topology objects from the model.
        this(false);
    }

    public TvGraphicRefresh (boolean refreshTopologyObjectsFromModel)
    {
        super("graphic");

        ivRefreshTopologyObjectsFromModel = refreshTopologyObjectsFromModel;
    }

    public void graphicImpl (TvCmdData data)
    {
        // Topology objects are refreshed before the redraw, so the redraw shows the refreshed
        // objects.
        if (ivRefreshTopologyObjectsFromModel)
        {
            TvInternalCmdUtil.getGraphicUI(data).refreshTopologyObjects();
        }
        TvInternalCmdUtil.getGraphicUI(data).refreshView();
    }
}
