package com.ibm.ps.reuse.text;

import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuPoint;

import java.awt.Font;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Constants to support STRING to "primitive/base" data item <i>decoding</i>.
 * <ul>
 * <li>NUMBERS:
 *     Number conversion expects the standard Java syntax:<br/>
 *     Prefix <b>0x</b> indicates a HEX notation,
 *     prefix <b>0</b> an OCTAL value. (So you have to be careful with leading zero's!)</li>
 * <li>COLOR:
 *     Color conversion expects to find at least one of:
 *     <ul><li><b>[full java color name]</b>, or</li>
 *         <li><b>r=&lt;...&gt;</b> &nbsp;<b>g=&lt;...&gt;</b> &nbsp;<b>b=&lt;...&gt;</b> (rgb values), optional:</li>
 *         <li><b>a=&lt;...&gt;</b> (alpha value - default is "opaque")</li>
 *     </ul></li>
 * </ul>
 *
 * @see     RuEncode
 * @see     RuDecode
 * @see     java.awt.Color
 * @see     java.awt.Font
 */
public interface IRuDecode
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC
    //
    /**
     * Prefix to mark a numeric value as hex(adezimal).
     */
    String HEX_PREFIX = "0x";


    /**
     * HEX MIN/MAX values.
     */
    int MIN_RGB   = 0x00000000;
    /**
     * Only the low 24 bits, i.e. 8 bits each for red, green and blue.
     */
    int MAX_RGB   = 0x00FFFFFF;
    /**
     * All 32 bits set; as an int this value is -1.
     */
    int MAX_RGB_AND_ALPHA = 0xFFFFFFFF;


    /**
     * Single R,G,B values range from 0 .. 255.
     *
     * @see #DEF_SINGLE_RGB
     */
    int MIN_SINGLE_RGB = 0;
    /**
     * A single component fits one byte, so 255 is the highest value.
     */
    int MAX_SINGLE_RGB = 255;
    /**
     * With all three components at this default the color is black.
     */
    int DEF_SINGLE_RGB = 0;          // "black"


    /**
     * Transparency values range from 0 .. 255.
     *
     * @see #ALPHA_OPAQUE
     */
    int ALPHA_OPAQUE = MAX_SINGLE_RGB;



    /**
     * Valid "java color" names.
     */
    String JAVA_BLACK     = "black";
    /**
     * Names are lower case.
     */
    String JAVA_BLUE      = "blue";
    String JAVA_CYAN      = "cyan";
    String JAVA_DARKGRAY  = "darkgray";
    String JAVA_GRAY      = "gray";
    String JAVA_GREEN     = "green";
    String JAVA_LIGHTGRAY = "lightgray";
    String JAVA_MAGENTA   = "magenta";
    String JAVA_ORANGE    = "orange";
    String JAVA_PINK      = "pink";
    String JAVA_RED       = "red";
    String JAVA_WHITE     = "white";
    String JAVA_YELLOW    = "yellow";


    /**
     * Marker for the default color.
     */
    String DEFAULT_COLOR = "default";


    /**
     * Separator for the ini syntax. Do NOT mix those up with SQL string operators!
     */
    char   KVC_SEP_K_FROM_V   = '=';
    /**
     * Key and value are joined as key=value, and every item ends with ";", e.g. "r=10;g=20;b=30;".
     */
    String KVS_SEP_K_FROM_V   = String.valueOf(KVC_SEP_K_FROM_V);   // "=" character
    char   KVC_SEP_ITEMS      = ';';
    String KVS_SEP_ITEMS      = String.valueOf(KVC_SEP_ITEMS);      // ";" character
    /**
     * A value may be quoted, with the escape character marking a quote inside it.
     */
    char   KVC_V_QUOTED       = '"';
    String KVS_V_QUOTED       = String.valueOf(KVC_V_QUOTED);       // double qote character
    char   KVC_V_ESCAPE       = '\\';
    String KVS_V_ESCAPE       = String.valueOf(KVC_V_ESCAPE);       // escape character


    /**
     * Separator for attributes being part of ONE single value.
     */
    char   KVC_SEP_SEQ_ITEMS  = ',';
    /**
     * Used inside one value, e.g. a point list written as "1,2,3,4".
     */
    String KVS_SEP_SEQ_ITEMS  = String.valueOf(KVC_SEP_SEQ_ITEMS);  // "," character


    /**
     * Well-known keys for "color".
     * Support for standard RGB and Java color name.
     */
    String KEY_COLOR_NAME  = "name";
    /**
     * KEY_COLOR_NAME equals KEY_FONT_NAME ("name"); which one applies depends only on what is
     * being decoded.
     */
    String KEY_COLOR_RGB   = "rgb";
    String KEY_COLOR_R     = "r";            // single red value (0..255)
    String KEY_COLOR_G     = "g";            // single green value (0..255)
    String KEY_COLOR_B     = "b";            // single blue value (0..255)
    /**
     * When this key is absent the color is taken as opaque (ALPHA_OPAQUE, 255).
     */
    String KEY_COLOR_ALPHA = "a";            // transparency value (0..255)


    /**
     * Special values for date/time.
     */
    String TS_NOW     = "now";                       // The exact moment the String will be converted

    /**
     * The same text "default" also serves as DEFAULT_COLOR and KEY_PLUGIN_DEFAULT.
     */
    String TS_DEFAULT = "default";                   // Converted to TIMESTAMP_DEFAULT

    /**
     * Timestamp.valueOf reads the text in the JVM's default time zone, so getTime() of this value
     * differs between zones. RuDecode.asTimestamp returns this shared instance itself, so callers
     * must not modify it.
     */
    Date   TIMESTAMP_DEFAULT = new Date(              // Used for substitution of a faulty String
                                       Timestamp.valueOf ("2001-01-01 12:00:00.0")
                                 .getTime()
                              );


    /**
     * STRING representation for boolean.
     */
    String BOOL_TRUE  = Boolean.TRUE.toString().toLowerCase();
    /**
     * These equal "true" and "false", the forms Boolean.toString produces.
     */
    String BOOL_FALSE = Boolean.FALSE.toString().toLowerCase();


    /**
     * Well-known keys for "points".
     * Points are used to represent absolute or relative positions.
     */
    String KEY_POINT_X  = "x";               // single horizontal position in "number of points"
    String KEY_POINT_Y  = "y";               // single vertical position in "number of points"
    /**
     * The value is the logical name of a point, not a coordinate; RuEncode writes it only for
     * relative points.
     */
    String KEY_POINT_AT = "at";              // relative position in terms of "pre-defined point instance"


    /**
     * Specifies the "default" point.
     */
    RuPoint POINT_DEFAULT = new RuPoint();


    /**
     * Well-known keys for standard font properties (+ size),
     * primarily "face name" and "style".
     */
    String KEY_FONT_NAME  = "name";
    /**
     * RuEncode writes style and size only when they differ from DEF_FONT_STYLE and DEF_FONT_SIZE,
     * so a decoder must fall back to those defaults.
     */
    String KEY_FONT_STYLE = "style";
    String KEY_FONT_SIZE  = "size";


    /**
     * Valid "java font face" names.
     * For valid font names, see {@link Font}
     */
    String FONT_COURIER       = "Courier";
    String FONT_DIALOG        = "Dialog";
    String FONT_DIALOG_INPUT  = "DialogInput";
    String FONT_HELVETICA     = "Helvetica";
    String FONT_MONOSPACED    = "Monospaced";
    String FONT_SANS_SERIF    = "SansSerif";
    String FONT_SERIF         = "Serif";
    String FONT_TIMES_ROMAN   = "TimesRoman";

    /**
     * FONT_DEFAULT is built from these three defaults, so changing one also changes FONT_DEFAULT.
     */
    String DEF_FONT_NAME      =  FONT_DIALOG;
    int    DEF_FONT_STYLE     =  Font.PLAIN;
    String FONT_STYLE_PLAIN   = "plain";
    /**
     * Bold and italic together are written as "bold;italic".
     */
    String FONT_STYLE_BOLD    = "bold";
    String FONT_STYLE_ITALIC  = "italic";
    /**
     * The default size of 12 must stay within 6..200.
     */
    int    MIN_FONT_SIZE      =  6;
    int    DEF_FONT_SIZE      =  12;
    int    MAX_FONT_SIZE      =  200;


    /**
     * Specifies the "default" font:
     * "name=Dialog; style=Plain; size=12".
     */
    RuFont FONT_DEFAULT = new RuFont (DEF_FONT_NAME, DEF_FONT_STYLE, DEF_FONT_SIZE);


    
    /**
     * Well-known keys for "Plug-In" parts.
     */
    String KEY_PLUGIN_CLASS   = "class";
    String KEY_PLUGIN_INIT    = "init";
    String KEY_PLUGIN_RELATED = "related";
    /**
     * Shares the text "default" with TS_DEFAULT and DEFAULT_COLOR.
     */
    String KEY_PLUGIN_DEFAULT = "default";


}   // IRuDecode
