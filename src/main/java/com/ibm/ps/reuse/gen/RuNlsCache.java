/*
 * Memoizes look-ups in one resource bundle: each key is resolved once through RuNlsUtil, whose
 * fallback is the key itself, and the answer is kept in a map under the instance lock.
 */
package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Caching decorator around one resource bundle; a missing key gives the key itself.
 */
public class RuNlsCache
{
    private static final String C = IUilConstants.COPYRIGHT;

    private final ResourceBundle ivRB;
    private final Map ivCache = new HashMap();

    public RuNlsCache(ResourceBundle rb)
    {
        ivRB = rb;
    }

    public synchronized String get(String key)
    {
        String s = (String) ivCache.get(key);
        if (s == null)
        {
            s = RuNlsUtil.get(key, ivRB);
            ivCache.put(key, s);
        }
        return s;
    }
}
