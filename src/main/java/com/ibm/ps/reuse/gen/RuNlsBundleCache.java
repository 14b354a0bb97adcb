package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Caches resource bundles by name and locale, loading them through the class loader of the
 * bundle given at construction; a missing key gives the message id itself.
 */
public class RuNlsBundleCache
{
    private static final String C = IUilConstants.COPYRIGHT;

    private final ResourceBundle ivSeed;
    private final Map ivBundles = new HashMap();

    public RuNlsBundleCache(ResourceBundle rb)
    {
        ivSeed = rb;
    }

    public String getNls(String bundleName, Locale locale, String msgId)
    {
        return RuNlsUtil.get(msgId, getBundle(bundleName, locale == null ? Locale.getDefault() : locale));
    }

    private synchronized ResourceBundle getBundle(String name, Locale locale)
    {
        String key = name + "|" + locale;
        if (ivBundles.containsKey(key))
            return (ResourceBundle) ivBundles.get(key);
        ResourceBundle rb;
        try
        {
            rb = ResourceBundle.getBundle(name, locale, ivSeed.getClass().getClassLoader());
        }
        catch (MissingResourceException e)
        {
            // A bundle made directly rather than through getBundle still answers for its own name.
            rb = ivSeed.getClass().getName().equals(name) ? ivSeed : null;
        }
        ivBundles.put(key, rb);
        return rb;
    }
}
