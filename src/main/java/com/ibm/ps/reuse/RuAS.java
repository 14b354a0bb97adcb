/*
 * Builds six fixed HTML attribute sets once, in the static initializer, through one helper that
 * fills a SimpleAttributeSet with up to three key/value pairs; the sets are shared constants for
 * the tables, rows and cells of the diagnostic and documentation output.
 */
package com.ibm.ps.reuse;

import com.ibm.ps.uil.IUilConstants;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * HTML attribute sets of the diagnostic and documentation tables.
 */
public final class RuAS
{
    private static final String C = IUilConstants.COPYRIGHT;

    /** Table with border. */
    public static final AttributeSet TABLE;
    /** Table without border. */
    public static final AttributeSet TABLE_NB;
    /** Header row. */
    public static final AttributeSet TR_DARK;
    /** Body row. */
    public static final AttributeSet TR_LIGHT;
    /** Empty indent cell. */
    public static final AttributeSet TD_INDENT;
    /** Title cell over the 4 columns of an enumeration table. */
    public static final AttributeSet TD_ENUM;

    static
    {
        // The two table sets differ only in BORDER, 1 against 0; both use padding 2 and spacing 0.
        TABLE = set(HTML.Attribute.BORDER, "1", HTML.Attribute.CELLPADDING, "2", HTML.Attribute.CELLSPACING, "0");
        TABLE_NB = set(HTML.Attribute.BORDER, "0", HTML.Attribute.CELLPADDING, "2", HTML.Attribute.CELLSPACING, "0");
        TR_DARK = set(HTML.Attribute.BGCOLOR, "#C0C0C0", null, null, null, null);
        TR_LIGHT = set(HTML.Attribute.BGCOLOR, "#F0F0F0", null, null, null, null);
        TD_INDENT = set(HTML.Attribute.WIDTH, "20", null, null, null, null);
        TD_ENUM = set(HTML.Attribute.COLSPAN, "4", null, null, null, null);
    }

    private RuAS()
    {
    }

    /**
     * Always adds the first pair; a later pair is added only when its key is not null, so the
     * one-attribute sets pass null for both unused pairs, e.g. TD_ENUM gets only COLSPAN=4.
     */
    private static AttributeSet set(Object k1, String v1, Object k2, String v2, Object k3, String v3)
    {
        SimpleAttributeSet s = new SimpleAttributeSet();
        s.addAttribute(k1, v1);
        if (k2 != null)
            s.addAttribute(k2, v2);
        if (k3 != null)
            s.addAttribute(k3, v3);
        return s;
    }
}
