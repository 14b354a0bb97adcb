/*
 * Base class for grid-layout ordering plugins. initializeCodePlugin parses the init string against
 * metadata that declares an ascending flag (default true) and a case flag (default false).
 * Subclasses read the parsed values through getInitParms inside compareNodes, and may override
 * getInitDataMetaData to add keys or redefine them.
 */
package com.ibm.ps.tv.plugins.gridlayout;

import com.ibm.ps.reuse.data.IRuCodePlugin;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * Abstract implementation of IRuCodePlugin to support grid layout.
 */
public abstract class APiGridLayoutPlugin implements IRuCodePlugin {
    
    private RuAttributes ivInitParms;
    /** ascending; default is true. */
    public static final String KEY_ASCENDING = "ascending";
    /** case-sensitive; default is false. */
    public static final String KEY_CASE = "case";
    public abstract int compareNodes( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 );
    public void initializeCodePlugin( String initData ) {
        // This must run before getInitParms is used, because until then it returns null. Each call
        // replaces the previously parsed parameters.
        ivInitParms = new RuAttributes( initData, getInitDataMetaData() );
    }
    final public RuAttributes getInitParms() { return ivInitParms; }
    public String toString() {
        return new StringBuffer(200)
            .append(getClass().getName())
            .append("@").append(Integer.toHexString(hashCode()))
            .append("[ initParms=").append(ivInitParms)
            .toString();
    }
    protected RuMetaData getInitDataMetaData() {
        // A new instance is built on each call, so overriding subclasses can extend or replace the
        // entries in their own copy.
        RuMetaData initData = new RuMetaData();
        initData.add( new RuMetaData.BOOL(KEY_ASCENDING, true) );
        initData.add( new RuMetaData.BOOL(KEY_CASE, false) );
        return initData;
    }
}
