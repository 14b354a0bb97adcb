/*
 * Works out an adornment's unzoomed size for the flow and regional layouts, before they multiply
 * it by the zoom factor. The size is the adornment's own width and height, or a scaled default
 * icon size when the width is zero or negative; only the width and height of the passed Rectangle
 * are written, so callers can reuse one.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Utility class providing static methods to support adornment layout.
 *
 */
public final class TvAdornmentLayoutUtil {

    private static final String C = IUilConstants.COPYRIGHT;

    static final Rectangle getSize(TvAdornmentSetImpl.AdornmentDefinition aDef, TvRenderInfo ri) {
        return getSize(aDef, ri, new Rectangle());
    }

    /**
     * Example: a width of -2 with a 32x32 default icon gives fraction 0.25 and a size of 8x8. A
     * width of 0, or below -7, keeps fraction 0 and gives the full default size. In both cases the
     * adornment's own height is ignored.
     */
    static final Rectangle getSize(TvAdornmentSetImpl.AdornmentDefinition aDef, TvRenderInfo ri, Rectangle size2Fill) {
        size2Fill.width = aDef.adornment.getWidth();
        size2Fill.height = aDef.adornment.getHeight();
        if (size2Fill.width <= 0) {
            // Non-positive widths select a multiple of one eighth of the default icon size
            float fraction = 0.0f;
            switch (size2Fill.width) {
                case -1:
                    fraction = 0.125f;
                    break;
                case -2:
                    fraction = 0.25f;
                    break;
                case -3:
                    fraction = 0.375f;
                    break;
                case -4:
                    fraction = 0.5f;
                    break;
                case -5:
                    fraction = 0.625f;
                    break;
                case -6:
                    fraction = 0.75f;
                    break;
                case -7:
                    fraction = 0.875f;
                    break;
            }
            Dimension defSize = ri.getDei().getDefaultIconSize();
            size2Fill.width = defSize.width;
            size2Fill.height = defSize.height;
            if (fraction != 0.0f) {
                // The compound multiply on an int truncates, so 20 * 0.125 = 2.5 becomes 2.
                size2Fill.width *= fraction;
                size2Fill.height *= fraction;
            }
        }
        return size2Fill;
    }

}
