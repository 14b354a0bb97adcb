/* Stand-in for the absent graph library: a manager that knows nodes and links. */
package ilog.views;

import java.util.Set;

public class IlvGrapher extends IlvManager {
    private final Set<IlvGraphic> nodes = identitySet();

    /** Starts with the given number of empty layers. */
    public IlvGrapher(int layers) {
        ensureLayers(layers);
    }

    public void addNode(IlvGraphic node, int layer, boolean redraw) {
        nodes.add(node);
        addObject(node, layer, redraw);
    }

    public void addLink(IlvLinkImage link, int layer, boolean redraw) {
        addObject(link, layer, redraw);
    }

    public boolean isNode(IlvGraphic obj) {
        return nodes.contains(obj);
    }

    /** Removes the node and the links that end at it. */
    public void removeNode(IlvGraphic node, boolean redraw) {
        for (IlvGraphicEnumeration e = getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof IlvLinkImage && (((IlvLinkImage) g).getFrom() == node || ((IlvLinkImage) g).getTo() == node))
                removeObject(g, redraw);
        }
        removeObject(node, redraw);
    }

    public void removeLink(IlvLinkImage link, boolean redraw) {
        removeObject(link, redraw);
    }

    void objectRemoved(IlvGraphic obj) {
        nodes.remove(obj);
    }
}
