/* Stand-in for the absent graph library: places nodes on the levels of a tree. */
package ilog.views.graphlayout.tree;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Roots are the nodes no link leads to (or, in a cycle, the first node not reached yet); each
 * node's level is its breadth-first depth along the links. Modes 2 and 3 put the levels on
 * circles around the region's centre (3 stretched by the aspect ratio); the other modes lay the
 * levels out in the flow direction (1 left, 2 right, 4 top, 8 bottom). Alignment, connector and
 * link style are kept for callers; links are not reshaped.
 */
public class IlvTreeLayout extends IlvGraphLayout {
    private static final float NODE_GAP = 20, LEVEL_GAP = 40;
    private boolean incremental;
    private int alignment, connectorStyle, flowDirection = 8, linkStyle = 1, layoutMode;
    private float aspectRatio = 1;

    public IlvTreeLayout() {
    }

    public void setIncrementalMode(boolean on) {
        incremental = on;
    }

    public void setGlobalAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setConnectorStyle(int style) {
        connectorStyle = style;
    }

    public void setFlowDirection(int direction) {
        flowDirection = direction;
    }

    public void setGlobalLinkStyle(int style) {
        linkStyle = style;
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /** Width over height of the view. */
    public void setAspectRatio(IlvManagerView view) {
        if (view.getWidth() > 0 && view.getHeight() > 0)
            aspectRatio = view.getWidth() / (float) view.getHeight();
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        Map<IlvGraphic, List<IlvGraphic>> children = new IdentityHashMap<IlvGraphic, List<IlvGraphic>>();
        Map<IlvGraphic, Boolean> hasParent = new IdentityHashMap<IlvGraphic, Boolean>();
        for (IlvGraphic g : nodes)
            children.put(g, new ArrayList<IlvGraphic>());
        for (IlvLinkImage l : links)
            if (l.getFrom() != l.getTo() && children.containsKey(l.getFrom()) && children.containsKey(l.getTo())) {
                children.get(l.getFrom()).add(l.getTo());
                hasParent.put(l.getTo(), Boolean.TRUE);
            }
        Map<IlvGraphic, Integer> level = new IdentityHashMap<IlvGraphic, Integer>();
        List<List<IlvGraphic>> levels = new ArrayList<List<IlvGraphic>>();
        List<IlvGraphic> starts = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : nodes)
            if (!hasParent.containsKey(g))
                starts.add(g);
        starts.addAll(nodes);
        for (IlvGraphic root : starts) {
            if (level.containsKey(root))
                continue;
            List<IlvGraphic> queue = new ArrayList<IlvGraphic>();
            queue.add(root);
            level.put(root, 0);
            for (int i = 0; i < queue.size(); i++) {
                IlvGraphic g = queue.get(i);
                int lv = level.get(g);
                while (levels.size() <= lv)
                    levels.add(new ArrayList<IlvGraphic>());
                levels.get(lv).add(g);
                for (IlvGraphic c : children.get(g))
                    if (!level.containsKey(c)) {
                        level.put(c, lv + 1);
                        queue.add(c);
                    }
            }
        }
        if (layoutMode == 2 || layoutMode == 3)
            radial(levels, region, layoutMode == 3 ? aspectRatio : 1);
        else
            placeLevels(levels, region, flowDirection, NODE_GAP, LEVEL_GAP);
    }

    private void radial(List<List<IlvGraphic>> levels, IlvRect region, float stretch) {
        float size = 0;
        for (List<IlvGraphic> l : levels)
            for (IlvGraphic g : l) {
                IlvRect b = g.boundingBox(null);
                size = Math.max(size, Math.max(b.width, b.height));
            }
        double cx = region.getCenterX(), cy = region.getCenterY();
        for (int k = 0; k < levels.size(); k++) {
            List<IlvGraphic> l = levels.get(k);
            double r = k == 0 && l.size() == 1 ? 0 : Math.max((k + (k == 0 ? 0.5 : 0)) * (size + LEVEL_GAP),
                                                               l.size() * (size + NODE_GAP) / (2 * Math.PI));
            for (int i = 0; i < l.size(); i++) {
                double a = 2 * Math.PI * i / l.size();
                moveNode(l.get(i), cx + r * stretch * Math.cos(a), cy + r * Math.sin(a));
            }
        }
    }
}
