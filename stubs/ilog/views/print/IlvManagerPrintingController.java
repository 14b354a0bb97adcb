/* Stand-in for the absent graph library: prints a manager view through the Java print service. */
package ilog.views.print;

import ilog.views.IlvManagerView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class IlvManagerPrintingController {
    private final IlvManagerPrintableDocument document;
    private PageFormat pageFormat;
    private ComponentOrientation orientation = ComponentOrientation.UNKNOWN;

    public IlvManagerPrintingController(IlvManagerView view) {
        document = new IlvManagerPrintableDocument(view);
    }

    public void setComponentOrientation(ComponentOrientation o) {
        orientation = o;
    }

    public IlvManagerPrintableDocument getDocument() {
        return document;
    }

    private PageFormat pageFormat(PrinterJob job) {
        if (pageFormat == null)
            pageFormat = job.defaultPage();
        return pageFormat;
    }

    /** Prints the document, after the print dialog when asked (nothing if it is cancelled). */
    public void print(boolean showDialog) throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(document, pageFormat(job));
        if (!showDialog || job.printDialog())
            job.print();
    }

    /** Shows the page in a dialog. */
    public void printPreview(Window owner) {
        final PageFormat pf = pageFormat(PrinterJob.getPrinterJob());
        JComponent page = new JComponent() {
            private static final long serialVersionUID = 1L;

            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                double s = Math.min(getWidth() / pf.getWidth(), getHeight() / pf.getHeight());
                g2.scale(s, s);
                g2.setColor(Color.white);
                g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
                document.print(g2, pf, 0);
                g2.dispose();
            }
        };
        page.setPreferredSize(new Dimension((int) pf.getWidth(), (int) pf.getHeight()));
        JDialog dialog = new JDialog(owner);
        dialog.applyComponentOrientation(orientation);
        dialog.getContentPane().add(page, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /** The page setup dialog; the flags are accepted and not used. */
    public void setupDialog(Window owner, boolean flag1, boolean flag2) {
        PrinterJob job = PrinterJob.getPrinterJob();
        pageFormat = job.pageDialog(pageFormat(job));
    }
}
