package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.uil.IUilConstants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * This class draws a string at a given location with a given font and color, 
 * optionally preceded by an icon. When animated, the icon slides in from the left 
 * three pixels at a time while the text fades in.
 */

public class RuAnimatedLabel extends JComponent implements ActionListener
{

	/**
	 * Each class in these files holds this constant; nothing in the shown code reads it.
	 */
	static private final String C = IUilConstants.COPYRIGHT;   

	


	// Private instance variables. 

	private boolean				ivNeedsAnimating= true;			
	/**
	 * Defaults to false, so the constructor's setIcon and setTitle calls leave the label fully
	 * drawn with no animation. To animate, call setAnimationOn(true) and then setTitle or setIcon
	 * again.
	 */
	private boolean				ivAnimationOn	= false; 		
	private Color 				ivColor;				
	private ImageIcon 			ivIcon;					
	/**
	 * Used as 50 when no icon is set. It is also the distance the icon slides and the denominator
	 * of the text fade.
	 */
	private int					ivIconWidth		= 50;			
	private int					ivIconHeight	= 50;			
	private Font				ivFont;					
	private String 				ivTitle;				 
	/**
	 * Horizontal slide offset, kept between 0 and ivIconWidth. At 0 the icon is wholly off the
	 * left edge; at ivIconWidth it sits at x = 0.
	 */
	private int					ivTimerValue	= 0;		
	private Timer				ivTimer;					

	private Graphics2D 			ivBufferedG2 	= null;		
	private Image 				ivBufferedImg 	= null;		

	private static final Font  	cvFont	= new Font("Dialog",Font.BOLD,14);	
	private static final Color 	cvColor	= Color.black;					 

	// public constructor(s)

	/**
	* This is the constructor.
	* @append after invoking constructor animation begins (with setAnimationOn(true) only call for animated title will produce animated label.
	*
	* @param: aIcon (javax.swing.ImageIcon) Icon that precedes the title
	* @param: aTitle (String) Label string for given icon
	*
	*/
	public RuAnimatedLabel( ImageIcon aIcon, String aTitle )
	{
		this( aIcon, aTitle, cvFont, cvColor );
	}

	/**
	* This is the constructor with font and color support. To change font or color use 
	* method setFont( ..) and/or setColor( ..)
	* @append after invoking constructor animation begins (with setAnimationOn(true) only call for animated title will produce animated label.
	*
	* @param:  aIcon (javax.swing.ImageIcon) Icon that precedes the title
	* @param:  aTitle (String) Label string for given icon
	* @param: aFont (java.awt.Font) Font to be used
	* @param: aColor (java.awt.Color) Color to be used
	*
	* @see setFont(Font)
	* @see setColor(Color)
	*/
	public RuAnimatedLabel( ImageIcon aIcon, String aTitle, Font aFont, Color aColor )
	{
		setOpaque(false);//allow for transparent component over-shadow or underlying components
		setFont(aFont);
		setColor(aColor);
		setIcon(aIcon);
		setTitle(aTitle);
	}

	/**
	* Required timer method that actually does the animation of the icon
	*/
	public void actionPerformed( ActionEvent ae )
	{
		// With a 50 pixel icon this takes 17 ticks: 48 and then 51, which the check below clamps
		// to 50.
		ivTimerValue += 3;//move it 3 to the right

		//once the icon is fully in view stop the timer
		if( ivTimerValue >= ivIconWidth )
		{
			// Clamped so the icon stops exactly at x = 0 and the fade ratio never exceeds 1.
			ivTimerValue = ivIconWidth;
			stopAnimationTimer();
		}

		// tell our component to repaint itself.
		repaint();
		
		return;
	}

	private void createBufferedImg()
	{
		ivBufferedImg = createImage( getWidth(), getHeight() );
		ivBufferedG2  = (Graphics2D) ivBufferedImg.getGraphics();
	}

	/**
	 * Covers only the icon area, or 50 by 50 without an icon. The width of the title is not
	 * included.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension( ivIconWidth, ivIconHeight );
	}

	/**
	 * Function to determine if current Label has a pictorial graphic
	 *
	 * @returns: boolean  true indicates there is an icon; false otherwise
	*/
	public boolean hasIcon()
	{
		return ivIcon != null;
	}

	/**
	 * Function to determine if current Label is being animated
	 *
	 * @returns: true if label is being animated; false otherwise
	*/
	public boolean isAnimating()
	{
		return ivTimer != null && ivTimer.isRunning();
	}

	/**
	 * Function to determine if Label is being animated. To control a 
	 * change from animated to non-animated or vice versa, use 
	 * method setAnimationOn(boolean)
	 *
	 * @returns: true if label is animated; false if not.
	 * @see: setAnimationOn(boolean)
	 */
	public boolean isAnimationOn()
	{
		return ivAnimationOn;
	}

	public boolean isDoubleBuffered()
	{
		return true;
	}

	public void paint( Graphics g )
	{
		// paint and paintComponent both test this flag, so the timer is started once by whichever
		// runs first, and the flag is then cleared.
		if (ivNeedsAnimating)
		{
			startAnimationTimer();
			ivNeedsAnimating = false;
		}
		super.paint( g );
	}

	/**
	 * Paints the icon and title into an off-screen buffer and then copies it 
	 * to the given graphics.
	 * @param: aGraphics (java.awt.Graphics) Graphics surface to use
	 */
	protected void paintComponent( Graphics aGraphics )
	{
		if( ivNeedsAnimating )
		{
			startAnimationTimer();
			ivNeedsAnimating = false;
		}
		//make sure that double buffering can be used with the current graphics context
		if (	(ivBufferedImg == null) 
			  || (ivBufferedImg.getWidth(null) != getWidth()) 
			  || (ivBufferedImg.getHeight(null) != getHeight()) ) {
					// The buffer is rebuilt whenever the component size changes, so it always
					// matches getWidth() by getHeight().
					createBufferedImg();
		}

		ivBufferedG2.setBackground( getBackground() );  
		// The buffer is reused between frames, so it must be cleared or earlier icon positions
		// would remain visible.
		ivBufferedG2.clearRect(0, 0, getWidth(), getHeight());
		RenderingHints saveRH=ivBufferedG2.getRenderingHints();
		Composite saveComposite=ivBufferedG2.getComposite();
		//to get fade-in effect create and set the alpha composite effect because ivTimerValue continuously
		//changes every 1(milliSecond) up till the icon is fully shown
		AlphaComposite ac1=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,Math.min((float)0.95,((float)ivTimerValue)/((float)ivIconWidth)));

 		ivBufferedG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		ivBufferedG2.setFont( ivFont );
		ivBufferedG2.setColor( ivColor );
		// The maximum character height sets the text baseline, so glyphs with tall ascents are not
		// clipped at the top.
		double sum=ivFont.getMaxCharBounds(ivBufferedG2.getFontRenderContext()).getHeight();

		if ( hasIcon() )
		{
			// Drawn before the composite is changed, so the icon is always fully opaque. With a
			// width of 50 and an offset of 9, x is -41.
			ivBufferedG2.drawImage( ivIcon.getImage(), ivTimerValue - ivIconWidth, 0, null );
			if( ivTitle != null )
			{
				ivBufferedG2.setComposite(ac1);
				// The text starts 2 pixels right of the icon. Its baseline is half the icon height
				// plus a third of the character height.
				ivBufferedG2.drawString( ivTitle, ivIconWidth + 2, (int) (ivIconHeight/2 + sum/3));
			}
		} else { //only title provided
			if( ivTitle != null )
			{
				ivBufferedG2.setComposite(ac1);
				// Without an icon the baseline is one full character height down, so the text
				// starts at the top edge.
				ivBufferedG2.drawString( ivTitle, 0, (int) sum);
			}
		}

		//revert back to original context settings needed in double-buffered graphics
		ivBufferedG2.setRenderingHints(saveRH);
		// Restoring the composite keeps the next frame's clear and icon draw free of the previous
		// fade alpha.
		ivBufferedG2.setComposite(saveComposite);
		((Graphics2D)aGraphics).drawImage(ivBufferedImg,0,0,null);
	}

	/**
	 * Function to change change title label from animated to non-animated or vice versa
	 *
	 * @param: aAnimationOn (boolean) true if TitleLabel should be animated; false otherwise
	*/
	public void setAnimationOn( boolean aAnimationOn )
	{
		ivAnimationOn = aAnimationOn;
	}

	/**
	 * Function to change title label color
	 *
	 * @param: aColor (java.awt.Color) Color for text after icon.
	*/
	public void setColor( Color aColor )
	{
		ivColor = aColor;
	}

	/**
	 * Function to change title label font
	 *
	 * @param: aFont (java.awt.Font) Font for text after icon.
	*/
	public void setFont( Font aFont )
	{
		ivFont = aFont;
	}

	/**
	 * Function to change which icon to display at the left of the label text.
	 *
	 * @param: aIcon - the ImageIcon to use.
	*/
	public void setIcon( ImageIcon aIcon )
	{
		ivIcon = aIcon;

		if ( aIcon != null )
		{		
			ivIconWidth  = ivIcon.getImage().getWidth(null) ; 
			ivIconHeight = ivIcon.getImage().getHeight(null);
		}
		//make sure changes to title or icon show up in animation regardless or previous animation state
		if( isAnimationOn() )
		{
			if( isAnimating() )  //make sure we stop previous animation
			{
				stopAnimationTimer();
			}
			// A running animation is stopped, and the restart is deferred to the next paint, which
			// resets the offset to 0.
			ivNeedsAnimating = true;
		} else {
			// With animation off, the offset is set to the full width. The icon then sits at x = 0
			// and the text is drawn at the capped 0.95 alpha.
			ivTimerValue = ivIconWidth;
			ivNeedsAnimating = false;
		}

	}

	/**
	 * Function to change to change the label's title or main body text.
	 *
	 * @param: the new title text to display
	*/
	public void setTitle( String aTitle )
	{
		ivTitle = aTitle;
		//make sure changes to title or icon show up in animation regardless or previous animation state
		if( isAnimationOn() )
		{
			if( isAnimating() )  //make sure we stop previous animation
			{
				stopAnimationTimer();
			}
			ivNeedsAnimating = true;
		} else {
			ivTimerValue = ivIconWidth;
			ivNeedsAnimating = false;
		}
	}

	private void startAnimationTimer()
	{
		// The timer is created once and reused; each start begins the slide again from offset 0.
		int interval=1;
		if(ivTimer == null)
		{
			ivTimer= new Timer( interval, this );
		}
		ivTimerValue = 0;   // nth timer event *nth = timer_delay
		ivTimer.start();
	}

	private void stopAnimationTimer()
	{
		// ivTimer must already exist. Callers reach this only after isAnimating() has confirmed
		// it, or from a timer tick.
		ivTimer.stop();
    }
}
