package com.ibm.ps.tv.plugins.gridlayout;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * Abstract implementation of IRuCodePlugin to support grid layout with two sort levels.
 * <p>Extends <code>APiGridLayoutPlugin</code> and adds:
 * <ul>
 *      <li><code>{@value #KEY_ASCENDING2}</code>: ascending at the 2nd level; boolean value</li>
 *      <li><code>{@value #KEY_CASE2}</code>: case-sensitive at the 2nd level; boolean value</li>
 * </ul>
 */
public abstract class APiGridLayoutPlugin2Levels extends APiGridLayoutPlugin {
    
    /** ascending at the secondary level; default is true. */
    public static final String KEY_ASCENDING2 = "ascending2";
    /** case-sensitive at the secondary level; default is false. */
    public static final String KEY_CASE2 = "case2";

    /**
     * Compares two nodes: using <code>firstCompare</code> and then <code>secondCompare</code><br>
     * if the result of first comparison is 0.
     */
    final public int compareNodes( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 ) {
        // The second level only breaks ties, so secondCompare never changes the order of nodes
        // that differ at the first level.
        int value = firstCompare(dei1, dei2);
        if ( value==0 ) value = secondCompare(dei1, dei2);
        return value;
    }
    
    public abstract int firstCompare( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 );
    public abstract int secondCompare( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 );

    /**
     * Keeps the base keys and adds the secondary defaults ascending2=true and case2=false.
     */
    protected RuMetaData getInitDataMetaData() {
        RuMetaData initData = super.getInitDataMetaData();
        initData.add( new RuMetaData.BOOL(KEY_ASCENDING2, true) );
        initData.add( new RuMetaData.BOOL(KEY_CASE2, false) );
        return initData;
    }
}
