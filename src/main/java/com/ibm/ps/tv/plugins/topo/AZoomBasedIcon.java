package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvRenderInfo;

/**
 * Icon rendering based on the zoom level
 */
public abstract class AZoomBasedIcon extends ANodeIcon implements ITivoliStatusSetup
{
	private final double ivZoomThreshold;
	
	protected AZoomBasedIcon()
	{
		// Defaults are a 16x16 size and a zoom threshold of 0.5.
		this( ( short ) 16 );
	}
	
	protected AZoomBasedIcon( short pWidthHeight )
	{
		this( pWidthHeight, 0.5 );
	}
	
	protected AZoomBasedIcon( short pWidthHeight, double pZoomThreshold )
	{
		super( pWidthHeight );
		ivZoomThreshold=pZoomThreshold;
	}

	/**
	 * Shown only when zoom is strictly above the threshold, so a zoom of exactly 0.5 hides the
	 * default icon. The UI states must also allow rendering.
	 */
	public boolean isVisible( ITvRenderInfo pInfo )
	{
		// zoom threshold drives icon draw!
        boolean isVisible = pInfo.getZoomLevel() > ivZoomThreshold;
		
		//If still visible, delegate to the super-class for more interrogation
		if ( isVisible )
		   isVisible = super.isVisible ( pInfo );
		
		return isVisible;
	}
}
