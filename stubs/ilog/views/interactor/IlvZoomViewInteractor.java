/* Stand-in for the absent graph library: zooms the view onto a dragged rectangle. */
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * A dragged rectangle is zoomed to fill the view; a click zooms in by 2 about the point (out with
 * Shift). Unless permanent, it pops itself after one gesture.
 */
public class IlvZoomViewInteractor extends IlvManagerViewInteractor implements IlvPermanentInteractorInterface {
    private boolean permanent;
    private Point start, end;

    public IlvZoomViewInteractor() {
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    private Rectangle rect() {
        return new Rectangle(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x),
                             Math.abs(end.y - start.y));
    }

    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            start = end = e.getPoint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && start != null) {
            end = e.getPoint();
            Rectangle r = rect();
            start = null;
            Rectangle vis = view.visibleRect();
            if (r.width < 4 || r.height < 4) {
                double f = e.isShiftDown() ? 0.5 : 2;
                view.zoom(new IlvPoint(end.x, end.y), f, f, true);
            } else {
                double f = Math.min(vis.width / (double) r.width, vis.height / (double) r.height);
                view.zoom(new IlvPoint((float) r.getCenterX(), (float) r.getCenterY()), f, f, false);
                view.translate((float) (vis.getCenterX() - r.getCenterX()), (float) (vis.getCenterY() - r.getCenterY()),
                               true);
            }
            if (!permanent)
                view.popInteractor();
            else
                view.repaint();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && start != null && getManagerView() != null) {
            end = e.getPoint();
            getManagerView().repaint();
        }
    }

    protected void drawGhost(Graphics g) {
        if (start == null)
            return;
        g.setColor(Color.darkGray);
        Rectangle r = rect();
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
