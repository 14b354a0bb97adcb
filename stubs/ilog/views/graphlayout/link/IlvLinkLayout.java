/* Stand-in for the absent graph library: reshapes links, leaving the nodes in place. */
package ilog.views.graphlayout.link;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.List;

/**
 * Every link is routed straight, all bends removed; a self link gets a small square loop on the
 * top-right corner of its node unless the self-link style is 0. Mode and link style are kept for
 * callers.
 */
public class IlvLinkLayout extends IlvGraphLayout {
    private boolean incremental;
    private int layoutMode, linkStyle = 2;
    private final ShortLinkSettings shortLinks = new ShortLinkSettings();

    /** The settings of short-link mode. */
    public static class ShortLinkSettings {
        private int selfLinkStyle = 1;

        public void setGlobalSelfLinkStyle(int style) {
            selfLinkStyle = style;
        }
    }

    public IlvLinkLayout() {
    }

    public void setIncrementalMode(boolean on) {
        incremental = on;
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void setGlobalLinkStyle(int style) {
        linkStyle = style;
    }

    public ShortLinkSettings getShortLinkLayout() {
        return shortLinks;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        for (IlvLinkImage l : links) {
            while (l.getPointsCardinal() > 2)
                l.removePoint(1, null);
            if (l.getFrom() == l.getTo() && shortLinks.selfLinkStyle != 0) {
                IlvRect b = l.getFrom().boundingBox(null);
                float s = Math.max(10, Math.min(b.width, b.height) / 2);
                float rx = b.x + b.width, ty = b.y;
                l.insertPoint(1, rx - s / 2, ty - s, null);
                l.insertPoint(2, rx + s, ty - s, null);
                l.insertPoint(3, rx + s, ty + s / 2, null);
            }
        }
    }
}
