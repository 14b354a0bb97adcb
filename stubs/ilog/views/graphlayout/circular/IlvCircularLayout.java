/* Stand-in for the absent graph library: places nodes on rings. */
package ilog.views.graphlayout.circular;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nodes with the same cluster name object form one ring (nodes without one share a ring); a star
 * centre sits in the middle of its ring. Rings are set side by side, wrapping at the region's
 * width. Area minimization packs the nodes on a ring closer.
 */
public class IlvCircularLayout extends IlvGraphLayout {
    private boolean areaMinimization;
    private final Map<IlvGraphic, IlvClusterName> clusters = new IdentityHashMap<IlvGraphic, IlvClusterName>();
    private final Set<IlvGraphic> starCenters = Collections.newSetFromMap(new IdentityHashMap<IlvGraphic, Boolean>());

    public IlvCircularLayout() {
    }

    public void setAreaMinimizationEnabled(boolean on) {
        areaMinimization = on;
    }

    public void setClusterId(IlvGraphic node, IlvClusterName cluster) {
        clusters.put(node, cluster);
    }

    public void setStarCenter(IlvGraphic node, boolean center) {
        if (center)
            starCenters.add(node);
        else
            starCenters.remove(node);
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        Map<Object, List<IlvGraphic>> rings = new LinkedHashMap<Object, List<IlvGraphic>>();
        Object none = new Object();
        for (IlvGraphic g : traversal(nodes, links)) {
            IlvClusterName c = clusters.get(g);
            Object key = c == null ? none : c;
            List<IlvGraphic> l = rings.get(key);
            if (l == null)
                rings.put(key, l = new ArrayList<IlvGraphic>());
            l.add(g);
        }
        float gap = areaMinimization ? 5 : 20, x = region.x, y = region.y, rowHeight = 0;
        for (List<IlvGraphic> ring : rings.values()) {
            IlvGraphic center = null;
            float size = 0, around = 0;
            for (IlvGraphic g : ring) {
                IlvRect b = g.boundingBox(null);
                size = Math.max(size, Math.max(b.width, b.height));
                if (center == null && starCenters.contains(g))
                    center = g;
            }
            List<IlvGraphic> outer = new ArrayList<IlvGraphic>(ring);
            outer.remove(center);
            around = outer.size() * (size + gap);
            double r = outer.size() <= 1 && center == null ? 0
                : Math.max(around / (2 * Math.PI), center != null ? size + gap : 0);
            float extent = (float) (2 * r + size + gap);
            if (x > region.x && x + extent > region.x + region.width) {
                x = region.x;
                y += rowHeight;
                rowHeight = 0;
            }
            double cx = x + extent / 2, cy = y + extent / 2;
            if (center != null)
                moveNode(center, cx, cy);
            for (int i = 0; i < outer.size(); i++) {
                double a = 2 * Math.PI * i / outer.size() - Math.PI / 2;
                moveNode(outer.get(i), cx + r * Math.cos(a), cy + r * Math.sin(a));
            }
            x += extent;
            rowHeight = Math.max(rowHeight, extent);
        }
    }
}
