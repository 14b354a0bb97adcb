package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Specific selection rendering class for label. The selection rectangle is the bounding box
 * of the label expanded by small constants, partly scaled by the current zoom factor,
 * so the handles do not touch the label and can be clicked.
 */
public class TvLabelSelection extends IlvSelection {
	private static final String copyright = IUilConstants.COPYRIGHT;

	/**
	 * Padding is FF_FIXED + FF_ZOOM * zoom, e.g. with margins of 1 and zoom 2: 1 + 2*2 = 5.
	 */
	private static final double FF_FIXED=TvLabel.MAX_MARGIN;
	private static final double FF_ZOOM=TvLabel.MAX_MARGIN*2;
	private final TvLabel ivLabel;

	/**
	 * TvLabelSelection constructor.
	 *@param obj the label corresponding to this selection handle
	 */
	public TvLabelSelection(IlvGraphic obj) {
		super(obj);
		ivLabel = (TvLabel) obj;
	}

	/**
	 *@see ilog.views.IlvGraphic#boundingBox()
	 */
	public final IlvRect boundingBox(IlvTransformer transformer) {
		IlvRect box = ivLabel.boundingBox(transformer);
		// A null transformer counts as zoom 1, giving a padding of 3.
		double zoomFactor = (transformer == null) ? 1.0d : transformer.zoomFactor();
		box.expand((float) (FF_FIXED + (FF_ZOOM * zoomFactor)));	
		return box;
	}
	
	/*
	 *@see ilog.views.IlvGraphic#draw(java.awt.Graphics, ilog.views.IlvTransformer)
	 */
	public void draw(Graphics graphics, IlvTransformer transformer) {	
		// The selection appearance is drawn by the label itself.
		ivLabel.drawSelected(graphics, transformer);
	}	
}
