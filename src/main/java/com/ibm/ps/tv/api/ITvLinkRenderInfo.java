package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The default color getters only return a color; the caller must set it on the Graphics2D itself.
 * getPointOnLink takes pos as a percentage of the width as drawn, not in link geometry. The dash,
 * line width and arrow style getters return what the model defines, and the setters override them.
 */
public interface ITvLinkRenderInfo extends ITvRenderInfo {

	/**
	 *	The bounding box of the link, in world geometry.
	 */
	abstract public Rectangle getBoundingBoxOfLink();

	/**
	 * Get the default color for the labels
	 * The color is NOT set on G2D!
	 * 
	 * @return Color
	 */
	abstract public RuColor getDefaultLinkLabelColor();

	/**
	 * Get the default color.
	 * The color is NOT set on G2D!
	 * 
	 * @return Color
	 */
	abstract public RuColor getDefaultLinkColor();

	/**
	 * Get the default color.
	 * The color is NOT set on G2D!
	 * 
	 * @return Color
	 */
	abstract public RuColor getDefaultConnColor();

	/**
	 * Figure out how many arrows should be drawn.
	 * 
	 * @return int
	 */
	abstract public int getModelDefinedArrowStyle();
	
	/**
	 * Return the dash defined in the ARD
	 */
	abstract public float[] getModelDefinedDash();

	/**
	* Get the ARD defined line width
	*/
	abstract public int getModelDefinedLineWidth();

	/**
	 * Get a point on the link between two points, either ADPs or
	 * screen points.
	 * 
	 * The pos indicates the percent of the widht from the artists view (and not in link geometry)!
	 * 
	 * @param pos
	 * @return
	 */
	abstract public Point getPointOnLink(double pos);

	/**
	 * Get the width of the link.
	 * 
	 * @return the width of the link
	 */
	abstract public int getWidthOfLink();

	/**
	 * Set the color
	 * 
	 * @param c is the color to use
	 */
	abstract public void setLinkColor(RuColor c);

	/**
	 * Set the width
	 * 
	 * @param f is the width to use
	 */
	abstract public void setLinkWidth(float f);

	/**
	 * Set the dash
	 * 
	 * @param fa is the dash to use
	 */
	abstract public void setLinkDash(float[] fa);
}
