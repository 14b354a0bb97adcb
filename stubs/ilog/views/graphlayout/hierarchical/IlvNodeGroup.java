/* Stand-in for the absent graph library: a group of nodes named in hierarchical constraints. */
package ilog.views.graphlayout.hierarchical;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.List;

public class IlvNodeGroup {
    final List<IlvGraphic> nodes = new ArrayList<IlvGraphic>();

    public IlvNodeGroup() {
    }

    public void add(IlvGraphic node) {
        nodes.add(node);
    }
}
