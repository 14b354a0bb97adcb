/* Stand-in for the absent graph library: which graphics of a manager are labels. */
package ilog.views.graphlayout.labellayout;

import ilog.views.IlvManager;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class IlvDefaultLabelingModel {
    private final IlvManager manager;
    private final Set<Object> labels = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    IlvDefaultLabelingModel(IlvManager manager) {
        this.manager = manager;
    }

    IlvManager getManager() {
        return manager;
    }

    public void setLabel(Object obj, boolean isLabel) {
        if (isLabel)
            labels.add(obj);
        else
            labels.remove(obj);
    }

    boolean isLabel(Object obj) {
        return labels.contains(obj);
    }

    /** The stand-in keeps no named properties, so there are no parameters to store. */
    public void saveParametersToNamedProperties(IlvLabelLayout layout, boolean withDefaults) {
    }

    public void removeParametersFromNamedProperties() {
    }
}
