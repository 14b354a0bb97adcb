/* Stand-in for the absent graph library: a manager view with scroll bars. */
package ilog.views.swing;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * The view made by createManagerView fills the centre. The scroll bars span the contents and the
 * visible area in view coordinates; moving them translates the view.
 */
public class IlvJScrollManagerView extends JPanel {
    private final IlvManagerView view;
    private final JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL);
    private final JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL);
    private int lastH, lastV;
    private boolean syncing, syncQueued;

    /** Calls the overridable createManagerView and shows the view it returns. */
    public IlvJScrollManagerView() {
        super(new BorderLayout());
        view = createManagerView(new IlvManager(), new IlvTransformer());
        add(view, BorderLayout.CENTER);
        add(vbar, BorderLayout.EAST);
        add(hbar, BorderLayout.SOUTH);
        Sync sync = new Sync();
        hbar.addAdjustmentListener(sync);
        vbar.addAdjustmentListener(sync);
        view.addTransformerListener(sync);
        view.addComponentListener(sync);
        view.getManager().addManagerContentChangedListener(sync);
    }

    protected IlvManagerView createManagerView(IlvManager manager, IlvTransformer t) {
        return new IlvManagerView(manager, t);
    }

    public IlvManagerView getView() {
        return view;
    }

    public JScrollBar getHorizontalScrollBar() {
        return hbar;
    }

    public JScrollBar getVerticalScrollBar() {
        return vbar;
    }

    private void queueSync() {
        if (syncQueued)
            return;
        syncQueued = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                syncQueued = false;
                sync();
            }
        });
    }

    /** Each bar spans the union of the contents and the visible area, with the value at 0. */
    private void sync() {
        if (hbar.getValueIsAdjusting() || vbar.getValueIsAdjusting())
            return;
        Rectangle vis = view.visibleRect();
        IlvRect cb = view.getManager().computeBBox(view.getTransformer());
        if (cb.isEmpty())
            cb = new IlvRect(0, 0, vis.width, vis.height);
        syncing = true;
        try {
            hbar.setValues(0, vis.width, (int) Math.floor(Math.min(cb.x, 0)),
                           (int) Math.ceil(Math.max(cb.x + cb.width, vis.width)));
            vbar.setValues(0, vis.height, (int) Math.floor(Math.min(cb.y, 0)),
                           (int) Math.ceil(Math.max(cb.y + cb.height, vis.height)));
            lastH = lastV = 0;
        } finally {
            syncing = false;
        }
    }

    private class Sync extends ComponentAdapter
        implements AdjustmentListener, TransformerListener, ManagerContentChangedListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (syncing)
                return;
            boolean horizontal = e.getAdjustable() == hbar;
            int v = e.getValue(), d = v - (horizontal ? lastH : lastV);
            if (horizontal)
                lastH = v;
            else
                lastV = v;
            if (d != 0)
                view.translate(horizontal ? -d : 0, horizontal ? 0 : -d, true);
            if (!e.getValueIsAdjusting())
                queueSync();
        }

        public void transformerChanged(TransformerChangedEvent e) {
            queueSync();
        }

        public void contentsChanged(ManagerContentChangedEvent e) {
            queueSync();
        }

        public void componentResized(ComponentEvent e) {
            queueSync();
        }
    }
}
