/* Stand-in for the absent graph library: the rubber band of the select interactor. */
package ilog.views.interactor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Pushed on a press; on release it selects through selectObjects (view coordinates) and pops
 * itself.
 */
public class IlvSelectInteractorMultipleSelection extends IlvManagerViewInteractor {
    private final IlvSelectInteractor owner;
    private Point start, end;

    public IlvSelectInteractorMultipleSelection(IlvSelectInteractor owner) {
        this.owner = owner;
    }

    private IlvRect rect() {
        return new IlvRect(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x),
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
            IlvRect r = rect();
            start = null;
            if (r.width > 0 || r.height > 0)
                selectObjects(r);
            view.popInteractor();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && start != null && getManagerView() != null) {
            end = e.getPoint();
            getManagerView().repaint();
        }
    }

    /** Selects the graphics lying wholly inside rect (view coordinates). */
    protected void selectObjects(final IlvRect rect) {
        final IlvTransformer t = getTransformer();
        getManager().mapIntersects(new IlvApplyObject() {
            public void apply(IlvGraphic obj, Object arg) {
                if (rect.contains(obj.boundingBox(t)))
                    selectObject(obj);
            }
        }, null, rect, t);
    }

    /** Selects through the select interactor, if the graphic and its layer are selectable. */
    public void selectObject(IlvGraphic obj) {
        if (owner.selectable(obj))
            owner.selectObject(obj);
    }

    protected void drawGhost(Graphics g) {
        if (start == null)
            return;
        g.setColor(Color.darkGray);
        IlvRect r = rect();
        g.drawRect(r.xFloor(), r.yFloor(), r.widthFloor(), r.heightFloor());
    }
}
