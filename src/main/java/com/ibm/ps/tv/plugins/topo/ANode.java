package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ATvAdornment;
import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvUIStates;

/**
 * Decorator that draws a square of a given size that is centered on
 * the provided (x,y) in the transform.
 * <br><br>
 * Visibility is controlled based on the TvUIStates instance.
 * Subclasses should call super.isVisible( info ) and 
 * return false if super returns false prior to proceeding
 * w/their logic. See the isVisible method for more info
 */
public abstract class ANode extends ATvAdornment
{
	/**
	 * Default size used for both width and height by the no-argument constructor.
	 */
	public static final short DEF_WIDTH_HEIGHT = ( short ) -8;
	
	private final short ivWidth;
	private final short ivHeight;
	
	protected ANode()
	{
		this( DEF_WIDTH_HEIGHT );
	}
	
	/**
	 * Square node: the single size is used as both width and height.
	 */
	protected ANode( short pWidthHeight )
	{
		this( pWidthHeight, pWidthHeight );
	}
	
	protected ANode( short pWidth, short pHeight )
	{
		ivWidth = pWidth;
		ivHeight = pHeight;
	}
	
	public final short getWidth(){ return ivWidth; }
	public final short getHeight() { return ivHeight; }
	
	/**
	 * Hidden when the render info has no UI states. Subclasses should call this first and return
	 * false when it does.
	 */
	public boolean isVisible( ITvRenderInfo pInfo )
	{
		TvUIStates info = pInfo.getUIStates();
		return info==null ? false : info.isRenderable();
	}
}
