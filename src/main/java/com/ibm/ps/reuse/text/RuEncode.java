package com.ibm.ps.reuse.text;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuCodePlugin;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.reuse.gen.RuColorUtil;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;

/**
 * "Encoder" for values to be represented by (a) String(s).
 *
 * @see     RuAttributes
 * @see     RuDecode
 * @see     java.awt.Color
 * @see     java.awt.Font
 */
public class RuEncode implements IRuDecode
{
    //----------------------------------------------------------------------------------------------
    // default COPYRIGHT
    //
    private static final String copyright = IUilConstants.COPYRIGHT;


    //----------------------------------------------------------------------------------------------
    // PUBLIC STATIC FLOW METHODS
    //
    /**
     * Converts the specified long to a String that represents the HEX number in legacy syntax.
     *
     * @param   aNumber     The number to be marked as HEX.
     *
     * @return  The string representation of the value, with the applied leading "0x".
     */
    public static final String asHex(long aNumber)
    {
        // Long.toHexString writes two's complement, so -1 gives "0xffffffffffffffff" (18
        // characters). RuDecode.asNumber reads that back as -1 through its full-width path.
        return IRuDecode.HEX_PREFIX + Long.toHexString(aNumber);
    }
    
    
    /**
     * Converts the specified boolean to a String that represents the value.
     *
     * @param   aFlag   The value to "Stringify".
     *
     * @return  <ul><li>IF THE FLAG WAS TRUE: A String that is equal to {@link #BOOL_TRUE}.</li>
     *              <li>IF THE FLAG WAS ANY BUT TRUE: A String that is equal to {@link #BOOL_FALSE}.</li>
     *          </ul>
     */
    public static final String asString(boolean aFlag)
    {
        // Gives "true" or "false".
        return aFlag ? BOOL_TRUE : BOOL_FALSE;
    }


    /**
     * Converts the specified color to a String that represents the color.
     *
     * <p>Support for standard RGB and Java color name (the latter taking precedence).</p>
     *
     * @param   aColor     The color to "Stringify".
     *
     * @return  The string representation of the color.
     */
    public static final String asString(Color aColor)
    {
        StringBuffer result = new StringBuffer();

        // A matching Java color name takes precedence; the code treats null as "no name", and then
        // writes RGB.
        String javaName = RuColorUtil.getJavaNameOfColor(aColor);
        if (javaName != null)
        {
            result.  append (KEY_COLOR_NAME). append (KVC_SEP_K_FROM_V). append (javaName). append (KVC_SEP_ITEMS);
        }
        else
        {
            // Example: a color with red 10, green 20 and blue 30 that has no Java name gives
            // "r=10;g=20;b=30;". Every item, including the last, ends with ";".
            result.
                append (KEY_COLOR_R). append (KVC_SEP_K_FROM_V). append (aColor.getRed()).   append (KVC_SEP_ITEMS).
                append (KEY_COLOR_G). append (KVC_SEP_K_FROM_V). append (aColor.getGreen()).  append (KVC_SEP_ITEMS).
                append (KEY_COLOR_B). append (KVC_SEP_K_FROM_V). append (aColor.getBlue()). append (KVC_SEP_ITEMS);
        }

        // Alpha is written only when not opaque (255), e.g. alpha 128 appends "a=128;".
        if (aColor.getAlpha() != ALPHA_OPAQUE)
        result.
            append (KEY_COLOR_ALPHA). append (KVC_SEP_K_FROM_V). append (aColor.getAlpha()). append (KVC_SEP_ITEMS);

        return result.toString();
    }


    /**
     * Converts the specified double to a String that represents the value.
     *
     * @param   aNumber     The number to "Stringify".
     *
     * @return  The string representation of the value.
     */
    public static final String asString(double aNumber)
    {
        // Double.toString may produce forms such as "1.0E10", which Double.parseDouble reads back.
        return Double.toString(aNumber);
    }


    /**
     * Converts the specified font to a String that represents the font.
     *
     * <p>Support for standard font name, style and size. Style and size are only
     * written if they differ from the default.</p>
     *
     * <p>The font "style" is a list of bold and/or italic.</p>
     *
     * @param   aFont     The font to "Stringify".
     *
     * @return  The string representation of the font.
     */
    public static final String asString(Font aFont)
    {
        StringBuffer result = new StringBuffer();

        // The name passes through asString(String), i.e. RuAttributes.encodeValue, like other free
        // text.
        result.append (KEY_FONT_NAME). append (KVC_SEP_K_FROM_V). append (RuEncode.asString(aFont.getName())). append (KVC_SEP_ITEMS);

        // Plain fonts write no style, so a decoder must fall back to DEF_FONT_STYLE.
        if (! aFont.isPlain())
        {
            StringBuffer sb = new StringBuffer();
            if (aFont.isBold())                      sb.append (FONT_STYLE_BOLD);
            // Bold and italic are joined with ";" to give "bold;italic", and that whole value is
            // then encoded through asString(String).
            if (aFont.isItalic())                    sb.append((sb.length() == 0 ? "" : KVS_SEP_ITEMS)).append(FONT_STYLE_ITALIC);

            result.append (KEY_FONT_STYLE). append (KVC_SEP_K_FROM_V). append (RuEncode.asString(sb.toString())). append (KVC_SEP_ITEMS);
        }

        // Size is written only when it is not 12, e.g. size 14 appends "size=14;".
        if (aFont.getSize() != DEF_FONT_SIZE)
        result.append (KEY_FONT_SIZE). append (KVC_SEP_K_FROM_V). append (aFont.getSize()). append (KVC_SEP_ITEMS);

        return result.toString();
    }


    /**
     * Converts the specified long to a String that represents the value.
     *
     * @param   aNumber     The number to "Stringify".
     *
     * @return  The string representation of the value.
     */
    public static final String asString(long aNumber)
    {
        return Long.toString(aNumber);
    }


    /**
     * Converts the specified {@link Point} to a String that represents the value.
     * 
     * <p>Support for standard absolute x and y cordinates - for other purposes
     * use {@link #asString(RuPoint)}.</p>
     *
     * @param   aPoint     The "absolute" Point to "Stringify".
     *
     * @return  The string representation of the point.
     */
    public static final String asString(Point aPoint)
    {
        StringBuffer result = new StringBuffer();

        // getX and getY return doubles holding the int coordinates, so casting to long drops
        // nothing. Example: point (3,4) gives "x=3;y=4;".
        result.
            append (KEY_POINT_X). append (KVC_SEP_K_FROM_V). append ((long) aPoint.getX()). append (KVC_SEP_ITEMS).
            append (KEY_POINT_Y). append (KVC_SEP_K_FROM_V). append ((long) aPoint.getY()). append (KVC_SEP_ITEMS);

        return result.toString();
    }


    /**
     * Converts the specified {@link RuPoint} to a String that represents the value.
     * 
     * <p><ul><li>If the point is absolute, support for x and y cordinates (implicitly 
     *            call {@link #asString(Point)}.</li>
     *        <li>If the point is relative, support for "at", e.g. the indicator
     *            pointing to a reference instance.</li>
     *    </ul></p>
     *
     * @param   aPoint     The "relative or absolute" RuPoint to "Stringify".
     *
     * @return  The string representation of the point.
     */
    public static final String asString(RuPoint aPoint)
    {
        StringBuffer result = new StringBuffer();

        // Relative points write "at=" with the logical name appended directly, without
        // asString(String) encoding.
        if (aPoint.isAbsolute())
            result.append (RuEncode.asString((Point) aPoint));
        else
            result.append (KEY_POINT_AT). append (KVC_SEP_K_FROM_V). append (aPoint.getLogicalName()). append (KVC_SEP_ITEMS);

        return result.toString();
    }


    /**
     * Converts the specified {@link RuPointList} to a String that represents the value.
     * 
     * Standard horizontal and vertical cordinates of all points, each separated with a comma.
     *
     * @param   aPointList  The "absolute" RuPointList to "Stringify".
     *
     * @return  The string representation of all points of the point list.
     */
    public static final String asString(RuPointList aPointList)
    {
        StringBuffer result = new StringBuffer(100);
        
        // Every element is cast to Point. Points (1,2) and (3,4) give "1,2,3,4", with no keys and
        // no trailing comma; an empty list gives "".
        for (Iterator it = aPointList.iterator(); it.hasNext(); )
        {
            Point point = (Point) it.next();
            
            if (result.length() != 0)     result.append(',');
            result.append((long) point.getX()).append(',').append((long) point.getY());
        }

        return result.toString();
    }

    
    /**
     * Converts the specified String to its "ini file" representation,
     * using {@link RuAttributes#encodeValue(String)}.
     *
     * @param   aValue     The String to "Stringify".
     *
     * @return  The string representation of the value.
     */
    public static final String asString(String aValue)
    {
        return RuAttributes.encodeValue(aValue);
    }

    
    
    /**
     * Converts the specified Java timestamp to a String that represents the value.
     *
     * @param   aTimestamp  The timestamp to "Stringify".
     *
     * @return  The string representation of the timestamp.
     */
    public static final String asString(Date aTimestamp)
    {
        // Timestamp.toString gives the local-time form yyyy-mm-dd hh:mm:ss.f... that
        // RuDecode.asTimestamp reads back with Timestamp.valueOf, e.g. whole seconds end in ".0".
        return (new Timestamp(aTimestamp.getTime())).toString();
    }


    /**
     * Converts the specified RuCodePlugIn to a String that represents the related factory.
     *
     * <p>Support for Java class name (preferably including package hierarchy), and optionally
     * initialization data (string) and a default plug-in name.</p>
     *
     * @param   aPlugIn     The Plug-In to "Stringify".
     *
     * @return  The string representation of the plug-in.
     */
    public static final String asString(RuCodePlugin aPlugIn)
    {
        StringBuffer result = new StringBuffer(200);

        // The class entry is always written, even when the other two are omitted.
        result.
            append (KEY_PLUGIN_CLASS). append (KVC_SEP_K_FROM_V). append (RuEncode.asString(aPlugIn.getPluginName())).       append (KVC_SEP_ITEMS);

        String aString = aPlugIn.getInitData();
        // init is omitted when the init data is empty; a null here throws NullPointerException.
        if (aString.length() != 0) result.
            append (KEY_PLUGIN_INIT). append (KVC_SEP_K_FROM_V). append (RuEncode.asString(aString)). append (KVC_SEP_ITEMS);

        // default is written only when hasDefaultPluginName reports one.
        if (aPlugIn.hasDefaultPluginName()) result.
            append (KEY_PLUGIN_DEFAULT).   append (KVC_SEP_K_FROM_V).   append (RuEncode.asString(aPlugIn.getDefaultPluginName())). append (KVC_SEP_ITEMS);

        return result.toString();
    }


}   // RuEncode
