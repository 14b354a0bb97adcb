package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.accessibility.AccessibleRelation;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UilAbstractDateTimeField displays a complete date/time field.  
 * This field presents the date and time components used by the formatter
 * as a single value and allows for interactive adjustment of individual
 * fields.  In addition to date and time formating the fields in the date time 
 * field can be configured to display various numeric formats.
 * 
 * The abstract methods <code>createDateTimeFormatMap</code> 
 * and <code>initializeFields</code> should be implemented by inherited classes.
 * 
 * This class is not meant to be used directlty.  Use the concrete subclasses
 * UilDateTimeBean or UilDateTimeField.
 *
 */
public abstract class UilAbstractDateTimeField extends JPanel {
  private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

  protected boolean forceValueToRange_ = true;
  protected int minYear_ = Integer.MIN_VALUE;
  protected int maxYear_ = Integer.MAX_VALUE;
  protected String[] months_ = null;
  protected Vector monthNameVector_ = null;

  protected transient ResourceBundle bundle_;

  protected Date date_ = new Date();
  protected Calendar calendar_;
  protected TreeMap fieldList_ = new TreeMap();
  protected DateFormat dateFormat_;
  private final Object[][] formatKeys_;
                      
  /**
   * Contructs a new date/time field.
   */
  public UilAbstractDateTimeField() {
      super(new UilSingleRowComponentLayout());
    
    // The bundle is transient, so it is loaded here and loaded again in readObject after
    // deserialization.
    initializeTransients();
    dateFormat_ = getDefaultDateFormat();
    calendar_ = dateFormat_.getCalendar();
    minYear_ = calendar_.getActualMinimum(Calendar.YEAR);
    maxYear_ = calendar_.getActualMaximum(Calendar.YEAR);
    // calendar_ must hold a time before setDatePattern runs, because setDateFormat starts by
    // reading calendar_.getTime().
    calendar_.setTime(date_);
    // This runs inside the superclass constructor, so a subclass override executes before the
    // subclass's own field initializers.
    formatKeys_ = createDateTimeFormatMap();
    // The components must exist before setDatePattern, which calls buildFieldsVector to lay out
    // formatKeys_ components.
    initializeFields();
    setDatePattern(null);
    // Called after the components are added, so the overriding setName passes the name on to every
    // child.
    setName(getClass().getName());    
  }

  private void initializeTransients() {
    bundle_ = ResourceBundle.getBundle("com.ibm.ps.uil.nls.UilInternalResources"); //$NON-NLS-1$
  }
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();  
  }
  private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();  
    // Restores bundle_, which defaultReadObject leaves null because the field is transient.
    initializeTransients();
  }  
  /**
   * Creates the date time format map. This abstract method should be
   * overridden to
   * add cusomtized input fields to the date time component. The return
   * value is a list of the fields within the field that can be adjusted.
   * 
   * The implementing method should first call <code>super</code> to get the
   * inherited fields, then add the new custom field, and return the list.
   *  
   * @return Object[][] Array or formatted components, the first element being
   * a formatting code from <code>DateFormat</code> and a <code>Component</code>
   */
  protected abstract Object[][] createDateTimeFormatMap();

  /**
   * Set up the components that make up the date time component.  This abstract
   * method should be overridden to add customized input fields to the date
   * time component.  To add a custom field the implementing method should
   * first call super to get the inherited fields, then afterwards
   * add the new custom field and fill it out with properties.
   */
  protected abstract void initializeFields();

  /**
   * This override returns <code>false</code> so focus will always
   * traverse into the individual components instead of lumping them 
   * together as one.
   * 
   * @see javax.swing.JComponent#isFocusTraversable()
   */
  public boolean isFocusTraversable() {
    return false;
  }

  protected DateFormat getDefaultDateFormat() {
    return DateFormat.getDateTimeInstance();
  }

  protected void buildFieldsVector() {
    StringBuffer buf = new StringBuffer();
    fieldList_.clear();
    for (int ii = 0; ii < formatKeys_.length; ++ii) {
      // Each row of formatKeys_ must be an Integer DateFormat field code followed by a Component.
      // Anything else causes a ClassCastException here.
      FieldPosition pos = 
        new FieldPosition(((Integer)formatKeys_[ii][0]).intValue());
        
      // The buffer is reset for every field. After the loop it holds the full formatted text,
      // which the gap labels are cut from.
      buf.setLength(0);
      dateFormat_.format(date_, buf, pos);

      // An end index of 0 means the pattern does not contain this field, so its component is left
      // out of the panel.
      if (pos.getEndIndex() >= 1) {
        // Keyed by begin index so the TreeMap yields fields in display order. Two entries at the
        // same index keep only the later one.
        fieldList_.put(
          new Integer(pos.getBeginIndex()),
          new EFieldPos(pos, (Component) formatKeys_[ii][1]));
      }
    }
    
    removeAll();
    // Fill in gaps with labels
    int endIx = 0; // Last equivalent to end index
    Iterator itor = fieldList_.values().iterator();
    while (itor.hasNext()) {
      EFieldPos efp =
        (EFieldPos) itor.next();
      // Text between fields becomes a padded label. For example, in "02:36 Jan-02-2001" the hour
      // ends at 2 and the minute begins at 3, so ":" becomes " : ".
      if (endIx < efp.beginIndex_) {
        add(
          new JLabel(" "+buf.substring(endIx, efp.beginIndex_)+" ")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      add(efp.comp_);
      endIx = efp.endIndex_;
      // Marks each field component as a member of this panel for assistive technologies.
      AccessibleRelation labelFor = new AccessibleRelation(AccessibleRelation.MEMBER_OF, this );
      efp.comp_.getAccessibleContext().getAccessibleRelationSet().add(labelFor);
    }

    // Adds any literal text that follows the last field.
    if (endIx < buf.length()) {
      add(
        new JLabel(
          " "+buf.substring(endIx)+" ")); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Sets the date format to one based on a pattern string which uses the
   * style accepted by <code>SimpleDateFormat</code>.
   * @param pattern A pattern string accepted by  <code>SimpleDateFormat</code>,
   * or <code>null</code> to use the default format.
   * @see java.text.SimpleDateFormat#SimpleDateFormat(java.lang.String)
   */
  public void setDatePattern(String pattern) {
    if (null == pattern) {
      setDateFormat(null);
    } else {
      // SimpleDateFormat throws IllegalArgumentException for a bad pattern, before any state here
      // has changed.
      setDateFormat(new SimpleDateFormat(pattern));
    }  
  }
  
  /**
   * Sets the date format by providing a pre-built <code>DateFormat</code>.
   * @param format The <code>DateFormat</code> to use, or <code>null</code> to
   * use the default format.
   * @see java.text.DateFormat
   */
  public void setDateFormat(DateFormat format) {
    // The current instant is captured before calendar_ is replaced, so the value shown survives
    // the format change.
    Date currentTime = calendar_.getTime();
    if (null == format) {
      dateFormat_ = getDefaultDateFormat();
    } else {
      // A clone is stored so later changes to the caller's format do not reach this field.
      dateFormat_ = (DateFormat)format.clone();
    }
    calendar_ = dateFormat_.getCalendar();
    minYear_ = calendar_.getActualMinimum(Calendar.YEAR);
    maxYear_ = calendar_.getActualMaximum(Calendar.YEAR);
    calendar_.setTime(currentTime);
    buildFieldsVector();      
  }
  
  /**
   * @return <code>DateFormat</code> A copy of the date format used by this field.
   */
  public DateFormat getDateFormat() {
    return (DateFormat)dateFormat_.clone();
  }

  /**
   * Force an update of the date field (normally updated in real time) and
   * then returns the resulting date value.
   * @return Date the date (or date time) represented in this field.
   */
  public Date getTime() {
    // Pulls the values out of the sub-field components into date_ before returning it.
    updateDateFromData();
    return date_;
  }
  protected abstract void updateDateFromData();
  /**
   * Sets the date/time used for this field.
   * @param date Date or null to set the value to today's date.
   */
  public void setTime(Date date) {
    if (null == date) {
      date_ = new Date();
    } else {
      // A clone is stored so later changes to the caller's Date do not alter this field.
      date_ = (Date)date.clone();
    }
    calendar_.setTime(date_);
    buildFieldsVector();
  }
  /**
   * @return <code>boolean</code> <code>true</code> if all fields are valid.
   *  
   */
  public abstract boolean isValueValid();

  /**
   * @return <code>boolean</code> <code>true</code> if the contents
   * of the field were forced due to an invalid (out of range)
   * result from a changing date.
   */
  public abstract boolean isForced();
  
  /**
   * Sets whether values of the date fields that go out of range when
   * a date component is changed are automatically forced into the range.
   * For example, if on January 30th the value of the month field is changed,
   * February 30th is not a valid date.  If set to <code>true</code>, the date
   * will be adjusted to February 29th.  If <code>false</code> the field will
   * be invalid and not represent a date until it is changed.  Please see the
   * method <code>isValueValid</code>.
   * @param forceValueToRange <code>true</code> to automatically bring the value into range, <code>false</code> to leave it invalid.
   * @see #isValueValid()
   */
  public void setForceValueToRange(boolean forceValueToRange) {
    forceValueToRange_ = forceValueToRange;
  }

  /**
   * @return <code>boolean</code> Whether invalid value will be set inside range.
   * @see #setForceValueToRange
   */
  public boolean isForceValueToRange() {
    return forceValueToRange_;
  }

  public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // Only the children present now are updated. Gap labels created by a later buildFieldsVector
      // start with default settings.
      Component[]     components = this.getComponents();
            
      for (int i = 0; i < components.length; i++) {
          components[i].setEnabled(enabled);
      }
  }

  public void setToolTipText(String text) {
      super.setToolTipText(text);
      Component[]     components = this.getComponents();
 
      for (int i = 0; i < components.length; i++) {
          if (components[i] instanceof JComponent) {
              ((JComponent)components[i]).setToolTipText(text);
          }
      }
  }
  
  public void setName(String name) {
      super.setName(name);
      
      Component[]     components = this.getComponents();
 
      for (int i = 0; i < components.length; i++) {
          components[i].setName(name);
      }
  }
  
  /**
   * Internal class used to keep track of components and the location of their components
   * in the displayed date.
   */
  private class EFieldPos implements Serializable {
    /**
     * A constant field identifier used by FieldPosition.getField().
     * The field id matches those defined in DateFormat.
     * @see java.text.DateFormat
     */
    public int field_;
    /**
     * The index of the begining of this field in the string value of this
     * field, starting at zero.  For example in the date/time value 
     * <code>02:36 Jan-02-2001</code> the beginIndex for the hour component
     * would be zero.
     */
    public int beginIndex_;
    /**
     * The index just after the end of this field in the string value of this
     * field.  For example in the date/time value <code>02:36 Jan-02-2001</code>
     * the endIndex for the hour component would be 2.
     */
    public int endIndex_;
    /**
     * The component used to display the information.
     */
    public Component comp_;
    /**
     * Constructor for an EFieldPos.
     * @param pos FieldPosition
     * @param comp Component
     */
    public EFieldPos(FieldPosition pos, Component comp) {      
      // The end index is exclusive, so the field's text is [beginIndex_, endIndex_).
      beginIndex_ = pos.getBeginIndex();
      endIndex_ = pos.getEndIndex();
      field_ = pos.getField();
      comp_ = comp;
    }
    /**
     * For debug purposes.
     * @return String String representation of the value.
     */
    public String toString() {
      return new String(
        "EFieldPos - "+ //$NON-NLS-1$
        "field="+field_+ //$NON-NLS-1$
        ", beginIndex="+beginIndex_+ //$NON-NLS-1$
        ", endIndex_="+endIndex_+ //$NON-NLS-1$
        ", componentName="+comp_.getName()); //$NON-NLS-1$
    }
  };
}
