package com.ibm.ps.uil.ras;

import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Cache which associates trace level, class name and method name with a RAS context element.
 * </pre>
 */
public class UilServiceabilityContextCache
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Used only to label the toString output.
     */
    private static final String CN = UilServiceabilityContextCache.class.getName();
    private static final String SEP = "/";

    private final Map ivCache = new HashMap();

    private long ivHits;

    public final String toString()
    {
        StringBuffer buf = new StringBuffer(400);

        buf
            .append(CN).append("@").append(hashCode())
            .append("[cache=").append(ivCache.size())
            .append(", hits=").append(ivHits)
            .append("]");

        return buf.toString();
    }

    /**
     * Find or create the context for the given trace level, class and method.
     */
    public final IUilServiceability.Context findContext(int aType, Class aClass, String aMethodName)
    {   return findContext(aType, aClass.getName(), aMethodName); }

    /**
     * Find or create the context for the given trace level, class name and method.
     */
    public final IUilServiceability.Context findContext(int aType, String aClassName, String aMethodName)
    {
        // Example: level 2, class a.B, method run gives key "a.B/run/2", so the same names at
        // another level get a separate context.
        String key = aClassName + SEP + aMethodName + SEP + aType;

        IUilServiceability.Context ctx = (IUilServiceability.Context)ivCache.get(key);

        // ivHits counts only lookups that found an existing context. The HashMap is
        // unsynchronized, so calls from several threads need outside locking.
        if (null == ctx)
            {
                ctx      = new IUilServiceability.Context(aType, aClassName, aMethodName);
                ivCache.put(key, ctx);
            }
        else
            ivHits++;
        return ctx;
    }

    public final void flush()
    {
        ivCache.clear();
        // Contexts already handed out stay valid because they are immutable; later lookups build
        // fresh ones.
        ivHits = 0;
    }
}
