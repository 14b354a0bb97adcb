/* Stand-in for the absent graph library: the affine transform from manager to view coordinates. */
package ilog.views;

import java.awt.geom.AffineTransform;

/**
 * x' = x11*x + x12*y + x0 and y' = x21*x + x22*y + y0. All apply/inverse methods work in place.
 */
public class IlvTransformer {
    private double x11 = 1, x12, x21, x22 = 1, x0, y0;

    public IlvTransformer() {
    }

    public IlvTransformer(IlvTransformer t) {
        setValues(t.x11, t.x12, t.x21, t.x22, t.x0, t.y0);
    }

    public IlvTransformer(double x11, double x12, double x21, double x22, double x0, double y0) {
        setValues(x11, x12, x21, x22, x0, y0);
    }

    public void setValues(double a11, double a12, double a21, double a22, double a0, double b0) {
        x11 = a11;
        x12 = a12;
        x21 = a21;
        x22 = a22;
        x0 = a0;
        y0 = b0;
    }

    public AffineTransform toAffineTransform() {
        return new AffineTransform(x11, x21, x12, x22, x0, y0);
    }

    public double getx11() { return x11; }
    public double getx12() { return x12; }
    public double getx21() { return x21; }
    public double getx22() { return x22; }
    public double getx0() { return x0; }
    public double gety0() { return y0; }

    public double zoomFactor() {
        return Math.sqrt(Math.abs(x11 * x22 - x12 * x21));
    }

    public double zoomXFactor() {
        return Math.sqrt(x11 * x11 + x21 * x21);
    }

    public double zoomYFactor() {
        return Math.sqrt(x12 * x12 + x22 * x22);
    }

    public boolean isIdentity() {
        return isTranslation() && x0 == 0 && y0 == 0;
    }

    public boolean isTranslation() {
        return x11 == 1 && x12 == 0 && x21 == 0 && x22 == 1;
    }

    /** No rotation or shear. */
    public boolean isScale() {
        return x12 == 0 && x21 == 0;
    }

    public void apply(IlvPoint p) {
        double px = p.x, py = p.y;
        p.x = (float) (x11 * px + x12 * py + x0);
        p.y = (float) (x21 * px + x22 * py + y0);
    }

    public void apply(IlvRect r) {
        map(r, false);
    }

    public void applyFloor(IlvRect r) {
        map(r, false);
        float nx = (float) Math.floor(r.x), ny = (float) Math.floor(r.y);
        r.setRect(nx, ny, (float) Math.floor(r.x + r.width) - nx, (float) Math.floor(r.y + r.height) - ny);
    }

    public void inverse(IlvPoint p) {
        double det = x11 * x22 - x12 * x21;
        if (det == 0)
            return;
        double px = p.x - x0, py = p.y - y0;
        p.x = (float) ((x22 * px - x12 * py) / det);
        p.y = (float) ((x11 * py - x21 * px) / det);
    }

    public void inverse(IlvRect r) {
        map(r, true);
    }

    /** Maps the four corners and keeps their bounding box. */
    private void map(IlvRect r, boolean inv) {
        float minX = java.lang.Float.MAX_VALUE, minY = java.lang.Float.MAX_VALUE;
        float maxX = -java.lang.Float.MAX_VALUE, maxY = -java.lang.Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            IlvPoint p = new IlvPoint(i % 2 == 0 ? r.x : r.x + r.width, i < 2 ? r.y : r.y + r.height);
            if (inv)
                inverse(p);
            else
                apply(p);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        r.setRect(minX, minY, maxX - minX, maxY - minY);
    }

    /** Sets t so that it maps from onto to (scale and translation) and returns t. */
    public static IlvTransformer computeTransformer(IlvRect from, IlvRect to, IlvTransformer t) {
        double sx = from.width == 0 ? 1 : to.width / (double) from.width;
        double sy = from.height == 0 ? 1 : to.height / (double) from.height;
        t.setValues(sx, 0, 0, sy, to.x - from.x * sx, to.y - from.y * sy);
        return t;
    }

    public boolean equals(Object o) {
        if (!(o instanceof IlvTransformer))
            return false;
        IlvTransformer t = (IlvTransformer) o;
        return x11 == t.x11 && x12 == t.x12 && x21 == t.x21 && x22 == t.x22 && x0 == t.x0 && y0 == t.y0;
    }

    public int hashCode() {
        return toAffineTransform().hashCode();
    }

    public String toString() {
        return "IlvTransformer[" + x11 + ", " + x12 + ", " + x21 + ", " + x22 + ", " + x0 + ", " + y0 + "]";
    }
}
