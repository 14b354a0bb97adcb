/* Stand-in for the absent graph library: the Swing component that shows a manager. */
package ilog.views;

import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * Paints the background colour, the tiled pattern and the grid, then every layer visible here in
 * ascending index order through layer.draw(g, this), then the selections, then the feedback of
 * the current interactor. Mouse events go to the interactor on top of the stack, key events to
 * the manager's accelerators and then to the interactor's key listeners.
 */
public class IlvManagerView extends JComponent {
    private static final String TOOLTIPS = "ilog.views.swing.IlvToolTipManager";
    private final IlvManager manager;
    private final IlvTransformer transformer;
    private final List<TransformerListener> transformerListeners = new CopyOnWriteArrayList<TransformerListener>();
    private final List<IlvManagerViewInteractor> interactors = new ArrayList<IlvManagerViewInteractor>();
    private IlvGrid grid;
    private Image backgroundPattern;
    private boolean antialiasing, keepingAspectRatio, wheelZooming, autoFit;
    private double minZoom, maxZoom = Double.POSITIVE_INFINITY;
    private Color ghostColor = Color.red;
    private int tripleBufferedLayers;

    public IlvManagerView(IlvManager manager) {
        this(manager, null);
    }

    /** A null transformer starts from the identity. */
    public IlvManagerView(IlvManager manager, IlvTransformer t) {
        this.manager = manager;
        transformer = t == null ? new IlvTransformer() : new IlvTransformer(t);
        setOpaque(true);
        setFocusable(true);
        Input input = new Input();
        addMouseListener(input);
        addMouseMotionListener(input);
        addMouseWheelListener(input);
        addKeyListener(input);
        manager.addView(this);
    }

    public IlvManager getManager() {
        return manager;
    }

    /** The live transformer. */
    public IlvTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(IlvTransformer t) {
        changeTransformer(t.getx11(), t.getx12(), t.getx21(), t.getx22(), t.getx0(), t.gety0(), true);
    }

    /** Unless one is set, the view prefers the size it has (0 x 0 before it is laid out). */
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : getSize();
    }

    /** The visible area in view coordinates. */
    public Rectangle visibleRect() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    /** Shows or hides a layer in this view only. */
    public void setVisible(int layer, boolean visible) {
        manager.setVisible(this, layer, visible, true);
    }

    // ---- transformer changes

    private void changeTransformer(double a11, double a12, double a21, double a22, double a0, double b0,
                                   boolean redraw) {
        IlvTransformer old = new IlvTransformer(transformer);
        transformer.setValues(a11, a12, a21, a22, a0, b0);
        if (!transformer.equals(old)) {
            TransformerChangedEvent e = new TransformerChangedEvent(this, old, new IlvTransformer(transformer));
            for (TransformerListener l : transformerListeners)
                l.transformerChanged(e);
        }
        if (redraw)
            repaint();
    }

    /** Adds (dx, dy) view pixels to the translation. */
    public void translate(float dx, float dy, boolean redraw) {
        IlvTransformer t = transformer;
        changeTransformer(t.getx11(), t.getx12(), t.getx21(), t.getx22(), t.getx0() + dx, t.gety0() + dy, redraw);
    }

    /**
     * Multiplies the zoom about the view point p. The result is kept within the zoom factor range;
     * with a kept aspect ratio the smaller factor is used both ways.
     */
    public void zoom(IlvPoint p, double fx, double fy, boolean redraw) {
        if (keepingAspectRatio && fx != fy)
            fx = fy = Math.min(fx, fy);
        if (fx <= 0 || fy <= 0)
            return;
        double z = transformer.zoomFactor(), target = z * Math.sqrt(fx * fy);
        if (z > 0 && target > 0) {
            double k = clampZoom(target) / target;
            fx *= k;
            fy *= k;
        }
        IlvTransformer t = transformer;
        changeTransformer(t.getx11() * fx, t.getx12() * fx, t.getx21() * fy, t.getx22() * fy,
                          fx * (t.getx0() - p.x) + p.x, fy * (t.gety0() - p.y) + p.y, redraw);
    }

    private double clampZoom(double z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    public void setZoomFactorRange(double min, double max) {
        minZoom = Math.max(0, min);
        maxZoom = max <= 0 ? Double.POSITIVE_INFINITY : max;
    }

    public void setKeepingAspectRatio(boolean keep) {
        keepingAspectRatio = keep;
    }

    /** Fits the contents of the visible layers into the view less the insets. */
    public void fitTransformerToContent(Insets insets) {
        fitToContent(insets, true);
    }

    private void fitToContent(Insets in, boolean redraw) {
        int w = getWidth(), h = getHeight();
        IlvRect bb = manager.computeBBox(null, this);
        if (w <= 0 || h <= 0 || (bb.width <= 0 && bb.height <= 0))
            return;
        double l = in.left, tp = in.top, tw = w - in.left - in.right, th = h - in.top - in.bottom;
        if (tw <= 0 || th <= 0) {
            l = tp = 0;
            tw = w;
            th = h;
        }
        double sx = bb.width > 0 ? tw / bb.width : Double.MAX_VALUE;
        double sy = bb.height > 0 ? th / bb.height : Double.MAX_VALUE;
        if (sx == Double.MAX_VALUE)
            sx = sy;
        if (sy == Double.MAX_VALUE)
            sy = sx;
        if (keepingAspectRatio)
            sx = sy = Math.min(sx, sy);
        sx = clampZoom(sx);
        sy = clampZoom(sy);
        changeTransformer(sx, 0, 0, sy, l + (tw - bb.width * sx) / 2 - bb.x * sx,
                          tp + (th - bb.height * sy) / 2 - bb.y * sy, redraw);
    }

    public void setAutoFitToContents(boolean autoFit) {
        this.autoFit = autoFit;
        repaint();
    }

    public void addTransformerListener(TransformerListener l) {
        transformerListeners.add(l);
    }

    public void removeTransformerListener(TransformerListener l) {
        transformerListeners.remove(l);
    }

    // ---- redraw

    /** Repaints a rectangle in view coordinates. */
    public void invalidateRect(IlvRect r) {
        if (autoFit)
            repaint();
        else
            repaint(r.xFloor() - 1, r.yFloor() - 1, (int) Math.ceil(r.width) + 3, (int) Math.ceil(r.height) + 3);
    }

    public void reDrawViews() {
        manager.reDrawViews();
    }

    public IlvGrid getGrid() {
        return grid;
    }

    public void setGrid(IlvGrid grid) {
        this.grid = grid;
        repaint();
    }

    /** An image tiled over the background; null for none. */
    public void setBackgroundPattern(Image pattern) {
        backgroundPattern = pattern;
        repaint();
    }

    public void setAntialiasing(boolean on) {
        antialiasing = on;
        repaint();
    }

    public void setDoubleBuffering(boolean on) {
        setDoubleBuffered(on);
    }

    /** Kept for callers; the stand-in paints every layer on each paint. */
    public void setTripleBufferedLayerCount(int count) {
        tripleBufferedLayers = count;
    }

    public void setWheelZoomingEnabled(boolean on) {
        wheelZooming = on;
    }

    /** The colour interactors use for their feedback. */
    public void setDefaultGhostColor(Color c) {
        ghostColor = c;
    }

    public Color getDefaultGhostColor() {
        return ghostColor;
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (antialiasing) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            if (autoFit)
                fitToContent(new Insets(2, 2, 2, 2), false);
            int w = getWidth(), h = getHeight();
            Color bg = getBackground();
            g2.setColor(bg != null ? bg : Color.white);
            g2.fillRect(0, 0, w, h);
            Image pat = backgroundPattern;
            int pw = pat == null ? -1 : pat.getWidth(this), ph = pat == null ? -1 : pat.getHeight(this);
            if (pw > 0 && ph > 0)
                for (int x = 0; x < w; x += pw)
                    for (int y = 0; y < h; y += ph)
                        g2.drawImage(pat, x, y, this);
            if (grid != null)
                grid.draw(g2, transformer, w, h);
            double zoom = transformer.zoomFactor();
            for (int i = 0; i < manager.getLayersCount(); i++) {
                IlvManagerLayer l = manager.getManagerLayer(i);
                if (!l.isVisible(this) || !l.passesFilters(zoom))
                    continue;
                Graphics gl = g2.create();
                try {
                    l.draw(gl, this);
                } finally {
                    gl.dispose();
                }
            }
            for (IlvSelection s : manager.selectionObjects()) {
                IlvGraphic obj = s.getObject();
                IlvManagerLayer l = obj.layer;
                if (obj.manager != manager || l == null || !obj.isVisible() || !l.isVisible(this)
                    || !l.passesFilters(zoom))
                    continue;
                Graphics gs = g2.create();
                try {
                    s.draw(gs, transformer);
                } finally {
                    gs.dispose();
                }
            }
            IlvManagerViewInteractor top = top();
            if (top != null)
                top.drawGhost(g2);
        } finally {
            g2.dispose();
        }
    }

    /** While the tooltip manager has registered the view: the tooltip of the graphic under the mouse. */
    public String getToolTipText(MouseEvent e) {
        if (getClientProperty(TOOLTIPS) == null)
            return super.getToolTipText(e);
        IlvGraphic g = manager.getObject(new IlvPoint(e.getX(), e.getY()), this);
        return g == null ? null : g.getToolTipText();
    }

    // ---- interactors

    private IlvManagerViewInteractor top() {
        return interactors.isEmpty() ? null : interactors.get(interactors.size() - 1);
    }

    /** Detaches every installed interactor and installs i (null leaves none). */
    public void setInteractor(IlvManagerViewInteractor i) {
        removeAllInteractors();
        if (i != null)
            pushInteractor(i);
    }

    /** Installs i over the current interactor, which is suspended but stays attached. */
    public void pushInteractor(IlvManagerViewInteractor i) {
        interactors.add(i);
        i.attach(this);
        repaint();
    }

    /** As pushInteractor(i), then hands e to i. */
    public void pushInteractor(IlvManagerViewInteractor i, AWTEvent e) {
        pushInteractor(i);
        if (e instanceof MouseEvent)
            dispatch((MouseEvent) e);
    }

    /** Detaches the current interactor; the one below it resumes. */
    public void popInteractor() {
        if (interactors.isEmpty())
            return;
        interactors.remove(interactors.size() - 1).detach();
        repaint();
    }

    public void removeAllInteractors() {
        while (!interactors.isEmpty())
            popInteractor();
    }

    private void dispatch(MouseEvent e) {
        IlvManagerViewInteractor top = top();
        if (top == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED)
            top.processMouseMotionEvent(e);
        else
            top.processMouseEvent(e);
    }

    private class Input implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
        public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            dispatch(e);
        }

        public void mouseReleased(MouseEvent e) {
            dispatch(e);
        }

        public void mouseClicked(MouseEvent e) {
            dispatch(e);
        }

        public void mouseEntered(MouseEvent e) {
            dispatch(e);
        }

        public void mouseExited(MouseEvent e) {
            dispatch(e);
        }

        public void mouseMoved(MouseEvent e) {
            dispatch(e);
        }

        public void mouseDragged(MouseEvent e) {
            dispatch(e);
        }

        /** Zooms about the mouse when wheel zooming is on, else scrolls. */
        public void mouseWheelMoved(MouseWheelEvent e) {
            double r = e.getPreciseWheelRotation();
            if (wheelZooming) {
                double f = Math.pow(1.1, -r);
                zoom(new IlvPoint(e.getX(), e.getY()), f, f, true);
            } else {
                translate(0, (float) (-r * 20), true);
            }
        }

        public void keyPressed(KeyEvent e) {
            key(e);
        }

        public void keyReleased(KeyEvent e) {
            key(e);
        }

        public void keyTyped(KeyEvent e) {
            key(e);
        }

        private void key(KeyEvent e) {
            if (manager.processAccelerators(e, IlvManagerView.this)) {
                e.consume();
                return;
            }
            IlvManagerViewInteractor top = top();
            if (top != null)
                top.dispatchKey(e);
        }
    }
}
