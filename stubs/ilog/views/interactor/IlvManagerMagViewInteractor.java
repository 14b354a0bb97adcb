/* Stand-in for the absent graph library: shows and drives another view's visible area. */
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

/**
 * Installed on an overview, it draws the target view's visible area as a rectangle. Dragging the
 * rectangle pans the target; dragging its corner handle (when resizing is allowed) zooms it; a
 * press outside it centres it there.
 */
public class IlvManagerMagViewInteractor extends IlvManagerViewInteractor {
    private final IlvManagerView target;
    private final Tracker tracker = new Tracker();
    private boolean resizingAllowed, autoZooming, xorGhost = true;
    private int drawingStyle, handleSize = 5, lineWidth = 1;
    /** 0 idle, 1 moving, 2 resizing. */
    private int mode;
    private float offX, offY;

    public IlvManagerMagViewInteractor(IlvManagerView target, boolean autoZooming) {
        this.target = target;
        this.autoZooming = autoZooming;
    }

    public void setResizingAllowed(boolean allowed) {
        resizingAllowed = allowed;
    }

    /** Kept for callers; the target follows the rectangle while it is dragged in any case. */
    public void setAutoZooming(boolean on) {
        autoZooming = on;
    }

    /** 0 draws the rectangle as a wireframe, 1 filled. */
    public void setDrawingStyle(int style) {
        drawingStyle = style;
    }

    public void setResizeHandleSize(int size) {
        handleSize = size;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    /** Kept for callers; the stand-in draws no XOR ghost. */
    public void setXORGhost(boolean xor) {
        xorGhost = xor;
    }

    protected void attach(IlvManagerView v) {
        super.attach(v);
        target.addTransformerListener(tracker);
        target.addComponentListener(tracker);
    }

    public void detach() {
        target.removeTransformerListener(tracker);
        target.removeComponentListener(tracker);
        super.detach();
    }

    /** The target's visible area in this view's coordinates. */
    public IlvRect getRectangle() {
        Rectangle vis = target.visibleRect();
        IlvRect r = new IlvRect(0, 0, vis.width, vis.height);
        target.getTransformer().inverse(r);
        if (getManagerView() != null)
            getManagerView().getTransformer().apply(r);
        return r;
    }

    /**
     * Makes the target show the area r (this view's coordinates): a rectangle of the current size
     * only pans the target, another size also zooms it.
     */
    public void setRectangle(IlvRect r, boolean redraw) {
        IlvManagerView view = getManagerView();
        Rectangle vis = target.visibleRect();
        if (view == null || vis.width <= 0 || vis.height <= 0 || r.width <= 0 || r.height <= 0)
            return;
        IlvRect cur = getRectangle();
        IlvRect mr = new IlvRect(r);
        view.getTransformer().inverse(mr);
        IlvTransformer t = target.getTransformer();
        double a11 = t.getx11(), a12 = t.getx12(), a21 = t.getx21(), a22 = t.getx22();
        if (Math.abs(cur.width - r.width) >= 0.5 || Math.abs(cur.height - r.height) >= 0.5) {
            a11 = a22 = Math.min(vis.width / mr.getWidth(), vis.height / mr.getHeight());
            a12 = a21 = 0;
        }
        double cx = mr.getCenterX(), cy = mr.getCenterY();
        target.setTransformer(new IlvTransformer(a11, a12, a21, a22, vis.width / 2.0 - (a11 * cx + a12 * cy),
                                                 vis.height / 2.0 - (a21 * cx + a22 * cy)));
        if (redraw)
            view.repaint();
    }

    protected void processMouseEvent(MouseEvent e) {
        if (getManagerView() == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            mode = 0;
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            IlvRect r = getRectangle();
            float x = e.getX(), y = e.getY();
            if (resizingAllowed && Math.abs(x - (r.x + r.width)) <= handleSize
                && Math.abs(y - (r.y + r.height)) <= handleSize) {
                mode = 2;
            } else {
                mode = 1;
                boolean in = r.inside(x, y);
                offX = in ? x - r.x : r.width / 2;
                offY = in ? y - r.y : r.height / 2;
                if (!in)
                    setRectangle(new IlvRect(x - offX, y - offY, r.width, r.height), true);
            }
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (getManagerView() == null || e.getID() != MouseEvent.MOUSE_DRAGGED || mode == 0)
            return;
        IlvRect r = getRectangle();
        float x = e.getX(), y = e.getY();
        if (mode == 1)
            setRectangle(new IlvRect(x - offX, y - offY, r.width, r.height), true);
        else
            setRectangle(new IlvRect(r.x, r.y, Math.max(4, x - r.x), Math.max(4, y - r.y)), true);
    }

    protected void drawGhost(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        IlvRect r = getRectangle();
        g2.setColor(getManagerView().getDefaultGhostColor());
        if (drawingStyle == 1) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g2.fill(r);
            g2.setComposite(AlphaComposite.SrcOver);
            g2.draw(r);
        } else {
            g2.setStroke(new BasicStroke(lineWidth));
            g2.draw(r);
        }
        if (resizingAllowed)
            g2.fillRect(Math.round(r.x + r.width) - handleSize / 2, Math.round(r.y + r.height) - handleSize / 2,
                        handleSize, handleSize);
        g2.dispose();
    }

    private class Tracker extends ComponentAdapter implements TransformerListener {
        public void transformerChanged(TransformerChangedEvent e) {
            repaintOverview();
        }

        public void componentResized(ComponentEvent e) {
            repaintOverview();
        }

        private void repaintOverview() {
            if (getManagerView() != null)
                getManagerView().repaint();
        }
    }
}
