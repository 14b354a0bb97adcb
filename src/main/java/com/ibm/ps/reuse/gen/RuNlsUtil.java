package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * NLS look-ups that never fail: a key that is missing, or not text, gives the key itself.
 */
public final class RuNlsUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuNlsUtil()
    {
    }

    public static String get(String key, ResourceBundle rb)
    {
        if (key == null || rb == null)
            return key;
        try
        {
            String s = rb.getString(key);
            return s == null ? key : s;
        }
        catch (MissingResourceException e)
        {
            return key;
        }
        catch (ClassCastException e)
        {
            return key;
        }
    }
}
