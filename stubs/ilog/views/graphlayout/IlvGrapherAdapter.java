/* Stand-in for the absent graph library: the graph a layout sees in a grapher. */
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes and links of the grapher in the added layers (all layers until one is added).
 */
public class IlvGrapherAdapter {
    private final IlvGrapher grapher;
    private final List<IlvManagerLayer> layers = new ArrayList<IlvManagerLayer>();

    IlvGrapherAdapter(IlvGrapher grapher) {
        this.grapher = grapher;
    }

    public void addLayer(IlvManagerLayer layer) {
        if (!layers.contains(layer))
            layers.add(layer);
    }

    /** The stand-in keeps no named properties, so there are no parameters to store. */
    public void saveParametersToNamedProperties(IlvGraphLayout layout, boolean withDefaults) {
    }

    public void removeParametersFromNamedProperties() {
    }

    private List<IlvGraphic> objects() {
        List<IlvGraphic> all = new ArrayList<IlvGraphic>();
        if (layers.isEmpty()) {
            for (IlvGraphicEnumeration e = grapher.getObjects(); e.hasMoreElements();)
                all.add(e.nextElement());
        } else {
            for (IlvManagerLayer l : layers)
                for (IlvGraphicEnumeration e = grapher.getObjects(l.getIndex()); e.hasMoreElements();)
                    all.add(e.nextElement());
        }
        return all;
    }

    List<IlvGraphic> nodes() {
        List<IlvGraphic> nodes = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : objects())
            if (grapher.isNode(g))
                nodes.add(g);
        return nodes;
    }

    List<IlvLinkImage> links() {
        List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();
        for (IlvGraphic g : objects())
            if (g instanceof IlvLinkImage)
                links.add((IlvLinkImage) g);
        return links;
    }
}
