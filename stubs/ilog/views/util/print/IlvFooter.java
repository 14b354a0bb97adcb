/* Stand-in for the absent graph library: the footer line of a printed page. */
package ilog.views.util.print;

public class IlvFooter extends IlvHeaderFooter {
    public IlvFooter(String left, String center, String right) {
        super(left, center, right);
    }
}
