/* Stand-in for the absent graph library: one numbered layer of a manager. */
package ilog.views;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds graphics in drawing order. Visibility is kept per view (visible unless hidden there).
 */
public class IlvManagerLayer {
    IlvManager manager;
    int index = -1;
    boolean selectable = true;
    final List<IlvGraphic> objects = new ArrayList<IlvGraphic>();
    private final Map<IlvManagerView, Boolean> hiddenIn = new WeakHashMap<IlvManagerView, Boolean>();
    private final List<IlvZoomFactorVisibilityFilter> filters = new ArrayList<IlvZoomFactorVisibilityFilter>();
    private String name;

    public IlvManagerLayer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible(IlvManagerView view) {
        return !hiddenIn.containsKey(view);
    }

    void setVisibleIn(IlvManagerView view, boolean visible) {
        if (visible)
            hiddenIn.remove(view);
        else
            hiddenIn.put(view, Boolean.TRUE);
    }

    public void addVisibilityFilter(IlvZoomFactorVisibilityFilter filter) {
        filters.add(filter);
    }

    boolean passesFilters(double zoom) {
        for (IlvZoomFactorVisibilityFilter f : filters)
            if (!f.accepts(zoom))
                return false;
        return true;
    }

    IlvGraphic[] snapshot() {
        return objects.toArray(new IlvGraphic[0]);
    }

    /** Draws the visible graphics that meet the clip, through the view's transformer. */
    public void draw(Graphics g, IlvManagerView view) {
        IlvTransformer t = view.getTransformer();
        Rectangle clip = g.getClipBounds();
        for (IlvGraphic obj : snapshot()) {
            if (!obj.isVisible() || (clip != null && !obj.boundingBox(t).intersects(clip)))
                continue;
            Graphics gg = g.create();
            try {
                obj.draw(gg, t);
            } finally {
                gg.dispose();
            }
        }
    }

    /** Draws the visible graphics that meet area (manager coordinates) through t. */
    public void print(Graphics g, IlvRect area, IlvTransformer t) {
        for (IlvGraphic obj : snapshot()) {
            if (!obj.isVisible() || (area != null && !obj.boundingBox(null).intersects(area)))
                continue;
            Graphics gg = g.create();
            try {
                obj.draw(gg, t);
            } finally {
                gg.dispose();
            }
        }
    }
}
