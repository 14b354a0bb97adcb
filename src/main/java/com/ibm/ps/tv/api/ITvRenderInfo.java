/*
 * Gives a renderer the state it needs to draw one displayable element: compositing modes, colors,
 * selection and overview flags, and the current zoom level. Helpers scale widths, heights and
 * rectangles to that zoom. The renderer can also push the label color, label background and label
 * visibility back through it.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;

import java.awt.Composite;
import java.awt.Rectangle;

public interface ITvRenderInfo extends ITvFieldAccess_UIStates {

	public Composite getBasicRenderingComposite();

	public RuColor getDefaultNodeLabelColor();

	public ITvDisplayableElementInfo getDEI();

	public Composite getEnhancedRenderingComposite();

	public Composite getRenderingComposite();

	public RuColor getSelectionColor();

	public int getZoomedHeight(int height);

	public Rectangle getZoomedRect(Rectangle r);

	public int getZoomedWidth(int width);

	public double getZoomLevel();

	public boolean hasZoomChanged();

	public boolean isOverview();

	public boolean isSelected();

	public void setLabelBackgroundColor(RuColor c);

	public void setLabelColor(RuColor c);

	public void setLabelVisible(boolean state);

	public boolean useStatusColoredLabels();

}
