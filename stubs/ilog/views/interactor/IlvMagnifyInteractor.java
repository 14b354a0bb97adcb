/* Stand-in for the absent graph library: a magnifying glass under the mouse. */
package ilog.views.interactor;

import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * While the button is held, the area under the mouse is drawn again, magnified by the factor,
 * through each visible layer's print hook. Mode 0 shows a square, 1 a circle, 2 a circle with a
 * thick rim. It pops itself on release.
 */
public class IlvMagnifyInteractor extends IlvManagerViewInteractor {
    private short mode;
    private float factor = 2;
    private int size = 128;
    private Point at;

    public IlvMagnifyInteractor() {
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setSize(int size) {
        this.size = size;
    }

    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null)
            return;
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            at = e.getPoint();
            view.repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            at = null;
            view.popInteractor();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && at != null && getManagerView() != null) {
            at = e.getPoint();
            getManagerView().repaint();
        }
    }

    protected void drawGhost(Graphics g) {
        IlvManagerView view = getManagerView();
        if (at == null || view == null)
            return;
        Rectangle2D box = new Rectangle2D.Float(at.x - size / 2f, at.y - size / 2f, size, size);
        Shape lens = mode == 0 ? box : new Ellipse2D.Float(at.x - size / 2f, at.y - size / 2f, size, size);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.clip(lens);
            Color bg = view.getBackground();
            g2.setColor(bg != null ? bg : Color.white);
            g2.fill(lens);
            IlvTransformer t = view.getTransformer();
            IlvTransformer mag = new IlvTransformer(t.getx11() * factor, t.getx12() * factor, t.getx21() * factor,
                                                    t.getx22() * factor, factor * (t.getx0() - at.x) + at.x,
                                                    factor * (t.gety0() - at.y) + at.y);
            IlvRect area = new IlvRect((float) box.getX(), (float) box.getY(), size, size);
            mag.inverse(area);
            IlvManager m = view.getManager();
            for (int i = 0; i < m.getLayersCount(); i++) {
                IlvManagerLayer l = m.getManagerLayer(i);
                if (!l.isVisible(view))
                    continue;
                Graphics gl = g2.create();
                try {
                    l.print(gl, area, mag);
                } finally {
                    gl.dispose();
                }
            }
        } finally {
            g2.dispose();
        }
        Graphics2D rim = (Graphics2D) g.create();
        rim.setColor(Color.darkGray);
        rim.setStroke(new BasicStroke(mode == 2 ? 4f : 1f));
        rim.draw(lens);
        rim.dispose();
    }
}
