package com.ibm.ps.reuse.data;

import java.util.Date;

/**
 * Typed setters of a data container; the enum setters are in {@link IRuMetaDataAccessSet}.
 */
public interface IRuDataAccessSet
{
    void setAttributes(String name, RuAttributes value);

    void setBoolean(String name, boolean value);

    void setColor(String name, RuColor value);

    void setDouble(String name, double value);

    void setNumber(String name, long value);

    void setObject(String name, Object value);

    void setPoint(String name, RuPoint value);

    void setString(String name, String value);

    void setTimestamp(String name, Date value);
}
