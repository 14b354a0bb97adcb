package com.ibm.ps.reuse.data;

import java.util.Date;

/**
 * Typed getters of a data container; the enum getter is in {@link IRuMetaDataAccessGet}.
 */
public interface IRuDataAccessGet
{
    RuAttributes getAttributes(String name);

    boolean getBoolean(String name);

    RuColor getColor(String name);

    double getDouble(String name);

    RuFont getFont(String name);

    long getNumber(String name);

    Object getObject(String name);

    RuCodePlugin getPlugin(String name);

    RuPoint getPoint(String name);

    String getString(String name);

    Date getTimestamp(String name);
}
