/* Stand-in for the absent graph library: the object drawn over a selected graphic. */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Drawn by the views on top of the selected object; never held in a layer.
 */
public class IlvSelection extends IlvGraphic {
    static final int HANDLE = 5;
    private final IlvGraphic object;

    protected IlvSelection(IlvGraphic obj) {
        object = obj;
    }

    public IlvGraphic getObject() {
        return object;
    }

    /** The object's selected look with a handle on each corner. */
    public void draw(Graphics g, IlvTransformer t) {
        object.drawSelected(g, t);
        IlvRect r = object.boundingBox(t);
        g.setColor(Color.darkGray);
        float[] xs = {r.x, r.x + r.width};
        float[] ys = {r.y, r.y + r.height};
        for (float x : xs)
            for (float y : ys)
                g.fillRect(Math.round(x) - HANDLE / 2, Math.round(y) - HANDLE / 2, HANDLE, HANDLE);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = object.boundingBox(t);
        r.expand(HANDLE);
        return r;
    }

    /** A selection follows its object and is not moved itself. */
    public void applyTransform(IlvTransformer t) {
    }

    public IlvGraphic copy() {
        return new IlvSelection(object);
    }
}
