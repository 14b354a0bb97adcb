package com.ibm.ps.reuse.gen;

import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.uil.IUilConstants;

/**
 * Booleans from and to data text.
 */
public final class RuBoolUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuBoolUtil()
    {
    }

    public static Boolean getBoolean(boolean value)
    {
        return value ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * @return TRUE or FALSE for the text written by RuEncode ("true"/"false", any case, blanks
     *         around ignored); null for null or any other text
     */
    public static Boolean getBoolean(String text)
    {
        if (text == null)
            return null;
        String t = text.trim();
        if (t.equalsIgnoreCase(IRuDecode.BOOL_TRUE))
            return Boolean.TRUE;
        if (t.equalsIgnoreCase(IRuDecode.BOOL_FALSE))
            return Boolean.FALSE;
        return null;
    }
}
