/* Stand-in for the absent graph library: what is printed of a manager view. */
package ilog.views.print;

import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.util.print.IlvFooter;
import ilog.views.util.print.IlvHeader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

/**
 * One page: the contents of the view's visible layers fitted into the page between the header
 * and the footer, with the scale kept within the zoom levels.
 */
public class IlvManagerPrintableDocument implements Printable {
    private final IlvManagerView view;
    private double minZoom, maxZoom;
    private String name, author;
    private Date date;
    private IlvHeader header;
    private IlvFooter footer;

    IlvManagerPrintableDocument(IlvManagerView view) {
        this.view = view;
    }

    public void setMinimumZoomLevel(double z) {
        minZoom = z;
    }

    public void setMaximimumZoomLevel(double z) {
        maxZoom = z;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public IlvHeader getHeader() {
        return header;
    }

    public void setHeader(IlvHeader header) {
        this.header = header;
    }

    public IlvFooter getFooter() {
        return footer;
    }

    public void setFooter(IlvFooter footer) {
        this.footer = footer;
    }

    public int print(Graphics g, PageFormat pf, int page) {
        if (page > 0)
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
            int w = (int) pf.getImageableWidth(), h = (int) pf.getImageableHeight();
            int line = g2.getFontMetrics().getHeight();
            g2.setColor(Color.black);
            if (header != null)
                header.print(g2, x, y + line, w, date, 1, 1, name, author);
            if (footer != null)
                footer.print(g2, x, y + h - line / 3, w, date, 1, 1, name, author);
            IlvRect area = new IlvRect(x, y + 2 * line, w, h - 4 * line);
            IlvRect bb = view.getManager().computeBBox(null);
            if (bb.width <= 0 || bb.height <= 0 || area.width <= 0 || area.height <= 0)
                return PAGE_EXISTS;
            double s = Math.min(area.width / bb.width, area.height / bb.height);
            if (maxZoom > 0)
                s = Math.min(s, maxZoom);
            s = Math.max(s, minZoom);
            IlvTransformer t = new IlvTransformer(s, 0, 0, s, area.getCenterX() - s * bb.getCenterX(),
                                                  area.getCenterY() - s * bb.getCenterY());
            g2.clip(area);
            view.getManager().print(g2, bb, view, t, false);
            return PAGE_EXISTS;
        } finally {
            g2.dispose();
        }
    }
}
