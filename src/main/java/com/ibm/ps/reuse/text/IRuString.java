package com.ibm.ps.reuse.text;

import javax.swing.text.StyleConstants;

/**
 * Some special values frequently used by and/or with Strings.
 *
 * @see     RuStringUtil
 */
public interface IRuString
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC FIELDS
    //
    /**
     * The empty String ("").
     */
    String EMPTY = "";

    /**
     * A blank (" ").
     */
    String BLANK = " ";

    /**
     * The "unknown" String ("-?-").
     */
    String UNKNOWN = "-?-";

    /**
     * The "bad data" String ("???").
     */
    String BAD_DATA = "???";


    /**
     * The default character used for padding String buffers.
     * In general, mostly the SPACE character is used.
     */
    char PAD_DEFAULT = ' ';


    /**
     * The same values you will find with the paragraph alignment of {@link StyleConstants}.
     */
    int ALIGN_LEFT    = StyleConstants.ALIGN_LEFT;
    /**
     * These are the StyleConstants values 0 (left), 1 (center) and 2 (right).
     */
    int ALIGN_CENTER  = StyleConstants.ALIGN_CENTER;
    int ALIGN_RIGHT   = StyleConstants.ALIGN_RIGHT;


    /**
     * The default alignment.
     */
    int ALIGN_DEFAULT = ALIGN_LEFT;


    /**
     * A separator line.
     */
    String SEP  = RuStringUtil.filled (80, '*');

    /**
     * Another, less important separator line.
     */
    String SEP2 = RuStringUtil.filled (72, '-');

    /**
     * A line used for errors.
     */
    String ERR  = RuStringUtil.filled (70, '!');


    /**
     * Simple line separators.
     */
    String SS   = "\n";
    /**
     * A bare "\n", not the platform line separator; DS gives one blank line between blocks.
     */
    String DS   = "\n\n";


    /**
     * Standard name separator (e.g. "realm.symbolically-scoped-item").
     */
    String NAME_SEP  = ".";


    /**
     * Standard title separator (e.g. "title of present instance" -
     * "owning instance's title").
     */
    String TITLE_SEP  = " - ";

}   // IRuString
