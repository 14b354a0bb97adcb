package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.ITvLinkRenderInfo;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class TvLinkRenderInfo
 *  
 */
public class TvLinkRenderInfo extends TvRenderInfo implements
		ITvLinkRenderInfo, ITvAppPropertyFields, IRuHouseKeeping {
	private static final String C = IUilConstants.COPYRIGHT;

	public TvLinkRenderInfo(TvLink link, TvDisplayableElementInfo dei,
			TvTopoBridge ivCurrentBridge) {
		super(dei, ivCurrentBridge);
		this.ivLink = link;
		// The zoom-based color property is read only for type 200 elements; for others it stays
		// false.
		if (dei.getType() == 200) {
			/* If the link is a link => get the property value */
			ivZoomBasedLinkColor = ivCurrentBridge.getViewer().getApp()
					.getAppProperties().getBoolean("link.color.byzoom");
		}
	}

	public final RuColor getDefaultConnColor() {
		return getVPM().getConnectionLineColor();
	}

	public final RuColor getDefaultLinkColor() {
		return getVPM().getLinkLineColor();
	}

	public final RuColor getDefaultLinkLabelColor() {
		return getVPM().getLinkTextColor();
	}

	public final float getLinkAdornmentPosition() {
		return getAPM().getLinkAdornmentPosition();
	}

	public final Dimension getLayerSize() {
		return ivLayerSize;
	}

	private final TvLink getLink() {
		return ivLink;
	}

	/**
	 * @return the color with which the link is to be rendered
	 */
	public final Color getLinkRenderingColor() {
		// The status color is used unless zoom-based coloring is on and the zoom is 0.5 or more,
		// in which case the default link color is used.
		if (ivZoomBasedLinkColor ? getZoomLevel() < 0.5 ? true : false : true) {
			return getDEI().getCurrentStatus().getColor();
		}

		return getDefaultLinkColor();
	}

	/**
	 * @return integer that represents the arrow style as defined in the model.
	 */
	public final int getModelDefinedArrowStyle() {
		// A model value of -1 equals the sentinel and is re-read on every call.
		if (ivArrowStyle == INT_NOT_DEFINED) {
			ivArrowStyle = (int) getDEI().getElement().getNumber("arrow");
		}

		return ivArrowStyle;
	}

	public final float[] getModelDefinedDash() {
		// Checked by identity against the sentinel array. A null or empty dash is cached as null,
		// so it is read only once.
		if (ivDash == NO_DASH_DEFINED) {
			ivDash = getDEI().getResType().getDash().toFloatArray();

			if (ivDash == null || ivDash.length <= 0)
				ivDash = null;
		}

		return ivDash;
	}

	/**
	 * @return integer that represents the line width as defined in the model.
	 */
	public final int getModelDefinedLineWidth() {
		if (ivLineWidth == INT_NOT_DEFINED) {
			ivLineWidth = (int) getDEI().getResType().getLineWidth();
		}

		return ivLineWidth;
	}

	/**
	 * Calculates the point on the link for a given 'part' of the link.	 <br>
	 *<br>
	 * @param	 part The number of parts that the link is divided up into.
	 * @return the point on the link
	 */
	public final Point getPointOnLink(double part) {
		//	Use only the first and last points to calculate a point on the link

		IlvPoint myPoints[] = getLink().getLinkPoints(getTransformer());

		//	Calculate a point on the link
		//	using the points above (works for links with any number of points)

		IlvPoint graphicPoint1 = myPoints[0];
		// Only the first and last points are used. The result is the chord's x and y span divided
		// by part: from (0,0) to (100,50) with part 4 it gives (25,12).
		IlvPoint graphicPoint2 = myPoints[myPoints.length - 1];
		double denom = graphicPoint2.getX() - graphicPoint1.getX();

		double xDiff = denom / part;
		double yDiff = (graphicPoint2.getY() - graphicPoint1.getY()) / part;

		return new Point((int) xDiff, (int) yDiff);
	}

	public final int getWidthOfLink() {
		return (int) getLink().getLineWidth();
	}

	public final Rectangle getBoundingBoxOfLink() {
		IlvRect bbox = getLink().boundingBox(getTransformer());

		return new Rectangle(bbox.xFloor(), bbox.yFloor(), bbox.widthFloor(),
				bbox.heightFloor());
	}

	public final boolean isLabelVisible() {
		return true;
	}

	public final boolean isSelected() {
		return getGraphWindow().getGrapher().isSelected(getLink());
	}

	public void setLabelBackgroundColor(Color color) {
	}

	public void setLayerSize(Dimension newSize) {
		ivLayerSize = newSize;
	}

	public void setLinkColor(RuColor newColor) {
		getLink().setForeground(newColor);
	}

	public void setLinkWidth(float lineWidth) {
		getLink().setLineWidth(lineWidth);
	}

	public void setLinkDash(float[] newDash) {
		getLink().setLineStyle(newDash);
	}

	/**
	 * @return Returns the basicRenderingComposite.
	 */
	public Composite getBasicRenderingComposite() {
		return getAPM().getBasicHideCompositeForEdges();
	}

	/**
	 * @return Returns the enhancedRenderingComposite.
	 */
	public Composite getEnhancedRenderingComposite() {
		return getAPM().getEnhancedHideCompositeForEdges();
	}

	public final void objectHouseKeeping() {
		super.objectHouseKeeping();
		ivDash = null;
		ivLayerSize = null;
		ivLink = null;
	}

	private int ivArrowStyle = INT_NOT_DEFINED;

	private int ivLineWidth = INT_NOT_DEFINED;

	private float[] ivDash = NO_DASH_DEFINED;

	private Dimension ivLayerSize;

	private TvLink ivLink;

	private static final float[] NO_DASH_DEFINED = { -1.0f, -1.0f };

	private static final int INT_NOT_DEFINED = -1;

	private boolean ivZoomBasedLinkColor;
}
