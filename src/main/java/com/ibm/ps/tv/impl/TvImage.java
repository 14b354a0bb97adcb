package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * This class represents a TriView image
 * in the Java domain.
 */
public class TvImage
	extends IlvGraphic
	implements ITvGraphicObject, IRuHouseKeeping {
	private static final String copyright = IUilConstants.COPYRIGHT;
	public static final char TYPE = 'I';

	private final TvDisplayableElementInfo ivDEI;
	private final TvTopoBridge ivTopoBridge;
	private IlvRect ivBoundingBox;
	private IlvIcon ivIcon;

    /*
     * Creates the image and computes its bounds from the element info.
     * @param dei, my display element info holder
     * @param topoBridge, the bridge to the topology view
     */
	public TvImage(
		TvDisplayableElementInfo dei,
		TvTopoBridge topoBridge) {
		super();

		ivDEI = dei;
		ivTopoBridge = topoBridge;
		// refresh() reads ivDEI and ivTopoBridge, so both must be assigned before this call.
		refresh();
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getType()
	 */
	public final char getType() {
		return TYPE;
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#isOfType()
	 */
	public final boolean isOfType(char type) {
		return type == TYPE;
	}

	/**
	 * @see ilog.views.IlvGraphic#applyTransform(ilog.views.IlvTransformer)
	 */
	public void applyTransform(IlvTransformer transformer) {
	}

	/**
	 * @see ilog.views.IlvGraphic#boundingBox(ilog.views.IlvTransformer)
	 */
	public IlvRect boundingBox(IlvTransformer transformer) {
		// The transformer is ignored, and applyTransform does nothing, so the bounds change only
		// when refresh() recomputes them.
		return(ivBoundingBox);
	}

	/**
	 * @see ilog.views.IlvGraphic#copy()
	 */
	public IlvGraphic copy() {
		// The copy shares this image's element info and bridge, and its constructor computes its
		// own bounds.
		return(new TvImage(ivDEI, ivTopoBridge));
	}

	/**
	 * @see ilog.views.IlvGraphic#draw(java.awt.Graphics, ilog.views.IlvTransformer)
	 */
	public void draw(Graphics graphics, IlvTransformer transformer) {
		ivIcon.draw(graphics, null);
	}

	/**
	 * @see ilog.views.IlvGraphic#drawSelected(java.awt.Graphics, ilog.views.IlvTransformer)
	 */
	public void drawSelected(Graphics graphics, IlvTransformer transformer) {
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getDEI()
	 */
	public TvDisplayableElementInfo getDEI() {
		return ivDEI;
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getOwnedLabel()
	 */
	public TvLabel getOwnedLabel() {
		return(null);
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getRenderInfo()
	 */
	public TvRenderInfo getRenderInfo() {
		return null;
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#refresh()
	 */
	public void refresh() {
		// Should not happen, but..
		ImageIcon icon = ivDEI.getIcon();
		// Without an icon, the box, the icon graphic and the property keep their earlier values,
		// which are null on the first call.
		if(icon == null) {
			return;
		}

		RuPoint realizedPoint = ivDEI.getPoint();
		Rectangle realizedSize = new Rectangle(
				0,
				0,
				icon.getIconWidth(),
				icon.getIconHeight());

		// A logical point is realized against the view's visible rectangle and the icon size, so
		// this must happen before its coordinates are read.
		if(realizedPoint.isLogical()) {
			realizedPoint.realizeLogical(ivTopoBridge.getManagerView().visibleRect(), realizedSize);
		}

		IlvPoint illogicalPoint = new IlvPoint((float) realizedPoint.getX(), (float) realizedPoint.getY());

		// The box origin is the realized point and its size is the icon's, e.g. a 32x16 icon at
		// (10,20) gives the rect (10,20,32,16).
		ivBoundingBox =
			new IlvRect(
				illogicalPoint.x,
				illogicalPoint.y,
				(float)realizedSize.getWidth(),
				(float)realizedSize.getHeight());

		ivIcon = new IlvIcon(icon.getImage(), ivBoundingBox);

		// TvLabel stores the element info under the same key for labels without an owner.
		setProperty("com.ibm.ps.prop.dei", ivDEI);
	}

	/*
	 * @see IRuHouseKeeping#objectHouseKeeping()
	 */
	public final void objectHouseKeeping() {
	}
}
