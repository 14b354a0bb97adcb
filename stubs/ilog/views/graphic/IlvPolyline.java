/* Stand-in for the absent graph library: an open polyline graphic. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Points are in manager coordinates; the line width and dash zoom with the view.
 */
public class IlvPolyline extends IlvGraphic {
    private IlvPoint[] points;
    private float lineWidth = 1;
    private float[] dash;
    private Color foreground = Color.black;

    public IlvPolyline(IlvPoint[] pts) {
        points = new IlvPoint[pts.length];
        for (int i = 0; i < pts.length; i++)
            points[i] = new IlvPoint(pts[i]);
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public Color getForeground() {
        return foreground;
    }

    public float getLineWidth() {
        return lineWidth;
    }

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

    private IlvPoint[] points(IlvTransformer t) {
        IlvPoint[] pts = new IlvPoint[points.length];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new IlvPoint(points[i]);
            if (t != null)
                t.apply(pts[i]);
        }
        return pts;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvPoint[] pts = points(t);
        IlvRect r = pts.length == 0 ? new IlvRect() : new IlvRect(pts[0].x, pts[0].y, 0, 0);
        for (IlvPoint p : pts)
            r.add(p);
        r.expand(getLineWidth(t) / 2 + 1);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvPoint[] pts = points(t);
        if (pts.length == 0)
            return;
        GeneralPath path = new GeneralPath();
        path.moveTo(pts[0].x, pts[0].y);
        for (int i = 1; i < pts.length; i++)
            path.lineTo(pts[i].x, pts[i].y);
        float zoom = t == null ? 1f : (float) t.zoomFactor();
        BasicStroke s;
        if (dash == null || dash.length == 0) {
            s = new BasicStroke(getLineWidth(t));
        } else {
            float[] d = new float[dash.length];
            for (int i = 0; i < d.length; i++)
                d[i] = Math.max(0.5f, dash[i] * zoom);
            s = new BasicStroke(getLineWidth(t), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f);
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(foreground);
        g2.setStroke(s);
        g2.draw(path);
    }

    public void applyTransform(IlvTransformer t) {
        for (IlvPoint p : points)
            t.apply(p);
    }

    public IlvGraphic copy() {
        IlvPolyline p = new IlvPolyline(points);
        p.lineWidth = lineWidth;
        p.dash = dash;
        p.foreground = foreground;
        return p;
    }

    protected boolean contains(IlvPoint p, IlvTransformer t) {
        IlvPoint[] pts = points(t);
        double tol = Math.max(3, getLineWidth(t) / 2 + 2);
        for (int i = 1; i < pts.length; i++)
            if (Line2D.ptSegDist(pts[i - 1].x, pts[i - 1].y, pts[i].x, pts[i].y, p.x, p.y) <= tol)
                return true;
        return false;
    }
}
