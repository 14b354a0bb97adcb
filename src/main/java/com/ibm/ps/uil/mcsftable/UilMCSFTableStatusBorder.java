/*
 * Paints a status strip along the bottom of a component: a band in the look-and-feel button
 * background, a line across its top edge, and an optional title placed left or right by component
 * orientation. The strip's height, the bottom inset and the minimum size all come from the metrics
 * of one font, one point smaller than the label font.
 */
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.awt.FontMetrics;

import javax.swing.JPanel;

public class UilMCSFTableStatusBorder extends javax.swing.border.AbstractBorder
{
	private static final String C = IUilConstants.COPYRIGHT;

	// Variables used to set the border characteristics
	private String titleText_ = null;
	static private int STATUS_TEXT_INDENT = 2;
	static private int MINIMUM_BORDER_WIDTH = 20; // forces a minimum size status area
	  
	public UilMCSFTableStatusBorder( String title )
	{
		setTitle(title);
	}

	private java.awt.Font getDefaultTitleFont()
	{ 
		java.awt.Font labelFont = (java.awt.Font) javax.swing.UIManager.get("Label.font");
		// Size is a float, so a 12-point label font gives an 11.0-point title font.
		return labelFont.deriveFont( labelFont.getSize() - 1.0f );
	}

	private java.awt.Color getDefaultTitleColor() { return (java.awt.Color) javax.swing.UIManager.get("Button.foreground");	}


	private java.awt.Color getDefaultBackground() { return (java.awt.Color) javax.swing.UIManager.get("Button.background"); }

	// Returns the minimum size this border requires
	public java.awt.Dimension getMinimumSize( java.awt.Component component )
	{
		FontMetrics fm = component.getFontMetrics( getDefaultTitleFont() );
		int width = MINIMUM_BORDER_WIDTH;
		
		// A 50-pixel title gives a minimum width of 20 + 50 + 2 = 72.
		if( null != titleText_ )
			width += fm.stringWidth( titleText_ ) + STATUS_TEXT_INDENT;

		return new java.awt.Dimension( width, fm.getHeight() );
	}


	public int getMinimumWidth()
	{
		// A new JPanel supplies font metrics only, so the result does not depend on which
		// component carries the border.
		return getMinimumSize( new JPanel() ).width;
	}


	public int getMinimumHeight()
	{
		return getMinimumSize( new JPanel() ).height;
	}


	public String getTitle() { return titleText_; }


	public void setTitle( String title )
	{
		// Set the title text
		if( null != title )
			titleText_ = title;
	}

	public void paintBorder( java.awt.Component component, java.awt.Graphics g, int x, int y, int width, int height )
	{
		int xOffset;
		int yOffset;
		int backHeight;

		java.awt.Font font = getDefaultTitleFont();
		FontMetrics fm = component.getFontMetrics( font );
		
		// The strip sits against the bottom edge: y 0, height 100 and a 14-pixel font height give
		// a top of 86.
		yOffset = y + height - fm.getHeight();
		backHeight = fm.getHeight();

		// Fill border with default button background
		g.setColor( getDefaultBackground() );
		g.fillRect( x, yOffset, width, backHeight );

		// draw a line before filling in status area
		g.setColor( getDefaultTitleColor() );
		g.drawLine( x, yOffset, x + width, yOffset );
     
		if( null != titleText_ )
		{
			g.setFont( font );
			
			// Draw text, anchored left or right depending on bidi locale
			if ( component.getComponentOrientation().isLeftToRight() )
			{
				xOffset = x + STATUS_TEXT_INDENT;
			}
			else
			{
				// Right-to-left text ends 2 pixels before the right edge.
				xOffset = x + width - fm.stringWidth( titleText_ ) - STATUS_TEXT_INDENT;
			}
			// drawString takes a baseline, so the strip's top is shifted down by the ascent.
			g.drawString( titleText_, xOffset, yOffset + fm.getAscent() );
		}
	}

	public java.awt.Insets getBorderInsets( java.awt.Component component )
	{
		FontMetrics fm = component.getFontMetrics( getDefaultTitleFont() );     
		return new java.awt.Insets( 0, 0, fm.getHeight(), 0 );
	}


	public java.awt.Insets getBorderInsets(java.awt.Component component, java.awt.Insets insets)
	{
		// The passed insets object is not filled in; a new one is returned.
		return getBorderInsets(component);
	}
}
