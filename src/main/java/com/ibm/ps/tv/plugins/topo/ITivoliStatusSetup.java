package com.ibm.ps.tv.plugins.topo;

/**
 * Encapsulates numbers that are tied to the provided plugin
 */
public interface ITivoliStatusSetup
{
	/**
	 * Zoom levels that switch icon choice, compared against ITvRenderInfo.getZoomLevel().
	 */
	public static final double NODE_ICON_THRESHOLD = 0.5;
	public static final double NODE_STATUS_ICON_THRESHOLD = 0.7;
	public static final double LINK_STATUS_ICON_THRESHOLD = 0.5;
}
