package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.RuPosUtil;
import com.ibm.ps.tv.api.ITvAdornmentRegionalLayout;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * A layout for adornments that appear in the default portion of
 * the region specified by their constraints. For example, specify
 * SOUTHWEST and the adornment will appear in the southwest portion of
 * the region. The location corresponds to that specified by
 * RuPosUtil#borderLayoutInRect or RuPosUtil#borderLayoutOutsideRect
 *
 */
public class TvAdornmentRegionalLayout extends ATvAdornmentLayout implements ITvAdornmentRegionalLayout {

    private static final String C = IUilConstants.COPYRIGHT;

    public void paintLayout(Graphics2D g, TvAdornmentSet adornments, Rectangle compBounds, TvRenderInfo ri) {

	Iterator it = adornments.getAdornments();
	// One Rectangle is reused for every adornment; getSize overwrites its width and height each
	// pass.
	Rectangle prefSize = new Rectangle();
	double zoom = ri.getTransformer().zoomFactor();
	while (it.hasNext()) {
	    TvAdornmentSetImpl.AdornmentDefinition aDef = (TvAdornmentSetImpl.AdornmentDefinition) it.next();

	    // If the adornment is not visible, then ignore it for layout purposes
	    if (!aDef.adornment.isVisible(ri)) {
		continue;
	    }

	    // Get the size of the adornment
	    TvAdornmentLayoutUtil.getSize(aDef, ri, prefSize);
	    // Zoom is applied after negative sizes are resolved, and the result is truncated to int.
	    prefSize.width *= zoom;
	    prefSize.height *= zoom;

	    // Constraints must be an Integer here; any other type throws ClassCastException and null
	    // throws NullPointerException.
	    int constraint = ((Integer) aDef.constraints).intValue();
	    Point point = null;
	    if (ivLayoutOnOutside) {
		point = RuPosUtil.borderLayoutOutsideRect(compBounds, prefSize, constraint);
	    } else {
		point = RuPosUtil.borderLayoutInRect(compBounds, prefSize, constraint);
	    }
	    aDef.adornment.draw(g, ri, point.x, point.y, prefSize.width, prefSize.height);
	}
    }

    public void setLayoutOnOutside(boolean trueOutsideFalseIn) {
	ivLayoutOnOutside = trueOutsideFalseIn;
    }
    
    /**
     * Defaults to false, so adornments are placed inside the bounds unless set otherwise.
     */
    private boolean ivLayoutOnOutside;

}
