/* Stand-in for the absent graph library: a change of a manager's contents. */
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import java.util.EventObject;

public class ManagerContentChangedEvent extends EventObject {
    /** Event types: an object was added, removed, or moved or reshaped. */
    public static final int OBJECT_ADDED = 1, OBJECT_REMOVED = 2, OBJECT_BBOX_CHANGED = 4;
    private final int type;
    private final IlvGraphic object;
    private final boolean adjusting;

    public ManagerContentChangedEvent(IlvManager manager, int type, IlvGraphic object, boolean adjusting) {
        super(manager);
        this.type = type;
        this.object = object;
        this.adjusting = adjusting;
    }

    public IlvManager getManager() {
        return (IlvManager) getSource();
    }

    public int getType() {
        return type;
    }

    /** The object concerned, or null. */
    public IlvGraphic getGraphicObject() {
        return object;
    }

    /** True while the manager's contents are being adjusted in a batch. */
    public boolean isAdjusting() {
        return adjusting;
    }
}
