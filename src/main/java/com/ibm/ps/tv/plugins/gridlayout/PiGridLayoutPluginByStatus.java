package com.ibm.ps.tv.plugins.gridlayout;

import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * An <code>IRuCodePlugin</code> implementation based on comparison of the current status
 * of the displayable elements.
 * <p>Extends <code>APiGridLayoutPlugin2Levels</code>.<br>
 * First level: based on status.<br>
 * Second level: sub-sorted by last update time.<br>
 * The initialization is as follows: <ul>
 *      <li><b>ascending</b>: true | false</li>
 *      <li><b>case</b>: true | false</li>
 *      <li><b>ascending2</b>: true | false</li>
 *  </ul>
 *  The default is <code>ascending=false</code> and <code>ascending2=false</code>.
 */
public class PiGridLayoutPluginByStatus extends APiGridLayoutPlugin2Levels {
    RuComparators.Sortable ivFirst;
    RuComparators.Dates ivSecond;
    public int firstCompare( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 ) {
        // Created lazily, like the name comparator. The case flag is passed negated here too.
        if ( ivFirst==null ) 
            ivFirst = new RuComparators.Sortable( getInitParms().getBoolean(KEY_ASCENDING), !getInitParms().getBoolean(KEY_CASE) );
        return ivFirst.compare( dei1.getCurrentStatus().getStatus(), dei2.getCurrentStatus().getStatus() );
    }
    public int secondCompare( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 ) {
        if ( ivSecond==null ) 
            ivSecond = new RuComparators.Dates( getInitParms().getBoolean(KEY_ASCENDING2) );
        // Nodes with equal status are ordered by the timestamp of their current status.
        return ivSecond.compare( dei1.getCurrentStatus().getTS(), dei2.getCurrentStatus().getTS() );
    }
    protected RuMetaData getInitDataMetaData() {
        RuMetaData initData = super.getInitDataMetaData();
        // Removing first keeps one field per tag. The re-added fields make both ascending and
        // ascending2 default to false for this plugin.
        initData.removeByTag(KEY_ASCENDING);
        initData.removeByTag(KEY_ASCENDING2);
        initData.add( new RuMetaData.BOOL(KEY_ASCENDING, false) );
        initData.add( new RuMetaData.BOOL(KEY_ASCENDING2, false) );
        return initData;
    }
}
