/*
 * Shows the element's current status icon. The inherited rule makes it visible only above the zoom
 * threshold (0.5 by default) and when the UI states allow rendering.
 */
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvRenderInfo;

import javax.swing.ImageIcon;

/**
 * Icon of the element's current status
 */
public class TivoliStatusIcon extends AZoomBasedIcon
{
	public TivoliStatusIcon()
	{
		super();
	}
	
	public TivoliStatusIcon( short pWidthHeight )
	{
		super( pWidthHeight );
	}
	
	public TivoliStatusIcon( short pWidthHeight, double pZoomThreshold )
	{
		super( pWidthHeight, pZoomThreshold );
	}
	
	protected ImageIcon getIcon( ITvRenderInfo pInfo )
	{
		ITvDisplayableElementInfo dei = pInfo.getDEI();
		ITvDisplayableElementInfo.StatusInfo  sts = dei.getCurrentStatus();
		// The first flag is true below 0.7 zoom, so 0.6 gives true and 0.8 gives false. The second
		// flag is always true.
		return sts.getIcon( pInfo.getZoomLevel() < NODE_STATUS_ICON_THRESHOLD, true);
	}
}
