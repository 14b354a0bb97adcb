/*
 * Sizes, centers and positions windows against the screen size, which is read once when the class
 * loads. Percentages outside 10–100 fall back to 50, then become pixel sizes, centerPosition turns
 * a size into a top-left point, and the center overloads apply it either as a move or as full
 * bounds. The four-percentage variants choose their first pair on screens 800 pixels wide or less
 * and their second pair otherwise.
 */
package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Provides means to center a given Window ( e.g. JFrame, JDialog, etc.)
 * on the screen
 */

public class RuUIUtil
{
	static private final String C = IUilConstants.COPYRIGHT;   

	private static final Toolkit   cvTK        = Toolkit.getDefaultToolkit();
	/**
	 * Captured once at class load, so every later method sees this same size.
	 */
	private static final Dimension cvDimension = cvTK.getScreenSize();

	public  static final int MIN_PERCENT_WIDTH  = 10;
	public  static final int MAX_PERCENT_WIDTH  = 100;
	private static final int DEF_PERCENT_WIDTH  = 50;
	
	public  static final int MIN_PERCENT_HEIGHT = 10;
	public  static final int MAX_PERCENT_HEIGHT = 100;
	private static final int DEF_PERCENT_HEIGHT = 50;

	private static final int LOW_RES_WIDTH      = 800;	
	
	
	public static final Dimension percentageSize( int widthPercentage, int heightPercentage )
	{
		// An out-of-range value becomes the default, not the nearest limit: both 5 and 120 become
		// 50.
		if ( widthPercentage < MIN_PERCENT_WIDTH || widthPercentage > MAX_PERCENT_WIDTH )
		{
			widthPercentage = DEF_PERCENT_WIDTH;
		}
		if ( heightPercentage < MIN_PERCENT_HEIGHT || heightPercentage > MAX_PERCENT_HEIGHT )
		{
			heightPercentage = DEF_PERCENT_HEIGHT;
		}
		// Multiplying before dividing keeps integer precision: a 1024-pixel width at 75 percent
		// gives 1024*75/100 = 768.
		return new Dimension( width()  * widthPercentage  / 100, 
							  height() * heightPercentage / 100 );
	}

	public static final Dimension percentageSize( int lowResWidthPercentage,  int lowResHeightPercentage, 
	                                              int miscResWidthPercentage, int miscResHeightPercentage )
	{
		return isLowResolution()
				? percentageSize( lowResWidthPercentage,  lowResHeightPercentage )
			    : percentageSize( miscResWidthPercentage, miscResHeightPercentage ) ;
	}
	
	public static final Point centerPosition( Dimension size )
	{
		// A window larger than the screen is pinned to 0 rather than placed at a negative offset.
		// An 800-wide window on a 1280-wide screen gets x = (1280-800)/2 = 240.
		int x = size.width > width() ? 0 : (width() - size.width) / 2;
		int y = size.height > height() ? 0 : (height() - size.height) / 2;
		return new Point( x, y );
	} 

	public static final Window center( Window window )
	{
		Point position = RuUIUtil.centerPosition( window.getSize() );
		// This overload keeps the window's current size, so the window needs its size set before
		// the call.
		window.setLocation( position.x, position.y );

        return window;
 	}

	public static final Window center( Window window, int widthPercentage, int heightPercentage )
	{
		return center( window, percentageSize( widthPercentage, heightPercentage ) );
	}

	public static final Window center( Window window, int lowResWidthPercentage,  int lowResHeightPercentage, 
                                             		   int miscResWidthPercentage, int miscResHeightPercentage )
    {
    	return center( window, percentageSize( lowResWidthPercentage,  lowResHeightPercentage, 
        	                                   miscResWidthPercentage, miscResHeightPercentage ) );
    }
    
	public static final Window center( Window window, Dimension size )
	{
		Point position = RuUIUtil.centerPosition( size );
		// Sets size and location together, so the given size replaces the window's own.
		window.setBounds( position.x, position.y, size.width, size.height ); 

        return window;
	}

	public static final boolean isLowResolution()
	{
		// A screen exactly 800 pixels wide counts as low resolution.
		return width() <= LOW_RES_WIDTH;
	}

	public static final int width()
	{
		return cvDimension.width;
	}

	public static final int height()
	{
		return cvDimension.height;
	}

	public static final double aspectRatio()
	{
		// Casting both values avoids integer division: 1280 by 1024 gives 1.25, not 1.
		return (double) width() / (double) height();
	}
	
	public static final void beep()
	{
		beep( 1 );
	}
	
	public static final void beep( int times )
	{
		// Zero or a negative count produces no beep.
		while ( times > 0 )
		{
			cvTK.beep();
			times--;
		}
	}
}
