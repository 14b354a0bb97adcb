/* Stand-in for the absent graph library: places nodes on both sides of a horizontal bus line. */
package ilog.views.graphlayout.bus;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/**
 * In link order, nodes go alternately above and below the region's middle line, left to right.
 */
public class IlvBusLayout extends IlvGraphLayout {
    private static final float GAP = 20;

    public IlvBusLayout() {
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        List<IlvGraphic> order = traversal(nodes, links);
        double mid = region.getCenterY();
        float[] x = {region.x, region.x};
        for (int i = 0; i < order.size(); i++) {
            IlvRect b = order.get(i).boundingBox(null);
            int side = i % 2;
            moveNode(order.get(i), x[side] + b.width / 2, side == 0 ? mid - GAP - b.height / 2 : mid + GAP + b.height / 2);
            x[side] += b.width + GAP;
        }
    }
}
