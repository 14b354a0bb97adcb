package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGrapher;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolyline;

import java.awt.Graphics;

/**
 * The TvBusImpl is the JLog view object which represents a system bus.
 */
public class TvBusImpl
	extends IlvPolyline
	implements ITvUpdatableLinkStyle {

	private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Element type of a bus
	 */
	public static final char TYPE = 'B';

	// attributes
	private TvTopoView topoView_;

	// ---------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	TvBusImpl(TvDisplayableElementInfo dei, TvTopoView topoView) {

		// create the shape of the topology element
		super(
			new IlvPoint[] {
				new IlvPoint(13, 9),
				new IlvPoint(73, 9),
				new IlvPoint(73, 24),
				new IlvPoint(13, 24),
				new IlvPoint(13, 39),
				new IlvPoint(73, 39) });

		topoView_ = topoView;

		// The DEI is stored as a property, and getDEI reads it back under the same key. It must be
		// set before refresh, which reads it.
		setProperty("com.ibm.ps.prop.dei", dei);

		// The bus goes into the NODE layer and cannot be selected. The final refresh applies color
		// and line style from the DEI set above.
		IlvGrapher grapher = topoView.getGrapher();

		// add the node into the grapher object
		grapher.addNode(this, TvGraphicLayer.NODE.getIndex(), false);
		// the bus cannot be selected on the grapher
		grapher.setSelectable(this, false);
		// apply the current color and line style
		refresh();
		// move the bus to the element's position, as TvNode does
		RuPoint point = ((TvNodeForRes) dei.getElement()).getPos();
		grapher.moveObject(this, (float) point.getX(), (float) point.getY(), false);
	}

	// ---------------------------------------------------------------------------

	/*
	 * Get the type of the element
	 * 
	 * @return	one of <code>TvElementTypes</code>
	 */
	public final char getType() {
		return TYPE;
	}

	/*
	 * Determine if this is of the given type
	 * 
	 * @param type		one of <code>TvElementTypes</code>
	 * @return	true if type matches
	 */
	public final boolean isOfType(char type) {
		// Only TYPE ('B') matches.
		return type == TYPE;
	}

	// ---------------------------------------------------------------------------

	/**
	 * Get the tooltip text for this topology element
	 * 
	 * @return	text of the displayed string
	 */
	public final String getToolTipText() {
		return TvTopoUtil.getToolTipText(getDEI(), topoView_.getViewer());
	}

	// ---------------------------------------------------------------------------

	/**
	 * Get the render information for the displayable element
	 */
	public TvRenderInfo getRenderInfo() {
		// Always null, since a bus carries no render info.
		return null;
	}

	// ---------------------------------------------------------------------------

	// @see	IlvObject
	// want no selected handles as default
	public final void drawSelected(Graphics g, IlvTransformer t) {
	}

	/**
	 * Refresh the bus
	 */
	public void refresh() {
		TvDisplayableElementInfo dei = getDEI();
		TvResType resType = dei.getResType();

		// Color depends on both the resource type and the viewer properties monitor reached
		// through the DEI's context.
		setForeground(TvResType.getConnectionLineColor(resType, dei.getContext().getVPM()));

		setLineWidth(resType.getLineWidth());
		// The line style is set only when the resource type has a dash. Otherwise the current
		// style is left unchanged.
		if (resType.hasDash())
			setLineStyle(resType.getDash().toFloatArray());
	}

	/*
	 * Update the line style of this link based 
	 * on the changed TvAppProperties
	 */
	public final void updateLinkStyle() {
		// Shares the link styling logic in TvLink, using this bus's view.
		TvLink.updateLinkStyle(this, topoView_);
	}

	// ---------------------------------------------------------------------------

	public final TvDisplayableElementInfo getDEI() {
		return (TvDisplayableElementInfo) getProperty("com.ibm.ps.prop.dei");
	}

	// @see ITvTopoElement
	public TvLabel getOwnedLabel() {
		// eventually have a label if needed to show the bus
		// name in the topo!
		return null;
	}

	// ---------------------------------------------------------------------------

	/**
	 * Do housekeeping before going out of scope
	 */
	public final void objectHouseKeeping() {
		// After this, getToolTipText and updateLinkStyle have no view to use, so they must not be
		// called.
		topoView_ = null;
	}

}
