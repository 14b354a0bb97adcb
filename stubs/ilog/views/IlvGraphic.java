/* Stand-in for the absent graph library: base of all graphic objects. */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

/**
 * A graphic object in manager coordinates. A null transformer always means identity.
 */
public abstract class IlvGraphic {
    /** Set by the manager that holds the object; null while it is in none. */
    IlvManager manager;
    IlvManagerLayer layer;
    boolean selectable = true;
    private boolean visible = true;
    private Map<String, Object> properties;

    public IlvGraphic() {
    }

    public abstract void draw(Graphics g, IlvTransformer t);

    /** Returns a fresh rectangle: callers may change it. */
    public abstract IlvRect boundingBox(IlvTransformer t);

    public abstract void applyTransform(IlvTransformer t);

    public abstract IlvGraphic copy();

    public IlvRect boundingBox() {
        return boundingBox(null);
    }

    /** Draws the object; selections call this to show the selected look. */
    public void drawSelected(Graphics g, IlvTransformer t) {
        draw(g, t);
    }

    public IlvSelection makeSelection() {
        return new IlvUnresizeableDrawSelection(this);
    }

    public String getToolTipText() {
        return null;
    }

    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    /** A null value removes the key. */
    public void setProperty(String key, Object value) {
        if (value == null) {
            if (properties != null)
                properties.remove(key);
        } else {
            if (properties == null)
                properties = new HashMap<String, Object>();
            properties.put(key, value);
        }
    }

    /** Puts the top-left corner of the bounding box at (x, y). */
    public void move(float x, float y) {
        IlvRect r = boundingBox(null);
        if (r.x != x || r.y != y)
            applyTransform(new IlvTransformer(1, 0, 0, 1, x - r.x, y - r.y));
    }

    public void move(IlvPoint p) {
        move(p.x, p.y);
    }

    public boolean isVisible() {
        return visible;
    }

    /** A hidden object is neither drawn nor hit. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Base objects have no colours or fill; the shapes that have them override these. */
    public void setForeground(Color c) {
    }

    public void setBackground(Color c) {
    }

    public void setFillOn(boolean on) {
    }

    /** Hit test of a view point; t maps manager to view coordinates. */
    protected boolean contains(IlvPoint p, IlvTransformer t) {
        return boundingBox(t).inside(p.x, p.y);
    }
}
