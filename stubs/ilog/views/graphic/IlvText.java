/* Stand-in for the absent graph library: a text graphic with margins, fill, outline and wrapping. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * The point given is the top-left corner of the text box; the box holds the lines plus the
 * margins. Under a transformer the whole text, font included, is scaled.
 */
public class IlvText extends IlvGraphic {
    private static final int CENTER = 16, RIGHT = 257;
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private final IlvPoint pos;
    private String label;
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color foreground = Color.black, strokeColor = Color.black;
    private Paint fillPaint = Color.white;
    private boolean fillOn, strokeOn, antialiasing;
    private int alignment = 256;
    private float leftMargin, rightMargin, topMargin, bottomMargin;
    private short wrappingMode;
    private float wrappingWidth, wrappingHeight;
    /** The lines and the box size, worked out again after a change of text, font or layout. */
    private List<String> lines;
    private float boxWidth, boxHeight;

    public IlvText(IlvPoint p, String label) {
        pos = new IlvPoint(p);
        this.label = label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        lines = null;
    }

    public String getLabel() {
        return label;
    }

    public void setFont(Font f) {
        font = f;
        lines = null;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public Color getForeground() {
        return foreground;
    }

    /** The background is the fill paint. */
    public void setBackground(Color c) {
        fillPaint = c;
    }

    public void setFillPaint(Paint p) {
        fillPaint = p;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillOn(boolean on) {
        fillOn = on;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setStrokeOn(boolean on) {
        strokeOn = on;
    }

    public void setStrokeColor(Color c) {
        strokeColor = c;
    }

    public void setAntialiasing(boolean on) {
        antialiasing = on;
    }

    /** 16 centres the lines, 257 aligns them right, anything else left. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setLeftMargin(float m) {
        leftMargin = m;
        lines = null;
    }

    public void setRightMargin(float m) {
        rightMargin = m;
        lines = null;
    }

    public void setTopMargin(float m) {
        topMargin = m;
        lines = null;
    }

    public void setBottomMargin(float m) {
        bottomMargin = m;
        lines = null;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    /** 0 none, 1 wraps at words, 2 truncates long lines, 3 does both and limits the height. */
    public void setWrappingMode(short mode) {
        wrappingMode = mode;
        lines = null;
    }

    public void setWrappingWidth(float w) {
        wrappingWidth = w;
        lines = null;
    }

    public void setWrappingHeight(float h) {
        wrappingHeight = h;
        lines = null;
    }

    private float width(String s) {
        return (float) font.getStringBounds(s, FRC).getWidth();
    }

    private LineMetrics metrics() {
        return font.getLineMetrics("Xg", FRC);
    }

    private float lineHeight() {
        LineMetrics lm = metrics();
        return lm.getAscent() + lm.getDescent() + lm.getLeading();
    }

    private List<String> lines() {
        if (lines == null) {
            lines = wrap();
            boxWidth = 0;
            for (String l : lines)
                boxWidth = Math.max(boxWidth, width(l));
            boxWidth += leftMargin + rightMargin;
            boxHeight = lines.size() * lineHeight() + topMargin + bottomMargin;
        }
        return lines;
    }

    private List<String> wrap() {
        boolean wrap = (wrappingMode == 1 || wrappingMode == 3) && wrappingWidth > 0;
        boolean cut = (wrappingMode == 2 || wrappingMode == 3) && wrappingWidth > 0;
        List<String> out = new ArrayList<String>();
        for (String raw : label.split("\n", -1)) {
            if (!wrap) {
                out.add(raw);
                continue;
            }
            String cur = "";
            for (String w : raw.split(" ")) {
                String cand = cur.isEmpty() ? w : cur + " " + w;
                if (cur.isEmpty() || width(cand) <= wrappingWidth) {
                    cur = cand;
                } else {
                    out.add(cur);
                    cur = w;
                }
            }
            out.add(cur);
        }
        if (cut)
            for (int i = 0; i < out.size(); i++) {
                String s = out.get(i);
                while (s.length() > 1 && width(s) > wrappingWidth)
                    s = s.substring(0, s.length() - 1);
                out.set(i, s);
            }
        if (wrappingMode == 3 && wrappingHeight > 0) {
            int max = Math.max(1, (int) ((wrappingHeight - topMargin - bottomMargin) / lineHeight()));
            while (out.size() > max)
                out.remove(out.size() - 1);
        }
        return out;
    }

    /** The text box under t. */
    public IlvRect getLabelBBox(IlvTransformer t) {
        lines();
        IlvRect r = new IlvRect(pos.x, pos.y, boxWidth, boxHeight);
        if (t != null)
            t.apply(r);
        return r;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return getLabelBBox(t);
    }

    public void draw(Graphics g, IlvTransformer t) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (t != null)
                g2.transform(t.toAffineTransform());
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing
                                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            IlvRect box = getLabelBBox(null);
            if (fillOn && fillPaint != null) {
                g2.setPaint(fillPaint);
                g2.fill(box);
            }
            g2.setFont(font);
            g2.setColor(foreground);
            float lh = lineHeight(), ascent = metrics().getAscent(), inner = box.width - leftMargin - rightMargin;
            List<String> text = lines();
            for (int i = 0; i < text.size(); i++) {
                String s = text.get(i);
                float x = box.x + leftMargin;
                if (alignment == CENTER)
                    x += (inner - width(s)) / 2;
                else if (alignment == RIGHT)
                    x += inner - width(s);
                g2.drawString(s, x, box.y + topMargin + i * lh + ascent);
            }
            if (strokeOn) {
                g2.setColor(strokeColor);
                g2.setStroke(new BasicStroke(1f));
                g2.draw(box);
            }
        } finally {
            g2.dispose();
        }
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(pos);
    }

    public IlvGraphic copy() {
        IlvText c = new IlvText(pos, label);
        c.font = font;
        c.foreground = foreground;
        c.strokeColor = strokeColor;
        c.fillPaint = fillPaint;
        c.fillOn = fillOn;
        c.strokeOn = strokeOn;
        c.antialiasing = antialiasing;
        c.alignment = alignment;
        c.leftMargin = leftMargin;
        c.rightMargin = rightMargin;
        c.topMargin = topMargin;
        c.bottomMargin = bottomMargin;
        c.wrappingMode = wrappingMode;
        c.wrappingWidth = wrappingWidth;
        c.wrappingHeight = wrappingHeight;
        return c;
    }
}
