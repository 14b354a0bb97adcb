/*
 * Places two RuPoints in a 100 by 50 context at (10, 20) with a 10 by 6 box, then checks the box's
 * resulting top-left corner.
 */
package com.ibm.ps.reuse.gen;

import static org.junit.Assert.*;

import com.ibm.ps.reuse.data.RuPoint;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/** Logical positions placed in their context through RuPoint, as the viewer places its images. */
public class GenRulesTest
{
    @Test
    public void logicalPointsArePlacedInTheirContext()
    {
        Rectangle ctx = new Rectangle(10, 20, 100, 50), box = new Rectangle(0, 0, 10, 6);
        RuPoint ne = new RuPoint("ne");
        ne.realizeLogical(ctx, box);
        // "ne" puts the box's right edge on the context's right edge and its top on the top: x =
        // 10 + 100 - 10 = 100, y = 20.
        assertEquals(new Point(100, 20), ne.getLocation());
        RuPoint unknown = new RuPoint("North");
        unknown.realizeLogical(ctx, box);
        // "North" is not a known name, so the box is centred: x = 10 + (100 - 10) / 2 = 55, y = 20
        // + (50 - 6) / 2 = 42.
        assertEquals("unknown names are centred", new Point(55, 42), unknown.getLocation());
    }
}
