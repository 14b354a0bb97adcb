/*
 * Lays out a container's children as one row or one column of buttons, with each width rounded up
 * from a base width in steps of an increment width. The constructor routes its values through the
 * setters, so the same checks apply at creation and later. preferredLayoutSize measures the
 * children's preferred sizes plus spacers and insets, minimumLayoutSize reuses it, and
 * layoutContainer places the children with the same width rounding. No state is kept per
 * component; each call recomputes from the current children while holding the AWT tree lock.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/*******************************************************************************
 * The layout manager used by the button panel.
 * 
 * The UilButtonLayout lays out its components either in a single column
 * (VERTICAL) or in a single row (HORIZONTAL).  In a horizontal layout the
 * buttons are aligned to the bottom edge and to the trailing side of the
 * container according to its component orientation.  Button widths are
 * rounded up from the base width in steps of the increment width.
 *
 */
class UilButtonLayout 
  implements LayoutManager, Serializable 
{
  private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

  public static final int HORIZONTAL = 0;
  
  public static final int VERTICAL = 1;
  
  /**
   * Pixel gap between adjacent buttons; setSpacerSize keeps it at zero or more.
   */
  private int spacer_;
  
  /**
   * Only ever HORIZONTAL or VERTICAL, because setOrientation replaces any other value with
   * HORIZONTAL.
   */
  private int orientation_;
  
  /**
   * Not validated, so it may be zero or negative; getButtonWidth starts counting from it.
   */
  private int baseWidth_;
  
  /**
   * Kept above zero so the stepping loop in getButtonWidth can reach the requested width.
   */
  private int incrementWidth_;
  
  /**
   * Constructor for UilButtonLayout.
   */
  public UilButtonLayout(int orientation, int baseWidth, 
    int incrementWidth, int spacerSize)
  {
    // Any invalid increment or spacer value makes the constructor throw IllegalArgumentException
    // from the matching setter.
    setOrientation(orientation);
    setBaseWidth(baseWidth);
    setIncrementWidth(incrementWidth);
    setSpacerSize(spacerSize);
  }
  
  public int getSpacerSize()
  {
    return spacer_;
  }
  
  public void setSpacerSize(int newSpacer)
  {
    if (0 > newSpacer)
      throw new IllegalArgumentException(
        "newSpacer parameter must be >= zero.");  //$NON-NLS-1$

    spacer_ = newSpacer;
  }
  
  public int getOrientation()
  {
    return orientation_;
  }
  
  public void setOrientation(int newOrientation)
  {
    // A value such as 5 is not rejected; it quietly becomes HORIZONTAL.
    if ( (VERTICAL != newOrientation) && (HORIZONTAL != newOrientation))
      orientation_ = HORIZONTAL;
    else
      orientation_ = newOrientation;
  }
  
  public int getBaseWidth()
  {
    return baseWidth_;
  }
  
  public void setBaseWidth(int newBaseWidth)
  {
    baseWidth_ = newBaseWidth;
  }
  
  public int getIncrementWidth()
  {
    return incrementWidth_;
  }
  
  public void setIncrementWidth(int newIncrementWidth)
  {
    // With zero or a negative step, getButtonWidth's loop would never reach a width above the
    // base, so such values throw instead.
    if (0 >= newIncrementWidth)
      throw new IllegalArgumentException(
        "incrementWidth parameter must be > zero.");  //$NON-NLS-1$

    incrementWidth_ = newIncrementWidth;
  }
  
  /**
   * Returns baseWidth_ for any width up to the base; otherwise it steps up by the increment until
   * it covers the width. With base 75 and increment 35, a width of 60 gives 75, 76 gives 110, 110
   * gives 110 and 111 gives 145.
   */
  private int getButtonWidth(int origWidth)
  {
    int   ii = baseWidth_;
    
    if (origWidth > baseWidth_)
    {
      for ( ; ii < origWidth; ii += incrementWidth_) {}
    }
    
    return ii;
  }
  
  /**
   * Implements LayoutManager.addLayoutComponent.
   */
  public void addLayoutComponent(String name, Component comp)
  { /* empty */ }

  /**
   * Implements LayoutManager.removeLayoutComponent.
   */
  public void removeLayoutComponent(Component comp)
  { /* empty */ }

  /**
   * Implements LayoutManager.preferredLayoutSize.
   */
  public Dimension preferredLayoutSize(Container parent)
  {
    Dimension   preferredSize = null;

    // Holding the tree lock keeps the child list and count unchanged while they are measured.
    synchronized (parent.getTreeLock())
    {
      Dimension   contentSize;
      Insets      borderSpacer;
      int         ii, jj, kk, mm, nn, hh;
      
      borderSpacer = parent.getInsets();
      
      ii = parent.getComponentCount(); 
      kk = hh = 0;
      // With no children, preferredSize stays null and the inset-only fallback below is used.
      if (0 == ii)
      {
        // No buttons: the inset-only size below is used.
      }
      // VERTICAL: every button gets the widest width and the tallest height.
      else if (VERTICAL == orientation_)
      {
        for (jj = 0; jj < ii; jj++)
        {
          contentSize = parent.getComponent(jj).getPreferredSize();
          mm = contentSize.width;
          nn = contentSize.height;
          if (kk < mm)
            kk = mm;
          if (hh < nn)
            hh = nn;
        }
        
        // The column width is the widest preferred width after rounding. The height is count times
        // tallest plus one spacer between each pair: three buttons 25 high with spacer 10 give
        // 3*25 + 2*10 = 95.
        mm = getButtonWidth(kk);
        kk = (ii * hh) + ((ii - 1) * spacer_);
        preferredSize = new Dimension(
          mm + borderSpacer.left + borderSpacer.right, 
          kk + borderSpacer.top + borderSpacer.bottom);
      }
      else
      {
        mm = 0;
        for (jj = 0; jj < ii; jj++)
        {
          contentSize = parent.getComponent(jj).getPreferredSize();
          kk = contentSize.width;
          nn = contentSize.height;
          if (hh < nn)
            hh = nn;
          
          // In a row, each button keeps its own rounded width, while all share the tallest height.
          mm += getButtonWidth(kk);
        }
        
        // Adds one spacer per gap. With widths 60 and 100, base 75, increment 35 and spacer 10,
        // the row width is 75 + 110 + 10 = 195 before insets.
        mm += ((ii - 1) * spacer_);
        preferredSize = new Dimension(
          mm + borderSpacer.left + borderSpacer.right,
          hh + borderSpacer.top + borderSpacer.bottom);
      }
      
      if (null == preferredSize)
      {
        preferredSize = new Dimension(
          borderSpacer.left + borderSpacer.right, 
          borderSpacer.top + borderSpacer.bottom);
      }
    }
    
    return preferredSize;
  }

  /**
   * Implements LayoutManager.minimumLayoutSize
   */
  public Dimension minimumLayoutSize(Container parent)
  {
    // The minimum equals the preferred size, so the buttons are never sized below their rounded
    // widths.
    return preferredLayoutSize(parent);
  }

  /**
   * Implements LayoutManager.layoutContainer
   */
  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Component   components[];
      Dimension   compSize;
      Insets      borderSpacer;
      int         ii, jj, kk, mm, nn, ww, hh;
      
      borderSpacer = parent.getInsets();
      
      components = parent.getComponents();
      
      jj = components.length;
      ii = hh = 0;
      if (VERTICAL == orientation_)
      {
        for (kk = 0; kk < jj; kk++)
        {
          compSize = components[kk].getPreferredSize();
          mm = compSize.width;
          nn = compSize.height;
          if (ii < mm)
            ii = mm;
          if (hh < nn)
            hh = nn;
        }
        
        ii = getButtonWidth(ii);
        for (kk = 0; kk < jj; kk++)
        {
          // Each row is offset from the top inset by kk times (tallest + spacer). The rounded
          // width is centered across the full parent width.
          mm = borderSpacer.top + (kk * hh) + (kk * spacer_);
          nn = (parent.getWidth() - ii) / 2;
          
          components[kk].setBounds(nn, mm, ii, hh);
        }
      }
      else
      {
        for (kk = 0; kk < jj; kk++)
        {
          nn = components[kk].getPreferredSize().height;
          if (hh < nn)
            hh = nn;
        }
        
        // Left-to-right: children are placed from the last one backward, starting at the right
        // inset, so the last child sits at the trailing edge.
        if (parent.getComponentOrientation().isLeftToRight())
        {
          ww = parent.getWidth() - borderSpacer.right;
          for (kk = components.length - 1; kk >= 0; kk--)
          {
            // Get the width of the component requested
            mm = getButtonWidth(components[kk].getPreferredSize().width);
            
            // Align to the bottom edge
            nn = parent.getHeight() - borderSpacer.bottom - hh;
            
            components[kk].setBounds(ww - mm, nn, mm, hh);
            
            // Moves the right-edge cursor left past this button and one spacer.
            ww -= (mm + spacer_);
          }
        }
        else
        {
          // Right-to-left: the cursor starts at the left inset and moves right, so the last child
          // sits leftmost, which is the trailing side for this orientation.
          ww = borderSpacer.left;
          for (kk = components.length - 1; kk >= 0; kk--)
          {
            // Get the width of the component requested
            mm = getButtonWidth(components[kk].getPreferredSize().width);
            
            // Get the right edge of this component
            ii = ww + mm;
            // Align to the bottom edge
            nn = parent.getHeight() - borderSpacer.bottom - hh;
            
            components[kk].setBounds(ii - mm, nn, mm, hh);
            
            // The next button starts one spacer after this button's right edge.
            ww = ii + spacer_;
          }
        }
      }
    }
  }
  
  private String getOrientationAsString()
  {
    String oStr = "UNKNOWN";
    
    if (HORIZONTAL == orientation_)
    {
      oStr = "HORIZONTAL";
    }
    else if (VERTICAL == orientation_)
    {
      oStr = "VERTICAL";
    }
    
    return oStr;
  }
  
  public String toString()
  {
    StringBuffer toStr;
    
    toStr = new StringBuffer(this.getClass().getName());
    toStr.append("[spacerSize=");
    toStr.append(spacer_);
    toStr.append(",orientation=");
    toStr.append(getOrientationAsString());
    toStr.append(",baseWidth=");
    toStr.append(baseWidth_);
    toStr.append(",incrementWidth=");
    toStr.append(incrementWidth_);
    toStr.append("]");
    
    return toStr.toString();
  }
}
