package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvOverviewComponent;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.uil.IUilConstants;

/**
 * Create an object containing the Tviews &quot;overview&quot;
 * component for the &quot;active&quot; viewer.  The component is
 * stored in the <em>overview.component</em> field.
 * <p>
 * The resulting <b>TvOverviewComponent</b> uses listeners, and therefore,
 * the &quot;house cleaning&quot; must be done for this component.  See
 * <b>objectHouseKeeping</b>.  <em>Do not forget to clean-up the component</em>
 * when it is no longer needed or the viewer is being closed.
 * @see TvOverviewComponent
 */
public class TvGraphicOverviewComponent extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    public final static String OVERVIEW_COMPONENT = "overview.component";

    public TvGraphicOverviewComponent ()
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);
    }

    public void graphicImpl (TvCmdData data)
    {
        TvTopoView graphicUI = TvInternalCmdUtil.getGraphicUI(data);

        // Each run stores a new component and replaces the field's previous value. The caller owns
        // each component and its clean-up.
        data.setObject(
            OVERVIEW_COMPONENT, new TvOverviewComponent(graphicUI)
        );
    }
}
