/* Stand-in for the absent graph library: a change of a manager's selection. */
package ilog.views.event;

import ilog.views.IlvManager;

import java.util.EventObject;

/**
 * Changes made while the manager's contents are adjusting are reported as adjusting; one last
 * event with isAdjustmentEnd() closes such a batch.
 */
public class ManagerSelectionChangedEvent extends EventObject {
    private final boolean adjusting, adjustmentEnd;

    public ManagerSelectionChangedEvent(IlvManager manager, boolean adjusting, boolean adjustmentEnd) {
        super(manager);
        this.adjusting = adjusting;
        this.adjustmentEnd = adjustmentEnd;
    }

    public IlvManager getManager() {
        return (IlvManager) getSource();
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public boolean isAdjustmentEnd() {
        return adjustmentEnd;
    }
}
