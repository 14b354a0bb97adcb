/* Stand-in for the absent graph library: cuts the link ends at a node back to its outline. */
package ilog.views.linkconnector;

import ilog.views.IlvGraphic;

/**
 * While attached, the ends of the links at the node stop at the node's bounding box instead of
 * its centre. The connector marks the node with a property that the links read.
 */
public class IlvClippingLinkConnector {
    private static final String KEY = "ilog.views.linkconnector.IlvClippingLinkConnector";
    private IlvGraphic node;

    public IlvClippingLinkConnector(IlvGraphic node) {
        this.node = node;
        node.setProperty(KEY, this);
    }

    public void detach(boolean redraw) {
        if (node == null)
            return;
        if (node.getProperty(KEY) == this)
            node.setProperty(KEY, null);
        node = null;
    }
}
