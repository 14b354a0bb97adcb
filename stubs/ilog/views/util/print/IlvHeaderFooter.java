/* Stand-in for the absent graph library: a header or footer line of a printed page. */
package ilog.views.util.print;

import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Date;

/**
 * Three sections printed left, centred and right. The keys in a section are replaced with the
 * date, time, page number, page count, document name and author.
 */
public class IlvHeaderFooter {
    public static final String DateKey = "{date}", TimeKey = "{time}", PageKey = "{page}", PagesKey = "{pages}",
        FileKey = "{name}", AuthorKey = "{author}";
    private String left, center, right;

    IlvHeaderFooter(String left, String center, String right) {
        this.left = left;
        this.center = center;
        this.right = right;
    }

    public void setLeftSection(String s) {
        left = s;
    }

    public void setCenterSection(String s) {
        center = s;
    }

    public void setRightSection(String s) {
        right = s;
    }

    private static String fill(String s, Date date, int page, int pages, String name, String author) {
        if (s == null)
            return "";
        Date d = date == null ? new Date() : date;
        return s.replace(DateKey, DateFormat.getDateInstance().format(d))
            .replace(TimeKey, DateFormat.getTimeInstance().format(d)).replace(PageKey, String.valueOf(page))
            .replace(PagesKey, String.valueOf(pages)).replace(FileKey, name == null ? "" : name)
            .replace(AuthorKey, author == null ? "" : author);
    }

    /** Draws the line with its baseline at y, between x and x + width. */
    public void print(Graphics g, int x, int y, int width, Date date, int page, int pages, String name,
                      String author) {
        String l = fill(left, date, page, pages, name, author), c = fill(center, date, page, pages, name, author),
            r = fill(right, date, page, pages, name, author);
        java.awt.FontMetrics fm = g.getFontMetrics();
        g.drawString(l, x, y);
        g.drawString(c, x + (width - fm.stringWidth(c)) / 2, y);
        g.drawString(r, x + width - fm.stringWidth(r), y);
    }
}
