/* Stand-in for the absent graph library: listens to a view's transformer. */
package ilog.views.event;

import java.util.EventListener;

public interface TransformerListener extends EventListener {
    void transformerChanged(TransformerChangedEvent event);
}
