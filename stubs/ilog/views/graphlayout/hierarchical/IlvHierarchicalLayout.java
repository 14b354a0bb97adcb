/* Stand-in for the absent graph library: places nodes on levels that follow the links. */
package ilog.views.graphlayout.hierarchical;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A node's level is the length of the longest chain of links leading to it (cycles are cut at
 * the node count). Level range constraints then clamp the levels of their groups, and swim lane
 * constraints order the nodes within each level by lane. Levels are laid out in the flow
 * direction (1 left, 2 right, 4 top, 8 bottom) with the node offsets as gaps. Justification,
 * connector and link style are kept for callers; links are not reshaped.
 */
public class IlvHierarchicalLayout extends IlvGraphLayout {
    private boolean incremental;
    private int levelJustification = 0x10, connectorStyle, flowDirection = 8, linkStyle = 3;
    private float hOffset = 40, vOffset = 40;
    private final List<IlvHierarchicalConstraint> constraints = new ArrayList<IlvHierarchicalConstraint>();

    public IlvHierarchicalLayout() {
    }

    public void setIncrementalMode(boolean on) {
        incremental = on;
    }

    public void setLevelJustification(int justification) {
        levelJustification = justification;
    }

    public void setConnectorStyle(int style) {
        connectorStyle = style;
    }

    public void setFlowDirection(int direction) {
        flowDirection = direction;
    }

    public int getFlowDirection() {
        return flowDirection;
    }

    public void setGlobalLinkStyle(int style) {
        linkStyle = style;
    }

    public void setHorizontalNodeOffset(float offset) {
        hOffset = offset;
    }

    public float getHorizontalNodeOffset() {
        return hOffset;
    }

    public void setVerticalNodeOffset(float offset) {
        vOffset = offset;
    }

    public float getVerticalNodeOffset() {
        return vOffset;
    }

    public void addConstraint(IlvHierarchicalConstraint c) {
        constraints.add(c);
    }

    public void removeAllConstraints() {
        constraints.clear();
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        int n = nodes.size();
        final Map<IlvGraphic, Integer> level = new IdentityHashMap<IlvGraphic, Integer>();
        for (IlvGraphic g : nodes)
            level.put(g, 0);
        for (boolean changed = true; changed;) {
            changed = false;
            for (IlvLinkImage l : links) {
                Integer a = level.get(l.getFrom()), b = level.get(l.getTo());
                if (a != null && b != null && l.getFrom() != l.getTo() && b < a + 1 && a + 1 < n) {
                    level.put(l.getTo(), a + 1);
                    changed = true;
                }
            }
        }
        final Map<IlvGraphic, Integer> lane = new IdentityHashMap<IlvGraphic, Integer>();
        for (IlvHierarchicalConstraint c : constraints)
            for (IlvGraphic g : c.group.nodes) {
                if (!level.containsKey(g))
                    continue;
                if (c instanceof IlvLevelRangeConstraint) {
                    IlvLevelRangeConstraint r = (IlvLevelRangeConstraint) c;
                    level.put(g, Math.max(r.minLevel, Math.min(r.maxLevel, level.get(g))));
                } else if (c instanceof IlvSwimLaneConstraint) {
                    lane.put(g, ((IlvSwimLaneConstraint) c).position);
                }
            }
        TreeMap<Integer, List<IlvGraphic>> byLevel = new TreeMap<Integer, List<IlvGraphic>>();
        for (IlvGraphic g : nodes) {
            List<IlvGraphic> l = byLevel.get(level.get(g));
            if (l == null)
                byLevel.put(level.get(g), l = new ArrayList<IlvGraphic>());
            l.add(g);
        }
        List<List<IlvGraphic>> levels = new ArrayList<List<IlvGraphic>>(byLevel.values());
        for (List<IlvGraphic> l : levels)
            Collections.sort(l, new Comparator<IlvGraphic>() {
                public int compare(IlvGraphic a, IlvGraphic b) {
                    Integer la = lane.get(a), lb = lane.get(b);
                    return Integer.compare(la == null ? Integer.MAX_VALUE : la, lb == null ? Integer.MAX_VALUE : lb);
                }
            });
        boolean vertical = flowDirection != 1 && flowDirection != 2;
        placeLevels(levels, region, flowDirection, vertical ? hOffset : vOffset, vertical ? vOffset : hOffset);
    }
}
