package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.graphlayout.labellayout.IlvDefaultLabelingModel;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelDescriptor;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingPointLabelDescriptor;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingPolylineLabelDescriptor;

/**
 * Used to create a specific type of label for the type of refent Nodes, Links or Connections.
 */
public class TvLabelFactory
	implements ITvViewerPropertyFields
{
	private static final String copyright = IUilConstants.COPYRIGHT;

	/** Property to allow the label to find its parent. */
	public static final String LABEL_OWNER = "tv.label.owner";
	/** Property to allow the owne to find its label. */
	public static final String OWNED_LABEL = "tv.owned.label";

	/**
	* Create a TvLabel.
	* @param name the name of this label, or null to use the element's name
	* @param grapher the IlvGrapher to add this label/
	* @param layout the layouter for this label
	* @param owner the graphic object to own this label
	* @param dei the display element info of the labelled element
	* @return the label graphic object
	*/
	public final static TvLabel createLabel(String name, IlvGrapher grapher, IlvAnnealingLabelLayout layout, IlvGraphic owner, TvDisplayableElementInfo dei) {
		// A null name falls back to the element's name.
		if(name == null) {name = dei.getName();}

		TvUIStates uiStates = dei.getUIStates();

		// Don't create the label when the entity is designated as secure
		if(uiStates.isSecure() || name.trim().length() == 0) {return(null);}

		TvLabel label;
		label = new TvLabel(new IlvPoint(), name, dei, owner);

		if(owner != null) {
			// LABEL_OWNER and OWNED_LABEL link label and owner in both directions.
			owner.setProperty(OWNED_LABEL, label);
		}

		// Only node and link types are made visible per isLabelRenderable and registered with the
		// annealing layout. Other types go to the free-text layer at the element's point.
		if (dei.getType() == 100) {
			label.setVisible(uiStates.isLabelRenderable());
			grapher.addObject(label, TvGraphicLayer.NODE_LABELS.getIndex(), false);

			setNodeLabelLayoutInfo(layout, owner, label);
		}
		else if (dei.getType() == 200 || dei.getType() == 201) {
			label.setVisible(uiStates.isLabelRenderable());
			grapher.addObject(label, TvGraphicLayer.LINK_LABELS.getIndex(), false);

			setLinkLabelLayoutInfo(layout, owner, label);
		}
		else {
			grapher.addObject(label, TvGraphicLayer.FREE_TEXT.getIndex(), false);

			RuPoint point = dei.getPoint();
			label.move(point.x, point.y);
		}
		
		// The whole grapher area is invalidated so the new label gets painted.
		grapher.invalidateRegion(grapher.boundingBox());
		
		return label;
	}

	/*
	* The layout information specific to a link type.
	*/
	private final static void setLinkLabelLayoutInfo(IlvAnnealingLabelLayout layout, IlvGraphic owner, TvLabel label) {
		// Link labels need an owner that is a TvLink, otherwise the cast fails.
		setLabelLayoutInfo(layout, label, new IlvAnnealingPolylineLabelDescriptor(label, (TvLink) owner, 0));
	}

	/*
	* The layout information specific to a node type.
	*/
	private final static void setNodeLabelLayoutInfo(IlvAnnealingLabelLayout layout, IlvGraphic owner, TvLabel label) {
		setLabelLayoutInfo(layout, label, new IlvAnnealingPointLabelDescriptor(label, owner, 1, 8));
	}

	/**
	* Set the label on the expert annealing layoutor.
	* @param layout, the layoutor for this grapher
	* @param label, the label to be set.
	* @param descriptor, the layout descriptor.
	*/
	private final static void setLabelLayoutInfo(IlvAnnealingLabelLayout layout, TvLabel label, IlvAnnealingLabelDescriptor descriptor) {
		// A failure is printed and swallowed, and the label stays in the grapher without layout
		// info.
		try {
			((IlvDefaultLabelingModel) layout.getLabelingModel()).setLabel(label, true);
			layout.setLabelDescriptor(label, descriptor);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
