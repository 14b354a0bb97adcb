/* Stand-in for the absent graph library: holds graphics in numbered layers. */
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.event.ObjectRemovedEvent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layers are drawn in ascending index order. The manager also keeps the selection (selection
 * objects are never in a layer), the listeners, the accelerators and the views that show it.
 */
public class IlvManager {
    private final List<IlvManagerLayer> layers = new ArrayList<IlvManagerLayer>();
    /** Layers made only to fill an index gap; addLayer replaces them while they are empty. */
    private final Set<IlvManagerLayer> fillers = identitySet();
    private final Set<IlvManagerView> views = Collections.newSetFromMap(new WeakHashMap<IlvManagerView, Boolean>());
    private final Map<IlvGraphic, IlvSelection> selections = new LinkedHashMap<IlvGraphic, IlvSelection>();
    private final Set<IlvGraphic> selecting = identitySet();
    private final List<ManagerContentChangedListener> contentListeners =
        new CopyOnWriteArrayList<ManagerContentChangedListener>();
    private final List<ManagerSelectionListener> selectionListeners =
        new CopyOnWriteArrayList<ManagerSelectionListener>();
    private final List<IlvAccelerator> accelerators = new CopyOnWriteArrayList<IlvAccelerator>();
    private IlvSelectionFactory selectionFactory;
    private boolean adjusting, selectionChangedWhileAdjusting;

    public IlvManager() {
    }

    static <T> Set<T> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
    }

    // ---- views

    void addView(IlvManagerView view) {
        views.add(view);
    }

    List<IlvManagerView> views() {
        return new ArrayList<IlvManagerView>(views);
    }

    // ---- layers

    /** Inserts layer at index; missing lower indexes are filled with empty layers. */
    public void addLayer(IlvManagerLayer layer, int index) {
        if (layer.manager != null)
            throw new IllegalArgumentException("layer is already in a manager");
        if (index < 0 || index > layers.size())
            ensureLayers(index < 0 ? layers.size() : index);
        IlvManagerLayer cur = index < 0 || index >= layers.size() ? null : layers.get(index);
        if (cur != null && fillers.contains(cur) && cur.objects.isEmpty()) {
            fillers.remove(cur);
            cur.manager = null;
            layers.set(index, layer);
        } else {
            layers.add(index < 0 ? layers.size() : index, layer);
        }
        layer.manager = this;
        renumber();
    }

    void ensureLayers(int count) {
        while (layers.size() < count) {
            IlvManagerLayer f = new IlvManagerLayer();
            f.manager = this;
            fillers.add(f);
            layers.add(f);
        }
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < layers.size(); i++)
            layers.get(i).index = i;
    }

    public IlvManagerLayer getManagerLayer(int index) {
        return index < 0 || index >= layers.size() ? null : layers.get(index);
    }

    public int getLayersCount() {
        return layers.size();
    }

    /** Removes the layer and, without events, the objects in it. */
    public void removeLayer(int index, boolean redraw) {
        IlvManagerLayer l = layers.remove(index);
        for (IlvGraphic g : l.snapshot()) {
            selections.remove(g);
            g.manager = null;
            g.layer = null;
            objectRemoved(g);
        }
        l.objects.clear();
        fillers.remove(l);
        l.manager = null;
        l.index = -1;
        renumber();
        if (redraw)
            reDrawViews();
    }

    public void setSelectable(int layer, boolean selectable) {
        IlvManagerLayer l = getManagerLayer(layer);
        if (l != null)
            l.selectable = selectable;
    }

    public boolean isSelectable(int layer) {
        IlvManagerLayer l = getManagerLayer(layer);
        return l != null && l.selectable;
    }

    public boolean isVisible(IlvManagerView view, int layer) {
        IlvManagerLayer l = getManagerLayer(layer);
        return l != null && l.isVisible(view);
    }

    public void setVisible(IlvManagerView view, int layer, boolean visible, boolean redraw) {
        IlvManagerLayer l = getManagerLayer(layer);
        if (l == null)
            return;
        l.setVisibleIn(view, visible);
        if (redraw)
            view.repaint();
    }

    /** The index of the layer holding obj, or -1. */
    public int getLayer(IlvGraphic obj) {
        return obj.manager == this && obj.layer != null ? obj.layer.index : -1;
    }

    // ---- objects

    public void addObject(IlvGraphic obj, int layer, boolean redraw) {
        if (obj.manager != null && obj.manager != this)
            obj.manager.removeObject(obj, redraw);
        if (obj.layer != null)
            obj.layer.objects.remove(obj);
        if (layer >= layers.size())
            ensureLayers(layer + 1);
        IlvManagerLayer l = layers.get(Math.max(0, layer));
        l.objects.add(obj);
        obj.manager = this;
        obj.layer = l;
        fireContent(new ManagerContentChangedEvent(this, ManagerContentChangedEvent.OBJECT_ADDED, obj, adjusting));
        if (redraw)
            invalidateRegion(obj);
    }

    /** Removing an object not in this manager is ignored. Fires an ObjectRemovedEvent. */
    public void removeObject(IlvGraphic obj, boolean redraw) {
        if (obj == null || obj.manager != this)
            return;
        if (redraw)
            invalidateRegion(obj);
        if (selections.remove(obj) != null)
            selectionChanged();
        obj.layer.objects.remove(obj);
        obj.manager = null;
        obj.layer = null;
        objectRemoved(obj);
        fireContent(new ObjectRemovedEvent(this, obj, adjusting));
    }

    /** Hook for subclasses that keep their own records of objects. */
    void objectRemoved(IlvGraphic obj) {
    }

    /** Puts the top-left corner of obj's bounding box at (x, y). */
    public void moveObject(IlvGraphic obj, float x, float y, boolean redraw) {
        if (redraw)
            invalidateRegion(obj);
        obj.move(x, y);
        if (obj.manager == this)
            fireContent(new ManagerContentChangedEvent(this, ManagerContentChangedEvent.OBJECT_BBOX_CHANGED, obj,
                                                       adjusting));
        if (redraw)
            invalidateRegion(obj);
    }

    /** Removes every object; listeners may remove objects themselves meanwhile. */
    public void deleteAll(boolean redraw) {
        deSelectAll(false);
        for (IlvGraphic g : allObjects())
            removeObject(g, false);
        if (redraw)
            reDrawViews();
    }

    private List<IlvGraphic> allObjects() {
        List<IlvGraphic> all = new ArrayList<IlvGraphic>();
        for (IlvManagerLayer l : layers)
            all.addAll(l.objects);
        return all;
    }

    public IlvGraphicEnumeration getObjects() {
        return enumerate(allObjects());
    }

    public IlvGraphicEnumeration getObjects(int layer) {
        IlvManagerLayer l = getManagerLayer(layer);
        return enumerate(l == null ? new ArrayList<IlvGraphic>() : new ArrayList<IlvGraphic>(l.objects));
    }

    private static IlvGraphicEnumeration enumerate(final List<? extends IlvGraphic> list) {
        return new IlvGraphicEnumeration() {
            private int i;

            public boolean hasMoreElements() {
                return i < list.size();
            }

            public IlvGraphic nextElement() {
                if (i >= list.size())
                    throw new java.util.NoSuchElementException();
                return list.get(i++);
            }
        };
    }

    /** The top-most visible graphic under a point in view coordinates, or null. */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
        IlvTransformer t = view.getTransformer();
        double zoom = t.zoomFactor();
        for (int i = layers.size() - 1; i >= 0; i--) {
            IlvManagerLayer l = layers.get(i);
            if (!l.isVisible(view) || !l.passesFilters(zoom))
                continue;
            IlvGraphic[] objs = l.snapshot();
            for (int j = objs.length - 1; j >= 0; j--)
                if (objs[j].isVisible() && objs[j].contains(p, t))
                    return objs[j];
        }
        return null;
    }

    /** Union of all objects' bounding boxes under t; an empty rectangle when there are none. */
    public IlvRect computeBBox(IlvTransformer t) {
        return computeBBox(t, null);
    }

    /** As computeBBox(t), limited to the layers visible in view when view is not null. */
    IlvRect computeBBox(IlvTransformer t, IlvManagerView view) {
        IlvRect r = null;
        for (IlvManagerLayer l : layers) {
            if (view != null && !l.isVisible(view))
                continue;
            for (IlvGraphic g : l.snapshot()) {
                if (r == null)
                    r = g.boundingBox(t);
                else
                    r.add(g.boundingBox(t));
            }
        }
        return r == null ? new IlvRect() : r;
    }

    public IlvRect boundingBox() {
        return computeBBox(null);
    }

    /** The manager's own coordinates: the identity. */
    public IlvTransformer getTransformer() {
        return new IlvTransformer();
    }

    /** Calls f for every graphic whose bounding box under t meets rect. */
    public void mapIntersects(IlvApplyObject f, Object arg, IlvRect rect, IlvTransformer t) {
        for (IlvGraphic g : allObjects())
            if (g.manager == this && g.boundingBox(t).intersects(rect))
                f.apply(g, arg);
    }

    // ---- selection

    public void setSelectable(IlvGraphic obj, boolean selectable) {
        obj.selectable = selectable;
    }

    public boolean isSelectable(IlvGraphic obj) {
        return obj.selectable;
    }

    public boolean isSelected(IlvGraphic obj) {
        return selections.containsKey(obj);
    }

    public void setSelectionFactory(IlvSelectionFactory factory) {
        selectionFactory = factory;
    }

    /**
     * Selecting makes the selection object through the factory (or the object itself). It may
     * select other objects meanwhile; each change fires a selection event.
     */
    public void setSelected(IlvGraphic obj, boolean selected, boolean redraw) {
        if (obj == null)
            return;
        if (selected) {
            if (obj.manager != this || selections.containsKey(obj) || !selecting.add(obj))
                return;
            IlvSelection sel;
            try {
                sel = selectionFactory != null ? selectionFactory.makeSelection(obj) : obj.makeSelection();
            } finally {
                selecting.remove(obj);
            }
            if (sel == null)
                sel = new IlvUnresizeableDrawSelection(obj);
            if (obj.manager != this || selections.containsKey(obj))
                return;
            selections.put(obj, sel);
        } else if (selections.remove(obj) == null) {
            return;
        }
        selectionChanged();
        if (redraw)
            reDrawViews();
    }

    public void deSelectAll(boolean redraw) {
        if (selections.isEmpty())
            return;
        selections.clear();
        selectionChanged();
        if (redraw)
            reDrawViews();
    }

    public IlvGraphicEnumeration getSelectedObjects() {
        return enumerate(new ArrayList<IlvGraphic>(selections.keySet()));
    }

    IlvSelection[] selectionObjects() {
        return selections.values().toArray(new IlvSelection[0]);
    }

    private void selectionChanged() {
        if (adjusting)
            selectionChangedWhileAdjusting = true;
        ManagerSelectionChangedEvent e = new ManagerSelectionChangedEvent(this, adjusting, false);
        for (ManagerSelectionListener l : selectionListeners)
            l.selectionChanged(e);
    }

    // ---- redraw and adjusting

    /** Repaints the region (manager coordinates) in every view. */
    public void invalidateRegion(IlvRect rect) {
        for (IlvManagerView v : views()) {
            IlvRect r = new IlvRect(rect);
            v.getTransformer().apply(r);
            v.invalidateRect(r);
        }
    }

    /** Repaints obj, and its selection, in every view; null is ignored. */
    public void invalidateRegion(IlvGraphic obj) {
        if (obj == null)
            return;
        IlvSelection sel = selections.get(obj);
        for (IlvManagerView v : views()) {
            IlvTransformer t = v.getTransformer();
            v.invalidateRect(obj.boundingBox(t));
            if (sel != null)
                v.invalidateRect(sel.boundingBox(t));
        }
    }

    /** Swing coalesces the repaints requested until the next paint, so there is nothing to start. */
    public void initReDraws() {
    }

    public void reDraw() {
        reDrawViews();
    }

    public void reDrawViews() {
        for (IlvManagerView v : views())
            v.repaint();
    }

    /**
     * Events fired while adjusting report isAdjusting(). Ending a batch in which the selection
     * changed fires one more selection event marked as the adjustment end.
     */
    public void setContentsAdjusting(boolean adjusting) {
        if (this.adjusting == adjusting)
            return;
        this.adjusting = adjusting;
        if (!adjusting && selectionChangedWhileAdjusting) {
            selectionChangedWhileAdjusting = false;
            ManagerSelectionChangedEvent e = new ManagerSelectionChangedEvent(this, true, true);
            for (ManagerSelectionListener l : selectionListeners)
                l.selectionChanged(e);
        }
    }

    public boolean isContentsAdjusting() {
        return adjusting;
    }

    // ---- listeners and accelerators

    public void addManagerContentChangedListener(ManagerContentChangedListener l) {
        contentListeners.add(l);
    }

    public void removeManagerContentChangedListener(ManagerContentChangedListener l) {
        contentListeners.remove(l);
    }

    public void addManagerSelectionListener(ManagerSelectionListener l) {
        selectionListeners.add(l);
    }

    public void removeManagerSelectionListener(ManagerSelectionListener l) {
        selectionListeners.remove(l);
    }

    private void fireContent(ManagerContentChangedEvent e) {
        for (ManagerContentChangedListener l : contentListeners)
            l.contentsChanged(e);
    }

    public void addAccelerator(IlvAccelerator accelerator) {
        accelerators.add(accelerator);
    }

    /** Runs the first accelerator that matches e and handles it. */
    boolean processAccelerators(KeyEvent e, IlvManagerView view) {
        for (IlvAccelerator a : accelerators)
            if (a.matches(e) && a.handleEvent(view))
                return true;
        return false;
    }

    // ---- printing

    /**
     * Paints the layers visible in view (all when view is null) through each layer's print hook.
     * With clip, drawing is limited to area.
     */
    public void print(Graphics g, IlvRect area, IlvManagerView view, IlvTransformer t, boolean clip) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (clip && area != null) {
                IlvRect r = new IlvRect(area);
                if (t != null)
                    t.apply(r);
                g2.clip(r);
            }
            double zoom = t == null ? 1 : t.zoomFactor();
            for (IlvManagerLayer l : new ArrayList<IlvManagerLayer>(layers)) {
                if (view != null && !l.isVisible(view) || !l.passesFilters(zoom))
                    continue;
                Graphics gl = g2.create();
                try {
                    l.print(gl, area, t);
                } finally {
                    gl.dispose();
                }
            }
        } finally {
            g2.dispose();
        }
    }
}
