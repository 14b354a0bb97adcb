/* Stand-in for the absent graph library: names a ring of the circular layout. */
package ilog.views.graphlayout.circular;

public class IlvClusterName {
    private final String name;

    public IlvClusterName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
