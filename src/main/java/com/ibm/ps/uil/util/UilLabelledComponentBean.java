/*
 * Shows a text label stacked above one hosted Swing component, using a BorderLayout with the label
 * in NORTH, the component in CENTER and a one-pixel vertical gap between them. setComponent swaps
 * the hosted component and makes it the label's target, so the label's mnemonic and accessibility
 * relation point at it. setEnabled keeps the label and the component in the same enabled state.
 * When auto-focus is on, one shared focus listener sits on the label's target, so focus that
 * reaches a component which cannot take it is passed on to that component's default child. Size
 * queries stack the label and component heights and take the wider of the two widths.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class UilLabelledComponentBean
      extends
         JComponent
      implements
         Accessible
{
   private static final String C = IUilConstants.COPYRIGHT;
   //
   //////////////
   // FIELDS   //
   //////////////
   //
   protected JLabel label_ = new JLabel();
   protected JComponent component_ = null;
   /**
    * Starts false so that the constructor's setAutoFocusEnabled(true) sees a change and takes
    * effect.
    */
   protected boolean autoFocus_ = false;
   //
   protected static final FocusListener focusAdapter_ = new FocusAdapter()
      {
         // One static instance is shared by all beans, so each add must be matched by a remove on
         // the same target; focus that lands on a component that is not focus traversable is
         // handed on through requestDefaultFocus.
         public void focusGained(FocusEvent e)
         {
            // The cast holds because this class only adds the listener to label targets, and
            // setLabelFor accepts only JComponent.
            JComponent sourceObj = (JComponent) e.getSource();
            if (!sourceObj.isFocusTraversable())
               sourceObj.requestDefaultFocus();
         }
      };
   //
   private static int SPACER_BETWEEN = 1;
   //
   //////////////////
   // CONSTRUCTORS //
   //////////////////
   //
   public UilLabelledComponentBean()
   {
      super();
      this.setOpaque(false);
      // super.setLayout is used because this class's own setLayout override accepts a BorderLayout
      // without installing it.
      BorderLayout layout = new BorderLayout();
      layout.setVgap(SPACER_BETWEEN);
      super.setLayout(layout);
      this.add(label_, BorderLayout.NORTH);
      // No label target exists yet, so this only records the flag; the listener is attached once
      // setComponent sets a target.
      this.setAutoFocusEnabled(true);
      this.setText("");
   }
   /**
    * Runs the no-arg constructor first so the layout and the label are in place before the
    * component is added.
    */
   public UilLabelledComponentBean(String text, JComponent component)
   {
      this();
      this.setText(text);
      this.setComponent(component);
   }
   //////////////
   // METHODS  //
   //////////////
   //
   public void setText(String label)
   {
      label_.setText(label);
   }
   public String getText()
   {
      return label_.getText();
   }
   public void setComponent(JComponent component)
   {
      // Clears the label target through setLabelFor, then removes the old component from the layout.
      if (null != this.component_) // remove the old component if not null
      {
         this.setLabelFor(null);
         this.remove(this.component_);
      }
      this.component_ = component;
      if (null != this.component_) // add the new component if not null
      {
         // The new component takes the container's current enabled state, so a disabled bean never
         // shows an enabled child.
         this.component_.setEnabled(this.isEnabled());
         this.add(this.component_, BorderLayout.CENTER);
         // Setting the target after add means that, with auto-focus on, the shared focus listener
         // is attached to the new component; a null component leaves the label with no target.
         this.setLabelFor(this.component_);
      }
   }
   public JComponent getComponent()
   {
      return this.component_;
   }
   /**
    * Sets the label and the hosted component to the same state; a component swapped in later picks
    * up this state in setComponent.
    */
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      label_.setEnabled(enabled);
      if (component_ != null)
         component_.setEnabled(enabled);

   }
   public boolean getAutoFocusEnabled()
   {
      return autoFocus_;
   }
   /**
    * Only a real change adds or removes the listener, which keeps it from being added twice to the
    * same target.
    */
   public void setAutoFocusEnabled(boolean val)
   {
      if (getAutoFocusEnabled() != val)
      {
         autoFocus_ = val;
         if (this.autoFocus_)
         {
            addMyFocusAdapter();
         }
         else
         {
            removeMyFocusAdapter();
         }
      }
   }
   /**
    * Both helpers act on the current label target and do nothing when there is none.
    */
   private void addMyFocusAdapter()
   {
      Component tmpComp = label_.getLabelFor();
      if (null != tmpComp)
      {
         tmpComp.addFocusListener(focusAdapter_);
      }
   }
   private void removeMyFocusAdapter()
   {
      Component tmpComp = label_.getLabelFor();
      if (null != tmpComp)
      {
         tmpComp.removeFocusListener(focusAdapter_);
      }
   }
   /**
    * The cast holds as long as the target is set through setLabelFor below.
    */
   public JComponent getLabelFor()
   {
      return (JComponent) label_.getLabelFor();
   }
   /**
    * With auto-focus on, the listener is taken off the old target before the switch and put on the
    * new one afterwards, so a component that is no longer labelled keeps no focus hook; passing
    * the current target again does nothing.
    */
   public void setLabelFor(JComponent c)
   {
      if (c != label_.getLabelFor())
      {
         if (getAutoFocusEnabled())
         {
            removeMyFocusAdapter();
            label_.setLabelFor(c);
            addMyFocusAdapter();

         }
         else
         {
            label_.setLabelFor(c);
         }

      }
   }
   public void setDisplayedMnemonic(int ki)
   {
      label_.setDisplayedMnemonic(ki);
   }
   public void setDisplayedMnemonic(char s)
   {
      label_.setDisplayedMnemonic(s);
   }
   public int getDisplayedMnemonic()
   {
      return label_.getDisplayedMnemonic();
   }
   /**
    * Width is the wider of label and component plus the left and right insets; height stacks both
    * plus the gap and the top and bottom insets. For example, a 50x16 label over a 120x24
    * component with no insets gives 120x41; with no component, only the label and the gap count.
    */
   public Dimension getPreferredSize()
   {
      Insets insets = super.getInsets();
      Dimension retVal = new Dimension(0, 0);
      Dimension componentSize = new Dimension(0, 0);
      Dimension labelSize = this.label_.getPreferredSize();
      if (null != this.component_)
         componentSize = this.component_.getPreferredSize();
      int width = Math.max(labelSize.width, componentSize.width) + insets.left + insets.right;
      int height = labelSize.height + componentSize.height + SPACER_BETWEEN + insets.top + insets.bottom;
      retVal = new Dimension(width, height);
      return retVal;
   }
   /**
    * Same arithmetic as getPreferredSize but over minimum sizes, so the gap is kept even at
    * minimum size.
    */
   public Dimension getMinimumSize()
   {
      Insets insets = getInsets();
      Dimension labelMinimumSize = label_.getMinimumSize();
      Dimension componentMinimumSize =
         null == component_ ? new Dimension(0, 0) : component_.getMinimumSize();
      int minimumWidth = insets.left + insets.right
         + Math.max(labelMinimumSize.width, componentMinimumSize.width);
      int minimumHeight = insets.top + insets.bottom
         + labelMinimumSize.height + componentMinimumSize.height + SPACER_BETWEEN;
      return new Dimension(minimumWidth, minimumHeight);
   }
   /**
    * Any manager that is not a BorderLayout is refused with an exception; a BorderLayout is
    * accepted but leaves the installed layout unchanged, which keeps the NORTH and CENTER
    * placement intact.
    */
   public void setLayout(LayoutManager mgr)
   {
      if (!(mgr instanceof BorderLayout))
         throw new UnsupportedOperationException("UilLabelledComponent layout cn NOT be overridden");
   }
/**
 * Created on first request and cached in the inherited accessibleContext field.
 */
public AccessibleContext getAccessibleContext()
{

   if (accessibleContext == null)
   {
      accessibleContext = new AccessibleUilLabelledComponentBean(this);
   }
   return accessibleContext;

}



/**
 * Accessibility support; exposes the bean as a panel.
 */
protected static class AccessibleUilLabelledComponentBean
      extends
         AccessibleJComponent
{
   private final UilLabelledComponentBean bean;

   protected AccessibleUilLabelledComponentBean(UilLabelledComponentBean bean)
   {
      // AccessibleJComponent is an inner class of JComponent, so this static nested class binds it
      // to the bean through a qualified superclass constructor call.
      bean.super();
      this.bean = bean;
   }
   /**
    * Get the role of this object.
    *
    * @return an instance of AccessibleRole describing the role of the
    * object
    * @see AccessibleRole
    */
   public AccessibleRole getAccessibleRole()
   {
      return AccessibleRole.PANEL;
   }
}
}
