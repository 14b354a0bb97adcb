package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/*****************************************************************************
 * This panel allows components to be added in a left-to-right or a top-to-bottom
 * orientation.  Component widths start at the baseWidth and are increased in
 * steps of the incrementWidth until they encase the width requested.
 * For example:
 * 
 *   if baseWidth = 75 and incrementWidth = 35:
 *      a component of width up to 75 would be sized at 75
 *      a component of width 76 to 110 would be sized at 110
 *      a component of width 111 to 145 would be sized at 145
 *      ...
 * 
 * @see UilButtonLayout
 * 
 */
public class UilButtonPanelBean extends JPanel
{
  private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

  public static final int VERTICAL = UilButtonLayout.VERTICAL;
  
  public static final int HORIZONTAL = UilButtonLayout.HORIZONTAL;
  
  public static final int DEFAULT_SPACER = 10;
  
  public static final int DEFAULT_ORIENTATION = HORIZONTAL;
  
  public static final int DEFAULT_BASEWIDTH = 75;
  
  public static final int DEFAULT_INCREMENTWIDTH = 35;
  
  private UilButtonLayout   buttonLayout_ = null;

  public UilButtonPanelBean()
  {
    // The JPanel constructor installs this layout through the overriding setLayout, before this
    // class's field initializers run.
    super(new UilButtonLayout(DEFAULT_ORIENTATION, 
      DEFAULT_BASEWIDTH, DEFAULT_INCREMENTWIDTH, DEFAULT_SPACER));
    
    // The field initializer has just reset buttonLayout_ to null, so it is fetched again from the
    // installed layout.
    buttonLayout_ = (UilButtonLayout)getLayout();
    
    this.setName("UilButtonPanel");
    setOpaque(false);
    // These insets become the border spacing that UilButtonLayout reads through getInsets.
    setBorder(new EmptyBorder(DEFAULT_SPACER, 
      DEFAULT_SPACER, DEFAULT_SPACER, DEFAULT_SPACER));
  }
  
  public int getSpacerSize()
  {
    return buttonLayout_.getSpacerSize();
  }
  
  public void setSpacerSize(int newSpacer)
  {
    buttonLayout_.setSpacerSize(newSpacer);
  }
  
  public int getOrientation()
  {
    return buttonLayout_.getOrientation();
  }
  
  public void setOrientation(int newOrientation)
  {
    buttonLayout_.setOrientation(newOrientation);
  }
  
  public int getBaseWidth()
  {
    return buttonLayout_.getBaseWidth();
  }
  
  public void setBaseWidth(int newBaseWidth)
  {
    buttonLayout_.setBaseWidth(newBaseWidth);
  }
  
  public int getIncrementWidth()
  {
    return buttonLayout_.getIncrementWidth();
  }
  
  public void setIncrementWidth(int newIncrementWidth)
  {
    buttonLayout_.setIncrementWidth(newIncrementWidth);
  }
  
  public void setLayout(LayoutManager mgr)
  {
    // Any other manager, including null, is refused, so the property methods always reach a
    // UilButtonLayout.
    if (!(mgr instanceof UilButtonLayout))
      throw new UnsupportedOperationException(this.getClass().getName()+
        ": built-in layout manager can't be overridden!");  //$NON-NLS-1$
    else
    {
      super.setLayout(mgr);
      // Keeps the delegate in step with the layout that was actually installed.
      buttonLayout_ = (UilButtonLayout)mgr;
    }
  }
}
