/* Stand-in for the absent graph library: a link drawn as a polyline, with an arrow when oriented. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;

public class IlvPolylineLinkImage extends IlvLinkImage {

    /** points are the bends in manager coordinates; null for none. */
    public IlvPolylineLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented, IlvPoint[] points) {
        super(from, to, oriented);
        if (points != null)
            for (IlvPoint p : points)
                insertPoint(getPointsCardinal() - 1, p.x, p.y, null);
    }

    /** Draws the line; when oriented, then calls drawArrow with the last segment in view coordinates. */
    public void draw(Graphics g, IlvTransformer t) {
        super.draw(g, t);
        if (isOriented()) {
            IlvPoint[] pts = getLinkPoints(t);
            drawArrow(g, pts[pts.length - 2], pts[pts.length - 1], t);
        }
    }

    /** A filled arrow head at p2 pointing from p1. */
    protected void drawArrow(Graphics g, IlvPoint p1, IlvPoint p2, IlvTransformer t) {
        double a = Math.atan2(p2.y - p1.y, p2.x - p1.x);
        double s = 4 + 2 * getLineWidth(t);
        GeneralPath head = new GeneralPath();
        head.moveTo(p2.x, p2.y);
        head.lineTo((float) (p2.x - s * Math.cos(a - 0.4)), (float) (p2.y - s * Math.sin(a - 0.4)));
        head.lineTo((float) (p2.x - s * Math.cos(a + 0.4)), (float) (p2.y - s * Math.sin(a + 0.4)));
        head.closePath();
        ((java.awt.Graphics2D) g).fill(head);
    }

    public IlvGraphic copy() {
        IlvPolylineLinkImage l = new IlvPolylineLinkImage(getFrom(), getTo(), isOriented(), null);
        copyStyle(l);
        return l;
    }
}
