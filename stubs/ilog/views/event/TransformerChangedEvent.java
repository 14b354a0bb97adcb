/* Stand-in for the absent graph library: a view's transformer changed. */
package ilog.views.event;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.util.EventObject;

public class TransformerChangedEvent extends EventObject {
    private final IlvTransformer oldValue, newValue;

    /** Both values are snapshots, distinct from the view's live transformer. */
    public TransformerChangedEvent(IlvManagerView view, IlvTransformer oldValue, IlvTransformer newValue) {
        super(view);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public IlvTransformer getOldValue() {
        return oldValue;
    }

    public IlvTransformer getNewValue() {
        return newValue;
    }
}
