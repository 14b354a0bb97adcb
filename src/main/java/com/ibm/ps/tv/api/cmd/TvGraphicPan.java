package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Dimension;

/**
 * <b>TvGraphicPan</b> to pan the viewer.
 * Pan values are established according to the current
 * <em>x-axis</em> and <em>y-axis</em> <b>pan</b>
 * value.
 */
public class TvGraphicPan extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final int ivDir;
    private final boolean ivReDraw;

    public TvGraphicPan (int dir)
    {
        // Redraws the view by default.
        this(dir, true);
    }

    public TvGraphicPan (int dir, boolean doRefreshView)
    {
        super("graphic");

        ivDir = dir;
        ivReDraw = doRefreshView;
    }

    public void graphicImpl (TvCmdData data)
    {
        Dimension pan = getPanValues(data.getViewer(), ivDir);
        // Dimension returns doubles; the casts are exact because getPanValues builds it from ints.
        TvInternalCmdUtil.getGraphicUI(data).scrollBy(
            (int)pan.getWidth(), (int)pan.getHeight(), ivReDraw
        );
    }

    /**
     * Map a direction code to x/y scroll amounts; any code not listed
     * scrolls by a negative y step.
     */
    public static Dimension getPanValues (ITvViewer view, int dir)
    {
        int stepX = TvCmdUtil.getPanStepX(view);
        int stepY = TvCmdUtil.getPanStepY(view);

        int x = 0;
        int y = 0;

        // With stepX 10 and stepY 20: code 6 gives (10,-20), 7 gives (10,0), 8 gives (10,20), 1
        // gives (0,20), 2 gives (-10,20), 3 gives (-10,0), 4 gives (-10,-20), and any other code
        // gives (0,-20).
        switch (dir)
        {
        default:
            y = -stepY;
            break;

        case 6:
            x = stepX;
            y = -stepY;
            break;

        case 7:
            x = stepX;
            break;

        case 8:
            x = stepX;
            y = stepY;
            break;

        case 1:
            y = stepY;
            break;

        case 2:
            x = -stepX;
            y = stepY;
            break;

        case 3:
            x = -stepX;
            break;

        case 4:
            x = -stepX;
            y = -stepY;
            break;
        }

        return new Dimension(x, y);
    }
}
