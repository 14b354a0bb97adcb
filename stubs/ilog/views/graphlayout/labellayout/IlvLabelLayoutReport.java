/* Stand-in for the absent graph library: the outcome of a label layout (codes NOT_NEEDED or LAYOUT_DONE). */
package ilog.views.graphlayout.labellayout;

import ilog.views.graphlayout.IlvGraphLayoutReport;

public class IlvLabelLayoutReport extends IlvGraphLayoutReport {
    protected IlvLabelLayoutReport() {
    }

    IlvLabelLayoutReport(int code) {
        super(code);
    }
}
