/* Stand-in for the absent graph library: a label that belongs beside a node. */
package ilog.views.graphlayout.labellayout.annealing;

/** The two codes are kept, not used: the label goes centred below its node. */
public class IlvAnnealingPointLabelDescriptor extends IlvAnnealingLabelDescriptor {
    private final int code1, code2;

    public IlvAnnealingPointLabelDescriptor(Object label, Object related, int code1, int code2) {
        super(label, related);
        this.code1 = code1;
        this.code2 = code2;
    }
}
