package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.uil.IUilConstants;

/**
 *
 * Generates patterns for nonsolid lines. Each pattern is a list of
 * points whose x value is the length of a dot or dash and whose y
 * value is the length of the following white space.
 *
 */
public class TvDashLineFactory
{
    private final static String C = IUilConstants.COPYRIGHT;


    private static final int L_DOT     = 1;

    private static final int L_DASH    = 5;

    private static final int L_WS      = 3;


    /**
     *
     *
     * @return A dotted line specification
     */
    public final static RuPointList getDottedLine()
    {
        // Each call builds a new list, so a caller can change its result without affecting others.
        RuPointList Lines = new RuPointList();

        // A single entry repeats as one cycle: 1 unit drawn, 3 blank, so each cycle spans 4 units.
        Lines.add(new RuPoint(L_DOT, L_WS));

        return Lines;
    }

    /**
     *
     *
     * @return A dashed line specification
     */
    public final static RuPointList getDashedLine()
    {
        RuPointList Lines = new RuPointList();

        Lines.add(new RuPoint(L_DASH, L_WS));

        return Lines;
    }

    /**
     *
     *
     * @return A dot-dash line specification
     */
    public final static RuPointList getDottedDashLine()
    {
        RuPointList Lines = new RuPointList();

        Lines.add(new RuPoint(L_DOT , L_WS));
        // Entries are used in list order: dot, gap, dash, gap, 1+3+5+3 = 12 units per cycle.
        Lines.add(new RuPoint(L_DASH, L_WS));

        return Lines;
    }

    /**
     *
     *
     * @return A dash-dash-dot-dot line specification
     */
    public final static RuPointList getDash2XDot2XLine()
    {
        RuPointList Lines = new RuPointList();

        // Two dashes then two dots; one cycle spans 2*(5+3) + 2*(1+3) = 24 units.
        Lines.add(new RuPoint(L_DASH, L_WS));
        Lines.add(new RuPoint(L_DASH, L_WS));
        Lines.add(new RuPoint(L_DOT, L_WS));
        Lines.add(new RuPoint(L_DOT, L_WS));

        return Lines;
    }

    /**
     *
     *
     * @return A dash-dot-dot-dot line specification
     */
    public final static RuPointList getDashDot3XLine()
    {
        RuPointList Lines = new RuPointList();

        // One dash then three dots; one cycle spans (5+3) + 3*(1+3) = 20 units.
        Lines.add(new RuPoint(L_DASH, L_WS));
        Lines.add(new RuPoint(L_DOT, L_WS));
        Lines.add(new RuPoint(L_DOT, L_WS));
        Lines.add(new RuPoint(L_DOT, L_WS));

        return Lines;
    }

}
