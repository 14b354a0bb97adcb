/*
 * Provides selection handles for a TvLink and selects the link's label when created. It draws the
 * widened highlight before the handles, and only when the render info allows it.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvLinkImageSelection;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Selection that implements image selection handles for a TvLink.
 */
public class TvLinkSelection extends IlvLinkImageSelection {
	private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * @param link the selected link
	 */
	public TvLinkSelection(TvLink link) {
		super(link);
		setHandlesShape(0);
		ivLink = link;
		ivLink.selectLabel(true, true);
	}

	public final IlvRect boundingBox(IlvTransformer t) {
		IlvRect r = ivLink.boundingBox(t);
		// Grows the box by the same HIGHLIGHT_SIZE that drawSelected adds to the stroke width, so
		// the highlight is repainted.
		r.expand((float) TvLink.HIGHLIGHT_SIZE);
		return r;
	}

	public void draw(Graphics g, IlvTransformer t) {
		if (ivLink.getRenderInfo().renderSelection()) {
			ivLink.drawSelected(g, t);
			super.draw(g, t);

		}
	}

	private final TvLink ivLink;
}
