/* Stand-in for the absent graph library: the outcome of a label layout. */
package ilog.views.graphlayout.labellayout;

public class IlvLabelLayoutReport {
    /** Codes: no labels to place, labels placed. */
    public static final int NOT_NEEDED = 0, LAYOUT_DONE = 1;
    private int code;

    protected IlvLabelLayoutReport() {
    }

    IlvLabelLayoutReport(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String codeToString(int code) {
        switch (code) {
        case NOT_NEEDED:
            return "not needed";
        case LAYOUT_DONE:
            return "layout done";
        default:
            return "unknown code " + code;
        }
    }
}
