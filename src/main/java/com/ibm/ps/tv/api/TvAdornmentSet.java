/*
 * The public API name for an adornment set; it adds nothing to the implementation class except
 * passing the layout through.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.tv.impl.TvAdornmentSetImpl;

public class TvAdornmentSet extends TvAdornmentSetImpl {

    public TvAdornmentSet(ITvAdornmentLayout layout) {
        super(layout);
    }

}
