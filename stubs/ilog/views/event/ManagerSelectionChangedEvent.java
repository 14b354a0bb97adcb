/* Stand-in for the absent graph library: a change of a manager's selection. */
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import java.util.EventObject;

/**
 * Changes made while the manager's contents are adjusting are reported as adjusting; one last
 * event with isAdjustmentEnd() closes such a batch.
 */
public class ManagerSelectionChangedEvent extends EventObject {
    private final IlvGraphic object;
    private final boolean adjusting, adjustmentEnd;

    public ManagerSelectionChangedEvent(IlvManager manager, IlvGraphic object, boolean adjusting,
                                        boolean adjustmentEnd) {
        super(manager);
        this.object = object;
        this.adjusting = adjusting;
        this.adjustmentEnd = adjustmentEnd;
    }

    public IlvManager getManager() {
        return (IlvManager) getSource();
    }

    /** The object whose selection changed, or null for several. */
    public IlvGraphic getGraphic() {
        return object;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public boolean isAdjustmentEnd() {
        return adjustmentEnd;
    }
}
