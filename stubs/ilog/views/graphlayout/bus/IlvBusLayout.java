/* Stand-in for the absent graph library: places nodes in rows on both sides of a bus node. */
package ilog.views.graphlayout.bus;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/**
 * The other nodes, in link order, go alternately above and below the bus node (if one is set),
 * left to right, starting a new row further out at the region's right edge; the bus goes between
 * the rows, centred on them (at the region's centre when it is alone).
 */
public class IlvBusLayout extends IlvGraphLayout {
    private IlvGraphic bus;
    private float hOffset = 40, margin = 5, marginOnBus = 10, vOffset = 25, rowOffset = 25;

    public IlvBusLayout() {
    }

    public void setBus(IlvGraphic bus) {
        this.bus = bus;
    }

    public void setHorizontalOffset(float offset) {
        hOffset = offset;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMarginOnBus(float margin) {
        marginOnBus = margin;
    }

    public void setVerticalOffset(float offset) {
        vOffset = offset;
    }

    public void setRowOffset(float offset) {
        rowOffset = offset;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        List<IlvGraphic> order = traversal(nodes, links);
        double mid = region.getCenterY();
        boolean hasBus = bus != null && order.remove(bus);
        float start = region.x + margin + marginOnBus, end = region.x + region.width - margin - marginOnBus;
        float[] x = {start, start}, dist = {vOffset, vOffset}, rowHeight = {0, 0};
        float right = start;
        for (int i = 0; i < order.size(); i++) {
            IlvRect b = order.get(i).boundingBox(null);
            int side = i % 2;
            if (x[side] > start && x[side] + b.width > end) {
                x[side] = start;
                dist[side] += rowHeight[side] + rowOffset;
                rowHeight[side] = 0;
            }
            double cy = side == 0 ? mid - dist[side] - b.height / 2 : mid + dist[side] + b.height / 2;
            moveNode(order.get(i), x[side] + b.width / 2, cy);
            right = Math.max(right, x[side] + b.width);
            x[side] += b.width + hOffset;
            rowHeight[side] = Math.max(rowHeight[side], b.height);
        }
        if (hasBus)
            moveNode(bus, order.isEmpty() ? region.getCenterX() : (start + right) / 2, mid);
    }
}
