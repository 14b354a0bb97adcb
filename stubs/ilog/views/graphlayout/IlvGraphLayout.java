/* Stand-in for the absent graph library: base of the graph layouts. */
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Each layout places the nodes of the attached grapher's model by one simple rule inside the
 * layout region (by default an area at the nodes' top-left corner that grows with their number).
 * Nodes are moved through the grapher while its contents are adjusting; fixed nodes stay put when
 * fixed nodes are preserved. Laying out connected components separately is not supported.
 */
public abstract class IlvGraphLayout {
    private IlvGrapher grapher;
    private IlvGrapherAdapter model;
    private IlvRect region;
    private long allowedTime = 32000, deadline;
    private boolean preserveFixed, componentsEnabled;
    private IlvGraphLayout componentsLayout;
    private final Set<IlvGraphic> fixed = Collections.newSetFromMap(new IdentityHashMap<IlvGraphic, Boolean>());

    public void attach(IlvGrapher grapher) {
        this.grapher = grapher;
        model = new IlvGrapherAdapter(grapher);
    }

    public void detach() {
        grapher = null;
        model = null;
    }

    public IlvGrapherAdapter getGraphModel() {
        return model;
    }

    public void setLayoutRegion(IlvRect rect) {
        region = rect == null ? null : new IlvRect(rect);
    }

    public boolean supportsAllowedTime() {
        return true;
    }

    public void setAllowedTime(long ms) {
        allowedTime = ms;
    }

    public long getAllowedTime() {
        return allowedTime;
    }

    public boolean supportsPreserveFixedNodes() {
        return true;
    }

    public void setPreserveFixedNodes(boolean preserve) {
        preserveFixed = preserve;
    }

    public void setFixed(IlvGraphic node, boolean isFixed) {
        if (isFixed)
            fixed.add(node);
        else
            fixed.remove(node);
    }

    public void unfixAllNodes() {
        fixed.clear();
    }

    public boolean supportsLayoutOfConnectedComponents() {
        return false;
    }

    public void setLayoutOfConnectedComponentsEnabled(boolean enabled) {
        componentsEnabled = enabled;
    }

    public void setLayoutOfConnectedComponents(IlvGraphLayout layout) {
        componentsLayout = layout;
    }

    public IlvGraphLayout getLayoutOfConnectedComponents() {
        return componentsLayout;
    }

    public boolean supportsSaveParametersToNamedProperties() {
        return false;
    }

    /**
     * The force argument is never read, so this stub lays out on every call; the library skips the
     * layout when force is false and the previous layout is still valid, whereas here NOT_NEEDED
     * comes only from an empty node list.
     */
    public IlvGraphLayoutReport performLayout(boolean force, boolean redraw) throws IlvGraphLayoutException {
        if (grapher == null)
            throw new IlvGraphLayoutException("the layout is not attached to a grapher");
        List<IlvGraphic> nodes = model.nodes();
        if (nodes.isEmpty())
            return new IlvGraphLayoutReport(IlvGraphLayoutReport.NOT_NEEDED);
        deadline = System.currentTimeMillis() + allowedTime;
        boolean was = grapher.isContentsAdjusting();
        if (!was)
            grapher.setContentsAdjusting(true);
        try {
            layout(nodes, model.links(), region != null ? new IlvRect(region) : defaultRegion(nodes));
        } finally {
            if (!was)
                grapher.setContentsAdjusting(false);
        }
        if (redraw)
            grapher.reDrawViews();
        return new IlvGraphLayoutReport(timeLeft() ? IlvGraphLayoutReport.LAYOUT_DONE
                                        : IlvGraphLayoutReport.STOPPED_AT_TIME_LIMIT);
    }

    /** Places the nodes; links lists the model's links. */
    protected abstract void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region);

    private static IlvRect defaultRegion(List<IlvGraphic> nodes) {
        IlvRect bb = null;
        float max = 0;
        for (IlvGraphic n : nodes) {
            IlvRect b = n.boundingBox(null);
            max = Math.max(max, Math.max(b.width, b.height));
            if (bb == null)
                bb = b;
            else
                bb.add(b);
        }
        float side = (float) Math.ceil(Math.sqrt(nodes.size())) * (max + 40);
        return new IlvRect(bb.x, bb.y, side * 4 / 3, side);
    }

    protected boolean timeLeft() {
        return System.currentTimeMillis() < deadline;
    }

    protected boolean isFixed(IlvGraphic node) {
        return preserveFixed && fixed.contains(node);
    }

    /** Moves the node's centre to (cx, cy) unless it is fixed. */
    protected void moveNode(IlvGraphic node, double cx, double cy) {
        if (isFixed(node))
            return;
        IlvRect b = node.boundingBox(null);
        grapher.moveObject(node, (float) (cx - b.width / 2), (float) (cy - b.height / 2), false);
    }

    /** Neighbours of each node over the links between listed nodes, ignoring direction. */
    protected static Map<IlvGraphic, List<IlvGraphic>> neighbours(List<IlvGraphic> nodes, List<IlvLinkImage> links) {
        Map<IlvGraphic, List<IlvGraphic>> m = new IdentityHashMap<IlvGraphic, List<IlvGraphic>>();
        for (IlvGraphic n : nodes)
            m.put(n, new ArrayList<IlvGraphic>());
        for (IlvLinkImage l : links) {
            if (l.getFrom() == l.getTo() || !m.containsKey(l.getFrom()) || !m.containsKey(l.getTo()))
                continue;
            m.get(l.getFrom()).add(l.getTo());
            m.get(l.getTo()).add(l.getFrom());
        }
        return m;
    }

    /** The nodes in breadth-first order over the links, component by component. */
    protected static List<IlvGraphic> traversal(List<IlvGraphic> nodes, List<IlvLinkImage> links) {
        Map<IlvGraphic, List<IlvGraphic>> nb = neighbours(nodes, links);
        List<IlvGraphic> order = new ArrayList<IlvGraphic>();
        Set<IlvGraphic> seen = Collections.newSetFromMap(new IdentityHashMap<IlvGraphic, Boolean>());
        for (IlvGraphic start : nodes) {
            if (!seen.add(start))
                continue;
            int i = order.size();
            order.add(start);
            for (; i < order.size(); i++)
                for (IlvGraphic n : nb.get(order.get(i)))
                    if (seen.add(n))
                        order.add(n);
        }
        return order;
    }

    /**
     * Puts each level in a row across the flow: flow 8 stacks the levels downwards, 4 upwards,
     * 2 to the right and 1 to the left. Rows are centred in the region.
     */
    protected void placeLevels(List<List<IlvGraphic>> levels, IlvRect region, int flow, float nodeGap,
                               float levelGap) {
        boolean vertical = flow != 1 && flow != 2, reversed = flow == 4 || flow == 1;
        int n = levels.size();
        float[] depth = new float[n], breadth = new float[n];
        float total = levelGap * Math.max(0, n - 1);
        for (int i = 0; i < n; i++) {
            for (IlvGraphic g : levels.get(i)) {
                IlvRect b = g.boundingBox(null);
                depth[i] = Math.max(depth[i], vertical ? b.height : b.width);
                breadth[i] += (vertical ? b.width : b.height) + (breadth[i] > 0 ? nodeGap : 0);
            }
            total += depth[i];
        }
        float flowStart = vertical ? region.y : region.x, flowLen = vertical ? region.height : region.width;
        float crossStart = vertical ? region.x : region.y, crossLen = vertical ? region.width : region.height;
        float pos = flowStart + Math.max(0, (flowLen - total) / 2);
        for (int k = 0; k < n; k++) {
            int i = reversed ? n - 1 - k : k;
            float mid = pos + depth[i] / 2, c = crossStart + (crossLen - breadth[i]) / 2;
            for (IlvGraphic g : levels.get(i)) {
                IlvRect b = g.boundingBox(null);
                float w = vertical ? b.width : b.height;
                moveNode(g, vertical ? c + w / 2 : mid, vertical ? mid : c + w / 2);
                c += w + nodeGap;
            }
            pos += depth[i] + levelGap;
        }
    }

    /**
     * A plain force-directed placement: every pair of nodes repels, every link pulls its ends
     * towards the given length. Fixed nodes do not move. Without fixed nodes the result is
     * centred in the region and shrunk to fit it.
     */
    protected void forceDirected(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region, double length,
                                 double repulsion, int iterations) {
        int n = nodes.size();
        Map<IlvGraphic, Integer> index = new IdentityHashMap<IlvGraphic, Integer>();
        double[] x = new double[n], y = new double[n];
        boolean[] still = new boolean[n];
        boolean anyFixed = false;
        Random jitter = new Random(n);
        for (int i = 0; i < n; i++) {
            IlvRect b = nodes.get(i).boundingBox(null);
            x[i] = b.getCenterX() + jitter.nextDouble();
            y[i] = b.getCenterY() + jitter.nextDouble();
            still[i] = isFixed(nodes.get(i));
            anyFixed |= still[i];
            index.put(nodes.get(i), i);
        }
        List<int[]> edges = new ArrayList<int[]>();
        for (IlvLinkImage l : links) {
            Integer a = index.get(l.getFrom()), b = index.get(l.getTo());
            if (a != null && b != null && a.intValue() != b.intValue())
                edges.add(new int[] {a, b});
        }
        double temp = length * 2;
        double[] dx = new double[n], dy = new double[n];
        for (int it = 0; it < iterations && timeLeft(); it++) {
            java.util.Arrays.fill(dx, 0);
            java.util.Arrays.fill(dy, 0);
            for (int i = 0; i < n; i++)
                for (int j = i + 1; j < n; j++) {
                    double ex = x[i] - x[j], ey = y[i] - y[j], d = Math.max(0.1, Math.hypot(ex, ey));
                    double f = repulsion * length * length / d / d;
                    dx[i] += ex * f;
                    dy[i] += ey * f;
                    dx[j] -= ex * f;
                    dy[j] -= ey * f;
                }
            for (int[] e : edges) {
                double ex = x[e[0]] - x[e[1]], ey = y[e[0]] - y[e[1]], d = Math.max(0.1, Math.hypot(ex, ey));
                double f = d / length;
                dx[e[0]] -= ex * f;
                dy[e[0]] -= ey * f;
                dx[e[1]] += ex * f;
                dy[e[1]] += ey * f;
            }
            for (int i = 0; i < n; i++) {
                double m = Math.hypot(dx[i], dy[i]);
                if (still[i] || m == 0)
                    continue;
                double s = Math.min(m, temp) / m;
                x[i] += dx[i] * s;
                y[i] += dy[i] * s;
            }
            temp = Math.max(1, temp * 0.95);
        }
        if (!anyFixed) {
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                minX = Math.min(minX, x[i]);
                maxX = Math.max(maxX, x[i]);
                minY = Math.min(minY, y[i]);
                maxY = Math.max(maxY, y[i]);
            }
            double s = Math.min(1, Math.min(region.width / Math.max(1, maxX - minX),
                                            region.height / Math.max(1, maxY - minY)));
            for (int i = 0; i < n; i++) {
                x[i] = region.getCenterX() + (x[i] - (minX + maxX) / 2) * s;
                y[i] = region.getCenterY() + (y[i] - (minY + maxY) / 2) * s;
            }
        }
        for (int i = 0; i < n; i++)
            moveNode(nodes.get(i), x[i], y[i]);
    }
}
