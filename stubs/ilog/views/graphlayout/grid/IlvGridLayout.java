/* Stand-in for the absent graph library: places nodes in the cells of a grid. */
package ilog.views.graphlayout.grid;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Nodes, in comparator order (else by current position in incremental mode, else as found), go
 * into cells made of the node plus the margins. Mode 0 fills rows and 1 columns, each cell as big
 * as its node, wrapping at the region's edge; mode 2 uses equal cells in as many columns as the
 * region's width holds, mode 3 in as many rows as its height holds. A row or column holds at most
 * the maximum number of nodes. Alignments: 0 centre, 1 left, 2 right, 3 top, 4 bottom.
 */
public class IlvGridLayout extends IlvGraphLayout {
    private boolean incremental;
    private int layoutMode = 2, hAlign, vAlign, maxPerRow = Integer.MAX_VALUE;
    private float top = 5, bottom = 5, left = 5, right = 5;
    private Comparator<Object> comparator;

    public IlvGridLayout() {
    }

    public void setIncrementalMode(boolean on) {
        incremental = on;
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void setGlobalHorizontalAlignment(int alignment) {
        hAlign = alignment;
    }

    public void setGlobalVerticalAlignment(int alignment) {
        vAlign = alignment;
    }

    public void setMaxNumberOfNodesPerRowOrColumn(int max) {
        maxPerRow = Math.max(1, max);
    }

    public int getMaxNumberOfNodesPerRowOrColumn() {
        return maxPerRow;
    }

    public void setTopMargin(float m) {
        top = m;
    }

    public void setBottomMargin(float m) {
        bottom = m;
    }

    public void setLeftMargin(float m) {
        left = m;
    }

    public void setRightMargin(float m) {
        right = m;
    }

    public float getTopMargin() {
        return top;
    }

    public float getBottomMargin() {
        return bottom;
    }

    public float getLeftMargin() {
        return left;
    }

    public float getRightMargin() {
        return right;
    }

    /** Orders the nodes; null for none. */
    @SuppressWarnings("unchecked")
    public void setNodeComparator(@SuppressWarnings("rawtypes") Comparator c) {
        comparator = c;
    }

    protected void layout(List<IlvGraphic> nodes, List<IlvLinkImage> links, IlvRect region) {
        List<IlvGraphic> order = new ArrayList<IlvGraphic>(nodes);
        if (comparator != null) {
            Collections.sort(order, comparator);
        } else if (incremental) {
            Collections.sort(order, new Comparator<IlvGraphic>() {
                public int compare(IlvGraphic a, IlvGraphic b) {
                    IlvRect ra = a.boundingBox(null), rb = b.boundingBox(null);
                    return ra.y != rb.y ? Float.compare(ra.y, rb.y) : Float.compare(ra.x, rb.x);
                }
            });
        }
        if (layoutMode == 0 || layoutMode == 1)
            flow(order, region, layoutMode == 0);
        else
            cells(order, region, layoutMode != 3);
    }

    /** Rows (or columns) of cells sized by their nodes. */
    private void flow(List<IlvGraphic> order, IlvRect region, boolean rows) {
        List<List<IlvGraphic>> lines = new ArrayList<List<IlvGraphic>>();
        List<IlvGraphic> line = null;
        float used = 0, room = rows ? region.width : region.height;
        for (IlvGraphic g : order) {
            float len = cellSize(g, rows);
            if (line == null || line.size() >= maxPerRow || (!line.isEmpty() && used + len > room)) {
                lines.add(line = new ArrayList<IlvGraphic>());
                used = 0;
            }
            line.add(g);
            used += len;
        }
        float across = rows ? region.y : region.x;
        for (List<IlvGraphic> l : lines) {
            float thick = 0;
            for (IlvGraphic g : l)
                thick = Math.max(thick, cellSize(g, !rows));
            float along = rows ? region.x : region.y;
            for (IlvGraphic g : l) {
                float len = cellSize(g, rows);
                if (rows)
                    place(g, new IlvRect(along, across, len, thick));
                else
                    place(g, new IlvRect(across, along, thick, len));
                along += len;
            }
            across += thick;
        }
    }

    private float cellSize(IlvGraphic g, boolean horizontal) {
        IlvRect b = g.boundingBox(null);
        return horizontal ? b.width + left + right : b.height + top + bottom;
    }

    /** Equal cells, filled row by row (byWidth) or column by column. */
    private void cells(List<IlvGraphic> order, IlvRect region, boolean byWidth) {
        float cw = 0, ch = 0;
        for (IlvGraphic g : order) {
            cw = Math.max(cw, cellSize(g, true));
            ch = Math.max(ch, cellSize(g, false));
        }
        int count = byWidth ? (int) (region.width / cw) : (int) (region.height / ch);
        count = Math.max(1, Math.min(maxPerRow, count));
        for (int i = 0; i < order.size(); i++) {
            int col = byWidth ? i % count : i / count, row = byWidth ? i / count : i % count;
            place(order.get(i), new IlvRect(region.x + col * cw, region.y + row * ch, cw, ch));
        }
    }

    private void place(IlvGraphic g, IlvRect cell) {
        IlvRect b = g.boundingBox(null);
        double cx = hAlign == 1 ? cell.x + left + b.width / 2
            : hAlign == 2 ? cell.x + cell.width - right - b.width / 2 : cell.getCenterX();
        double cy = vAlign == 3 ? cell.y + top + b.height / 2
            : vAlign == 4 ? cell.y + cell.height - bottom - b.height / 2 : cell.getCenterY();
        moveNode(g, cx, cy);
    }
}
