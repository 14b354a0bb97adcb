/* Stand-in for the absent graph library: the outcome of a graph layout. */
package ilog.views.graphlayout;

public class IlvGraphLayoutReport {
    /** Codes: nothing to lay out, laid out, stopped at the allowed time. */
    public static final int NOT_NEEDED = 0, LAYOUT_DONE = 1, STOPPED_AT_TIME_LIMIT = 2;
    private int code;

    protected IlvGraphLayoutReport() {
    }

    protected IlvGraphLayoutReport(int code) {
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
        case STOPPED_AT_TIME_LIMIT:
            return "stopped at the allowed time";
        default:
            return "unknown code " + code;
        }
    }
}
