package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.BreakIterator;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * This is a class that helps you conveniently create a left, right or center
 * justified label that wraps its text within whitespace. The methods setText,
 * setFont, and setBounds handle text reshaping on the fly. You can use the
 * autoResize property if you rely on a layout manager but have fixed label
 * width you want to set ahead of time. setIdealWidth allows setting the width
 * to wrap to. Note that setBounds("width") does not set idealWidth. The
 * component will do the best it can to reshape the text to the given bounds
 * for display.
 */
public class UilWrappingLabelBean extends JComponent implements Accessible
{
	private static final String C = IUilConstants.COPYRIGHT;
	public static final int LEADING = JLabel.LEADING, TRAILING = JLabel.TRAILING;
	public static final int LEFT = JLabel.LEFT, CENTER = JLabel.CENTER, RIGHT = JLabel.RIGHT;
	private static int DEFAULT_WIDTH = 300;
	private int justification_ = LEADING;
	private String contentText_ = null;
	private int idealWidth_ = DEFAULT_WIDTH;
	private Dimension minimumSize_ = null;
	private Dimension preferredSize_ = null;
	private boolean autoResize_ = true;
	/**
	 * Field initializers run in order, so this starts at the 300 already held by idealWidth_.
	 */
	private int minLineWidth_ = idealWidth_;
	private Vector lines_ = new Vector();
	private int tempLineWidth_;

	/**
	 * Creates an empty wrapping label using the look and feel label font.
	 */
	public UilWrappingLabelBean()
	{
		super();
		setOpaque(false);
		// The text is set before the font, and each call rewraps. breakIntoLines returns no lines
		// while the font is still null.
		setText("");
		setFont(UIManager.getFont("Label.font"));
	}

	/**
	 * @return The unformatted text displayed in the label.
	 */
	public String getText()
	{
		return contentText_;
	}

	/**
	 * Set the text to be displayed in this label.
	 * 
	 * @param contentText The text for this label.
	 */
	public void setText(String contentText)
	{
		contentText_ = contentText;
		// The text is rewrapped first, then the parent is revalidated so it picks up the new
		// preferred height.
		resizeWrappingLabel();
		Container parent = getParent();
		if(null != parent)
		{
			invalidate();
			parent.validate();
			parent.repaint();
		}
	}

	/**
	 * Is this bean set to automatically resize according to its preferred size
	 * and minimum size?
	 * 
	 * @return true If this bean self resets its lines due to minimum or preferred
	 * width.
	 */
	public boolean isAutoResize()
	{
		return autoResize_;
	}

	/**
	 * Enable or disable auto resize capability. When enabled and the text needs
	 * more than the wrapping width, the lines are wrapped again at the width
	 * found by the previous wrapping.
	 * 
	 * @param autoResize The autoResize setting.
	 */
	public void setAutoResize(boolean autoResize)
	{
		if(autoResize_ != autoResize)
		{
			autoResize_ = autoResize;
			resizeWrappingLabel();
		}
	}

	/**
	 * Set the font to use for the text in this label.
	 * 
	 * @param f The new font to use to display the label's text.
	 */
	public void setFont(Font f)
	{
		super.setFont(f);
		resizeWrappingLabel();
	}

	/**
	 * @return The justification type of the label's text.
	 */
	public int getJustification()
	{
		return justification_;
	}

	/**
	 * @param justification The justification to apply on this wrapping label.
	 */
	public void setJustification(int justification)
	{
		justification_ = justification;
	}

	/**
	 * @return The width this label would like to set itself at.
	 */
	public int getIdealWidth()
	{
		return idealWidth_;
	}

	/**
	 * Set the width that this label would like to try to fit at.
	 * 
	 * @param idealWidth The width wrapping should try to fit.
	 */
	public void setIdealWidth(int idealWidth)
	{
		if(idealWidth_ != idealWidth)
		{
			idealWidth_ = idealWidth;
			resizeWrappingLabel();
		}
	}

	/**
	 * Break the label text into lines at whitespace boundaries so that it fits
	 * the minimum width, or the current width of the component if that is
	 * larger, and repaint.
	 */
	private void resizeWrappingLabel()
	{
		// Step 1: Wrap all the text within the explicit minimum width, or the
		// ideal width if no minimum size has been set.
		int minimumWidth = (null == minimumSize_) ? idealWidth_ : minimumSize_.width;
		// breakIntoLines also leaves the widest line, never less than idealWidth_, in
		// tempLineWidth_. Steps 2 and 3 depend on that side effect.
		Vector minimumLines = breakIntoLines(contentText_, minimumWidth);
		// Step 2: If auto resizing and the text needed more width, wrap again at
		// the line width just found.
		if(autoResize_ && minimumWidth < tempLineWidth_)
			minimumLines = breakIntoLines(contentText_, tempLineWidth_);
		// This is recorded before step 3, because getMinimumSize uses minLineWidth_ when no
		// explicit minimum is set.
		minLineWidth_ = tempLineWidth_;
		// Step 3: If the component is wider than its minimum width, wrap the
		// text to the available width inside the insets.
		int maximumWidth = getSize().width;
		// Before the first layout the width is 0, so this step is skipped.
		if(getMinimumSize().width < maximumWidth)
		{
			Insets insets = getInsets();
			minimumLines = breakIntoLines(contentText_, maximumWidth - (insets.left + insets.right));
		}
		// Finally, set the lines.
		lines_ = minimumLines;
		repaint();
	}

	/**
	 * Override setBounds in JComponent to wrap the text again for the new
	 * bounds.
	 * 
	 * @param x The x of this bean's new boundary.
	 * @param y The y of this bean's new boundary.
	 * @param width The width of this bean's new boundary.
	 * @param height The height of this bean's new boundary.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		resizeWrappingLabel();
	}

	/**
	 * Paint the text lines on this components graphics, independent of resizing
	 * for width changes.
	 * 
	 * @param g The graphics object.
	 */
	protected void paintComponent(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		Insets insets = getInsets();
		// Only paint the area inside the insets!
		Shape origClip = g.getClip();
		if(isOpaque())
		{ // Fill the background inside the insets.
			g.setColor(getBackground());
			g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
		}
		// Always paint only the insets for my proper drawing!
		g.setColor(getForeground());
		g.clipRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
		int x = insets.left;
		// drawString takes the baseline, so the first line sits one max ascent below the top
		// inset. Each later line is one font height lower.
		int y = insets.top + fm.getMaxAscent();
		int charHeight = fm.getHeight();
		int boundedWidth = getWidth() - insets.left - insets.right;
		// Resolve LEADING and TRAILING to LEFT or RIGHT by component orientation.
		int ljustification = justification_;
		switch(justification_)
		{
			case LEADING:
				// LEADING and TRAILING are resolved on every paint, so an orientation change needs
				// no rewrap.
				ljustification = getComponentOrientation().isLeftToRight() ? LEFT : RIGHT;
				break;
			case TRAILING:
				ljustification = getComponentOrientation().isLeftToRight() ? RIGHT : LEFT;
				break;
			default:
				ljustification = justification_;
		}
		for(int i = 0; i < lines_.size(); i++)
		{
			String line = (String)lines_.elementAt(i);
			int lineWidth = fm.stringWidth(line);
			switch(ljustification)
			{
				case CENTER:
					// The offset is undone after drawing, so each line starts from insets.left. In
					// a 200-pixel area a 120-pixel line gets 40 for CENTER and 80 for RIGHT. A
					// line wider than the area gets a negative offset and is clipped.
					x = x + ((boundedWidth - lineWidth) / 2);
					g.drawString(line, x, y);
					x = x - ((boundedWidth - lineWidth) / 2);
					break;
				case RIGHT:
					x = x + (boundedWidth - lineWidth);
					g.drawString(line, x, y);
					x = x - (boundedWidth - lineWidth);
					break;
				default:
					g.drawString(line, x, y);
					break;
			}
			// Advance to the next line.
			y = y + charHeight;
		}
		// Restore the original clip.
		g.setClip(origClip);
	}

	/**
	 * Build a series of strings which wrap the given text within the given width
	 * at whitespace boundaries. This is the value that resizeWrappingLabel
	 * computes and paintComponent paints with appropriate justification. Sets
	 * tempLineWidth_ to the larger of idealWidth_ and the widest resulting line.
	 */
	private Vector breakIntoLines(String marker, int maxWidth)
	{
		// Null text, a null font or an empty string give an empty Vector. Nothing is then painted,
		// and the preferred height is just the insets.
		Vector wrappedText = new Vector();
		// Start with the ideal width; grows to the widest line found.
		tempLineWidth_ = idealWidth_;
		// Sanity check, should be initialized in layout
		if(null != marker && null != getFont())
		{
			FontMetrics fm = getFontMetrics(getFont());
			// Setup the ability to break the string into lines based on whitespace
			// bounds.
			BreakIterator bi = BreakIterator.getLineInstance();
			// A line instance yields break opportunities after whitespace, so each segment carries
			// its trailing spaces.
			bi.setText(marker);
			// Setup our local process values
			String line = new String();
			int lineWidth = 0;
			int wordWidth = 0;
			// Compute actual line breaks, until break iterator gives us -1 as
			// the end of the line set
			if(marker.length() > 0)
			{
				int startIndex = bi.first();
				int endIndex = bi.next();
				// The first segment is measured before the loop, and each pass measures the next
				// one. wordWidth therefore always belongs to the segment starting at startIndex.
				wordWidth = fm.stringWidth(marker.substring(startIndex, endIndex));
				while(endIndex != BreakIterator.DONE)
				{
					// Add words to the line until the next one would exceed the
					// width, the text ends or the line ends with a newline.
					do
					{
						// The do-while adds at least one segment before testing, so a segment
						// wider than maxWidth gets a line of its own instead of looping forever. A
						// segment ending in a newline closes the line.
						line += marker.substring(startIndex, endIndex);
						lineWidth += wordWidth;
						startIndex = endIndex;
						endIndex = bi.next();
						if(endIndex == BreakIterator.DONE)
							wordWidth = fm.stringWidth(marker.substring(startIndex, marker.length()));
						else
							wordWidth = fm.stringWidth(marker.substring(startIndex, endIndex));
					} while((lineWidth + wordWidth <= maxWidth) && (endIndex != BreakIterator.DONE) && (!line.endsWith("\n")));
					// Trailing whitespace is trimmed from the stored line but still counted in
					// lineWidth, so tempLineWidth_ includes it.
					wrappedText.addElement(trimWhitespace(line));
					tempLineWidth_ = (tempLineWidth_ < lineWidth) ? lineWidth : tempLineWidth_;
					line = new String();
					lineWidth = 0;
				}
			}
		}
		return wrappedText;
	}

	/**
	 * Return the given string without its trailing whitespace.
	 * 
	 * @param str The string whose trailing whitespace should be trimmed off.
	 */
	private String trimWhitespace(String str)
	{
		// Find the last character that is not whitespace.
		int endIndex;
		for(endIndex = str.length() - 1; endIndex >= 0 && Character.isWhitespace(str.charAt(endIndex)); endIndex--)
			;
		// An all-whitespace string leaves endIndex at -1 and gives an empty line. "the end  "
		// becomes "the end".
		String trimmed = str.substring(0, endIndex + 1);
		return trimmed;
	}

	public void setMinimumSize(Dimension dmin)
	{
		minimumSize_ = dmin;
		super.setMinimumSize(minimumSize_);
	}

	public Dimension getMinimumSize()
	{
		Dimension dmin = minimumSize_;
		if(null == dmin)
		{
			Insets insets = getInsets();
			// Without an explicit minimum, the width is the widest line from the last wrapping
			// plus the side insets. The height is one line plus the top and bottom insets. An
			// explicit minimum is returned as the same object.
			dmin = new Dimension(minLineWidth_ + insets.left + insets.right, insets.top + insets.bottom);
			if(null != getFont())
			{
				FontMetrics fm = getFontMetrics(getFont());
				if(null != fm)
					dmin.height += fm.getHeight();
			}
		}
		return dmin;
	}

	public void setPreferredSize(Dimension dpref)
	{
		preferredSize_ = dpref;
		super.setPreferredSize(preferredSize_);
	}

	public Dimension getPreferredSize()
	{
		Dimension dpref = preferredSize_;
		if(null == dpref)
		{
			// Copy so an explicitly set minimum size is not changed.
			dpref = new Dimension(getMinimumSize());
			// The height is one font height per wrapped line plus the insets, so 3 lines at 16
			// pixels with no insets give 48. The width stays the minimum width.
			FontMetrics fm = getFontMetrics(getFont());
			if(null != fm)
				dpref.height = fm.getHeight() * lines_.size() + getInsets().top + getInsets().bottom;
		}
		return dpref;
	}

	/**
	 * @return The number of lines the text will wrap into.
	 */
	public int getLineCount(int width)
	{
		return lines_.size();
	}

	/**
	 * Get the scrollableViewport preferred size. If this label is not set to
	 * autoResize, the width is the ideal width plus the insets.
	 * 
	 * @return The scrollableViewport preferred size.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		// Copy so an explicitly set preferred size is not changed.
		Dimension dpref = new Dimension(getPreferredSize());
		if(!autoResize_)
		{
			Insets insets = getInsets();
			dpref.width = getIdealWidth() + insets.left + insets.right;
		}
		return dpref;
	}

	/**
	 * Get the desired unit increment for the scrollable scroll method.
	 * 
	 * @param visibleRect The visible rect setting for this label.
	 * @param orientation The desired orientation whose scrollable value is
	 * sought.
	 * @param direction A direction value, +/- 1.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 10;
	}

	/**
	 * Get the desired block increment for the scrollable scroll method.
	 * 
	 * @param visibleRect The visible rect setting for this label.
	 * @param orientation The desired orientation whose scrollable value is
	 * sought.
	 * @param direction A direction value, +/- 1.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 30;
	}

	/**
	 * @return The scrollable tracker for viewport width.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		// Track the parent's width only if it is wider than the preferred width.
		boolean retval = false;
		Component parent = getParent();
		if(null != parent)
			retval = parent.getWidth() > getPreferredSize().width;
		return retval;
	}

	/**
	 * @return The scrollable tracker for viewport height.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		boolean retval = false;
		Component parent = getParent();
		if(null != parent)
			retval = parent.getHeight() > getPreferredSize().height;
		return retval;
	}

	public void updateUI()
	{
		super.updateUI();
		// Only values installed by a look and feel (UIResource) are replaced, so colors and fonts
		// set by the application survive a look-and-feel switch. setFont also rewraps the text.
		if(getBackground() instanceof UIResource)
			setBackground(UIManager.getColor("Label.background"));
		if(getForeground() instanceof UIResource)
			setForeground(UIManager.getColor("Label.foreground"));
		if(getFont() instanceof UIResource)
			setFont(UIManager.getFont("Label.font"));
	}

	public AccessibleContext getAccessibleContext()
	{
		if(accessibleContext == null)
			accessibleContext = new AccessibleUilWrappingLabelBean(this);
		return accessibleContext;
	}

	protected static class AccessibleUilWrappingLabelBean extends AccessibleJComponent
	{
		private final UilWrappingLabelBean owner;

		protected AccessibleUilWrappingLabelBean(UilWrappingLabelBean l)
		{
			// AccessibleJComponent is an inner class of JComponent, so its constructor needs an
			// enclosing instance, which l.super() supplies.
			l.super();
			owner = l;
		}

		public String getAccessibleName()
		{
			String name = owner.getText();
			// Blank or null text falls back to the inherited accessible name.
			if(name == null || name.trim().length() == 0)
			{
				name = super.getAccessibleName();
			}
			return name;
		}

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.LABEL;
		}
	}
}
