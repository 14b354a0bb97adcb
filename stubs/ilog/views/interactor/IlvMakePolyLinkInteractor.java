/* Stand-in for the absent graph library: draws a new link from node to node. */
package ilog.views.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolylineLinkImage;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Hovering highlights nodes. A press on a node that acceptOrigin accepts starts a link; with
 * multiple points allowed, presses on empty space add bends; a press (or the release of a drag)
 * on a node that acceptDestination accepts ends it. createObject then makes the link, which is
 * added to the grapher unless it is null.
 */
public class IlvMakePolyLinkInteractor extends IlvManagerViewInteractor {
    private boolean multiplePoints, selfLink;
    private IlvGraphic from, highlighted, hovered;
    private final List<IlvPoint> bends = new ArrayList<IlvPoint>();
    private IlvPoint mouse, pressAt;

    public IlvMakePolyLinkInteractor() {
    }

    public void setAllowingMultiplePoints(boolean allow) {
        multiplePoints = allow;
    }

    public void setSelfLinkAllowed(boolean allow) {
        selfLink = allow;
    }

    /** The origin node, or null until one is chosen. */
    public IlvGraphic getFrom() {
        return from;
    }

    protected void highlight(IlvGraphic obj) {
        highlighted = obj;
        repaint();
    }

    protected void unHighlight(IlvGraphic obj) {
        if (highlighted == obj)
            highlighted = null;
        repaint();
    }

    protected boolean acceptOrigin(IlvPoint p, IlvGraphic obj) {
        return true;
    }

    protected boolean acceptDestination(IlvPoint p, IlvGraphic obj) {
        return selfLink || obj != from;
    }

    /** points run from the origin's centre through the bends to the destination's, in manager coordinates. */
    protected IlvLinkImage createObject(IlvGraphic from, IlvGraphic to, IlvPoint[] points, boolean straight) {
        IlvPoint[] inner = new IlvPoint[Math.max(0, points.length - 2)];
        System.arraycopy(points, 1, inner, 0, inner.length);
        return new IlvPolylineLinkImage(from, to, false, inner);
    }

    private void repaint() {
        if (getManagerView() != null)
            getManagerView().repaint();
    }

    /** The top-most visible node under a view point. */
    private IlvGraphic nodeAt(IlvPoint p) {
        IlvManager m = getManager();
        if (!(m instanceof IlvGrapher))
            return null;
        IlvGraphic hit = null;
        IlvTransformer t = getTransformer();
        for (IlvGraphicEnumeration e = m.getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (((IlvGrapher) m).isNode(g) && g.isVisible() && m.isVisible(getManagerView(), m.getLayer(g))
                && g.boundingBox(t).inside(p.x, p.y))
                hit = g;
        }
        return hit;
    }

    private static IlvPoint center(IlvGraphic g) {
        IlvRect r = g.boundingBox(null);
        return new IlvPoint((float) r.getCenterX(), (float) r.getCenterY());
    }

    protected void processMouseEvent(MouseEvent e) {
        if (getManagerView() == null || !SwingUtilities.isLeftMouseButton(e))
            return;
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        IlvGraphic node = nodeAt(p);
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            pressAt = p;
            if (from == null) {
                if (node != null && acceptOrigin(p, node)) {
                    from = node;
                    bends.clear();
                }
            } else if (node != null) {
                tryDestination(p, node);
            } else if (multiplePoints) {
                IlvPoint b = new IlvPoint(p);
                getTransformer().inverse(b);
                bends.add(b);
            }
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (from != null && node != null && node != from && pressAt != null && pressAt.distance(p) > 3)
                tryDestination(p, node);
            pressAt = null;
        }
    }

    private void tryDestination(IlvPoint p, IlvGraphic to) {
        if (!acceptDestination(p, to) || (to == from && !selfLink))
            return;
        List<IlvPoint> pts = new ArrayList<IlvPoint>();
        pts.add(center(from));
        pts.addAll(bends);
        pts.add(center(to));
        IlvGraphic origin = from;
        from = null;
        bends.clear();
        IlvLinkImage link = createObject(origin, to, pts.toArray(new IlvPoint[0]), pts.size() == 2);
        IlvManager m = getManager();
        if (link != null && m != null) {
            if (m instanceof IlvGrapher)
                ((IlvGrapher) m).addLink(link, Math.max(0, m.getLayer(origin)), true);
            else
                m.addObject(link, Math.max(0, m.getLayer(origin)), true);
        }
        repaint();
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (getManagerView() == null)
            return;
        mouse = new IlvPoint(e.getX(), e.getY());
        IlvGraphic node = nodeAt(mouse);
        if (node != hovered) {
            if (highlighted != null)
                unHighlight(highlighted);
            hovered = node;
            if (node != null)
                highlight(node);
        }
        if (from != null)
            repaint();
    }

    public void detach() {
        if (highlighted != null)
            unHighlight(highlighted);
        from = hovered = null;
        bends.clear();
        super.detach();
    }

    protected void drawGhost(Graphics g) {
        IlvManagerView view = getManagerView();
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(view.getDefaultGhostColor());
        g2.setStroke(new BasicStroke(2f));
        IlvTransformer t = view.getTransformer();
        if (highlighted != null)
            g2.draw(highlighted.boundingBox(t));
        if (from == null || mouse == null)
            return;
        IlvPoint prev = center(from);
        t.apply(prev);
        for (IlvPoint b : bends) {
            IlvPoint v = new IlvPoint(b);
            t.apply(v);
            g2.drawLine(Math.round(prev.x), Math.round(prev.y), Math.round(v.x), Math.round(v.y));
            prev = v;
        }
        g2.drawLine(Math.round(prev.x), Math.round(prev.y), Math.round(mouse.x), Math.round(mouse.y));
    }
}
