/*
 * Lays out a container's children in one row in index order, each at its preferred size, with a
 * fixed spacer between neighbours and each child centred vertically against the tallest one.
 * Children are read straight from the container, so names and constraints passed on add are
 * ignored, and the minimum size equals the preferred size.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

   public class UilSingleRowComponentLayout implements LayoutManager, Serializable
   {
      private static final String C = IUilConstants.COPYRIGHT;
public UilSingleRowComponentLayout()
{
	super();
	this.setSpacerSize(UilSingleRowComponentLayout.DEFAULT_SPACER_SIZE);
}
public UilSingleRowComponentLayout(int spacerSize)
{
	super();
	this.setSpacerSize(spacerSize);
}
public int getSpacerSize()
{
	return spacer_;
}
public void setSpacerSize(int size)
{
	spacer_ = size;
}
public void addLayoutComponent(String name, Component comp)
{
}
public void removeLayoutComponent(Component comp)
{
}
/**
 * Width is the sum of preferred widths plus one spacer per gap, and height is that of the tallest
 * child, both plus insets. Children with widths 10, 20 and 30, heights 5, 15 and 10 and a spacer
 * of 1 give 62 by 15 before insets; an empty container gives just the insets.
 */
public Dimension preferredLayoutSize(Container parent)
{
	synchronized(parent.getTreeLock())
	{
		Dimension dim = null;


		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		int w = 0, h = 0;

		for(int i = 0; i < ncomponents; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension d = comp.getPreferredSize();
			h = Math.max(h, d.height);
			w += d.width;
		}
		w +=  Math.max(0, ncomponents - 1) * spacer_;
		dim = new Dimension( w + insets.left + insets.right, h + insets.top + insets.bottom );
		if (dim == null)
			dim = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
		return dim;
	}
}
public Dimension minimumLayoutSize(Container parent)
{
	return preferredLayoutSize(parent);
}
public void layoutContainer(Container parent)
{
	synchronized(parent.getTreeLock())
	{
		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		int h = 0;

		for(int i = 0; i < ncomponents; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension d = comp.getPreferredSize();
			h = Math.max(h, d.height);
		}
		// Starting x; right-aligned for right-to-left orientation
		int x = insets.left;
		// For right-to-left containers the row keeps its order but is shifted so that it ends at
		// the right inset: a 100-wide parent with no insets and a 62-wide row starts at 38.
		if(!parent.getComponentOrientation().isLeftToRight())
			x = parent.getSize().width - (preferredLayoutSize(parent).width - insets.left);
		for(int i = 0; i < ncomponents; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension d = comp.getPreferredSize();
			// center vertically within the tallest component
			int delta = h - d.height;
			int y = 0;
			if (delta > 0)
				y = delta / 2;

			comp.setBounds( x, y + insets.top, d.width, d.height );
			// x, y, width, height
			x += d.width + spacer_;

		}
	}
}
public String toString()
	{
		return getClass().getName() + "[spacerSize=" + spacer_ + "]";
	}

	/**
	 * Public and not final, so changing it alters the spacer of layouts built afterwards with the
	 * no-arg constructor.
	 */
	public static int DEFAULT_SPACER_SIZE = 1;
	private int spacer_ = DEFAULT_SPACER_SIZE;

}
