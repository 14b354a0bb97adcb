/* Stand-in for the absent graph library: a graph layout could not run. */
package ilog.views.graphlayout;

public class IlvGraphLayoutException extends Exception {
    private static final long serialVersionUID = 1L;

    public IlvGraphLayoutException(String message) {
        super(message);
    }
}
