/*
 * Takes the first node on the node layer of the fixture's viewer, lays out two quarter-size test
 * adornments with a flow layout, and checks where they are drawn. The adornments draw nothing and
 * only record the rectangle each is given, so the assertions compare those with a width computed
 * from the node's default icon size and the view's zoom.
 */
package com.ibm.ps.tv.impl;

import static org.junit.Assert.*;

import com.ibm.ps.tv.TvViewerFixture;
import com.ibm.ps.tv.api.ATvAdornment;
import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvAdornmentLayoutFactory;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Adornments that flow beside a shown node (needs a display). */
public class TvAdornmentFlowTest extends TvViewerFixture
{
    @Test
    public void fractionOfTheIconSizeIsDrawnAndStepped()
    {
        TvTopoView view = TvInternalCmdUtil.getGraphicUI(viewer);
        TvNode node = (TvNode) view.getGrapher().getObjects(TvGraphicLayer.NODE.getIndex()).nextElement();
        TvRenderInfo ri = new TvRenderInfo(node.getDEI(), view);
        final List<Rectangle> drawn = new ArrayList<>();
        TvAdornmentSet set = new TvAdornmentSet(TvAdornmentLayoutFactory.getFlowLayout((byte) 1, (byte) 3)); // north, flowing east
        for (int i = 0; i < 2; i++)
            set.addAdornment(new ATvAdornment() {
                public void draw(Graphics2D g, ITvRenderInfo r, int x, int y, int w, int h) { drawn.add(new Rectangle(x, y, w, h)); }
                public short getWidth() { return OBJECT_SIZE_1_4; }
                public short getHeight() { return OBJECT_SIZE_1_4; }
            }, null);
        // A 1x1 image only supplies a Graphics2D; what matters is the rectangles passed to draw.
        set.getLayout().paintLayout(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), set,
            new Rectangle(100, 100, 40, 40), ri);
        // The width is truncated twice: the quarter of the icon width to int, then that times the
        // zoom factor; icon width 30 at zoom 1.5 gives 7, then 10.
        int w = (int) ((int) (node.getDEI().getDefaultIconSize().width * 0.25f) * ri.getTransformer().zoomFactor());
        // A zero width would make the step check below trivial.
        assertTrue(w > 0);
        assertEquals(w, drawn.get(0).width);
        // The second adornment starts one pixel past the end of the first, so the flow leaves a
        // one-pixel gap.
        assertEquals(drawn.get(0).x + w + 1, drawn.get(1).x);
    }
}
