package com.ibm.ps.reuse.text;

import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.sql.Timestamp;
import java.util.Date;

/**
 * "Decoder" for values that are represented by (a) String(s).
 *
 * @see     RuEncode
 * @see     java.awt.Color
 * @see     java.awt.Font
 */
public class RuDecode implements IRuDecode
{
    //----------------------------------------------------------------------------------------------
    // PRIVATE FIELDS
    //
    private static final String copyright = IUilConstants.COPYRIGHT;

    /**
     * Only the length of this string is used: 18 characters, i.e. "0x" plus 16 hex digits, a full
     * 64-bit value.
     */
    private static final String   MAX_WIDTH_HEX     = "0x0123456789abcdef";
    private static final int      LEN_MAX_WIDTH_HEX = MAX_WIDTH_HEX.length();


    //----------------------------------------------------------------------------------------------
    // PUBLIC: Static FLOW METHODS
    //
    /**
     * Converts the specified String to a double value.
     *
     * @param   aString     The String to "digitize".
     *
     * @return  The double value of the specified String.
     */
    public static final double asDouble(String aString)
        throws NumberFormatException
    {
        // Double.parseDouble ignores surrounding whitespace, also accepts forms such as "NaN",
        // "Infinity" or "1.5d", and throws NullPointerException for null.
        return Double.parseDouble(aString);
    }


    /**
     * Same as {@link #asDouble(String aString)}, with returning the defined default value 
     * if a NumberFormatException was thrown.
     *
     * @param   aString         The string to "digitize".
     * @param   defaultValue    The value which will be returned if the string would have thrown
                                an exception.
     *
     * @return  The double value of the specified String.
     *          <p>If the string was not a valid representation of a double number,
     *          the default value will be returned.</p>
     */
    public static final double asDouble(String aString, double defaultValue)
    {
        // Only NumberFormatException falls back to the default; a null string still throws
        // NullPointerException.
        double  result = defaultValue;

        try
        {
            result = asDouble(aString);
        }
        catch (NumberFormatException ignore)
        {
            // Nothing to do.
        }

        return result;
    }


    /**
     * Same as {@link #asDouble(String aString)}, with returning the defined default value
     * if a NumberFormatException was thrown.
     * The string's double value must be within min..max (inclusive).
     *
     * @param   aString         The String to "digitize".
     * @param   defaultValue    The value which will be returned if the string would have thrown
                                an exception.
     * @param   minValue        The minimum value the number may result in.
     * @param   maxValue        The maximum value the number may result in.
     *
     * @return  The double value of the specified String.
     *          <p>Either the value w/in the specified range limits.
     *          If the string was not a valid representation of a double number,
     *          or if the resulting number was outside the specified range,
     *          the default value will be returned.</p>
     */
    public static final double asDouble(String aString, double defaultValue, double minValue, double maxValue)
    {
        // The default is the fallback for values out of range, so it must lie within min..max
        // itself.
        RuAssert.isTrue (minValue <= maxValue,                                      "Range error: minValue > maxValue");
        RuAssert.isTrue ((defaultValue >= minValue) && (defaultValue <= maxValue),  "Range error: default value not within min..max");

        double  result = asDouble (aString, defaultValue);

        // Both bounds are inclusive. Example: "7" with min 0, max 5, default 1 gives 1; "5" gives
        // 5.
        if ((result < minValue) || (result > maxValue) || Double.isNaN(result))  result = defaultValue;

        return result;
    }


    /**
     * Converts the specified String to a number.
     *
     * <p>Number conversion expects the standard Java syntax:<br/>
     *    Prefix <b>0x</b> indicates a HEX notation,
     *    prefix <b>0</b> an OCTAL value. (So you have to be careful with leading zero's!)</p>
     *
     * @param   aString     The String to "digitize".
     *
     * @return  The long value of the specified String.
     */
    public static final long asNumber(String aString)
        throws NumberFormatException
    {
        long result = 0;
        // Lower-casing lets "0X1F" match HEX_PREFIX; " 0X1F " decodes as 31. A null string throws
        // NullPointerException here.
        String   str = aString.trim().toLowerCase();

        // Only exactly 16 hex digits take the split path. Example: "0xffffffffffffffff" gives
        // 0xffffffff << 32 plus 0xffffffff, which is -1; Long.decode alone would reject it as
        // above Long.MAX_VALUE. All other input goes to Long.decode, so "010" gives 8 (octal),
        // "#ff" gives 255 and "-0x10" gives -16.
        if ((str.length() == LEN_MAX_WIDTH_HEX) && str.startsWith(HEX_PREFIX))
            // Full-width hex values may exceed Long.MAX_VALUE, so the upper and
            // lower 32 bits are decoded separately
            result =   ((long) Long.decode(str.substring(0, 10)) << 32)
                     + Long.decode(HEX_PREFIX + str.substring(10));
        else
            result = (long) Long.decode(str);

        return result;
    }


    /**
     * Same as {@link #asNumber(String aString)}, with returning the defined default value
     * if a NumberFormatException was thrown.
     *
     * @param   aString         The String to "digitize".
     * @param   defaultValue    The value which will be returned if the string would have thrown
    an exception.
     *
     * @return  The long value of the specified String.
     *          <p>If the string was not a valid representation of a long number,
     *          the default value will be returned.</p>
     *
     * @see IRuDecode
     */
    public static final long asNumber(String aString, long defaultValue)
    {
        // Only NumberFormatException is caught, so a null string still throws NullPointerException
        // from trim.
        long result = defaultValue;

        try
        {
            result = asNumber(aString);
        }
        catch (NumberFormatException ignore)
        {
            // Nothing to do.
        }

        return result;
    }


    /**
     * Same as {@link #asNumber(String aString, long defaultValue)}, with returning the defined 
     * default value
     * if a NumberFormatException was thrown.
     * The string's long value must be within min..max (inclusive).
     *
     * @param   aString         The String to "digitize".
     * @param   defaultValue    The value which will be returned if the string would have thrown
                                an exception.
     * @param   minValue        The minimum value the number may result in.
     * @param   maxValue        The maximum value the number may result in.
     *
     * @return  The long value of the specified String.
     *          <p>Either the value w/in the specified range limits.
     *          If the string was not a valid representation of a long number,
     *          or if the resulting number was outside the specified range,
     *          the default value will be returned.</p>
     *
     * @see IRuDecode
     */
    public static final long asNumber(String aString, long defaultValue, long minValue, long maxValue)
    {
        RuAssert.isTrue (minValue <= maxValue,                                      "Range error: minValue > maxValue");
        RuAssert.isTrue ((defaultValue >= minValue) && (defaultValue <= maxValue),  "Range error: default value not within min..max");

        long result = asNumber (aString, defaultValue);

        // Inclusive bounds: "300" with min 0, max 255, default 0 gives 0.
        if ((result < minValue) || (result > maxValue))  result = defaultValue;

        return result;
    }


    /**
     * Converts the specified String to a Java timestamp.
     *
     * <p>Special values are:
     * <b>now</b> (time is converted to current date/time),
     * <b>default</b> (time is converted to {@link IRuDecode#TIMESTAMP_DEFAULT}).</p>
     * <p>All other make use of the known jdbc timestamp syntax, e.g.
     * <b>yyyy-mm-dd hh:mm:ss.f</b>.</p>
     *
     * @param   aString         The String to "digitize".
     *
     * @return  The timestamp.
     */
    public static final Date asTimestamp(String aString)
        throws IllegalArgumentException
    {
        Date   timestamp;

        // "now" and "default" match case-insensitively but without trimming, so " now" goes to
        // Timestamp.valueOf and fails. "now" is evaluated at the moment of the call, and "default"
        // returns the shared TIMESTAMP_DEFAULT instance. Any other text must have the form
        // yyyy-[m]m-[d]d hh:mm:ss[.f...], or Timestamp.valueOf throws IllegalArgumentException. A
        // null string throws NullPointerException.
        if (aString.equalsIgnoreCase(IRuDecode.TS_NOW))                 timestamp = new Date();
        else
        if (aString.equalsIgnoreCase(IRuDecode.TS_DEFAULT))             timestamp = TIMESTAMP_DEFAULT;
        else
                                                                        timestamp
                                                                            = new Date (Timestamp.valueOf (aString).getTime());
        return timestamp;
    }


    /**
     * Same as {@link #asTimestamp(String aString)}, with returning the defined default value
     * if the value would be invalid.
     *
     * @param   aString         The String to "digitize".
     * @param   defaultValue    The value which will be returned if the string would have thrown
                                an exception.
     *
     * @return  The timestamp or the specified default.
     */
    public static final Date asTimestamp(String aString, Date defaultValue)
    {
        // Only IllegalArgumentException falls back to the default; null input still throws
        // NullPointerException.
        Date timestamp = defaultValue;

        try
        {
            timestamp = asTimestamp(aString);
        }
        catch (IllegalArgumentException ignore)
        {
        }

        return timestamp;
    }


    /**
     * Determines if the specified string contains a valid number representation.
     *
     * @param   aString     The String to check.
     *
     * @return  {@code true} if the String can be converted by {@link #asNumber(String)},
     *          otherwise {@code false}.
     */
    public static final boolean isNumber(String aString)
    {
        // Every Exception counts as "not a number", so null gives false instead of throwing.
        // Values beyond the long range also give false, except full-width 16-digit hex.
        boolean result = false;

        try
        {
            asNumber(aString);
            result = true;
        }
        catch (Exception ignore)
        {
            // Nothing to do.
        }

        return result;
    }


}   // RuDecode
