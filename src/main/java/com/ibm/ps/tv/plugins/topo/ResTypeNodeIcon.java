package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvRenderInfo;

import javax.swing.ImageIcon;

/**
 * Resource type icons, picked by comparing the zoom level with the
 * resource type image threshold
 */
public class ResTypeNodeIcon extends ANodeIcon
{	
	public ResTypeNodeIcon()
	{
		super();
	}
	
	public ResTypeNodeIcon( short pWidthHeight )
	{
		super( pWidthHeight );
	}

	/**
	 * Never falls back to status icons. At exactly the threshold zoom, the first image is used.
	 */
	protected ImageIcon getIcon( ITvRenderInfo pInfo )
	{
		ITvDisplayableElementInfo dei = pInfo.getDEI();
		double zoom = pInfo.getZoomLevel();
		
		// below the threshold the second (smaller) image is used
		return ( zoom < dei.getResTypeImageThreshold() ?
									dei.getResTypeImage2() :
									dei.getResTypeImage1() );
	}
}
