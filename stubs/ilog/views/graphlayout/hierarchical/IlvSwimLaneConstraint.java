/* Stand-in for the absent graph library: puts a group's nodes in a lane across the levels. */
package ilog.views.graphlayout.hierarchical;

/**
 * Lanes are ordered by position; the relative size and the spacing are kept, not used.
 */
public class IlvSwimLaneConstraint extends IlvHierarchicalConstraint {
    final int position;
    private final float relativeSize, spacing;

    public IlvSwimLaneConstraint(IlvNodeGroup group, float relativeSize, int position, float spacing) {
        super(group);
        this.relativeSize = relativeSize;
        this.position = position;
        this.spacing = spacing;
    }
}
