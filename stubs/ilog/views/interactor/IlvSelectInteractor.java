/* Stand-in for the absent graph library: selects, moves and reshapes graphics with the mouse. */
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A press on a selectable graphic (object and layer) selects it, replacing the selection unless
 * the multiple selection modifier is held, which toggles it instead. Dragging then moves all
 * selected graphics. A press on a bend of a selected link drags the bend. A press on empty space
 * clears the selection and, in multiple selection mode, starts a rubber band.
 */
public class IlvSelectInteractor extends IlvManagerViewInteractor {
    @SuppressWarnings("deprecation")
    private int modifier = InputEvent.SHIFT_MASK;
    private boolean opaqueMove = true, xorGhost = true;
    private IlvPoint pressAt, last;
    private boolean armed, moving;
    private IlvLinkImage bendLink;
    private int bendIndex;

    public IlvSelectInteractor() {
    }

    /** The modifier mask (old or extended style) that extends the selection. */
    public void setMultipleSelectionModifier(int modifier) {
        this.modifier = modifier;
    }

    /** Kept for callers; the stand-in always moves the objects themselves. */
    public void setOpaqueMove(boolean opaque) {
        opaqueMove = opaque;
    }

    /** Kept for callers; the stand-in draws no XOR ghost. */
    public void setXORGhost(boolean xor) {
        xorGhost = xor;
    }

    public boolean isMoveAllowed() {
        return true;
    }

    public boolean isMultipleSelectionMode() {
        return true;
    }

    /** Whether bends of selected links may be dragged. */
    public boolean isEditionAllowed() {
        return true;
    }

    protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
        return new IlvSelectInteractorMultipleSelection(this);
    }

    public void selectObject(IlvGraphic obj) {
        getManager().setSelected(obj, true, true);
    }

    public void deSelectObject(IlvGraphic obj) {
        getManager().setSelected(obj, false, true);
    }

    public void deSelectAll() {
        getManager().deSelectAll(true);
    }

    boolean selectable(IlvGraphic obj) {
        IlvManager m = getManager();
        return m != null && m.isSelectable(obj) && m.isSelectable(m.getLayer(obj));
    }

    private IlvPoint managerPoint(IlvPoint p) {
        IlvPoint m = new IlvPoint(p);
        getTransformer().inverse(m);
        return m;
    }

    @SuppressWarnings("deprecation")
    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (bendLink != null && getManager() != null) {
                IlvRect b = bendLink.boundingBox(null);
                // reports the reshape to the manager's content listeners
                getManager().moveObject(bendLink, b.x, b.y, false);
            }
            armed = moving = false;
            bendLink = null;
            return;
        }
        if (e.getID() != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(e))
            return;
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        pressAt = p;
        armed = moving = false;
        if (isEditionAllowed() && pickBend(p))
            return;
        IlvGraphic g = getManager().getObject(p, view);
        boolean multi = isMultipleSelectionMode()
            && ((e.getModifiers() & modifier) != 0 || (e.getModifiersEx() & modifier) != 0);
        if (g != null && selectable(g)) {
            if (multi) {
                if (getManager().isSelected(g))
                    deSelectObject(g);
                else
                    selectObject(g);
                return;
            }
            if (!getManager().isSelected(g)) {
                deSelectAll();
                selectObject(g);
            }
            last = managerPoint(p);
            armed = true;
        } else {
            if (!multi)
                deSelectAll();
            if (isMultipleSelectionMode())
                view.pushInteractor(getMultipleSelectionInteractor(), e);
        }
    }

    private boolean pickBend(IlvPoint p) {
        for (IlvGraphicEnumeration en = getManager().getSelectedObjects(); en.hasMoreElements();) {
            IlvGraphic g = en.nextElement();
            if (!(g instanceof IlvLinkImage))
                continue;
            IlvPoint[] pts = ((IlvLinkImage) g).getLinkPoints(getTransformer());
            for (int i = 1; i < pts.length - 1; i++)
                if (pts[i].distance(p) <= 4 && ((IlvLinkImage) g).allowsPointMove(i)) {
                    bendLink = (IlvLinkImage) g;
                    bendIndex = i;
                    return true;
                }
        }
        return false;
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        final IlvManager m = getManager();
        if (e.getID() != MouseEvent.MOUSE_DRAGGED || m == null)
            return;
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        if (bendLink != null) {
            m.invalidateRegion(bendLink);
            bendLink.removePoint(bendIndex, getTransformer());
            bendLink.insertPoint(bendIndex, p.x, p.y, getTransformer());
            m.invalidateRegion(bendLink);
            return;
        }
        if (!armed || !isMoveAllowed() || (!moving && p.distance(pressAt) < 3))
            return;
        moving = true;
        IlvPoint mp = managerPoint(p);
        float dx = mp.x - last.x, dy = mp.y - last.y;
        last = mp;
        List<IlvGraphic> sel = new ArrayList<IlvGraphic>();
        for (IlvGraphicEnumeration en = m.getSelectedObjects(); en.hasMoreElements();)
            sel.add(en.nextElement());
        // upper layers first, so that objects placed relative to lower ones are placed last
        Collections.sort(sel, new Comparator<IlvGraphic>() {
            public int compare(IlvGraphic a, IlvGraphic b) {
                return m.getLayer(b) - m.getLayer(a);
            }
        });
        for (IlvGraphic g : sel) {
            IlvRect b = g.boundingBox(null);
            m.moveObject(g, b.x + dx, b.y + dy, true);
        }
    }
}
