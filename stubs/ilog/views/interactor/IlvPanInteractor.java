/* Stand-in for the absent graph library: drags the view's contents. */
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;

import java.awt.Point;
import java.awt.event.MouseEvent;

/** Dragging translates the view; unless permanent, it pops itself after one gesture. */
public class IlvPanInteractor extends IlvManagerViewInteractor implements IlvPermanentInteractorInterface {
    private boolean permanent;
    private Point last;

    public IlvPanInteractor() {
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            last = e.getPoint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && last != null) {
            last = null;
            if (!permanent)
                view.popInteractor();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null || last == null || e.getID() != MouseEvent.MOUSE_DRAGGED)
            return;
        view.translate(e.getX() - last.x, e.getY() - last.y, true);
        last = e.getPoint();
    }
}
