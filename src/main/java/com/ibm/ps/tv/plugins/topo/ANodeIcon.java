package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvRenderInfo;

import java.awt.Graphics2D;

import javax.swing.ImageIcon;

/**
 * Node decorator that renders ImageIcons as opposed to Colors
 * as the mechanism for rendering
 */
public abstract class ANodeIcon extends ANode
{
	protected ANodeIcon()
	{
		super();
	}
	protected ANodeIcon( short pWidthHeight )
	{
		super( pWidthHeight );
	}
	
	/**
	 * Scales the icon image to fill the given box, and a null icon draws nothing. This method is
	 * final, so subclasses change only getIcon.
	 */
	public final void draw( Graphics2D g, ITvRenderInfo pInfo, int offsetX, int offsetY, int width, int height )
	{
		ImageIcon icon=getIcon( pInfo );
		if( icon != null ) g.drawImage( icon.getImage(), offsetX, offsetY, width, height, null );
	}
	
	protected abstract ImageIcon getIcon( ITvRenderInfo pInfo ); 
}
