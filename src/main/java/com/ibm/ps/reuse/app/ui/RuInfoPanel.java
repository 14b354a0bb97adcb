package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Component that supports display of an animated title area (text and icon) with an
 * informative area below it using HTML fragments.
 */

public class RuInfoPanel
	extends JPanel
{
	/**
	 * String constant used for Copyright.
	 */
	static private final String C = IUilConstants.COPYRIGHT;   


	/**
	 * Created at field initialisation, so it exists before the constructor sets its content type.
	 */
	private JEditorPane ivInfo = new JEditorPane();
	
	private RuAnimatedLabel ivLabel;



	// Preferred size constants
	private static final int PREF_WIDTH 	= 100;
	/**
	 * The preferred size is fixed at 100 by 200, whatever the title or HTML content.
	 */
	private static final int PREF_HEIGHT	= 200;


	private static final Font  cvFont  = new Font("Dialog",Font.BOLD,14);
	private static final Color cvColor = Color.black;

	public RuInfoPanel( ImageIcon aIcon, String aTitle, String aInfo )
	{
		this( aIcon, aTitle, aInfo, cvFont, cvColor );
	}

	public RuInfoPanel( ImageIcon aIcon, String aTitle, String aInfo, Font aFont, Color aColor )
	{
		super( new BorderLayout() );
		setOpaque(false);
		// The label starts with animation off. Calling setAnimationOn alone does not animate it;
		// the next setTitle or setTitleIcon does.
		setLabel( new RuAnimatedLabel( aIcon, aTitle, aFont, aColor ) );
		// The content type is set before setInfo, so aInfo is parsed as HTML rather than shown as
		// plain text.
		getInfoArea().setContentType("text/html");
		getInfoArea().setEditable( false );
		setInfo( aInfo );
		add( getLabel(),    BorderLayout.NORTH );
		add( getInfoArea(), BorderLayout.CENTER );
	}

	private RuAnimatedLabel getLabel()
	{
		return ivLabel;
	}

	private JEditorPane getInfoArea()
	{
		return ivInfo;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension( PREF_WIDTH, PREF_HEIGHT );
	}

	
	public boolean isAnimating()
	{
		return ivLabel.isAnimating();
	}
	/**
	 * Function to determine if the title label is animated
	 * @return true if the title label is animated; false otherwise
	*/
	public boolean isAnimationOn()
	{
		return ivLabel.isAnimationOn();
	}


	/**
	 * Repaints only. The layout is not revalidated, so a larger font or icon does not change
	 * component sizes.
	 */
	public void refresh()
	{
		repaint();
	}
	/**
	 * Function to change change title label from animated to non-animated or vice versa
	 * @param: aAnimationOn (boolean) true if TitleLabel should be animated; false otherwise
	*/
	public void setAnimationOn( boolean aAnimationOn )
	{
		ivLabel.setAnimationOn( aAnimationOn );
	}

	/**
	 * Function to change title label background color
	 * @param: aColor (java.awt.Color) Color for title text after icon.
	*/
	public void setTitleBackgroundColor( Color aColor )
	{
		// The label clears its off-screen buffer with this background colour on every frame.
		getLabel().setBackground( aColor );
		refresh();
	}

	/**
	 * Function to change title label color
	 * @param: aColor (java.awt.Color) Color for title text after icon.
	*/
	public void setTitleColor( Color aColor )
	{
		getLabel().setColor( aColor );
		refresh();
	}

	/**
	 * Function to change title label font
	 * @param: aFont (java.awt.Font) Font for title text after icon.
	*/
	public void setTitleFont( Font aFont )
	{
		getLabel().setFont( aFont );
		refresh();
	}

	/**
	 * Function to change title instance icon
	 * @param: aIcon (ImageIcon) the ImageIcon to use.
	*/
	public void setTitleIcon( ImageIcon aIcon )
	{
		getLabel().setIcon( aIcon );
		refresh();
	}

	/**
	 * Function to change the html content of the info portion of this
	 *        RuInfoPanel.
	 * @param: aInfo (String) the HTML to use in the info area
	*/
	public void setInfo( String aInfo )
	{
		getInfoArea().setText( aInfo );
		refresh();
	}

	private void setLabel( RuAnimatedLabel aRuAnimatedLabel )
	{
		ivLabel = aRuAnimatedLabel;
	}

	/**
	 * Function to change to change the animated instance of the panel's title.
	 * @param: aTitle (String) the new title text to display
	*/
	public void setTitle( String aTitle )
	{
		getLabel().setTitle( aTitle );
		refresh();
	}

}
