package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * UilTitledBorderBean extends TitledBorder to draw a bold title at the top of
 * the border rectangle with a horizontal line below it. The title size depends
 * on the title style (TITLE or SUBTITLE). Changes to the title, style, color
 * and font are reported to registered property change listeners.
 */
public class UilTitledBorderBean extends TitledBorder
{
	private static final String C = IUilConstants.COPYRIGHT;
	/**
	 * The type of border to draw title with. Possible values are included. TITLE
	 * is the default style.
	 */
	public static final int TITLE = 0, SUBTITLE = 1;
	// The following constants are offsets for border text
	// currently they're the same.
	private static int INDENT_TOP = 0;
	private static int INDENT_LEFT = 0;
	private static int INDENT_RIGHT = 0;
	private static int INDENT_BOTTOM = 0;
	// The following constants are offsets for graphical line
	private static int SPACE_ABOVE_LINE = 1;
	private static int SPACE_BELOW_LINE = 3;
	private static int LINE_HEIGHT = 2;
	// INDENT_TITLE is used to compute extra space
	// to summon up vertical space with title
	private static int INDENT_TITLE = INDENT_TOP + SPACE_ABOVE_LINE + LINE_HEIGHT + SPACE_BELOW_LINE;
	private static int MINIMUM_BORDER_WIDTH = 20;
	private int titleStyle_ = TITLE;
	private PropertyChangeSupport propChangeSupport_;
	// Constants representing the name of bound properties.
	// These names get passed in property change event messages.
	public static final String TITLE_PROPERTY = "Title";
	public static final String TITLE_STYLE_PROPERTY = "TitleStyle";
	public static final String TITLE_COLOR_PROPERTY = "TitleColor";
	public static final String TITLE_FONT_PROPERTY = "TitleFont";

	/**
	 * Create a UilTitledBorderBean with the default title "UilTitledBorderBean"
	 * and the TITLE style.
	 */
	public UilTitledBorderBean()
	{
		// No inner border is given to TitledBorder. paintBorder below draws the title and line
		// itself and never uses one.
		super((Border)null);
		// This calls the superclass setter directly. propChangeSupport_ is still null here, so the
		// overriding setTitle would throw a NullPointerException.
		super.setTitle("UilTitledBorderBean");
		propChangeSupport_ = new PropertyChangeSupport(this);
	}

	/**
	 * Sets the style of the title, based on one of the public constants.
	 * 
	 * @param titleStyle The new title style for this border.
	 */
	public void setTitleStyle(int titleStyle)
	{
		// Only make a change and fire a property change when something changed!
		if((getTitleStyle() != titleStyle) && ((TITLE == titleStyle) || (SUBTITLE == titleStyle)))
		{
			// Values other than TITLE and SUBTITLE are ignored without notice. The event fires
			// before the field changes, so a listener that calls getTitleStyle still sees the old
			// style.
			propChangeSupport_.firePropertyChange(TITLE_STYLE_PROPERTY, new Integer(getTitleStyle()), new Integer(titleStyle));
			titleStyle_ = titleStyle;
		}
	}

	/**
	 * @return This border's title style.
	 */
	public int getTitleStyle()
	{
		return titleStyle_;
	}

	/**
	 * Return the size which is to be declared as the minimum border size for the
	 * specified component.
	 * 
	 * @param c The component for which we want to determine the minimum border
	 * size.
	 * @return The minimum size acceptable for this border on the specified
	 * component.
	 */
	public Dimension getMinimumSize(Component c)
	{
		// The width is 20 plus the title width. The height is the title line height plus 6: 0
		// above, 1 above the line, 2 for the line and 3 below. A 16-pixel line height and a
		// 100-pixel title give 120 x 22.
		FontMetrics fm = c.getFontMetrics(getTitledBorderFont());
		int width = MINIMUM_BORDER_WIDTH;
		if(null != title)
			width += fm.stringWidth(title);
		return new Dimension(width, INDENT_TITLE + fm.getHeight());
	}

	/**
	 * @return The minimum width declared by this border.
	 */
	public int getMinimumWidth()
	{
		// The throwaway panel only supplies font metrics, so the result does not depend on any
		// component the border is shown on.
		return getMinimumSize(new JPanel()).width;
	}

	/**
	 * @return The minimum height declared by this border.
	 */
	public int getMinimumHeight()
	{
		return getMinimumSize(new JPanel()).height;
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
			// Colors are compared by identity, so a distinct but equal Color counts as a change. A
			// null current color always does.
			propChangeSupport_.firePropertyChange(TITLE_COLOR_PROPERTY, getTitleColor(), titleColor);
			super.setTitleColor(titleColor);
		}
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
		if(null == getTitle() || !getTitle().equals(title))
		{
			propChangeSupport_.firePropertyChange(TITLE_PROPERTY, getTitle(), title);
			super.setTitle(title);
		}
	}

	/**
	 * Set the Font to use for displaying the title at the top of the border.
	 * 
	 * @param titleFont The font to be used in painting title.
	 */
	public void setTitleFont(Font titleFont)
	{
		// Only make a change and fire a property change when something changed!
		if(getTitleFont() != titleFont)
		{
			propChangeSupport_.firePropertyChange(TITLE_FONT_PROPERTY, getTitleFont(), titleFont);
			super.setTitleFont(titleFont);
		}
	}

	/**
	 * @return The Font to use for the title, based on current font and
	 * titleStyle_ setting.
	 */
	private Font getTitledBorderFont()
	{
		Font font = getTitleFont();
		// The title font is always bold and larger than the set font: 3 points for TITLE, 1 for
		// SUBTITLE. A 12-point font becomes 15 or 13. Measuring and painting both use this font,
		// which keeps the insets and the drawing in step.
		return font.deriveFont(Font.BOLD, font.getSize() + ((SUBTITLE == titleStyle_) ? 1 : 3));
	}

	/**
	 * Paint the border and title.
	 * 
	 * @param c The component for which this border is being painted.
	 * @param g The paint graphics.
	 * @param x The x position of the painted border.
	 * @param y The y position of the painted border.
	 * @param width The width of the painted border.
	 * @param height The height of the painted border.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Save the original painting conditions
		Shape origClip = g.getClip();
		// The clip, color and font are saved here and restored at the end. The Graphics is shared
		// with the rest of the component's painting.
		Color origColor = g.getColor();
		Font origFont = g.getFont();
		// Clip the entire bounding rectangle before drawing.
		g.clipRect(x, y, width, height);
		g.setColor(getTitleColor());
		Font titleFont = getTitledBorderFont();
		// Metrics come from the derived title font even when there is no title, so the line sits
		// at the same height either way.
		FontMetrics fm = c.getFontMetrics(titleFont);
		String title = getTitle();
		if(null != title)
		{ // We have a title; let's paint it!
			int xPos;
			g.setFont(titleFont);
			// Place title in left or right corner, based on orientation.
			if(c.getComponentOrientation().isLeftToRight())
				xPos = x + INDENT_LEFT;
			else
				xPos = x + width - fm.stringWidth(title) - INDENT_RIGHT;
			// drawString takes the baseline, so the ascent is added to put the top of the text at
			// the border's top.
			g.drawString(title, xPos, y + INDENT_TOP + fm.getAscent());
		}
		// Paint the border line(s)
		int yCurrent = y + INDENT_TOP + fm.getHeight() + SPACE_ABOVE_LINE;
		// The line starts one pixel below the title's line height and is two rows thick. With a
		// height of 16 the rows are at y + 17 and y + 18.
		for(int i = 0; i < LINE_HEIGHT; i++, yCurrent++)
			g.drawLine(x + INDENT_LEFT, yCurrent, x + width - INDENT_RIGHT, yCurrent);
		// Reset graphics to original values. Don't forget this!
		g.setClip(origClip);
		g.setColor(origColor);
		g.setFont(origFont);
	}

	/**
	 * Return the insets of this border. The top inset leaves room for the title
	 * and its line above the component.
	 * 
	 * @param c The component for which this border insets value applies.
	 * @return The insets based on current settings.
	 */
	public Insets getBorderInsets(Component c)
	{
		FontMetrics fm = c.getFontMetrics(getTitledBorderFont());
		// The top inset reserves the title height plus 6, matching the space paintBorder draws
		// into. The other sides are 0.
		return new Insets(INDENT_TITLE + fm.getHeight(), INDENT_LEFT, INDENT_BOTTOM, INDENT_RIGHT);
	}

	/**
	 * Return the insets of this border for the given component. The insets
	 * argument is not reused.
	 * 
	 * @param c The component for which we want to fetch the inset values for this
	 * border.
	 * @param insets The previous insets object, if any.
	 * @return The new insets for the given component, given this border's current
	 * settings.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// The passed insets object is neither filled nor returned; a new Insets comes back each
		// time.
		return getBorderInsets(c);
	}

	/**
	 * Add a listener to this bean for the given property changes.
	 * 
	 * @param propertyName The name of the property the listener will listen for.
	 * @param pcl The listener to receive property change notifications.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl)
	{
		propChangeSupport_.addPropertyChangeListener(propertyName, pcl);
	}

	/**
	 * Add a listener to this bean for all property changes.
	 * 
	 * @param pcl The listener to receive all property change notifications.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		propChangeSupport_.addPropertyChangeListener(pcl);
	}

	/**
	 * Remove a listener from this bean for the given property changes.
	 * 
	 * @param propertyName The name of the property the listener will not listen
	 * for anymore.
	 * @param pcl The listener not to receive these property change notifications.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener pcl)
	{
		propChangeSupport_.removePropertyChangeListener(propertyName, pcl);
	}

	/**
	 * Remove a listener from this bean who had listened for all property changes.
	 * 
	 * @param pcl The listener to be removed from listening to this class.
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		propChangeSupport_.removePropertyChangeListener(pcl);
	}

	/**
	 * Determine whether or not any listeners are listening for the indicated
	 * property changes from this class.
	 * 
	 * @param propertyName The property to check for listeners.
	 * @return true If there are any listeners for the indicated property.
	 */
	public boolean hasListeners(String propertyName)
	{
		return propChangeSupport_.hasListeners(propertyName);
	}
}
