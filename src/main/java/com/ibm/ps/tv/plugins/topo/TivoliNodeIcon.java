/*
 * Picks a node's icon by zoom level. Above this icon's threshold it shows the resource type image;
 * otherwise it shows the current status icon. An optional flag, off until setHonorStatusShowState
 * is called, swaps in the resource type image when the status says it is not to be shown.
 */
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvRenderInfo;

import javax.swing.ImageIcon;

/**
 * These icons are dependent on the zoom level (ie: switched based on zoom level)
 */
public class TivoliNodeIcon extends ANodeIcon
{
	private final double ivZoomThreshold;
	
	private boolean ivHonorStatusShowState;
	
	public TivoliNodeIcon()
	{
		// Defaults to NODE_ICON_THRESHOLD (0.5) and the inherited default size.
		this( ITivoliStatusSetup.NODE_ICON_THRESHOLD );
	}
	
	public TivoliNodeIcon( double pZoomThreshold )
	{
		this( pZoomThreshold, DEF_WIDTH_HEIGHT );
	}
	
	public TivoliNodeIcon( short pWidthHeight )
	{
		this( ITivoliStatusSetup.NODE_ICON_THRESHOLD, pWidthHeight );
	}
	
	public TivoliNodeIcon( double pZoomThreshold, short pWidthHeight )
	{
		super( pWidthHeight );
		ivZoomThreshold=pZoomThreshold;
	}

	protected ImageIcon getIcon( ITvRenderInfo pInfo )
	{
		ImageIcon icon=null;
		
		ITvDisplayableElementInfo dei = pInfo.getDEI();
		double zoom = pInfo.getZoomLevel();
		
		// The comparison is strict, so at exactly the threshold (0.5 with the default) the status
		// branch is taken.
		if ( zoom > ivZoomThreshold )
		{
			// Below the element's own image threshold the second image is used, otherwise the
			// first.
			icon=( zoom < dei.getResTypeImageThreshold() ? dei.getResTypeImage2() : dei.getResTypeImage1() );
		}
		else
		{
			ITvDisplayableElementInfo.StatusInfo sts = dei.getCurrentStatus();
			
			if (this.honorStatusShowState())
			{
				
				// Only checked when the flag is set. A status whose attributes say not to show it
				// falls back to the second resource type image.
				if (sts.getStatus().getStatusAttributes().getShow())
				{
					icon=sts.getIcon( false, false );
				}
				else
				{
					icon=dei.getResTypeImage2();
				}
			}
			else
			{
				icon=sts.getIcon( false, false );
			}
		}
		
		return icon;
	}
	public final boolean honorStatusShowState() { return ivHonorStatusShowState; }
	public final TivoliNodeIcon setHonorStatusShowState( boolean pBoo ) 
	{
		ivHonorStatusShowState=pBoo;
		return this;
	}
}
