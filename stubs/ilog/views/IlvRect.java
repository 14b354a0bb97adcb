/* Stand-in for the absent graph library: a float rectangle. */
package ilog.views;

import java.awt.geom.Rectangle2D;

public class IlvRect extends Rectangle2D.Float {

    public IlvRect() {
    }

    public IlvRect(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    public IlvRect(IlvRect r) {
        super(r.x, r.y, r.width, r.height);
    }

    public int xFloor() {
        return (int) Math.floor(x);
    }

    public int yFloor() {
        return (int) Math.floor(y);
    }

    public int widthFloor() {
        return (int) Math.floor(width);
    }

    public int heightFloor() {
        return (int) Math.floor(height);
    }

    /** Grows every side by d (a negative d shrinks). */
    public void expand(float d) {
        expand(d, d);
    }

    public void expand(float dx, float dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    /** Point test that includes the right and bottom edges. */
    public boolean inside(float px, float py) {
        return px >= x && py >= y && px <= x + width && py <= y + height;
    }

    public void reshape(float nx, float ny, float w, float h) {
        setRect(nx, ny, w, h);
    }

    public String toString() {
        return "IlvRect[" + x + ", " + y + ", " + width + ", " + height + "]";
    }
}
