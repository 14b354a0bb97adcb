/* Stand-in for the absent graph library: a rectangle graphic. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class IlvRectangle extends IlvGraphic {
    /** The live rectangle in manager coordinates. */
    protected IlvRect drawrect;
    private boolean fillOn, strokeOn = true;
    private Color foreground = Color.black, background = Color.white;

    public IlvRectangle(IlvRect rect) {
        drawrect = new IlvRect(rect);
    }

    public void setFillOn(boolean on) {
        fillOn = on;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setStrokeOn(boolean on) {
        strokeOn = on;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(drawrect);
        if (t != null)
            t.apply(r);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        Graphics2D g2 = (Graphics2D) g;
        if (fillOn) {
            g2.setColor(background);
            g2.fill(r);
        }
        if (strokeOn) {
            g2.setColor(foreground);
            g2.draw(r);
        }
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public IlvGraphic copy() {
        IlvRectangle r = new IlvRectangle(drawrect);
        r.fillOn = fillOn;
        r.strokeOn = strokeOn;
        r.foreground = foreground;
        r.background = background;
        return r;
    }
}
