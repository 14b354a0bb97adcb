package com.ibm.ps.reuse.text;

import com.ibm.ps.uil.IUilConstants;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Container for the most-commonly used attribute sets for Text documents.
 * <p/>
 * In general, you should THINK before using a new one - most of the time
 * you should be able to specify any of the following sets.
 * <i>By modifying the text set as needed.</i><br/>
 * Or you may be able to use a "style" instead.
 * <p/>
 * <b>Currently the following sets are defined:</b>
 *   <ul><li>{@link #FONT_1_BIGGER}   -- font size is one value above the current.</li>
 *       <li>{@link #COLOR_RED}            -- font color is RED.</li>
 *       <li>{@link #COLOR_BLUE}           -- font color is BLUE.</li>
 *       <li>{@link #COMPACT}              -- paragraph has the "compact" attribute set w/o a value.</li>
 *   </ul>
 *
 * @see     AttributeSet
 */
public final class RuAttrSet
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC FIELDS: predefined text attribute sets
    //
    /**
     * Makes the item font size one "size delta" bigger than current.
     *
     * @see MutableAttributeSet
     * @see HTML.Attribute
     */
    final public static AttributeSet FONT_1_BIGGER;

    /**
     * Makes the item font red.
     *
     * @see MutableAttributeSet
     * @see HTML.Attribute
     */
    final public static AttributeSet COLOR_RED;

    /**
     * Makes the item font blue.
     *
     * @see MutableAttributeSet
     * @see HTML.Attribute
     */
    final public static AttributeSet COLOR_BLUE;

    /**
     * Makes the paragraphs compact.
     *
     * @see MutableAttributeSet
     * @see HTML.Attribute
     */
    final public static AttributeSet COMPACT;


    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private static final String copyright = IUilConstants.COPYRIGHT;


    //----------------------------------------------------------------------------------------------
    // STATIC CONSTRUCTOR
    //
    static
    {
        MutableAttributeSet  set;

        // Each constant gets its own set. Reusing one instance would make all four constants share
        // every attribute added.
        set = new SimpleAttributeSet();
              // "+1" is a relative HTML size, one step above the current size rather than an
              // absolute size.
              set.addAttribute (HTML.Attribute.SIZE,              "+1");
              FONT_1_BIGGER = set;

        set = new SimpleAttributeSet();
              // The value is RuHtmlWriter.ATTR_WITHOUT_VALUE, so the attribute is written without
              // a value.
              set.addAttribute (HTML.Attribute.COMPACT,           RuHtmlWriter.ATTR_WITHOUT_VALUE);
              COMPACT = set;

        set = new SimpleAttributeSet();
              // Plain HTML color names are used as values.
              set.addAttribute (HTML.Attribute.COLOR,             "blue");
              COLOR_BLUE = set;

        set = new SimpleAttributeSet();
              set.addAttribute (HTML.Attribute.COLOR,             "red");
              // The sets stay mutable SimpleAttributeSet instances shared by every user; callers
              // must not cast them back and modify them.
              COLOR_RED = set;

    }


}   // RuAttrSet
