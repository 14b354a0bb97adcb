package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.UilVersion;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Window;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JMenu;

/***************************************************************************
 * Utilities functions to assist in transforming UIL components for BiDi 
 * operations and display.
 * 
 */
public class UilBiDiUtils 
{
  private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

  public static void applyComponentOrientation(Container cntr, 
    ComponentOrientation newOrientation) {
    int           menuItemCount = 0;
    
    // JMenu items live in its popup menu rather than as direct children. They are counted
    // separately and walked after the children.
    int cnt = cntr.getComponentCount();
    
    if (cntr instanceof JMenu) {
        menuItemCount = ((JMenu)cntr).getItemCount();
    }
    
    cntr.setComponentOrientation(newOrientation);
    
    for (int jj = 0; jj < cnt; jj++) {
      // Every Swing component is a Container, so most children are handled by recursion. Only
      // plain AWT leaves are set directly.
      if (cntr.getComponent(jj) instanceof Container) {
          applyComponentOrientation((Container) cntr.getComponent(jj), newOrientation);
      } else {
          cntr.getComponent(jj).setComponentOrientation(newOrientation);
      }
    }
    
    if (cntr instanceof JMenu) {
        for (int ii = 0; ii < menuItemCount; ii++) {        
            // getItem returns null for entries that are not menu items, such as separators, so
            // these are skipped.
            if (((JMenu)cntr).getItem(ii) != null) {
                if (((JMenu)cntr).getItem(ii) instanceof JMenu) {
                    applyComponentOrientation(((JMenu)cntr).getItem(ii), newOrientation);
                } else {
                    ((JMenu)cntr).getItem(ii).setComponentOrientation(newOrientation);
                }
            }
        }
    }
  }

  /**
   *  Sets the component orientation for a window and all it's children to match
   * the locale's component orientation of the default locale or the component
   * orientation of the referenced (parent)  container. In a development drop
   * without a parent container the orientation is read from the
   * CurrentOrientation resource bundle when it is available.
   * 
   * @param window The windows whose orientation is to be set.
   * @param parentContainer The container referenced (defaults to default locale).
   */
  public static void applyComponentOrientation(Window window, 
    Container parentContainer)
  {
      ComponentOrientation  defaultOrientation = 
        ComponentOrientation.getOrientation(Locale.getDefault());
      
      // Only in a development drop without a parent is the CurrentOrientation bundle consulted. If
      // the bundle is missing, the default locale is used.
      if (UilVersion.isDevelopmentDrop() && parentContainer == null) 
      {
          ResourceBundle bundle = null;
          try {
            bundle = ResourceBundle.getBundle("com.ibm.ps.uil.nls.CurrentOrientation", //$NON-NLS-1$
                                                                        Locale.getDefault());
          } catch (MissingResourceException mrex)          {}
          if (bundle != null) {
              defaultOrientation = 
                ComponentOrientation.getOrientation(bundle);
          } else {
              defaultOrientation = 
                ComponentOrientation.getOrientation(Locale.getDefault());
          }
      }
      else if (null != parentContainer) 
      {
        defaultOrientation = parentContainer.getComponentOrientation();
      }
      
    // Window is a Container, so this call goes to the recursive overload.
    applyComponentOrientation(window, defaultOrientation);    
  }
}
