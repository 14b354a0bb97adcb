/* Stand-in for the absent graph library: puts each label beside the object it belongs to. */
package ilog.views.graphlayout.labellayout.annealing;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * No search: a node's label goes centred below the node, the label offset away; a link's label
 * goes centred just above the midpoint of the link, the obstacle offset away. Labels are placed
 * when their descriptor is set, on performLayout, and with auto update whenever their node or
 * link (or a node at either end of their link) is added, moved or reshaped.
 */
public class IlvAnnealingLabelLayout extends IlvLabelLayout {
    private float labelOffset = 10, obstacleOffset = 5;
    private final Map<Object, IlvAnnealingLabelDescriptor> descriptors =
        new IdentityHashMap<Object, IlvAnnealingLabelDescriptor>();

    public IlvAnnealingLabelLayout() {
    }

    public void setLabelOffset(float offset) {
        labelOffset = offset;
    }

    public void setObstacleOffset(float offset) {
        obstacleOffset = offset;
    }

    public void setLabelDescriptor(Object label, IlvAnnealingLabelDescriptor descriptor) {
        if (descriptor == null) {
            descriptors.remove(label);
            return;
        }
        descriptors.put(label, descriptor);
        place(descriptor);
    }

    protected int placeAll() {
        int n = 0;
        for (IlvAnnealingLabelDescriptor d : new ArrayList<IlvAnnealingLabelDescriptor>(descriptors.values()))
            if (isLabel(d.label) && place(d))
                n++;
        return n;
    }

    protected void objectChanged(IlvGraphic obj) {
        if (descriptors.isEmpty() || descriptors.containsKey(obj))
            return;
        List<IlvAnnealingLabelDescriptor> todo = new ArrayList<IlvAnnealingLabelDescriptor>();
        for (IlvAnnealingLabelDescriptor d : descriptors.values())
            if (d.related == obj || (d.related instanceof IlvLinkImage
                                     && (((IlvLinkImage) d.related).getFrom() == obj || ((IlvLinkImage) d.related).getTo() == obj)))
                todo.add(d);
        for (IlvAnnealingLabelDescriptor d : todo)
            place(d);
    }

    protected void forget(Object label) {
        descriptors.remove(label);
    }

    private boolean place(IlvAnnealingLabelDescriptor d) {
        if (!(d.label instanceof IlvGraphic) || !(d.related instanceof IlvGraphic))
            return false;
        IlvGraphic label = (IlvGraphic) d.label;
        IlvRect lb = label.boundingBox(null);
        float x, y;
        if (d.related instanceof IlvLinkImage) {
            IlvPoint m = midpoint(((IlvLinkImage) d.related).getLinkPoints(null));
            x = m.x - lb.width / 2;
            y = m.y - obstacleOffset - lb.height;
        } else {
            IlvRect nb = ((IlvGraphic) d.related).boundingBox(null);
            x = (float) nb.getCenterX() - lb.width / 2;
            y = nb.y + nb.height + labelOffset;
        }
        if (x == lb.x && y == lb.y)
            return true;
        IlvManager m = getManager();
        if (m != null)
            m.invalidateRegion(label);
        label.move(x, y);
        if (m != null)
            m.invalidateRegion(label);
        return true;
    }

    /** The point halfway along the polyline. */
    private static IlvPoint midpoint(IlvPoint[] pts) {
        double total = 0;
        for (int i = 1; i < pts.length; i++)
            total += pts[i].distance(pts[i - 1]);
        double half = total / 2;
        for (int i = 1; i < pts.length; i++) {
            double d = pts[i].distance(pts[i - 1]);
            if (d > 0 && half <= d) {
                double f = half / d;
                return new IlvPoint((float) (pts[i - 1].x + f * (pts[i].x - pts[i - 1].x)),
                                    (float) (pts[i - 1].y + f * (pts[i].y - pts[i - 1].y)));
            }
            half -= d;
        }
        return new IlvPoint(pts[0]);
    }
}
