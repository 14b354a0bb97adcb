/* Stand-in for the absent graph library: says where a label belongs. */
package ilog.views.graphlayout.labellayout.annealing;

public abstract class IlvAnnealingLabelDescriptor {
    final Object label, related;

    IlvAnnealingLabelDescriptor(Object label, Object related) {
        this.label = label;
        this.related = related;
    }
}
