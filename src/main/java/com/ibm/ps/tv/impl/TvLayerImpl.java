package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvManagerLayer;
import ilog.views.swing.IlvJScrollManagerView;

/**
 * A specific TvLayerImpl.  This layer can be used by users of Tv at different ordinals.
 */
public class TvLayerImpl
	extends TvGraphicLayer.LAYER
{
	private static final String copyright = IUilConstants.COPYRIGHT;

    /** Indicates no zoom limit was set for this layer. */
	public static final double NO_ZOOM_LIMIT = -1.0d;

	private final boolean ivInOverview;
	private final boolean ivSelectable;
	private final String ivLowerAPD;
	private final String ivUpperAPD;

    /**
     * Creates a TvLayerImpl at the indicated layer index.
     *@param layerIndex, the layer index to be created on.
     */
    public TvLayerImpl(
            int layerIndex,
			String layerName,
            boolean selectable,
            boolean isBasicLinkLayer,
            boolean isMaster, 
            String bendsColor,
            String bendsPresentationStyle,
            String linkColor) {
		// Without zoom keys, both zoom levels always return NO_ZOOM_LIMIT.
		this(layerIndex, layerName, selectable, isBasicLinkLayer, isMaster, bendsColor, bendsPresentationStyle, linkColor, null, null);
	}

	/**
	 * Creates a TvLayerImpl at the indicated layer index.  Used by Tv infrastructure
	 * to create the layer.
	 */
	public TvLayerImpl(
		int layerIndex,
		String layerName,
		boolean selectable,
		boolean basicLinkEdgeLayer,
		boolean isMaster,
		String bendsColor,
		String bendsPresentationStyle,
		String linkColor,
		String lowerAPD,
		String upperAPD) {
			super(layerIndex,
				layerName,
				bendsColor,
				bendsPresentationStyle,
				linkColor,
				basicLinkEdgeLayer);

		ivSelectable = selectable;
		// The isMaster flag is stored as "visible in overview".
		ivInOverview = isMaster;	
		ivLowerAPD = lowerAPD;
		ivUpperAPD = upperAPD;
	}

	/**
	 * Get a new layer of the type specified by this TvLayerImpl.
	 * @return an IlvManagerLayer of the type requested by the client
     * @param view the manager view being used, needed for the background and text/image layers.
	 */
	final IlvManagerLayer createInstance(IlvJScrollManagerView view, TvViewerPropertiesMonitor vpm) {
		IlvManagerLayer layer = null;
		// Only the BG and TEXT_IMAGE layers get a TvPowerLayer bound to the view. All others get a
		// plain manager layer.
		if ((getIndex() == TvGraphicLayer.BG.getIndex()) || (getIndex() == TvGraphicLayer.TEXT_IMAGE.getIndex())) {
			layer = new TvPowerLayer(view);
		}
		else {
			layer = new IlvManagerLayer();
		}
		return layer;
	}

	/**
	 * Get the user value for the lower zoom level of the render filter.
	 * @return a value, or NO_ZOOM_LIMIT if no value defined.
	 * @param viewer the ITvViewer for which we're getting the user value
	 */
	final double getLowerZoomLevel(ITvViewer viewer) {
		double value = NO_ZOOM_LIMIT;
		// A null key and a property value of 0.0 both give NO_ZOOM_LIMIT, so 0 can never act as a
		// limit. getUpperZoomLevel follows the same rule.
		if (ivLowerAPD != null) {
			double tmp = viewer.getApp().getAppProperties().getDouble(ivLowerAPD);
			if (tmp != 0.0d) {
				value = tmp;
			}
		}
		return value;
	}

	/**
	 * Get the user value for the upper zoom level of the render filter.
	 * @return a value, or NO_ZOOM_LIMIT if no value defined.
	 * @param viewer the ITvViewer for which we're getting the user value
	 */
	final double getUpperZoomLevel(ITvViewer viewer) {
		double value = NO_ZOOM_LIMIT;
		if (ivUpperAPD != null) {
			double tmp = viewer.getApp().getAppProperties().getDouble(ivUpperAPD);
			if (tmp != 0.0d) {
				value = tmp;
			}
		}
		return value;
	}

	/**
	 * Is this a selectable layer?
	 * @return true in this is a selectable layer.
	 */
	final boolean isSelectable() {
		return ivSelectable;
	}

	/**
	 * Is this an overview/master layer.
	 * @return true in this is a master layer.
	 */
	public final boolean isVisibleInOverview() {
		return ivInOverview;
	}
	
	/**
	 * Format values in this object.
	 * @return the formatted instance of this object
	 */
	public String toString() {
		// The output extends the parent's text with the selectable flag, the overview flag and
		// both zoom keys.
		StringBuffer sb =
			new StringBuffer(300).append(super.toString()).append(
				", selectable?=").append(
				isSelectable()).append(
				", overview?=").append(
				isVisibleInOverview()).append(
				", lowerAPD=").append(
				ivLowerAPD).append(
				", upperAPD=").append(
				ivUpperAPD);
		return sb.toString();
	}
}
