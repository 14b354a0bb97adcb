package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A panel with a GridBagLayout that carries an internal UilTitledBorderBean.
 * The title, title style, font and color of the border are set through the
 * panel. A border given to setBorder is placed outside the internal titled
 * border.
 */
public class UilTitledPanelBean extends JPanel
{
	private static final String C = IUilConstants.COPYRIGHT;
	/**
	 * The type of border to draw title with. Possible values are included. TITLE
	 * is the default style.
	 */
	public static final int TITLE = UilTitledBorderBean.TITLE, SUBTITLE = UilTitledBorderBean.SUBTITLE;
	private UilTitledBorderBean titledBorder_;
	// Extra horizontal indent for the panel contents in the TITLE style.
	private static int INDENT_TITLE = 15;
	// Constants representing the name of bound properties.
	// These names get passed in property change event messages.
	public static final String TITLE_PROPERTY = UilTitledBorderBean.TITLE_PROPERTY;
	public static final String TITLE_STYLE_PROPERTY = UilTitledBorderBean.TITLE_STYLE_PROPERTY;
	public static final String TITLE_COLOR_PROPERTY = UilTitledBorderBean.TITLE_COLOR_PROPERTY;
	public static final String TITLE_FONT_PROPERTY = UilTitledBorderBean.TITLE_FONT_PROPERTY;
	public static final String BORDER_PROPERTY = "Border";

	/**
	 * The default UilTitledPanelBean constructor. Installs the internal
	 * UilTitledBorderBean on this panel.
	 */
	public UilTitledPanelBean()
	{
		super();
		// Hard code the layout and make this bean non-opaque.
		super.setLayout(new GridBagLayout());
		setOpaque(false);
		// Use this titled border to create the internal titled border.
		titledBorder_ = new UilTitledBorderBean();
		// Install the border on the panel.
		super.setBorder(titledBorder_);
		// titledBorder_ must exist before this call, because setTitle reads it. The border above
		// is installed through super.setBorder, which skips the final override that would wrap it
		// in a CompoundBorder.
		setTitle("UilTitledPanelBean");
	}

	/**
	 * Constructor for a UilTitledPanelBean with title and title style.
	 * 
	 * @param title The title for this title border.
	 * @param titleStyle The style in which to draw the title (TITLE or SUBTITLE).
	 */
	public UilTitledPanelBean(String title, int titleStyle)
	{
		this();
		setTitle(title);
		setTitleStyle(titleStyle);
	}

	/**
	 * Sets the style of the title, based on one of the public constants.
	 * 
	 * @param titleStyle The new title style for this border.
	 */
	public void setTitleStyle(int titleStyle)
	{
		// Only make a change and fire a property change when something changed!
		if((getTitleStyle() != titleStyle))
		{
			// The panel fires its own event to its listeners. The border then fires a separate one
			// to the listeners registered on the border.
			firePropertyChange(TITLE_STYLE_PROPERTY, new Integer(getTitleStyle()), new Integer(titleStyle));
			titledBorder_.setTitleStyle(titleStyle);
		}
	}

	/**
	 * @return This border's title style.
	 */
	public int getTitleStyle()
	{
		return titledBorder_.getTitleStyle();
	}

	/**
	 * @return The font used for displaying the title.
	 */
	public Font getTitleFont()
	{
		return titledBorder_.getTitleFont();
	}

	/**
	 * Set the Font to use for displaying the title at the top of the border.
	 * 
	 * @param titleFont The font to be used in painting title.
	 */
	public void setTitleFont(Font titleFont)
	{
		// Only make a change and fire a property change when something changed!
		if(null == getTitleFont() || getTitleFont() != titleFont)
		{
			firePropertyChange(TITLE_FONT_PROPERTY, getTitleFont(), titleFont);
			titledBorder_.setTitleFont(titleFont);
		}
	}

	/**
	 * @return The color used to paint the title.
	 */
	public Color getTitleColor()
	{
		return titledBorder_.getTitleColor();
	}

	/**
	 * Set the color to use for the title and its line.
	 * 
	 * @param titleColor The new color to paint the title.
	 */
	public void setTitleColor(Color titleColor)
	{
		// Only make a change and fire a property change when something changed!
		if(null == getTitleColor() || getTitleColor() != titleColor)
		{
			firePropertyChange(TITLE_COLOR_PROPERTY, getTitleColor(), titleColor);
			titledBorder_.setTitleColor(titleColor);
		}
	}

	/**
	 * Get the title string for this titled border.
	 * 
	 * @return title The title String, or null if no title.
	 */
	public String getTitle()
	{
		return titledBorder_.getTitle();
	}

	/**
	 * Set the title String to be displayed in the TitleBorder, or clear title if
	 * null or "" passed.
	 * 
	 * @param title The new title String, or null if no title.
	 */
	public void setTitle(String title)
	{
		// Only make a change and fire a property change when something changed!
		if(null == titledBorder_.getTitle() || !titledBorder_.getTitle().equals(title))
		{
			firePropertyChange(TITLE_PROPERTY, titledBorder_.getTitle(), title);
			titledBorder_.setTitle(title);
		}
	}

	/**
	 * Sets the given border outside the internal titled border, so the titled
	 * border of the panel is never replaced.
	 * 
	 * @param b The new border to set on the panel.
	 */
	public final void setBorder(Border b)
	{
		// The old border is the outer border of the compound border on this panel.
		Border oldBorder = null;
		try
		{
			// The first call finds the bare titled border, so the cast throws ClassCastException.
			// A null border throws NullPointerException instead. Both are caught and reported as
			// an empty outer border.
			oldBorder = ((CompoundBorder)getBorder()).getOutsideBorder();
		}
		catch(Throwable t)
		{
			// Treat as no outside border if the current border isn't a compound border.
			oldBorder = BorderFactory.createEmptyBorder();
		}
		// The event fires before the border is replaced. Every call wraps the same titledBorder_
		// again, so the titled border always stays innermost.
		firePropertyChange(BORDER_PROPERTY, oldBorder, b);
		// Put the new border outside; the titled border stays the inner border.
		super.setBorder(new CompoundBorder(b, titledBorder_));
	}

	/**
	 * Override this method to include minimum requirements for the internal
	 * titled border.
	 * 
	 * @return Dimension containing maximum of border minimum size and this
	 * layout's standard preferred size.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// The layout's size is grown to at least the border's own minimum. A 120 x 22 border over
		// a 90 x 60 layout size gives 120 x 60.
		int dx = Math.max(titledBorder_.getMinimumWidth(), d.width);
		int dy = Math.max(titledBorder_.getMinimumHeight(), d.height);
		return new Dimension(dx, dy);
	}

	/**
	 * Override this method to include minimum requirements for the internal
	 * titled border.
	 * 
	 * @return Dimension containing maximum of border minimum size and this
	 * layout's standard object minimum size.
	 */
	public Dimension getMinimumSize()
	{
		Dimension d = super.getMinimumSize();
		int dx = Math.max(titledBorder_.getMinimumWidth(), d.width);
		int dy = Math.max(titledBorder_.getMinimumHeight(), d.height);
		return new Dimension(dx, dy);
	}

	/**
	 * In the TITLE style only, 15 pixels are added on the leading side: left for left-to-right,
	 * right otherwise. SUBTITLE contents keep the plain insets. The work is done on a copy, so the
	 * indent never lands in the object super returned.
	 */
	public Insets getInsets()
	{
		// Indent the contents on the leading side when the TITLE style is used.
		Insets insets = (Insets)super.getInsets().clone();
		if(TITLE == getTitleStyle())
		{
			if(getComponentOrientation().isLeftToRight())
				insets.left += INDENT_TITLE;
			else
				insets.right += INDENT_TITLE;
		}
		return insets;
	}
}
