package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.util.Date;

/**
 * Date helpers.
 */
public final class RuDateUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuDateUtil()
    {
    }

    /**
     * @return the time from when to now as "[Nd ]HH:mm:ss" (with a leading '-' when when is later
     *         than now), or "-" when either date is null
     */
    public static Object elapsedTime(Date now, Date when)
    {
        if (now == null || when == null)
            return "-";
        long ms = now.getTime() - when.getTime();
        StringBuffer b = new StringBuffer(20);
        if (ms < 0)
        {
            b.append('-');
            ms = -ms;
        }
        long s = ms / 1000;
        long days = s / 86400;
        if (days > 0)
            b.append(days).append("d ");
        two(b, (s / 3600) % 24).append(':');
        two(b, (s / 60) % 60).append(':');
        return two(b, s % 60).toString();
    }

    private static StringBuffer two(StringBuffer b, long v)
    {
        return (v < 10 ? b.append('0') : b).append(v);
    }
}
