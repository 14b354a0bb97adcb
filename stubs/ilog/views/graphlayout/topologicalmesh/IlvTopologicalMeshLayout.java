/* Stand-in for the absent graph library: places the nodes on one ring in link order. */
package ilog.views.graphlayout.topologicalmesh;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/**
 * The nodes go round an ellipse filling the region in breadth-first order over the links, so
 * linked nodes stay near each other.
 */
public class IlvTopologicalMeshLayout extends IlvGraphLayout {
    public IlvTopologicalMeshLayout() {
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        List<IlvGraphic> order = traversal(nodes, links);
        float size = 0;
        for (IlvGraphic g : order) {
            IlvRect b = g.boundingBox(null);
            size = Math.max(size, Math.max(b.width, b.height));
        }
        double rx = Math.max(0, region.width - size) / 2, ry = Math.max(0, region.height - size) / 2;
        for (int i = 0; i < order.size(); i++) {
            double a = 2 * Math.PI * i / order.size();
            moveNode(order.get(i), region.getCenterX() + rx * Math.cos(a), region.getCenterY() + ry * Math.sin(a));
        }
    }
}
