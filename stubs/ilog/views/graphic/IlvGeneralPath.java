/* Stand-in for the absent graph library: a graphic holding any shape. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class IlvGeneralPath extends IlvGraphic {
    private final GeneralPath path;
    private boolean pointEditionAllowed;
    private Color foreground = Color.black;

    public IlvGeneralPath(Shape shape) {
        path = new GeneralPath(shape);
    }

    /** The path in manager coordinates. */
    public Shape getShape() {
        return path;
    }

    /** Kept for callers; the stand-in's interactors do not edit path points. */
    public void setPointEditionAllowed(boolean allowed) {
        pointEditionAllowed = allowed;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        Shape s = t == null ? path : t.toAffineTransform().createTransformedShape(path);
        Rectangle2D b = s.getBounds2D();
        return new IlvRect((float) b.getX(), (float) b.getY(), (float) b.getWidth(), (float) b.getHeight());
    }

    public void draw(Graphics g, IlvTransformer t) {
        Shape s = t == null ? path : t.toAffineTransform().createTransformedShape(path);
        g.setColor(foreground);
        ((Graphics2D) g).draw(s);
    }

    /** Transforms the path in place. */
    public void applyTransform(IlvTransformer t) {
        path.transform(t.toAffineTransform());
    }

    public IlvGraphic copy() {
        IlvGeneralPath p = new IlvGeneralPath(path);
        p.pointEditionAllowed = pointEditionAllowed;
        p.foreground = foreground;
        return p;
    }
}
