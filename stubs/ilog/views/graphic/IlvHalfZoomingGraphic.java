/* Stand-in for the absent graph library: a wrapper whose graphic zooms only within a range. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The wrapped graphic's centre follows the view transformer; its size is scaled by the view's
 * zoom kept within [minZoom, maxZoom], about that centre. The anchor code, the reference object
 * and the last factor of the constructor are accepted and not used.
 */
public class IlvHalfZoomingGraphic extends IlvGraphic {
    private final IlvGraphic graphic;
    private final int anchor;
    private final Object reference;
    private final double minZoom, maxZoom, factor;

    public IlvHalfZoomingGraphic(IlvGraphic graphic, int anchor, Object reference, double minZoom,
                                 double maxZoom, double factor) {
        this.graphic = graphic;
        this.anchor = anchor;
        this.reference = reference;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.factor = factor;
    }

    /** Enumerates the one wrapped graphic. */
    public IlvGraphicEnumeration getObjects() {
        return new IlvGraphicEnumeration() {
            private boolean done;

            public boolean hasMoreElements() {
                return !done;
            }

            public IlvGraphic nextElement() {
                if (done)
                    throw new java.util.NoSuchElementException();
                done = true;
                return graphic;
            }
        };
    }

    /** The transformer that draws the wrapped graphic for the view transformer t. */
    private IlvTransformer scaled(IlvTransformer t) {
        if (t == null)
            return null;
        IlvRect r = graphic.boundingBox(null);
        IlvPoint c = new IlvPoint((float) r.getCenterX(), (float) r.getCenterY());
        IlvPoint vc = new IlvPoint(c);
        t.apply(vc);
        double z = t.zoomFactor(), s = Math.max(minZoom, maxZoom > 0 ? Math.min(maxZoom, z) : z);
        return new IlvTransformer(s, 0, 0, s, vc.x - s * c.x, vc.y - s * c.y);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return graphic.boundingBox(scaled(t));
    }

    public void draw(Graphics g, IlvTransformer t) {
        graphic.draw(g, scaled(t));
    }

    public void applyTransform(IlvTransformer t) {
        graphic.applyTransform(t);
    }

    public IlvGraphic copy() {
        return new IlvHalfZoomingGraphic(graphic.copy(), anchor, reference, minZoom, maxZoom, factor);
    }

    public void setForeground(Color c) {
        graphic.setForeground(c);
    }

    public void setBackground(Color c) {
        graphic.setBackground(c);
    }

    public void setFillOn(boolean on) {
        graphic.setFillOn(on);
    }
}
