/* Stand-in for the absent graph library: the header line of a printed page. */
package ilog.views.util.print;

public class IlvHeader extends IlvHeaderFooter {
    public IlvHeader(String left, String center, String right) {
        super(left, center, right);
    }
}
