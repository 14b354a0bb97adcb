/* Stand-in for the absent graph library: link connection helpers. */
package ilog.views.linkconnector;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

public class IlvClippingUtil {
    private IlvClippingUtil() {
    }

    /**
     * The stand-in's links always aim at the centre of their nodes, which is the point callers
     * pass; this repaints the node's links when asked.
     */
    public static void ConnectLinksToPoint(IlvGrapher grapher, IlvGraphic node, IlvPoint p, IlvTransformer t,
                                           boolean redraw) {
        if (!redraw)
            return;
        for (IlvGraphicEnumeration e = grapher.getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof IlvLinkImage && (((IlvLinkImage) g).getFrom() == node || ((IlvLinkImage) g).getTo() == node))
                grapher.invalidateRegion(g);
        }
    }
}
