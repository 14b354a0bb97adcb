package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.RuPosUtil;
import com.ibm.ps.tv.api.ITvAdornmentFlowLayout;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * A layout for adornments that flow in some direction from one side to the
 * other in the order they appear in the adornment set.
 *
 */
public class TvAdornmentFlowLayout extends ATvAdornmentLayout implements ITvAdornmentFlowLayout {

    private static final String C = IUilConstants.COPYRIGHT;

    public TvAdornmentFlowLayout(byte startPosition, byte flowDirection) {
        // No offset and a spacing of 1 pixel between adornments.
        this(startPosition, flowDirection, (byte) 0, (byte) 0, (byte) 1);
    }

    public TvAdornmentFlowLayout(byte startPosition, byte flowDirection, byte deltaX, byte deltaY, byte spacing) {
        setLayoutStartPosition(startPosition);
        setLayoutFlowDirection(flowDirection);
        setLayoutOffset(deltaX, deltaY);
        setAdornmentSpacing(spacing);
    }

    /**
     * @see com.ibm.ps.tv.api.ITvAdornmentLayout#paintLayout(Graphics2D,
     *      TvAdornmentSet, Rectangle, TvRenderInfo)
     */
    public void paintLayout(Graphics2D g, TvAdornmentSet adornments, Rectangle compBounds, TvRenderInfo ri) {

        Iterator it = adornments.getAdornments();
        // Stays null until the first visible adornment; hidden adornments take no space and do not
        // move the cursor.
        Point point = null;
        Rectangle prefSize = new Rectangle();
        double zoom = ri.getTransformer().zoomFactor();
        while (it.hasNext()) {
            TvAdornmentSetImpl.AdornmentDefinition aDef = (TvAdornmentSetImpl.AdornmentDefinition) it.next();

            // If the adornment is not visible, then ignore it for layout purposes
            if (!aDef.adornment.isVisible(ri)) {
                continue;
            }

            // Get the default size of the adornment; a non-positive width selects a fraction of
            // the default icon size
            TvAdornmentLayoutUtil.getSize(aDef, ri, prefSize);
            int adWidth = (int) (prefSize.width * zoom);
            int adHeight = (int) (prefSize.height * zoom);

            // The first adornment starts at the delta offset from the start position
            if (point == null) {
                prefSize.width = adWidth;
                prefSize.height = adHeight;
                // Only the first visible adornment's size fixes the starting point; later ones are
                // placed by stepping from it, even if their sizes differ.
                point = RuPosUtil.borderLayoutOutsideRect(compBounds, prefSize, ivStartPosition);
                // The deltas are added as raw pixels and are not scaled by the zoom.
                point.setLocation(point.x + ivDeltaX, point.y + ivDeltaY);
            }
            aDef.adornment.draw(g, ri, point.x, point.y, adWidth, adHeight);
            // Any value other than 1, 2 or 3 is treated as NORTH. Each step is the zoomed size
            // plus the unzoomed spacing, e.g. width 24 with spacing 1 moves the next EAST
            // adornment 25 pixels right.
            if (ivFlowDirection == 3) { // EAST
                point.x += adWidth + ivSpacing;
            } else if (ivFlowDirection == 1) { // SOUTH
                point.y += adHeight + ivSpacing;
            } else if (ivFlowDirection == 2) { // WEST
                point.x -= adWidth + ivSpacing;
            } else { // NORTH
                point.y -= adHeight + ivSpacing;
            }
        }
    }

    public final void setAdornmentSpacing(byte spacing) {
        ivSpacing = spacing;
    }

    public final void setLayoutFlowDirection(byte flowDirection) {
        ivFlowDirection = flowDirection;
    }

    public final void setLayoutStartPosition(byte startPosition) {
        ivStartPosition = startPosition;
    }

    public final void setLayoutOffset(byte deltaX, byte deltaY) {
        ivDeltaX = deltaX;
        ivDeltaY = deltaY;
    }
    
    private byte ivStartPosition;
    private byte ivFlowDirection;
    private byte ivDeltaX;
    private byte ivDeltaY;
    private byte ivSpacing = 1;

}
