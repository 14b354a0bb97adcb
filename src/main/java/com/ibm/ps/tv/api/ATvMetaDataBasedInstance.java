/*
 * Base for instances whose fields live in a metadata-described data map. The tag is kept as the
 * FS_TAG field, so getTag reads back what the tagging constructor wrote.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.data.RuDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * The base class for all external instance types.
 */
public abstract class ATvMetaDataBasedInstance extends RuDataMap
    implements
        ITvFields, 
        IRuTagged { 

    private static final String COPYRIGHT = 
        IUilConstants.COPYRIGHT;

    protected ATvMetaDataBasedInstance(RuMetaData md, String tag) {
        super(md);
        setString(FS_TAG, tag);
    }

    /**
     * Leaves FS_TAG unset, so getTag depends on a later read or set.
     */
    protected ATvMetaDataBasedInstance(RuMetaData md) {
        super(md);
    }

    public final String getTag() {
        return getString(FS_TAG);
    }
}
