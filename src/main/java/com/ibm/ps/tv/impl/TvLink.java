/*
 * Draws one topology link as a polyline between two graphics, taking colour, width, dash, arrows,
 * label and adornments from its displayable element info. The constructor stores the info as a
 * property and copies the model bends into the polyline. It then calls refresh to apply arrow and
 * style settings and to create or refresh the label, and adds the link to the grapher's link
 * layer. draw sets the per-draw rendering context and colour, draws the line and arrows through
 * the superclass, and places adornments at a configured fraction along the polyline.
 * objectHouseKeeping detaches the label and releases references.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.graphic.IlvRectangle;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;

import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Built off IlvPolylineLinkImage
 *  
 */
public class TvLink extends IlvPolylineLinkImage implements ITvUpdatableLinkStyle {
	private static final long serialVersionUID = 3040220942537630570L;
	private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Constant type value for this class
	 */
	public static final char TYPE = 'L';
	/**
	 * Arrows are drawn only when the view zoom factor is at least this value; at lower zoom the
	 * line has no end markers.
	 */
	private static final float ARROW_ZOOM_THRESHOLD = 0.5f;
	/**
	 * Arrow size in device units is (this + line width) * zoom, so arrows grow with both the line
	 * and the zoom.
	 */
	private static final float ARROW_SIZE_MULTIPLIER = 7.0f;
	private static final double HALF_PI = Math.PI / 2.0;
	private static final double TWO_PI = Math.PI * 2.0;
	private static final double THREE_HALVES_PI = (3.0 * Math.PI) / 2.0;
	/**
	 * Extra width added to the line for the selection highlight; TvLinkSelection grows its
	 * bounding box by the same amount.
	 */
	static final int HIGHLIGHT_SIZE = 6;

	/**
	 * Constructor
	 * 
	 * @param from
	 *            IlvGraphic from which to connect
	 * @param to
	 *            IlvGraphic to which to connect
	 * @param dei
	 *            TvDisplayableElementInfo content
	 * @param tb
	 *            TvTopoBridge topology view
	 */
	TvLink(
		IlvGraphic from,
		IlvGraphic to,
		TvDisplayableElementInfo dei,
		TvTopoBridge tb) {
		super(from, to, false, null);

		// The bridge is cast to the topology view, so callers must pass a TvTopoView; refresh
		// needs this field before construction ends.
		ivTopoView = (TvTopoView) tb;
		ivRenderInfo = new TvLinkRenderInfo(this, dei, ivTopoView);
		// Type 200 marks a true link; other types are drawn with the resource-type connection
		// colour and get no per-draw colour.
		ivIsLink = dei.getType() == 200;
		ivVPM = dei.getContext().getVPM();

		// The DEI must be stored before refresh, since refresh reads it back from this property
		// through getDEI.
		setProperty("com.ibm.ps.prop.dei", dei);
		RuPointList bendList = ((ITvLink) dei.getElement()).getBends();

		if (bendList != null) {
			IlvTransformer xform = ivTopoView.getGrapher().getTransformer();
			// Bends are walked from last to first and each is inserted at index 1, just after the
			// source point, so they end up in list order: for bends A, B, C the points become
			// from,C,to then from,B,C,to then from,A,B,C,to.
			for (ListIterator e = bendList.listIterator(bendList.size());
				e.hasPrevious();
				) {
				Point p = (Point) e.previous();

				insertPoint(1, (float) p.getX(), (float) p.getY(), xform);
			}
		}

		// refresh sets arrows, colour, width, dash and the label before the link joins the
		// grapher; the adornments are created only afterwards, so refresh must not use them.
		refresh();
		tb.getGrapher().addLink(this, TvGraphicLayer.LINK.getIndex(), false);
		ivLinkAdornments = new LinkAdornments(this, dei);
	}

	public final char getType() {
		return TYPE;
	}

	public final boolean isOfType(char t) {
		return t == TYPE;
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// IlvPolylineLinkImage Implementation
	//
	////////////////////////////////////////////////////////////////////////////

	/*
	 * @see ilog.views.graphic.IlvPolylineLinkImage#allowsPointInsertion()
	 */
	public final boolean allowsPointInsertion() {
		// New bends can be added only when the viewer properties allow it.
		return getDEI().getContext().getVPM().getAllowNewBends();
	}

	/*
	 * @see ilog.views.IlvLinkImage#allowsPointMove(int)
	 */
	public final boolean allowsPointMove(int index) {
		// The first and last points are the link ends attached to the nodes; only intermediate
		// bends can be dragged.
		return index != 0 && index != getPointsCardinal() - 1;
	}

	/*
	 * @see ilog.views.IlvLinkImage#makeSelection()
	 */
	public final IlvSelection makeSelection() {
		return new TvLinkSelection(this);
	}

	/** @see ilog.views.IlvGraphic#draw */
	public void draw(Graphics g, IlvTransformer t) {
		TvUIStates uiState = ivRenderInfo.getUIStates();

		// Nothing is drawn when there is no UI state or it is not renderable.
		if (uiState != null && uiState.isRenderable()) {
			Graphics2D g2d = (Graphics2D) g;

			ivRenderInfo.setRenderingContext(t);

			// True links take their colour from the render info on every draw; connections keep
			// the colour set in refresh.
			if (ivIsLink)
				setForeground(ivRenderInfo.getLinkRenderingColor());

			IlvPoint adPos =
				getPolylinePosition(
					this,
					ivRenderInfo.getLinkAdornmentPosition(),
					null,
					null);

			IlvRect bbox = ivLinkAdornments.boundingBox();
			float w2 = bbox.width / 2;
			float h2 = bbox.height / 2;

			// The adornment box is centred on the computed point by shifting its corner back by
			// half its width and height.
			adPos.x -= w2;
			adPos.y -= h2;

			/* begin composite1 */
			boolean change = uiState.renderAsPartial();
			Composite comp = null;
			// For partial rendering the composite is swapped for both the line and the adornments,
			// and the previous one is restored afterwards.
			if (change) {
				comp = g2d.getComposite();
				g2d.setComposite(ivRenderInfo.getRenderingComposite());
			}

			super.draw(g, t);

			ivLinkAdornments.move(adPos);
			ivLinkAdornments.draw(g, t);

			if (change)
				g2d.setComposite(comp);
			/* end composite1 */

		}

	}

	/*
	 * @see ilog.views.graphic.IlvPolylineLinkImage#drawArrow(java.awt.Graphics, ilog.views.IlvPoint, ilog.views.IlvPoint, ilog.views.IlvTransformer)
	 */
	protected void drawArrow(
		Graphics g,
		IlvPoint p1,
		IlvPoint p2,
		IlvTransformer t) {
		// only draw arrows if we are above a particular zoom

		float zoom = (float) t.zoomFactor();
		if (zoom >= ARROW_ZOOM_THRESHOLD) {
			Graphics2D g2d = (Graphics2D) g;
			// For example, with line width 1 and zoom 2 the arrow size is (7 + 1) * 2 = 16.
			float s = (ARROW_SIZE_MULTIPLIER + getLineWidth()) * zoom;

			/*
			 * Draw destination arrow first.
			 */
			if (ivDrawToArrow)
				g2d.fill(
					createFillArrowShape(
						p2,
						getAngleOfAttack(p1, p2),
						s,
						false));

			/*
			 * Draw source arrow, if specified
			 */
			if (ivDrawFromArrow) {
				// The source arrow sits on the first point and is oriented from the second point
				// toward it, so it points outward like the destination arrow.
				IlvPoint f = getPointAt(0, t);
				g2d.fill(
					createFillArrowShape(
						f,
						getAngleOfAttack(getPointAt(1, t), f),
						s,
						true));
			}
		}
	}

	/*
	 *  angle of the direction from a to b, in radians
	 */
	public final static double getAngleOfAttack(IlvPoint a, IlvPoint b) {
		// The result lies in [0, 2π), measured from the positive x axis toward positive y;
		// coincident points give 0.
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double alpha;

		/* simple cases:  vertical or horizontal lines */
		if (dx == 0.0) {
			if (dy == 0.0)
				alpha = 0.0;
			else if (dy > 0.0)
				alpha = HALF_PI;
			else
				alpha = THREE_HALVES_PI;
		} else if (dy == 0.0) {
			if (dx > 0.0)
				alpha = 0.0;
			else
				alpha = Math.PI;
		} else { // we know that dx != 0
			double ofs = 0.0;

			// figure out orientation based on signs of dx, dy
			if (dx < 0.0) {
				// atan alone only covers (-π/2, π/2), so offsets restore the quadrant: dx = -1, dy
				// = 1 gives π + atan(-1) = 3π/4, and dx = 1, dy = -1 gives 2π - π/4 = 7π/4.
				ofs = Math.PI;
			} else if (dy < 0.0) {
				ofs = TWO_PI;
			}
			alpha = ofs + Math.atan(dy / dx);
		}

		return alpha;
	}

	public final void drawSelected(Graphics g, IlvTransformer t) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke saveStroke = g2d.getStroke();

		// The highlight is a stroke HIGHLIGHT_SIZE wider than the line, in the translucent
		// selection colour, drawn for each pair of consecutive link points with antialiasing off.
		g2d.setStroke(getLinkStroke(t));
		g2d.setColor(ivVPM.getSelectionTranslucentColor());

		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);

		IlvPoint[] points = getLinkPoints(t);

		for (int i = 0; i < points.length - 1; ++i) {
			g2d.drawLine(
				points[i].xFloor(),
				points[i].yFloor(),
				points[i + 1].xFloor(),
				points[i + 1].yFloor());
		}

		g2d.setStroke(saveStroke);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// private  link stuff
	//////////////////////////////////////////////////////////////////////////////////

	private BasicStroke getLinkStroke(IlvTransformer t) {

		// The stroke is rebuilt whenever the line width under t differs from the cached one.
		float width = getLineWidth(t) + (float) HIGHLIGHT_SIZE;
		if (ivLinkStroke == null || ivLinkStroke.getLineWidth() != width) {

			ivLinkStroke =
				new BasicStroke(width);
		}
		return ivLinkStroke;
	}

	public final String getToolTipText() {
		return TvTopoUtil.getToolTipText(getDEI(), ivTopoView.getViewer());
	}

	public void refresh() {
		TvDisplayableElementInfo dei = getDEI();
		TvViewerPropertiesMonitor vpm = dei.getContext().getVPM();
		TvResType rt = dei.getResType();

		long as = ((ITvLink) dei.getElement()).getArrowStyle();

		ivDrawToArrow = false;
		ivDrawFromArrow = false;

		// Arrow style 3 enables both ends, 2 only the source and 1 only the destination; any other
		// value leaves both off.
		if (as == 3L) {
			ivDrawToArrow = true;
			ivDrawFromArrow = true;
		} else if (as == 2L) {
			ivDrawFromArrow = true;
		} else if (as == 1L) {
			ivDrawToArrow = true;
		}

		// An end's shape style is read only when that end is drawn, so a disabled end keeps its
		// previous value, which drawArrow never uses.
		if (ivDrawFromArrow) {
			ivArrowStyleFrom = rt.getNumber("arrow.style.from");
		}

		if (ivDrawToArrow) {
			ivArrowStyleTo = rt.getNumber("arrow.style.to");
		}

		setOriented(ivDrawToArrow || ivDrawFromArrow);

		/* Default link color */
		setForeground(
			ivIsLink
				? vpm.getLinkLineColor()
				: TvResType.getConnectionLineColor(rt, vpm));

		setLineWidth(rt.getLineWidth());
		// The dash is recomputed after the width is set, because below the zoom threshold each
		// dash includes the line width.
		updateLinkStyle();

		TvLabel ownedLabel = getOwnedLabel();

		// A label is created on the first refresh; later refreshes update the one stored under
		// tv.owned.label.
		if (ownedLabel == null) {
			TvLabelFactory.createLabel(
				null,
				ivTopoView.getGrapher(),
				ivTopoView.getLabelLayout(),
				this,
				dei);
		} else {
			ownedLabel.refresh();
		}
	}

	public final void updateLinkStyle() {
		updateLinkStyle(this, ivTopoView);
	}

	static final double getLinkStyleTheshold() {
		return LINK_STYLE_THRESHOLD;
	}

	/**
	 * Below this zoom, dash lengths are rescaled against the zoom; getLinkStyleTheshold exposes
	 * the value.
	 */
	private static double LINK_STYLE_THRESHOLD = 2.4;
	private static double LINK_STYLE_FACTOR = 0.85;

	static final void updateLinkStyle(
		ITvUpdatableLinkStyle link,
		TvTopoBridge tb) {
		TvResType rt = link.getDEI().getResType();

		// With no resource type, or a resource type with no dash, the current line style is left
		// unchanged.
		if (rt == null)
			return;

		if (rt.hasDash()) {

			final double zoom = tb.getZoom();
			final float[] dash = rt.getDash().toFloatArray();

			// Each dash length is first scaled by 0.85. Below the threshold it is also divided by
			// the zoom and widened by the line width, so dash 10 at zoom 2 and width 2 gives 10 *
			// 0.85 / 2 + 2 = 6.25; above the threshold it stays 8.5.
			for (int i = 0; i < dash.length; ++i) {
				dash[i] = (float) (dash[i] * LINK_STYLE_FACTOR);
			}

			if (zoom < LINK_STYLE_THRESHOLD) {

				float lw =
					link.getLineWidth(tb.getManagerView().getTransformer());

				for (int i = 0; i < dash.length; ++i) {
					dash[i] = (float) (dash[i] / zoom + lw);
				}
			}

			link.setLineStyle(dash);
		}
	}

	/*
	 * picks the arrow shape from the arrow style of the given end
	 */
	protected Shape createFillArrowShape(
		IlvPoint center,
		double angle,
		float size,
		boolean isFromEnd) {
		Shape retArrow = null;

		// Style 2 gives a circle, 0 a notched arrow, 1 a diamond, and any other value a solid
		// triangle.
		long type = isFromEnd ? ivArrowStyleFrom : ivArrowStyleTo;
		if (type == 2L) {
			retArrow = createCirArrowShape(center, angle, size);
		} else if (type == 0L) {
			retArrow = createArrowShape(center, angle, size);
		} else if (type == 1L) {
			retArrow = createDiaArrowShape(center, angle, size);
		} else {
			retArrow = createTriArrowShape(center, angle, size);
		}

		return retArrow;
	}

	private Shape createCirArrowShape(
		IlvPoint center,
		double angle,
		float size) {
		// The circle is centred on the end point with diameter size / 1.5 and ignores the angle.
		size = size / 1.5f;
		float half = size / 2.0f;
		return (
			new Ellipse2D.Float(
				center.x - half,
				center.y - half,
				size,
				size));
	}

	private Shape createDiaArrowShape(
		IlvPoint center,
		double angle,
		float size) {
		float half = size / 2.0f;
		// Shapes are built pointing along +x with the tip on the end point, then rotated about it.
		// With a zero angle the shared path itself is returned, so it stays valid only until the
		// next shape is built; drawArrow fills each shape at once.
		ivArrowPath.reset();
		// The diamond runs from size behind the tip to the tip and is size wide at its middle.
		ivArrowPath.moveTo(center.x - size, center.y);
		ivArrowPath.lineTo(center.x - half, center.y - half);
		ivArrowPath.lineTo(center.x, center.y);
		ivArrowPath.lineTo(center.x - half, center.y + half);
		ivArrowPath.closePath();

		if (angle != 0.0) {
			return (
				ivArrowPath.createTransformedShape(
					AffineTransform.getRotateInstance(angle, center.x, center.y)));
		}

		return ivArrowPath;
	}

	private Shape createTriArrowShape(
		IlvPoint center,
		double angle,
		float size) {
		float half = size / 2.0f;
		ivArrowPath.reset();
		// This is a triangle with its tip on the end point and a base of height size, one size
		// behind the tip.
		ivArrowPath.moveTo(center.x - size, center.y - half);
		ivArrowPath.lineTo(center.x, center.y);
		ivArrowPath.lineTo(center.x - size, center.y + half);
		ivArrowPath.closePath();

		if (angle != 0.0) {
			return (
				ivArrowPath.createTransformedShape(
					AffineTransform.getRotateInstance(angle, center.x, center.y)));
		}

		return ivArrowPath;
	}

	private Shape createArrowShape(
		IlvPoint center,
		double angle,
		float size) {
		float half = size / 2.0f;
		ivArrowPath.reset();
		// Like the triangle, but the back is notched in to half the length, giving a barbed head.
		ivArrowPath.moveTo(center.x - half, center.y);
		ivArrowPath.lineTo(center.x - size, center.y - half);
		ivArrowPath.lineTo(center.x, center.y);
		ivArrowPath.lineTo(center.x - size, center.y + half);
		ivArrowPath.closePath();

		if (angle != 0.0) {
			return (
				ivArrowPath.createTransformedShape(
					AffineTransform.getRotateInstance(angle, center.x, center.y)));
		}

		return ivArrowPath;
	}

	public final TvDisplayableElementInfo getDEI() {
		return (TvDisplayableElementInfo) getProperty("com.ibm.ps.prop.dei");
	}

	public final TvRenderInfo getRenderInfo() {
		return ivRenderInfo;
	}

	public final TvLabel getOwnedLabel() {
		return (TvLabel) getProperty("tv.owned.label");
	}

	public final void selectLabel(boolean on, boolean incl) {
		TvLabel lbl = getOwnedLabel();

		if (lbl != null)
			ivTopoView.getGrapher().setSelected(lbl, on, incl);
	}

	public final void objectHouseKeeping() {
		TvLabel lbl = getOwnedLabel();
		if (lbl != null) {
			IlvAnnealingLabelLayout layout = ivTopoView.getLabelLayout();

			// The label is removed from the label layout and unlinked from this link before its
			// own cleanup. A failure to remove it from the grapher is ignored so that the rest of
			// the cleanup still runs.
			layout.cleanLabel(layout.getLabelingModel(), lbl);
			setProperty("tv.owned.label", null);

			lbl.objectHouseKeeping();

			try {
				ivTopoView.getGrapher().removeObject(lbl, false);
			} catch (Exception ex) {
				/* ignored */
			}
		}

		setProperty("com.ibm.ps.prop.dei", null);

		// Once these references are released the link must not be drawn or refreshed, since draw
		// and refresh dereference them.
		ivLinkAdornments = null;
		ivTopoView = null;
		ivRenderInfo.objectHouseKeeping();
		ivRenderInfo = null;
		ivArrowPath = null;
	}

	private boolean ivDrawFromArrow;

	private boolean ivDrawToArrow;

	/**
	 * This path is reused by every non-circle arrow shape.
	 */
	private GeneralPath ivArrowPath = new GeneralPath();

	private BasicStroke ivLinkStroke;

	/**
	 * Adornment box positioned and drawn by draw; it is null until the constructor has run refresh
	 * and added the link.
	 */
	private LinkAdornments ivLinkAdornments;

	private final boolean ivIsLink;

	private TvTopoView ivTopoView;

	private TvLinkRenderInfo ivRenderInfo;

	/**
	 * Shape codes for each end, read from the resource type in refresh.
	 */
	private long ivArrowStyleFrom;

	private long ivArrowStyleTo;

	private TvViewerPropertiesMonitor ivVPM;

	public static IlvPoint getPolylinePosition(
		IlvPolylineLinkImage link,
		float position,
		double angle[],
		IlvTransformer t) {
		// how far along the line is this position?
		position = Math.min(1.0f, Math.max(0.0f, position));

		// get the points for the line
		IlvPoint linkPoint[] = null;
		// position is clamped to [0, 1] and the lengths of all segments are summed. The first
		// segment whose cumulative length reaches position * total is found, and the point is
		// interpolated back from that segment's end.
		linkPoint = link.getLinkPoints(t);

		// figure out how long this line segment is
		double totalLength = 0.0;
		double diff = 0.0;
		double dx = 0.0;
		double dy = 0.0;
		int linkPointCount = linkPoint.length;
		for (int i = 1; i < linkPointCount; i++) {
			dx = linkPoint[i].x - linkPoint[i - 1].x;
			dy = linkPoint[i].y - linkPoint[i - 1].y;
			diff = Math.sqrt((dx * dx) + (dy * dy));
			totalLength += diff;
		}

		// use the position to determine where the label point lies
		totalLength *= position;

		// step through the link points
		// finding a segment (i) that includes this position
		// and linearly interpolate within
		double length = 0.0;
		for (int i = 1; i < linkPointCount; i++) {
			dx = linkPoint[i].x - linkPoint[i - 1].x;
			dy = linkPoint[i].y - linkPoint[i - 1].y;
			diff = Math.sqrt((dx * dx) + (dy * dy));
			length += diff;

			// r is zero or negative and steps back from the segment end. For one segment
			// (0,0)-(10,0) at 0.3 the target is 3 and the length is 10, so r = -0.7 and x = 10 - 7
			// = 3. A zero-length segment yields its end point.
			if (length >= totalLength) {
				// found the segment
				double r = (diff == 0.0) ? 0.0 : (totalLength - length) / diff;

				// When an array is given, its first slot receives the segment direction from
				// atan2, in (-π, π].
				if (angle != null && angle.length > 0)
					angle[0] = Math.atan2(dy, dx);

				return new IlvPoint(
					(float) ((r * dx) + linkPoint[i].x),
					(float) ((r * dy) + linkPoint[i].y));
			}
		}

		// didn't find a segment - return current end point
		if (angle != null && angle.length > 0)
			angle[0] = Math.atan2(dy, dx);

		// This is reached when no segment qualifies, for example a single-point link. The last
		// point is returned and the angle comes from the last deltas, which is 0 when there were
		// none.
		return new IlvPoint(linkPoint[linkPointCount - 1]);
	}

	/**
	 * Rectangle sized to the element's default icon size, which TvLink.draw moves to the adornment
	 * point. Its draw paints each adornment set through that set's layout within the transformed
	 * bounds.
	 */
	private static class LinkAdornments extends IlvRectangle {

		public LinkAdornments(TvLink link, ITvDisplayableElementInfo dei) {
			super(new IlvRect());
			this.link = link;
			setFillOn(true);
			setStrokeOn(true);

			Dimension d = dei.getDefaultIconSize();
			drawrect.reshape(0, 0, d.width, d.height);
		}

		public void draw(Graphics g, IlvTransformer t) {
			Graphics2D g2d = (Graphics2D) g;
			IlvRect rect = boundingBox(t);

			Rectangle bounds =
				new Rectangle(
					rect.xFloor(),
					rect.yFloor(),
					rect.widthFloor(),
					rect.heightFloor());

			// Nothing is drawn when the element has no adornment sets.
			List adornmentSets = link.ivRenderInfo.getDEI().getAdornmentSets();
			if (adornmentSets == null)
				return;

			for (Iterator is = adornmentSets.iterator(); is.hasNext();) {
				TvAdornmentSet set = (TvAdornmentSet) is.next();
				set.getLayout().paintLayout(g2d, set, bounds, link.ivRenderInfo);

			}
		}

		private final TvLink link;
	}
}
