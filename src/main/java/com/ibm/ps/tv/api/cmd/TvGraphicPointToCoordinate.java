package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;

/**
 * This command converts a viewer point into a coordinate, stored in the
 * <em>cd.coordinate</em> field.
 * This is an advanced operation and is generally not used by most applications.
 */
public class TvGraphicPointToCoordinate extends ATvCmd
{
    private final static String C = IUilConstants.COPYRIGHT;

    private RuPoint ivPoint;

    /**
     * Use the point found in the <em>cd.focus.point</em>.
     */
    public TvGraphicPointToCoordinate ()
    {
        this(null);
    }

    /**
     * Use a specific viewer point.
     */
    public TvGraphicPointToCoordinate (RuPoint point)
    {
        super("graphic");

        ivPoint = point;
    }

    public void graphicImpl (TvCmdData data)
    {
        RuPoint point = null;

        // A point given to the constructor wins; cd.focus.point is consulted only when none was
        // given.
        if (ivPoint == null)
        {
            if (data.containsKey("cd.focus.point"))
            {
                point = data.getPoint("cd.focus.point");
            }
        }
        else
        {
            point = ivPoint;
        }
        if (point != null)
        {
            IlvPoint coord = TvInternalCmdUtil.getGraphicUI(data).
                convertPointToCoordinate(point);
            // Coordinates are floored to ints, e.g. (12.7, -3.2) becomes (12, -4).
            data.setPoint(
                "cd.coordinate",
                new RuPoint(coord.xFloor(), coord.yFloor())
            );
        }
        else
        {
            // With no point, cd.coordinate is left untouched and only a warning is set.
            TvCmdUtil.setWarning(data);
        }
    }
}
