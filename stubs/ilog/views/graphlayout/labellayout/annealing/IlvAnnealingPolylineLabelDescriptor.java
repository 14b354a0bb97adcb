/* Stand-in for the absent graph library: a label that belongs on a link. */
package ilog.views.graphlayout.labellayout.annealing;

/** The code is kept, not used: the label goes just above the link's midpoint. */
public class IlvAnnealingPolylineLabelDescriptor extends IlvAnnealingLabelDescriptor {
    private final int code;

    public IlvAnnealingPolylineLabelDescriptor(Object label, Object related, int code) {
        super(label, related);
        this.code = code;
    }
}
