/* Stand-in for the absent graph library: an object left the manager. */
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

public class ObjectRemovedEvent extends ManagerContentChangedEvent {
    public ObjectRemovedEvent(IlvManager manager, IlvGraphic object, boolean adjusting) {
        super(manager, OBJECT_REMOVED, object, adjusting);
    }
}
