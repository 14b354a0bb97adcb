/* Stand-in for the absent graph library: the grid a view paints behind its contents. */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics2D;

public class IlvGrid {
    private float hSpacing = 10, vSpacing = 10;
    private Color color = new Color(220, 220, 220);

    public IlvGrid() {
    }

    /** Spacing in manager units. */
    public void setHorizontalSpacing(float spacing) {
        hSpacing = spacing;
    }

    public void setVerticalSpacing(float spacing) {
        vSpacing = spacing;
    }

    /** Draws the grid lines over a view of size w x h; lines closer than 4 pixels are left out. */
    void draw(Graphics2D g, IlvTransformer t, int w, int h) {
        double sx = hSpacing * t.zoomXFactor(), sy = vSpacing * t.zoomYFactor();
        if (sx < 4 || sy < 4)
            return;
        g.setColor(color);
        double ox = t.getx0() % sx, oy = t.gety0() % sy;
        for (double x = ox < 0 ? ox + sx : ox; x < w; x += sx)
            g.drawLine((int) x, 0, (int) x, h);
        for (double y = oy < 0 ? oy + sy : oy; y < h; y += sy)
            g.drawLine(0, (int) y, w, (int) y);
    }
}
