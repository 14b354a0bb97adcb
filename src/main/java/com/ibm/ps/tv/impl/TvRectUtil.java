package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Rectangle;

/**
 * Miscellaneous utility methods for rectangles and their
 * related objects.
 *
 */
 
public final class TvRectUtil {
	private static final String
		copyright = IUilConstants.COPYRIGHT;

	/**
	 * Returns the center of the passed rectangle.
	 *
	 * @param r the rectangle
	 * @return the center point
	 */
	public static final IlvPoint
	centerPoint( IlvRect r ){
		// The centre is computed in double and narrowed to float, so very large coordinates lose
		// precision.
		return new IlvPoint( (float) r.getCenterX(),
							(float) r.getCenterY() );
	} // centerPoint( IlvRect )
	
	/**
	 * Returns the center of the passed rectangle.
	 *
	 * @param r the rectangle
	 * @return the center point
	 */
	public static final IlvPoint
	centerPoint( Rectangle r ){
		return new IlvPoint( (float) r.getCenterX(),
							(float) r.getCenterY() );
	} // centerPoint( Rectangle )

	/**
	 * Returns a rectangle object equivalent to the passed
	 * rectangle object.
	 * This method is simply used to get from the awt Rectangle
	 * class over to an IlvRect object.
	 *
	 * @param r the rectangle
	 * @return the clone of this rectangle as an IlvRect
	 */
	public static final IlvRect
	make( Rectangle r ){
		// Each int is widened to float, which is exact only up to 2^24; for example 16777217
		// becomes 16777216.
		return new IlvRect( (float) r.x,
							(float) r.y,
							(float) r.width,
							(float) r.height );
	} // make( Rectangle )

	/**
	 * Returns the passed rectangle's width to height ratio.
	 * 
	 * @param r the rectangle
	 * @return the ratio width/height
	 */
	public static final double
	aspectRatio( IlvRect r ){
		// Double division never throws: a zero height gives Infinity, or NaN when the width is
		// also zero. A 4 x 2 rectangle gives 2.0.
		return r.getWidth() / r.getHeight();
	} // aspectRatio( IlvRect )

	public static final String
	asString( IlvRect r ){
		// The 100 is only the initial buffer capacity; longer output grows the buffer.
		return new StringBuffer( 100 ).
				append( "x="  ).
				append( r.getX() ).
				append( ", y=" ).
				append( r.getY() ).
				append( ", w=" ).
				append( r.getWidth() ).
				append( ", h=" ).
				append( r.getHeight() ).toString();
	} // asString( IlvRect )

	public static final String
	asString( IlvPoint p ){
		return new StringBuffer( 100 ).
				append( "x="  ).
				append( p.getX() ).
				append( ", y=" ).
				append( p.getY() ).toString();
	} // asString( IlvPoint )

	public static final String
	asString( IlvTransformer t ){
		// The first three values form the x row and the next three the y row; the wider gap
		// separates the two rows.
		return new StringBuffer( 100 ).
				append( "x11="  ).
				append( t.getx11() ).
				append( ", x12=" ).
				append( t.getx12() ).
				append( ", x0=" ).
				append( t.getx0() ).
				append( "   x21=" ).
				append( t.getx21() ).
				append( ", x22=" ).
				append( t.getx22() ).
				append( ", y0=" ).
				append( t.gety0() ).
				append( ", isScale=" ).
				append( t.isScale() ).
				append( ", isIdent=" ).
				append( t.isIdentity() ).
				append( ", isTrans=" ).
				append( t.isTranslation() ).toString();
	} // asString( IlvTransformer )
} // TvRectUtil
