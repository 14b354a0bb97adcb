/* Stand-in for the absent graph library: a link between two node graphics. */
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Its ends follow the nodes: the line runs from the centre of the from node through the bends to
 * the centre of the to node. At a node that has a clipping connector the end is cut back to the
 * node's bounding box. Bends are kept in manager coordinates.
 */
public class IlvLinkImage extends IlvGraphic {
    /** Property set on a node by the clipping link connector. */
    private static final String CLIP_KEY = "ilog.views.linkconnector.IlvClippingLinkConnector";
    private final IlvGraphic from, to;
    private final List<IlvPoint> bends = new ArrayList<IlvPoint>();
    private boolean oriented;
    private float lineWidth = 1;
    private float[] dash;
    private Color foreground = Color.black;

    public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
        this.from = from;
        this.to = to;
        this.oriented = oriented;
    }

    public IlvGraphic getFrom() {
        return from;
    }

    public IlvGraphic getTo() {
        return to;
    }

    public boolean isOriented() {
        return oriented;
    }

    public void setOriented(boolean oriented) {
        this.oriented = oriented;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The width drawn under t: the line zooms with the view. */
    public float getLineWidth(IlvTransformer t) {
        return t == null ? lineWidth : (float) (lineWidth * t.zoomFactor());
    }

    public void setLineWidth(float w) {
        lineWidth = w;
    }

    /** Dash lengths in manager units; null draws a solid line. */
    public void setLineStyle(float[] dashArray) {
        dash = dashArray == null ? null : dashArray.clone();
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public boolean allowsPointMove(int index) {
        return index > 0 && index < getPointsCardinal() - 1;
    }

    public int getPointsCardinal() {
        return bends.size() + 2;
    }

    /** All points, ends included, transformed by t. */
    public IlvPoint[] getLinkPoints(IlvTransformer t) {
        int n = getPointsCardinal();
        IlvPoint[] pts = new IlvPoint[n];
        for (int i = 0; i < bends.size(); i++)
            pts[i + 1] = new IlvPoint(bends.get(i));
        IlvPoint fc = center(from), tc = center(to);
        pts[0] = end(from, fc, n > 2 ? pts[1] : tc);
        pts[n - 1] = end(to, tc, n > 2 ? pts[n - 2] : fc);
        if (t != null)
            for (IlvPoint p : pts)
                t.apply(p);
        return pts;
    }

    public IlvPoint getPointAt(int index, IlvTransformer t) {
        return getLinkPoints(t)[index];
    }

    /** (x, y) is in t-space; index 1 puts the point right after the from end. */
    public void insertPoint(int index, float x, float y, IlvTransformer t) {
        IlvPoint p = new IlvPoint(x, y);
        if (t != null)
            t.inverse(p);
        bends.add(Math.max(0, Math.min(bends.size(), index - 1)), p);
    }

    /** Removes a bend; the end points cannot be removed. */
    public void removePoint(int index, IlvTransformer t) {
        if (index > 0 && index <= bends.size())
            bends.remove(index - 1);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvPoint[] pts = getLinkPoints(t);
        IlvRect r = new IlvRect(pts[0].x, pts[0].y, 0, 0);
        for (IlvPoint p : pts)
            r.add(p);
        r.expand(getLineWidth(t) / 2 + 1);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvPoint[] pts = getLinkPoints(t);
        GeneralPath path = new GeneralPath();
        path.moveTo(pts[0].x, pts[0].y);
        for (int i = 1; i < pts.length; i++)
            path.lineTo(pts[i].x, pts[i].y);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(foreground);
        g2.setStroke(stroke(t));
        g2.draw(path);
    }

    private BasicStroke stroke(IlvTransformer t) {
        float zoom = t == null ? 1f : (float) t.zoomFactor();
        if (dash == null || dash.length == 0)
            return new BasicStroke(getLineWidth(t));
        float[] d = new float[dash.length];
        for (int i = 0; i < d.length; i++)
            d[i] = Math.max(0.5f, dash[i] * zoom);
        return new BasicStroke(getLineWidth(t), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f);
    }

    /** Moves the bends; the ends follow the nodes. */
    public void applyTransform(IlvTransformer t) {
        for (IlvPoint p : bends)
            t.apply(p);
    }

    public IlvGraphic copy() {
        IlvLinkImage l = new IlvLinkImage(from, to, oriented);
        copyStyle(l);
        return l;
    }

    /** Copies bends, width, dash and colour into l. */
    protected void copyStyle(IlvLinkImage l) {
        for (IlvPoint p : bends)
            l.bends.add(new IlvPoint(p));
        l.lineWidth = lineWidth;
        l.dash = dash;
        l.foreground = foreground;
    }

    protected boolean contains(IlvPoint p, IlvTransformer t) {
        IlvPoint[] pts = getLinkPoints(t);
        double tol = Math.max(3, getLineWidth(t) / 2 + 2);
        for (int i = 1; i < pts.length; i++)
            if (Line2D.ptSegDist(pts[i - 1].x, pts[i - 1].y, pts[i].x, pts[i].y, p.x, p.y) <= tol)
                return true;
        return false;
    }

    private static IlvPoint center(IlvGraphic node) {
        IlvRect r = node.boundingBox(null);
        return new IlvPoint((float) r.getCenterX(), (float) r.getCenterY());
    }

    /** The centre of node, cut back to its bounding box along the way to next when clipping. */
    private static IlvPoint end(IlvGraphic node, IlvPoint c, IlvPoint next) {
        IlvRect r = node.boundingBox(null);
        if (node.getProperty(CLIP_KEY) == null || r.inside(next.x, next.y))
            return c;
        double dx = next.x - c.x, dy = next.y - c.y;
        double sx = dx == 0 ? Double.MAX_VALUE : (r.width / 2) / Math.abs(dx);
        double sy = dy == 0 ? Double.MAX_VALUE : (r.height / 2) / Math.abs(dy);
        double s = Math.min(sx, sy);
        return new IlvPoint((float) (c.x + dx * s), (float) (c.y + dy * s));
    }
}
