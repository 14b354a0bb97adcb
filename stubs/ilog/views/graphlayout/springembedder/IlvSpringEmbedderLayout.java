/* Stand-in for the absent graph library: a force-directed layout with springs on the links. */
package ilog.views.graphlayout.springembedder;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/** The springs' rest length is eight times the spring constant. */
public class IlvSpringEmbedderLayout extends IlvGraphLayout {
    private float springConstant = 12;

    public IlvSpringEmbedderLayout() {
    }

    public void setSpringConstant(float c) {
        springConstant = c;
    }

    public float getSpringConstant() {
        return springConstant;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        forceDirected(nodes, links, region, Math.max(1, springConstant * 8), 1, 300);
    }
}
