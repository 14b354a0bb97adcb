/* Stand-in for the absent graph library: places nodes at random in the region. */
package ilog.views.graphlayout.random;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;
import java.util.Random;

public class IlvRandomLayout extends IlvGraphLayout {
    private final Random random = new Random();

    public IlvRandomLayout() {
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        for (IlvGraphic g : nodes) {
            IlvRect b = g.boundingBox(null);
            moveNode(g, region.x + b.width / 2 + random.nextDouble() * Math.max(0, region.width - b.width),
                     region.y + b.height / 2 + random.nextDouble() * Math.max(0, region.height - b.height));
        }
    }
}
