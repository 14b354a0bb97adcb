/* Stand-in for the absent graph library: base of the hierarchical layout's constraints. */
package ilog.views.graphlayout.hierarchical;

public abstract class IlvHierarchicalConstraint {
    final IlvNodeGroup group;

    IlvHierarchicalConstraint(IlvNodeGroup group) {
        this.group = group;
    }
}
