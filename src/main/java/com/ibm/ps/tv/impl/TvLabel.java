/*
 * Wraps one IlvText in a half-zooming graphic and styles it from its displayable element info and
 * the viewer properties monitor. The constructor records the owner, sets margins and the anchor
 * flag from the element type, then calls refresh(), which sets the text, font and colours and
 * finally the wrapping and alignment attributes. When drawn, the label can first draw an anchor
 * line from its owner (a node's box centre or a point on a link) to its own centre. The line's
 * colour grows with distance. drawSelected() temporarily swaps colours and margins around an
 * ordinary draw(), and objectHouseKeeping() drops every reference.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.tv.api.TvLabelAttributes;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvHalfZoomingGraphic;
import ilog.views.graphic.IlvText;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Paint;

public class TvLabel
	extends IlvHalfZoomingGraphic
	implements ITvGraphicObject
{
	private static final String copyright = IUilConstants.COPYRIGHT;
        
	/**
	 * Distance between the bounding box of the text lable and the graphic it describes. 
     */
    static final float LR_MARGIN = 1.0f;
	static final float TB_MARGIN = 1.0f;
	/**
	 * TvLabelSelection uses this larger of the two margins to grow the selection box.
	 */
	static final float MAX_MARGIN = Math.max(LR_MARGIN, TB_MARGIN); 
	public static final char TYPE = 'a';
	
	private boolean ivDrawingLabelAnchor;
	private boolean ivOwnerIsALink;
	private IlvGraphic ivOwner;
	private TvDisplayableElementInfo ivDEI;
	private TvViewerPropertiesMonitor ivVPM;
	private IlvText ivText;

    /**
     * The constructor for a new label.
     * @param position, the IlvPoint for this label.
     * @param label, the string for the found label.
     * @param dei, my display element info holder
     * @param owner, the graphic owning this label, or null
     */
    public TvLabel(IlvPoint position, String label, TvDisplayableElementInfo dei, IlvGraphic owner) {

        super(
            new IlvText(position, label), // label graphic
            16, 
            null,
            0.1,
            dei.getContext().getApp().getAppProperties().getDouble("labels.upper"), // upper zoom level
            1.0);

		ivOwner = owner;
		
		ivDEI = dei;

		ivVPM = dei.getContext().getVPM();
		// The only child of this graphic is the IlvText handed to super(), so it is cached here
		// for all later styling.
		ivText = (IlvText)getObjects().nextElement();

		// An unowned label is its own owner and carries the element info property itself, so a
		// lookup through LABEL_OWNER always reaches a graphic that holds the element info.
		if(owner == null) {
			setProperty(TvLabelFactory.LABEL_OWNER, this);
			setProperty("com.ibm.ps.prop.dei", dei);
		}
		else {
			setProperty(TvLabelFactory.LABEL_OWNER, owner);
		}

		ivText.setAntialiasing(((TvAppImpl)dei.getContext().getApp()).getAPM().getPerfAttributes().getTextAntiAliasing());

		// Types 100 and 200 get 1-unit margins on each side. Types 200 and 201 mark the owner as a
		// link, so draw() casts it to TvLink. Type 301 disables the anchor, and other types leave
		// it off.
		switch (dei.getType()) {
			case 100 :
				ivText.setLeftMargin(LR_MARGIN);
				ivText.setRightMargin(LR_MARGIN);
				ivText.setTopMargin(TB_MARGIN);
				ivText.setBottomMargin(TB_MARGIN);
				setDrawLabelAnchor(true);
				break;
			case 200 :
				ivText.setLeftMargin(LR_MARGIN);
				ivText.setRightMargin(LR_MARGIN);
				ivText.setTopMargin(TB_MARGIN);
				ivText.setBottomMargin(TB_MARGIN);
				setDrawLabelAnchor(true);
				ivOwnerIsALink = true;
				break;
			case 201 :
				setDrawLabelAnchor(true);
				ivOwnerIsALink = true;
				break;
			case 301 :
				setDrawLabelAnchor(false);
				break;
			default :
				break;
		}

		// Runs last because refresh() reads ivVPM and ivText, which are assigned above.
		refresh();
	}

	final IlvText getTextComponent() {
		return ivText;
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

	private final void applyLabelAttributes() {
		RuAttributes labelAttributes = ivDEI.getLabelAttributes();

		// Alignment
		int alignment = TvLabelAttributes.getAlignment(labelAttributes);
		// Element alignment 4 maps to 257, 0 maps to 16, and any other value falls back to 256.
		int textAlignment = 256;
		if(alignment == 4) {
			textAlignment = 257;
		}
		else if(alignment == 0) {
			textAlignment = 16;
		}
		ivText.setAlignment(textAlignment);

		// Outline Color
		if(TvLabelAttributes.hasOutlineColor(labelAttributes)) {
			ivText.setStrokeOn(true);
			ivText.setStrokeColor(TvLabelAttributes.getOutlineColor(labelAttributes));
		}
		else {
			ivText.setStrokeOn(false);
		}

		// Wrapping width
		int wrappingMode = TvLabelAttributes.getWrapMode(labelAttributes);
		// Wrap modes 1 to 3 pass through unchanged; any other mode becomes policy 0.
		int wrappingPolicy = 0;
		if (wrappingMode == 1) {
			wrappingPolicy = 1;				
		}
		else if (wrappingMode == 2) {
			wrappingPolicy = 2;
		}
		else if (wrappingMode == 3) {
			wrappingPolicy = 3;
		}
		ivText.setWrappingMode((short) wrappingPolicy);
		ivText.setWrappingWidth(TvLabelAttributes.getWidth(labelAttributes));
		ivText.setWrappingHeight(TvLabelAttributes.getHeight(labelAttributes));
	}


	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#refresh()
	 */
	public final void refresh() {
		// Can be called again after the element changes. Types 100 and 200 get status-aware
		// colours through refreshStatus(). Types 201 and 301 only set the foreground and leave the
		// fill state as it was.
		TvDisplayableElementInfo dei = getDEI();

		ivText.setLabel(dei.getName());

		switch (dei.getType()) {
			case 100 :
				ivText.setFont(ivVPM.getNodeTextFont());
				refreshStatus(ivVPM.getNodeTextColor());
				break;
			case 200 :
				ivText.setFont(ivVPM.getLinkTextFont());
				refreshStatus(ivVPM.getLinkTextColor());
				break;
			case 201 :
				ivText.setFont(ivVPM.getConnectionTextFont());
				ivText.setForeground(ivVPM.getConnectionTextColor());
				break;
			case 301 :
				// This is the textobject
				ivText.setFont(getDEI().getTextFont());
				ivText.setForeground(getDEI().getTextColor());
				break;
			default :
				break;
		}

		applyLabelAttributes();
	}

	/**
	 *	Refresh the status of the text label if required.
     *@param normalLabelColor, if no status color, what is the label color to use?
	 */
	private final void refreshStatus(RuColor normalLabelColor) {
		RuColor textcolor = null;
		RuColor fillcolor = null;
		// With status-coloured labels on, the text uses the status contrast colour, and the status
		// colour fills the background only when the status attributes say to show it. Otherwise
		// the caller's normal colour is used with no fill.
		if (ivVPM.getStatusColoredLabels()) {
			TvStatus status = getDEI().getCurrentStatus().getStatus();

			if (status.getStatusAttributes().getShow()) {
				fillcolor = status.getColor();
				textcolor = status.getContrastColor();
			}
			else {
				textcolor = status.getContrastColor();
			}
		}
		else {
			textcolor = normalLabelColor;
		}
		ivText.setForeground(textcolor);

		// Turning the fill off when no fill colour was picked clears any fill left by an earlier
		// status.
		if (fillcolor == null) {
			ivText.setFillOn(false);
		}
		else {
			ivText.setFillOn(true);
			ivText.setBackground(fillcolor);
		}
	}

	/**
	 * Returns a specific TvLabelSelection for this label.
	 * @return IlvSelection
	 */
	public final IlvSelection makeSelection() {
		return new TvLabelSelection(this);
	}

	/*
	 *@see ilog.views.IlvGraphic#draw(java.awt.Graphics, ilog.views.IlvTransformer)
	 */
	public void draw(Graphics graphics, IlvTransformer transformer) {
		TvUIStates uiStates = ivDEI.getUIStates();
		// A missing or hidden UI state suppresses both the anchor and the text.
		if(uiStates == null || uiStates.isNotVisible()) {return;}

		// Should we draw label anchor
		if(isDrawingLabelAnchor()) {
			if (ivOwnerIsALink) {
				// Link anchors start at the point TvLink.getPolylinePosition returns for 0.5 on
				// the owning link and end at the label box centre.
				IlvPoint polylineLabelPoint = TvLink.getPolylinePosition((TvLink)ivOwner, 0.5f, null, transformer);
				IlvRect labelBBox = ivText.getLabelBBox(transformer);
				drawLabelAnchor(
					graphics,
					polylineLabelPoint.xFloor(),
					polylineLabelPoint.yFloor(),
					(int)labelBBox.getCenterX(),
					(int)labelBBox.getCenterY());
			}
			else {
				IlvRect labelBBox = ivText.getLabelBBox(transformer);
				// For other owners, the anchor runs from the centre of the owner's bounding box to
				// the label's centre.
				IlvRect ownerBBox = ivOwner.boundingBox(transformer);
				drawLabelAnchor(
					graphics,
					(int)ownerBBox.getCenterX(),
					(int)ownerBBox.getCenterY(),
					(int)labelBBox.getCenterX(),
					(int)labelBBox.getCenterY());
			}
		}

		// The anchor is drawn before the text, so the text is painted over the line's end.
		super.draw(graphics, transformer);
	}

	/*
	 * @see ilog.views.IlvGraphic#drawSelected(java.awt.Graphics, ilog.views.IlvTransformer)
	 */
	public final void drawSelected(Graphics graphics, IlvTransformer transformer) {
		// Store label features
		Color oldForeground = ivText.getForeground();
		Paint oldFill = ivText.getFillPaint();
		boolean oldFillOn = ivText.isFillOn();
		// Set label selection details
		ivText.setForeground(ivVPM.getSelectionFgColor());
		ivText.setBackground(ivVPM.getSelectionBgColor());
		ivText.setFillOn(true);

		// Right and bottom margins are set from the left and top values and restored to those same
		// values. With the constructor margins of 1, the selected label is drawn with margins of
		// 2.
		float lrMargin = ivText.getLeftMargin();
		float tbMargin = ivText.getTopMargin();
		ivText.setLeftMargin(lrMargin + LR_MARGIN);
		ivText.setRightMargin(lrMargin + LR_MARGIN);
		ivText.setTopMargin(tbMargin + TB_MARGIN);
		ivText.setBottomMargin(tbMargin + TB_MARGIN);

		// Draw label
		draw(graphics, transformer);

		// Restore label features
		ivText.setLeftMargin(lrMargin);
		ivText.setRightMargin(lrMargin);
		ivText.setTopMargin(tbMargin);
		ivText.setBottomMargin(tbMargin);
		// Restore label features
		ivText.setForeground(oldForeground);
		ivText.setFillPaint(oldFill);
		ivText.setFillOn(oldFillOn);
	}

	private final void drawLabelAnchor(
		Graphics graphics,
		int fromX,
		int fromY,
		int toX,
		int toY) {
		// The line colour depends on the straight-line length between the two ends, so a label
		// placed far from its owner gets a different colour from a close one.
		graphics.setColor(getAnchorColorBasedOnDistance(getDistance(fromX, fromY, toX, toY)));
		graphics.drawLine(fromX, fromY, toX, toY);
	}

	public final boolean isDrawingLabelAnchor() {
		return ivDrawingLabelAnchor;
	}
	
	public void setDrawLabelAnchor(boolean drawLabelAnchor) {
		ivDrawingLabelAnchor = drawLabelAnchor;
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getDEI()
	 */
	public TvDisplayableElementInfo getDEI() {
		return ivDEI;
	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getRenderInfo()
	 */
   	public TvRenderInfo getRenderInfo() {
   		// Labels hold no render info of their own and ask the owner, which must implement
   		// ITvGraphicObject.
   		return((ITvGraphicObject)ivOwner).getRenderInfo();
   	}

	/**
	 * @see com.ibm.ps.tv.impl.ITvGraphicObject#getOwnedLabel()
	 */
	public TvLabel getOwnedLabel() {
		return null;
	}

	private double getDistance(int fromX, int fromY, int toX, int toY) {
		double dx = fromX - toX;
		double dy = fromY - toY;
		return Math.sqrt((dx * dx) + (dy * dy));
	}

	private RuColor getAnchorColorBasedOnDistance(double distance) {
		// The distance is capped at 50 and scaled by 5, so the second argument ranges from 0 to
		// 250. For example, a distance of 20 gives 100, and a distance of 80 is capped to 250.
		double value = Math.min(distance, 50);
		return new RuColor(ivVPM.getSelectionBgColor(), (int) (5 * value));
	}

    /*
     * @see IRuHouseKeeping#objectHouseKeeping()
     */
	public final void objectHouseKeeping() {
		// Once the fields are nulled, refresh() and draw() can no longer run on this label.
		setProperty(TvLabelFactory.LABEL_OWNER, null);
		
		ivOwner = null;
		ivVPM = null;
		ivDEI = null;
		ivText = null;
	}
}
