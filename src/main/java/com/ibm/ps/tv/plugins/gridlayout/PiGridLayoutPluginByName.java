package com.ibm.ps.tv.plugins.gridlayout;

import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * An <code>IRuCodePlugin</code> implementation based on comparison of the displayed names
 * of the displayable elements.
 * <p>The initialization is as follows: <ul>
 *      <li><b>ascending</b>: true | false</li>
 *      <li><b>case</b>: true | false</li>
 *  </ul>
 *  The default is <pre>
 *         ascending=true
 *         case=false</pre>
 */
public class PiGridLayoutPluginByName extends APiGridLayoutPlugin {
    RuComparators.Strings ivComparator;
    public int compareNodes( ITvDisplayableElementInfo dei1, ITvDisplayableElementInfo dei2 ) {
        // Built once on first use, so initializeCodePlugin must run before sorting, and later
        // parameter changes are ignored. The case flag is passed negated.
        if ( ivComparator==null ) ivComparator = new RuComparators.Strings( getInitParms().getBoolean(KEY_ASCENDING), !getInitParms().getBoolean(KEY_CASE) );
        return ivComparator.compare( dei1.getName(), dei2.getName() );
    }
}
