/* Stand-in for the absent graph library: base of the label layouts. */
package ilog.views.graphlayout.labellayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

/**
 * Places the labels of the attached manager's labeling model. With auto update it also places
 * them again whenever an object is added, moved or reshaped.
 */
public abstract class IlvLabelLayout {
    private IlvManager manager;
    private IlvDefaultLabelingModel model;
    private boolean autoUpdate;
    private long allowedTime = 32000;
    private final ManagerContentChangedListener updater = new ManagerContentChangedListener() {
        public void contentsChanged(ManagerContentChangedEvent e) {
            if (e.getGraphicObject() != null && (e.getType() == ManagerContentChangedEvent.OBJECT_ADDED
                                                 || e.getType() == ManagerContentChangedEvent.OBJECT_BBOX_CHANGED))
                objectChanged(e.getGraphicObject());
        }
    };

    public void attach(IlvManager manager) {
        detach();
        this.manager = manager;
        model = new IlvDefaultLabelingModel(manager);
        if (autoUpdate)
            manager.addManagerContentChangedListener(updater);
    }

    public void detach() {
        if (manager != null)
            manager.removeManagerContentChangedListener(updater);
        manager = null;
        model = null;
    }

    public IlvDefaultLabelingModel getLabelingModel() {
        return model;
    }

    protected IlvManager getManager() {
        return manager;
    }

    protected boolean isLabel(Object obj) {
        return model != null && model.isLabel(obj);
    }

    public void setAutoUpdate(boolean on) {
        autoUpdate = on;
        if (manager != null) {
            manager.removeManagerContentChangedListener(updater);
            if (on)
                manager.addManagerContentChangedListener(updater);
        }
    }

    public boolean supportsAllowedTime() {
        return true;
    }

    public void setAllowedTime(long ms) {
        allowedTime = ms;
    }

    public long getAllowedTime() {
        return allowedTime;
    }

    public boolean supportsSaveParametersToNamedProperties() {
        return false;
    }

    /** Takes label out of the model and forgets how to place it. */
    public void cleanLabel(IlvDefaultLabelingModel labelingModel, Object label) {
        if (labelingModel != null)
            labelingModel.setLabel(label, false);
        forget(label);
    }

    public IlvLabelLayoutReport performLayout(boolean force, boolean redraw) {
        if (manager == null)
            return new IlvLabelLayoutReport(IlvLabelLayoutReport.NOT_NEEDED);
        int placed = placeAll();
        if (redraw)
            manager.reDrawViews();
        return new IlvLabelLayoutReport(placed == 0 ? IlvLabelLayoutReport.NOT_NEEDED
                                        : IlvLabelLayoutReport.LAYOUT_DONE);
    }

    /** Places every label of the model; returns how many. */
    protected abstract int placeAll();

    /** Places again the labels that depend on obj. */
    protected abstract void objectChanged(IlvGraphic obj);

    protected abstract void forget(Object label);
}
