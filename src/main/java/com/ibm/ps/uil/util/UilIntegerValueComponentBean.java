package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleValue;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A UilIntegerValueComponentBean allows a user to specify an integer value
 * within a pre-defined range of integers, using either a text field or a
 * combo box which includes the integer values as its entries.
 * 
 * The UilIntegerValueComponentBean exposes its value to accessibility clients
 * through AccessibleValue, which has methods for retrieving and interacting with
 * numeric values.  
 */
public class UilIntegerValueComponentBean extends JPanel implements DocumentListener,
                                                                    FocusListener,
                                                                    ItemListener
{
   private final static String C=IUilConstants.COPYRIGHT;
   public static final String VALUE_CHANGED_PROPERTY = "ValueChanged";
   public static final String VALUE_FORCED_PROPERTY = "ValueForced";
   public static final String FORCED_NULL_TO_VALUE_PROPERTY = "ForcedNullToValue";
   public static final String COMPONENT_TYPE_PROPERTY = "ComponentType";
   public static final String VALIDITY_CHANGED_PROPERTY = "ValidityChanged";
   public static final int MINIMUM_TEXT_COLUMNS = 3;
   public static final int MAXIMUM_COMBOBOX_ITEMS = 100;
   static Class textFieldClass;
   static Class comboBoxClass;
   /**
    * Resolving the default also fills the textFieldClass cache reused by every later type
    * comparison.
    */
   public static final Class DEFAULT_COMPONENT_TYPE = ((textFieldClass==null) ? (textFieldClass=loadClass("javax.swing.JTextField")) : textFieldClass);

   private Class componentType_ = null;
   private JComponent currentComponent_ = null;
   private JComboBox valueCombo_ = null;
   private JTextField valueTextField_ = null;
   private int minimumDisplayedDigits_ = 1;
   private int columnCount_ = 2;
   private int displayedColumnCount_ = MINIMUM_TEXT_COLUMNS;

   private boolean valid_ = true;
   private boolean forceValueToRange_ = true;
   private boolean isForced_ = false;
   private int currentValue_ = 0;
   private int minimumValue_ = Integer.MIN_VALUE;
   private int maximumValue_ = Integer.MAX_VALUE;
   
   private int focusGainedValue_;
   private boolean textChanged_ = false;
   private PropertyChangeSupport pcs_ = null;
   
   /**
    * A no-arg constructor that initializes the UilIntegerValueComponentBean 
    * with the default component type, a JTextField, through
    * <code>UilIntegerValueComponentBean#setComponentType()</code>.
    */
   public UilIntegerValueComponentBean ()
   {
      // Zero gaps leave no space around the single child.
      super(new FlowLayout(FlowLayout.CENTER, 0, 0));
      setComponentType(DEFAULT_COMPONENT_TYPE);
   }
   
   /**
    * Indicates that focus traversal should skip this panel itself.
    * 
    * @return Always false.
    */
   public boolean isFocusTraversable()
   {
      // The panel itself is skipped in focus traversal, so focus goes straight to the child field
      // or combo.
      return false;
   }

   /**
    * Returns the current value component type, or null if none of the
    * supported value component types apply.
    */
   public Class getComponentType()
   {
      return(componentType_);
   }
   
   /**
    * Sets the value component type, and the object that the user manipulates to
    * access the currently displayed range of values.
    *
    * @param componentType The class of the value component, JComboBox or JTextField.
    *
    * @return boolean Indicates whether the component is of the requested type.
    */
   public boolean setComponentType(Class componentType)
   {
      boolean changed = false;

      // Asking for the current type returns true without rebuilding the child or firing
      // COMPONENT_TYPE_PROPERTY.
      if (componentType.equals(componentType_))
      {
         changed = true;
      } else {
         Class originalType = componentType_;

         // a combo box is only used for small ranges
         if (componentType.equals((comboBoxClass == null) ? (comboBoxClass = loadClass("javax.swing.JComboBox")) : comboBoxClass) && (((long) maximumValue_ - minimumValue_) < MAXIMUM_COMBOBOX_ITEMS))
         {
            // Reached only for a combo request whose max - min is below MAXIMUM_COMBOBOX_ITEMS,
            // computed in long so the default full int range cannot overflow. For example, 0..99
            // qualifies with 100 entries and 0..100 does not. A refused combo request leaves the
            // current child in place and returns false.
            resetComponents();
            installNewComponent(componentType, (valueCombo_ = new JComboBox()));
            // Must follow installNewComponent, since populateComboBox only acts once
            // componentType_ names the combo class.
            populateComboBox();
            valueCombo_.setRenderer(new MyCellRenderer(this));
            changed = true;
         }
         if (componentType.equals((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass))
         {
            resetComponents();
            installNewComponent(componentType, (valueTextField_ = new JTextField(displayedColumnCount_)));
            valueTextField_.setHorizontalAlignment(JTextField.RIGHT);
            valueTextField_.setDocument(new EIntegerTextFieldDocument(this, getMaxTextFieldCharCount()));
            // Focus events drive parsing of the typed text; see focusLost.
            valueTextField_.addFocusListener(this);
            valueTextField_.getDocument().addDocumentListener(this);
            // Same ordering: updateDisplayedValue dispatches on componentType_, so the text is
            // written only after installation.
            updateDisplayedValue();
            changed = true;
         }
         refreshDisplay();
         // On the constructor's first call the old type is null.
         fireValueComponentBeanTypeChange(originalType, componentType_);
      }

      return(changed);
   }

   private void resetComponents()
   {
      // No type is set before the first call from the constructor, so there is nothing to remove.
      if (null != componentType_)
      {
         this.removeAll();

         if (componentType_.equals((comboBoxClass == null) ? (comboBoxClass = loadClass("javax.swing.JComboBox")) : comboBoxClass))
         {
            valueCombo_ = null;
         } else if (componentType_.equals((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass)) {
            valueTextField_ = null;
         }
         this.currentComponent_ = null;
         this.componentType_ = null;
      }
   }
   
   private void installNewComponent(Class newComponentType, JComponent newComponent)
   {
      if (null != newComponent)
      {
         this.componentType_ = newComponentType;
         this.currentComponent_ = newComponent;
         // The new child takes over the panel's enabled state, tooltip, name and accessible name,
         // which the overrides below keep in step.
         this.currentComponent_.setEnabled(super.isEnabled());
         this.currentComponent_.setToolTipText(super.getToolTipText());
         setNameOnChild(getName());
         this.add(this.currentComponent_);
         this.currentComponent_.getAccessibleContext().setAccessibleName(getAccessibleContext().getAccessibleName());
      }
   }

   /**
    * Returns the preferred number of text columns to be used for the displayed
    * text.
    */
   public int getPreferredTextFieldColumns()
   {
      int effectiveColumns = MINIMUM_TEXT_COLUMNS;
      effectiveColumns = Math.max(effectiveColumns, getMaxTextFieldCharCount());
      return(effectiveColumns);
   }
   
   /**
    * Returns the maximum number of text characters needed for the text displayed.
    */
   public int getMaxTextFieldCharCount()
   {
      int newTextFieldColumns = 1;
      newTextFieldColumns = Math.max(newTextFieldColumns, getMinimumDisplayedDigits());
      // The widest text over the range includes the minus sign and zero padding. Range -50..200
      // with one minimum digit needs 3 characters; the default full int range needs 11 for
      // "-2147483648".
      newTextFieldColumns = Math.max(newTextFieldColumns, formatIntegerValue(minimumValue_).length());
      newTextFieldColumns = Math.max(newTextFieldColumns, formatIntegerValue(maximumValue_).length());
      return(newTextFieldColumns);
   }
         
   /**
    * Assigns the minimum number of digits to be displayed.  If the displayed
    * value contains fewer digits, zeros are inserted to the left until the
    * minimum number of digits is reached.
    */
   public void setMinimumDisplayedDigits(int minimumDisplayedDigits)
   {
      minimumDisplayedDigits_ = minimumDisplayedDigits;
      if (null != valueTextField_)
      {
         ((EIntegerTextFieldDocument)valueTextField_.getDocument()).setMaximumLength(getMaxTextFieldCharCount());
      }
      updateDisplayedValue();
      refreshDisplay();
   }
   
   /**
    * Retrieves the minimum number of digits to be displayed.  See 
    * <code>setMinimumDisplayedDigits()</code>.
    */
   public int getMinimumDisplayedDigits()
   {
      return(minimumDisplayedDigits_);
   }
   
   /*
    * Display column width: a column count below MINIMUM_TEXT_COLUMNS means
    * the preferred column count is used.
    * The value refers specifically to how wide the JTextField is supposed to be.
    */
   private void updateDisplayedColumnCount()
   {
      // Because columnCount_ starts at 2, the default width comes from
      // getPreferredTextFieldColumns.
      int newColumnCount = (columnCount_ < MINIMUM_TEXT_COLUMNS) ? getPreferredTextFieldColumns() : columnCount_;
      
      if (newColumnCount != displayedColumnCount_)
      {
         displayedColumnCount_ = newColumnCount;

         // Only the text field has columns; with a combo the width is just remembered for a later
         // switch.
         if (componentType_ == ((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass))
         {
             valueTextField_.setColumns(displayedColumnCount_);
             refreshDisplay();
         }
      }
   }
   
   /**
    * Sets a minimum number of columns for the text field displayed width. This
    * value has no effect when JComboBox is being used.
    * 
    * @param columnCount  The minimum number of columns for the text field to display.
    */
   public int setColumnCount(int columnCount)
   {
      columnCount_ = columnCount;
      updateDisplayedColumnCount();
      // Returns the stored request, not the displayed column count.
      return(columnCount_);
   }
   
   /**
    * Returns the column count set through <code>setColumnCount()</code>.
    */
   public int getColumnCount()
   {
      return(columnCount_);
   }
   
   /**
    * Indicates if the value currently displayed falls within the specified range.
    */
   public boolean isValueValid()
   {
      return(valid_);
   }
   
   /**
    * Indicates if the last assigned value was forced to a valid value.
    */
   public boolean isForced()
   {
      return(isForced_);
   }
   
   /**
    * Determines whether the component should force the current value to fit
    * in the allowed range.  The default is true.
    * 
    * @return True if a value currently out of range is changed to fit within
    * the current minimum and maximum range.  False if the component should keep
    * this known to be out-of-range value made current when the minimum and/or the
    * maximum changes.
    */
   public boolean isForceValueToRange()
   {
      return(forceValueToRange_);
   }
   
   /**
    * Controls the behavior when a value in effect on the component is outside
    * the component's range as defined by the minimum and maximum settings.  
    * 
    * @param forceValueToRange  A <code>true</code> forces a component's
    * out-of-range value into the component's minimum-maximum range. 
    * A <code>false</code> keeps a currently set value regardless of whether
    * it falls within a component's minimum-maximum range.  
    */
   public void setForceValueToRange(boolean forceValueToRange)
   {
      // Turning forcing on clamps an out-of-range value at once; turning it off leaves the value
      // and validity unchanged until the next check.
      forceValueToRange_ = forceValueToRange;
      if (forceValueToRange_)
      {
         validateCurrentValue();
      }
   }
   
   /**
    * Changes the current value to the specified value.
    * 
    * @param theValue An integer constituting the new integer value to be
    * displayed.
    */
   public void setIntegerValue(int theValue)
   {
       // Cleared first so isForced() reflects only this assignment; forceValueToRange sets it
       // again if the value is clamped.
       isForced_ = false;
       int previousValue = currentValue_;
       currentValue_ = theValue;
       validateCurrentValue();
       // accessibleContext is the inherited field, so this notification is sent only once
       // getAccessibleContext has created it. The new value reported is the one after clamping.
       if (null != this.accessibleContext)
       {
          this.accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, new Integer(previousValue), new Integer(currentValue_));
       }
   }
   
   /**
    * Returns the current value.
    * 
    * @return int An integer indicating the value currently displayed.
    */
   public int getIntegerValue()
   {
      return(currentValue_);
   }
   
   /**
    * Retrieves the minimum allowed value.
    * 
    * @return int The minimum value allowed.
    */
   public int getMinimumValue()
   {
      return(minimumValue_);
   }
   
   /**
    * Sets the minimum value that the value choice can finally hold.
    *
    * @param minimumValue The value choice can finally hold.
    */
   public void setMinimumValue(int minimumValue)
   {
      // Routes through setValueRange, so a minimum above the current maximum swaps them: range
      // 0..10 followed by setMinimumValue(20) gives 10..20.
      setValueRange(minimumValue, maximumValue_);
   }
   
   /**
    * Retrieves the maximum allowed value.
    * 
    * @return int  The maximum value allowed.
    */
   public int getMaximumValue()
   {
      return(maximumValue_);
   }
   
   /**
    * Sets the maximum value that the value choice can finally hold.
    * 
    * @param maximumValue The value choice can finally hold.
    */
   public void setMaximumValue(int maximumValue)
   {
      setValueRange(minimumValue_, maximumValue);
   }

   
   /**
    * Sets both the minimum and maximum value.  If the values are given in
    * reverse order, they are swapped.
    * 
    * @param newMinimumValue The lowest value allowed; can be negative.
    * @param newMaximumValue The highest value allowed.
    */
   public void setValueRange(int newMinimumValue, int newMaximumValue)
   {
      
      int originalMin = minimumValue_;
      int originalMax = maximumValue_;

      // An identical range returns early, so no revalidation or repopulation happens.
      if (!((newMinimumValue == originalMin) && (newMaximumValue == originalMax)))
      {
         // Bounds are stored in ascending order; equal bounds give a one-value range.
         if (newMinimumValue < newMaximumValue)
         {
            minimumValue_ = newMinimumValue;
            maximumValue_ = newMaximumValue;
         } else {
            minimumValue_ = newMaximumValue;
            maximumValue_ = newMinimumValue;
         }
         // The long arithmetic keeps a range like Integer.MIN_VALUE..Integer.MAX_VALUE from
         // wrapping negative and slipping past this check.
         if ((long) maximumValue_ - minimumValue_ >= MAXIMUM_COMBOBOX_ITEMS)
         {
             // If range of values exceeds max items, we have to use a text-field
            setComponentType((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass);
         }
         if (null != componentType_)
         {
             if (componentType_.equals((comboBoxClass == null) ? (comboBoxClass = loadClass("javax.swing.JComboBox")) : comboBoxClass))
             {
                populateComboBox();
             }
             if (componentType_.equals((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass))
             {
                // Column width and the document's length limit are recomputed together, so the new
                // bounds fit in the field before the value is rechecked. This includes a minus
                // sign and padding.
                updateDisplayedColumnCount();
                ((EIntegerTextFieldDocument)valueTextField_.getDocument()).setMaximumLength(getMaxTextFieldCharCount());
                validateCurrentValue();
             }
         }
      }
   }
      
   private void populateComboBox()
   {
      if (componentType_.equals((comboBoxClass == null) ? (comboBoxClass = loadClass("javax.swing.JComboBox")) : comboBoxClass))
      {
         if (null != valueCombo_)
         {
             // The item listener is detached while the list is rebuilt, because adding the first
             // item to an empty combo box selects it and would otherwise fire itemStateChanged,
             // overwriting currentValue_ with the minimum.
             valueCombo_.removeItemListener(this);
             valueCombo_.removeAllItems();
             for (int val = minimumValue_; val <= maximumValue_; val++)
             {
                 valueCombo_.addItem(new Integer(val));
             }
             valueCombo_.addItemListener(this);
             
             // Clamps or flags the current value against the new range and selects its entry once
             // the list is complete.
             validateCurrentValue();

             // Forces the combo box to update itself
             valueCombo_.setModel(valueCombo_.getModel());
             valueCombo_.invalidate();
             valueCombo_.validate();
             valueCombo_.repaint();
             refreshDisplay();
         }
      }
   }

   private void updateDisplayedValue()
   {
      if (valid_)
      {
          if (null != componentType_)
          {
            if (componentType_.equals((comboBoxClass == null) ? (comboBoxClass = loadClass("javax.swing.JComboBox")) : comboBoxClass))
            {
               // The combo holds every value from minimumValue_ upward, so the index is the offset
               // from the minimum: range 5..9 with value 8 selects index 3. Guarded by valid_,
               // because an out-of-range value kept with forcing off has no entry.
               valueCombo_.setSelectedIndex(currentValue_ - minimumValue_);
            }
            if (componentType_.equals((textFieldClass == null) ? (textFieldClass = loadClass("javax.swing.JTextField")) : textFieldClass))
            {
               valueTextField_.setText(formatIntegerValue(currentValue_));
            }
          }
      }
   }

   /*
    * Ensures that the value falls within the specified range, either by
    * forcing it to a value in the range, or by leaving the value unchanged
    * and setting the value to invalidity.
    */
   private void validateCurrentValue()
   {
      // Only consulted when forcing is off; forceValueToRange performs its own bounds test.
      boolean valueValid = ((currentValue_ >= minimumValue_) &&
                            (currentValue_ <= maximumValue_));

      if (isForceValueToRange())
      {
         forceValueToRange();
      } else {
         /*
          * Indicate whether the current value is within the specified boundaries
          */
         setValid(valueValid);
      }
      updateDisplayedValue();
   }
      
   /*
    * Ensures that the value falls within the minimum-maximum range.
    */
   private void forceValueToRange()
   {
      if ((currentValue_ < minimumValue_) || (currentValue_ > maximumValue_))
      {
         int oldValue = currentValue_;
         // Clamps to the nearer bound: with range 1..12, 15 becomes 12 and -3 becomes 1.
         currentValue_ = ((currentValue_ > maximumValue_) ? maximumValue_ : minimumValue_);
         // Listeners see VALUE_FORCED_PROPERTY before the display is updated.
         fireForcedValueChange(oldValue, currentValue_);
         setValid(true);
         updateDisplayedValue();
         isForced_ = true;
      }
   }

   /*
    * Indicates whether the current value in the value component (combo-box or
    * text-box) falls within the inclusive boundaries of the minimum and
    * maximum values allowed.
    */
   private boolean setValid(boolean valid)
   {
      if (valid != valid_)
      {
          boolean oldValidStatus = valid_;
          valid_ = valid;
          fireValidityChange(oldValidStatus, valid_);
      }
      // Returns the requested validity, not whether it changed.
      return valid;
   }   
       
   /*
    * Formats the range value.
    */
   private String formatIntegerValue(int value)
   {
      // With minimumDisplayedDigits_ of 3, the value 7 is shown as "007".
      return(addZeroPadding(Integer.toString(value), minimumDisplayedDigits_));
   }
   
   /*
    * Pads the beginning of the string with zeros until
    * the specified string length is reached. Assumes the 
    * string is for a positive number.
    */
   private String addZeroPadding(String value, int stringLength)
   {
       while (value.length() < stringLength)
       {
           value = "0" + value;
       }
       return(value);
   }
   
   /*
    * Updates the layout to reflect changes.
    */
   private void refreshDisplay()
   {
      invalidate();
      validate();
      java.awt.Component parent = getParent();
      
      if (null != parent)
      {
         parent.validate();
         parent.repaint();
      }
   }
   
   //--------------------- Event Generation -----------------------
   
   /**
    * Handles a change in the combo-box selection.
    * 
    * @param itemEvent The event object indicating the selection that changed.
    */
   public void itemStateChanged(ItemEvent itemEvent)
   {              
      if (itemEvent.getStateChange() == ItemEvent.SELECTED)
      {
         JComboBox itemCombo = (JComboBox)itemEvent.getSource();
         if (itemCombo == valueCombo_)
         {
            int oldValue = currentValue_;
            // Items are the Integer objects added by populateComboBox, so the cast holds and the
            // selected value is always within the range.
            currentValue_ = ((Integer)valueCombo_.getSelectedItem()).intValue();
            isForced_ = false;
            fireValueChange(oldValue, currentValue_);
         }
      }
   }
   
   /**
    * Called when there is a change to the Document.  The <code>DocumentEvent
    * </code> has the information about the change.
    * 
    * @param e A <code>DocumentEvent</code> describing the change.
    */
   public void changedUpdate(DocumentEvent e)
   {
          handleDocumentUpdate(e);
   }
   
   /**
    * Called when a segment of text has been inserted into the Document.  The
    * <code>DocumentEvent</code> has the information about the change.
    * 
    * @param e  A <code>DocumentEvent</code> describing the inserted text.
    */
   public void insertUpdate(DocumentEvent e)
   {
          handleDocumentUpdate(e);
   }
   
   /**
    * Called when a segment of text has been removed from the Document.  The
    * <code>DocumentEvent</code> has the information about the change.
    * 
    * @param e  A <code>DocumentEvent</code> describing the removed text.
    */
   public void removeUpdate(DocumentEvent e)
   {
          handleDocumentUpdate(e);
   }
   
   /*
    * Indicates that the text in the text field has changed.
    */
   private void handleDocumentUpdate(DocumentEvent e)
   {
       // Any document change sets the flag, including text written by setText.
       textChanged_ = true;
   }
   
   /**
    * Called when the value text field becomes the focus owner.
    * Called for both mouse and keyboard focus.
    * 
    * @param fe  A FocusEvent containing information on the focus change.
    */
   public void focusGained(FocusEvent fe)
   {
      JTextField textBox = (JTextField)fe.getSource();
      // The value at focus gain is kept so focusLost can restore it after unparsable input and
      // report it as the old value.
      textBox.selectAll();
      // Cleared here so only edits made while the field holds focus trigger a reparse on focus
      // loss.
      textChanged_ = false;
      focusGainedValue_ = currentValue_;
   }
   
   /**
    * Called when the value text field stops being the focus owner.
    * Called for both mouse and keyboard focus.
    *
    * @param fe  A FocusEvent containing information on the node that lost focus.
    */
   public void focusLost(FocusEvent fe)
   {
      JTextField textBox = (JTextField)fe.getSource();
      // Text is parsed and validated only on focus loss, never per keystroke.
      if (textChanged_)
      {
         try
         {
            // Parsing fails for an empty field or a lone "-", both of which the document lets
            // through.
            currentValue_ = Integer.parseInt(textBox.getText());
            isForced_ = false;
            validateCurrentValue();
            if (isValueValid())
            {
               textBox.setText(formatIntegerValue(currentValue_));
            }
         } catch (Exception ex) {
            // With forcing on, unparsable text is replaced by the value from focus gain. With
            // forcing off, the value is kept and only validity is cleared, leaving the typed text
            // visible.
            if (forceValueToRange_)
            {
               currentValue_ = focusGainedValue_;
               textBox.setText(formatIntegerValue(currentValue_));
               fireForcedNullToValue(currentValue_);
               validateCurrentValue();
            } else {
               setValid(false);
            }
         }
         // Reported against the value from focus gain, so one focus period gives one value-change
         // report.
         fireValueChange(focusGainedValue_, currentValue_);
      }
   }
      
   /*
    * If the text changed or the old and new values differ, fire a
    * VALUE_CHANGED_PROPERTY event.
    */
   protected void fireValueChange(int oldValue, int newValue)
   {
      if (textChanged_ || (oldValue != newValue))
      {
         firePropertyChange(VALUE_CHANGED_PROPERTY, new Integer(oldValue), new Integer(newValue));
      }
   }

   /*
    * If the old and new values differ, fire a VALUE_FORCED property event.
    */
   protected void fireForcedValueChange(int oldValue, int newValue)
   {
      if (oldValue != newValue)
      {
         isForced_ = true;
         firePropertyChange(VALUE_FORCED_PROPERTY, new Integer(oldValue), new Integer(newValue));
      }
   }
   
   /*
    * Fires a FORCED_NULL_TO_VALUE_PROPERTY event.
    */
   protected void fireForcedNullToValue(int value)
   {
      isForced_ = true;
      firePropertyChange(FORCED_NULL_TO_VALUE_PROPERTY, new Integer(value), new Integer(value));
   }

   /*
    * Fires a VALIDITY_CHANGED_PROPERTY event.
    */
   protected void fireValidityChange(boolean oldValidStatus, boolean newValidStatus)
   {
      firePropertyChange(VALIDITY_CHANGED_PROPERTY, new Boolean(oldValidStatus), new Boolean(newValidStatus));
   }
   
   /*
    * Fires a COMPONENT_TYPE_PROPERTY event.
    */
   protected void fireValueComponentBeanTypeChange(Class oldType, Class newType)
   {
      firePropertyChange(COMPONENT_TYPE_PROPERTY, oldType, newType);
   }
   
   public void setEnabled(boolean newState)
   {
       super.setEnabled(newState);
       // Before the first child is installed, only the panel is updated.
       if (null != currentComponent_)
       {
           currentComponent_.setEnabled(newState);
       }
   }

   public void setToolTipText(String newToolTip)
   {
       super.setToolTipText(newToolTip);
       if (null != currentComponent_)
       {
           currentComponent_.setToolTipText(newToolTip);
       }
   }
   
   public void setName(String newName)
   {
       super.setName(newName);
       setNameOnChild(newName);
   }
   
   private void setNameOnChild(String parentName)
   {
       if (null != currentComponent_)
       {
           // A null panel name gives "null_component".
           currentComponent_.setName(parentName + "_component");
       }
   }
   
   //------------------------- Accessibility methods ---------------------
   
   /**
    * Retrieves the accessible context, creating it on first use.
    * 
    * @return A <code>AccessibleContext</code> describing this 
    * UilIntegerValueComponentBean object.
    */
   public AccessibleContext getAccessibleContext()
   {
      if (null == accessibleContext)
      {
         accessibleContext = new AccessibleUilIntegerValueComponentBean(this);
      }
      return(accessibleContext);
   }
   
   /**
    * Adds a PropertyChangeListener, creating the
    * <code>PropertyChangeSupport</code> on first use.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      // Listeners live in pcs_ and receive only events sent through this class's
      // firePropertyChange(String, Object, Object).
      if (null == pcs_)
      {
         pcs_ = new PropertyChangeSupport(this);
      }
      pcs_.addPropertyChangeListener(listener);
   }
   
   /* 
    * Remove a PropertyChangeListener.
    */
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      if (null != pcs_)
      {
         pcs_.removePropertyChangeListener(listener);
      }
   }
   
   /* 
    * If any PropertyChangeListeners have been registered, report the
    * changed property and its old and new values. 
    */
   protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      // With no listener ever added, pcs_ is null and events are dropped.
      if (null != pcs_)
      {
         pcs_.firePropertyChange(propertyName, oldValue, newValue);
      }
   }
   
   //------------------ Inner classes and helper methods ---------------------
   static Class loadClass(String name)
   {
      try
      {
         // ClassNotFoundException becomes NoClassDefFoundError, an Error, so none of the cached
         // lookups need a checked-exception handler.
         return(Class.forName(name));
      } catch (ClassNotFoundException e) {
         // There's nothing we can do about this... we're doomed.
         throw(new NoClassDefFoundError(e.getMessage()));
      }
   }
   
   /**
    * Accessible context of the bean, exposing its value through
    * <code>AccessibleValue</code> and passing the accessible name on to
    * the current value component.
    */
   protected static class AccessibleUilIntegerValueComponentBean extends JPanel.AccessibleJPanel implements AccessibleValue
   {
      private final UilIntegerValueComponentBean owner;
      
      protected AccessibleUilIntegerValueComponentBean(UilIntegerValueComponentBean container)
      {
         // AccessibleJPanel is an inner class of JPanel, so its constructor needs the bean as the
         // enclosing instance.
         container.super();
         owner = container;
      }
      
      public void setAccessibleName(String accessibleName)
      {
         super.setAccessibleName(accessibleName);
         // The accessible name is passed on to the child, which is what takes focus.
         if (null != owner.currentComponent_)
         {
            owner.currentComponent_.getAccessibleContext().setAccessibleName(accessibleName);
         }
      }
      
      public AccessibleValue getAccessibleValue()
      {
         return(this);
      }
      
      public Number getCurrentAccessibleValue()
      {
         return(new Integer(owner.currentValue_));
      }
      
      public boolean setCurrentAccessibleValue(Number currentAccessibleValue)
      {
         // Only Integer values are accepted; other Number types return false. Accepted values go
         // through setIntegerValue, so clamping and validity rules apply.
         if (currentAccessibleValue instanceof Integer)
         {
            owner.setIntegerValue(((Integer)currentAccessibleValue).intValue());
            return(true);
         }
         return(false);
      }
      
      public Number getMinimumAccessibleValue()
      {
         return(new Integer(owner.minimumValue_));
      }
      
      public Number getMaximumAccessibleValue()
      {
         return(new Integer(owner.maximumValue_));
      }
   } 
   
    
   /**
    * This class allows the value text-field to behave reasonably as a value 
    * component.  It makes sure the text always parses as an integer (a lone
    * minus sign is accepted when the minimum value is negative).  Whenever an
    * insert or remove would not result in such text, the document is not
    * updated and a beep is sounded.
    */
   protected static class EIntegerTextFieldDocument extends UilLimitedSizeDocument
   {
      private final UilIntegerValueComponentBean owner;
      
      /**
       * A default constructor using the default maximum length.
       */
      public EIntegerTextFieldDocument(UilIntegerValueComponentBean container)
      {
         owner = container;
      }

      /**
       * A constructor that limits the document to the specified number of
       * characters.
       */
      public EIntegerTextFieldDocument(UilIntegerValueComponentBean container, int maximumCharacters)
      {
         super(maximumCharacters);
         owner = container;
      }
      
      /*
       * Inserts the string only if the resulting text forms a legal
       * document for the text field.
       */
      public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
      {
         // A null string inserts nothing.
         if (str != null)
         {
            String text = getText(0, getLength());
            String prefix = text.substring(0, offset);
            String postfix = text.substring(offset);
               
            // The whole resulting text is checked before inserting, so typing "a" after "12" is
            // refused with a beep and the field keeps "12". The range is not checked here;
            // out-of-range numbers are accepted and handled on focus loss.
            if (isValidUpdate(prefix + str + postfix))
            {
               super.insertString(offset, str, a);
            }
         }
      }

      /*
       * Removes the text only if the resulting text forms a legal
       * document for the text field.
       */
      public void remove(int offset, int length) throws BadLocationException
      {
         // A zero-length removal is ignored.
         if (length > 0)
         {
            String text = getText(0, getLength());
            String prefix = text.substring(0, offset);
            String postfix = text.substring(offset + length);
            
            if (isValidUpdate(prefix + postfix))
            {
                super.remove(offset, length);
            }
         }
      }
      
      /*
       * Indicates whether text can be added or removed from the value text-box.
       * The method indirectly makes sure that the document always hold an 
       * integer.
       */
      protected boolean isValidUpdate(String editedItem)
      {
         boolean validDocument = true;

         // Empty text is allowed so the user can clear the field; focusLost handles the empty
         // result.
         if (0 != editedItem.length())
         {
            // A lone minus sign is accepted as the start of a negative entry only when negative
            // values are allowed; it is checked as "-0".
            if ((owner.minimumValue_ < 0) && editedItem.equals("-"))
            {
                editedItem = "-0";
            }
            try
            {
               Integer.parseInt(editedItem);
            } catch (NumberFormatException nfe) {
               validDocument = false;
            }
            if (!validDocument)
            {
               Toolkit.getDefaultToolkit().beep();
            }
         }
         
         return(validDocument);
      }
   }
   
   
   // **********************************************************************
   //                        MyCellRenderer
   // **********************************************************************
   
   /**
    * A cell renderer class to paint each item in the <code>ComboBox</code>.
    */
   static class MyCellRenderer extends DefaultListCellRenderer
   {
      private final UilIntegerValueComponentBean owner;
      
      /**
       * The constructor. 
       */
      public MyCellRenderer(UilIntegerValueComponentBean container)
      {
         super();
         owner = container;
      }
   
      /**
       * Returns a component that has been configured to display the 
       * specified value.
       */
      public Component getListCellRendererComponent(JList list, Object value, 
                                                    int index, boolean isSelected, 
                                                    boolean cellHasFocus)
      {
         // Only the rendered text is padded; the item stays an Integer for itemStateChanged.
         return(super.getListCellRendererComponent(list, owner.formatIntegerValue(((Integer)value).intValue()), index, isSelected, cellHasFocus));
      }
   }
   
}
