/* Stand-in for the absent graph library: a force-directed layout aiming at one link length. */
package ilog.views.graphlayout.uniformlengthedges;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/** The repulsion between nodes grows with the additional weight (0..1). */
public class IlvUniformLengthEdgesLayout extends IlvGraphLayout {
    private float linksLength = 60, repulsionWeight = 0.5f;
    private int iterations = 1000;

    public IlvUniformLengthEdgesLayout() {
    }

    public void setPreferredLinksLength(float length) {
        linksLength = length;
    }

    public float getPreferredLinksLength() {
        return linksLength;
    }

    public void setAdditionalNodeRepulsionWeight(float weight) {
        repulsionWeight = weight;
    }

    public float getAdditionalNodeRepulsionWeight() {
        return repulsionWeight;
    }

    public void setAllowedNumberOfIterations(int n) {
        iterations = n;
    }

    public int getAllowedNumberOfIterations() {
        return iterations;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        forceDirected(nodes, links, region, Math.max(1, linksLength), 1 + repulsionWeight, iterations);
    }
}
