/*
 * Draws a rectangle adornment at the bounds the caller passes, either filled or outlined, in the
 * paint from getRenderingPaint. The graphics paint is put back afterwards, so later drawing sees
 * the caller's paint.
 */
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvRenderInfo;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Draws Rectangle
 */
public class OutlinedNode extends ANode
{
	private boolean ivFilled;
	private Paint ivDefaultPaint;
	
	/**
	 * Uses the inherited default size, DEF_WIDTH_HEIGHT, for both sides.
	 */
	public OutlinedNode()
	{
	}
	
	public OutlinedNode( short pWidthHeight )
	{
		super( pWidthHeight );
	}

	/**
	 * Returns this so the setters can be chained after construction.
	 */
	public final OutlinedNode setDefaultPaint( Paint pDefaultPaint )
	{
		ivDefaultPaint = pDefaultPaint;
		return this;
	}
	
	public final Paint getDefaultPaint() { return ivDefaultPaint; }
	
	public final OutlinedNode setUseFilled( boolean pUseFilled )
	{
		ivFilled = pUseFilled;
		return this;
	}
	
	public final boolean useFilled() { return ivFilled; }
	
	/**
	 * Override point for a per-element paint. By default it returns the fixed paint, and null
	 * leaves the current graphics paint in use.
	 */
	public Paint getRenderingPaint( ITvRenderInfo pInfo )
	{
		return getDefaultPaint();
	}
	
	public final void draw(Graphics2D pG, ITvRenderInfo pInfo, int pDrawX, int pDrawY, int pWidth, int pHeight )
	{
		// Get ready ...
		Graphics2D g=pG;
		
		Paint pDrawPaint = getRenderingPaint( pInfo );
		Stroke pDrawStroke = null;
		
		Paint oldPaint = g.getPaint();
        Stroke oldStroke = g.getStroke();
        
        if ( pDrawPaint != null )  g.setPaint( pDrawPaint );
		if ( pDrawStroke != null ) g.setStroke( pDrawStroke );
		// For the same width and height, drawRect covers one pixel more in each direction than
		// fillRect.
		if ( useFilled() ) g.fillRect(pDrawX, pDrawY, pWidth, pHeight);
		else g.drawRect(pDrawX, pDrawY, pWidth, pHeight);
        
        
		
		// Reset
		if ( pDrawPaint != null ) g.setPaint( oldPaint );
        if ( pDrawStroke != null ) g.setStroke( oldStroke );
	}
}
