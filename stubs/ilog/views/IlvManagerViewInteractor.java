/* Stand-in for the absent graph library: base of the objects that handle input in a view. */
package ilog.views;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view hands its mouse events to the current interactor and its key events to the
 * interactor's key listeners.
 */
public class IlvManagerViewInteractor {
    private IlvManagerView view;
    private final List<KeyListener> keyListeners = new CopyOnWriteArrayList<KeyListener>();

    public IlvManagerViewInteractor() {
    }

    public IlvManagerView getManagerView() {
        return view;
    }

    public IlvManager getManager() {
        return view == null ? null : view.getManager();
    }

    public IlvTransformer getTransformer() {
        return view == null ? null : view.getTransformer();
    }

    public void addKeyListener(KeyListener l) {
        keyListeners.add(l);
    }

    /** Called by the view when the interactor is installed. */
    protected void attach(IlvManagerView v) {
        view = v;
    }

    /** Called by the view when the interactor is removed or replaced. */
    public void detach() {
        view = null;
    }

    protected void processMouseEvent(MouseEvent e) {
    }

    protected void processMouseMotionEvent(MouseEvent e) {
    }

    /** Draws the interactor's feedback over the view's contents, in view coordinates. */
    protected void drawGhost(Graphics g) {
    }

    final void dispatchKey(KeyEvent e) {
        for (KeyListener l : keyListeners) {
            if (e.getID() == KeyEvent.KEY_PRESSED)
                l.keyPressed(e);
            else if (e.getID() == KeyEvent.KEY_RELEASED)
                l.keyReleased(e);
            else if (e.getID() == KeyEvent.KEY_TYPED)
                l.keyTyped(e);
        }
    }
}
