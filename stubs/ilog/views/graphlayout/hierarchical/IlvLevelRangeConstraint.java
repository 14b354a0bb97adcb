/* Stand-in for the absent graph library: keeps a group's nodes within a range of levels. */
package ilog.views.graphlayout.hierarchical;

public class IlvLevelRangeConstraint extends IlvHierarchicalConstraint {
    final int minLevel, maxLevel;

    public IlvLevelRangeConstraint(IlvNodeGroup group, int minLevel, int maxLevel) {
        super(group);
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }
}
