package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * UilTimeFieldBean is a component that can be used to display and edit a time.
 *
 * The hours, minutes, seconds and milliseconds are each edited in a
 * UilIntegerValueComponentBean.  For a 12 hour time format an am/pm combo box
 * is shown as well.
 */
public class UilTimeFieldBean extends UilAbstractDateTimeField
{

  private static final String C = IUilConstants.COPYRIGHT;

  private UilIntegerValueComponentBean hoursComponent_;
  private UilIntegerValueComponentBean minutesComponent_;
  private UilIntegerValueComponentBean secondsComponent_;
  private UilIntegerValueComponentBean millisecondsComponent_;
  private JComboBox amPmComboBox_;

  private boolean militaryTime_;   // is this a 24 hour clock?

  /**
   * UilTimeFieldBean constructor.
   */
  public UilTimeFieldBean()
  {
    super();
    setName(getClass().getName());
  }
  
  /** 
   * UilTimeFieldBean constructor taking the initial date value. 
   *
   * @param date The date which initializes this component.
   */
  public UilTimeFieldBean(Date date)
  {
    this();
    setTime(date);
  }

  /**
   * Returns the default date format.
   * 
   * @return The default time format of DateFormat.
   */
  protected DateFormat getDefaultDateFormat()
  {
    return DateFormat.getTimeInstance();
  }

  /**
   * Returns the array used to decode the dateFormat.  Each entry pairs a DateFormat
   * field id with the component that displays that field.  Both the 12 hour and the
   * 24 hour field ids map to the hoursComponent_.
   * 
   * @return Object[][] containing the information needed for initializing the fields in this component.  
   *
   * @see DateFormat
   * @see UilIntegerValueComponentBean
   */
  protected Object[][] createDateTimeFormatMap()
  {
    // create the tracking fields used by the utility methods here:
    // Note - this method must be called before initializeFields()
    hoursComponent_ = new UilIntegerValueComponentBean();
    minutesComponent_ = new UilIntegerValueComponentBean();
    secondsComponent_ = new UilIntegerValueComponentBean();
    millisecondsComponent_ = new UilIntegerValueComponentBean();
    amPmComboBox_ = new JComboBox();

    return new Object[][] {  
      {new Integer(DateFormat.HOUR1_FIELD), hoursComponent_}, 
      {new Integer(DateFormat.HOUR_OF_DAY0_FIELD), hoursComponent_},
      {new Integer(DateFormat.MINUTE_FIELD), minutesComponent_}, 
      {new Integer(DateFormat.SECOND_FIELD), secondsComponent_},
      {new Integer(DateFormat.MILLISECOND_FIELD), millisecondsComponent_},
      {new Integer(DateFormat.AM_PM_FIELD), amPmComboBox_}
    };
  }


  /**
   * Fills in the details about the hours, minutes, seconds, milliseconds and
   * am/pm fields.  The hours field starts out as a standard 1-12 field;
   * buildFieldsVector() switches it to 0-23 for a military time format.
   */
  protected void initializeFields()
  {
    // begin by getting the current hour of day:
    int hoursField = calendar_.get(Calendar.HOUR_OF_DAY);

    // we don't know if we will be displaying military or standard time:
    militaryTime_ = false;

    //---------------------------------------------
    // The hours field use integers 1-12
    //---------------------------------------------
    hoursComponent_.setComponentType(JTextField.class);
    hoursComponent_.setValueRange(1,12);
    hoursComponent_.setIntegerValue(calendar_.get(Calendar.HOUR));

    AccessibleContext hoursAc = hoursComponent_.getAccessibleContext();
    hoursAc.setAccessibleName(bundle_.getString("ACCESSIBLE_NAME_TIMEFIELD_HOURS"));

    //---------------------------------------------
    // AMPM - create a field with these values
    //---------------------------------------------
    DateFormatSymbols dfs = ((SimpleDateFormat)dateFormat_).getDateFormatSymbols();
    amPmComboBox_.setModel(new DefaultComboBoxModel(dfs.getAmPmStrings()));

    AccessibleContext amPmAc = amPmComboBox_.getAccessibleContext();
    amPmAc.setAccessibleName(bundle_.getString("ACCESSIBLE_NAME_TIMEFIELD_AM_PM"));

    // Index 0 is AM and 1 is PM, matching the order of the am/pm strings in the model.
    amPmComboBox_.setSelectedIndex(getAmPm(hoursField));

    //---------------------------------------------
    // The minutes field use integers 0-59
    //---------------------------------------------
    minutesComponent_.setComponentType(JTextField.class);
    minutesComponent_.setValueRange(0,59);
    minutesComponent_.setMinimumDisplayedDigits(2);
    minutesComponent_.setIntegerValue(calendar_.get(Calendar.MINUTE));

    AccessibleContext minutesAc = minutesComponent_.getAccessibleContext();
    minutesAc.setAccessibleName(bundle_.getString("ACCESSIBLE_NAME_TIMEFIELD_MINUTES"));

    //---------------------------------------------
    // The seconds field use integers 0-59
    //---------------------------------------------
    secondsComponent_.setComponentType(JTextField.class);
    secondsComponent_.setValueRange(0,59);
    secondsComponent_.setMinimumDisplayedDigits(2);
    secondsComponent_.setIntegerValue(calendar_.get(Calendar.SECOND));

    AccessibleContext secondsAc = secondsComponent_.getAccessibleContext();
    secondsAc.setAccessibleName(bundle_.getString("ACCESSIBLE_NAME_TIMEFIELD_SECONDS"));

    //---------------------------------------------
    // The milliseconds field use integers 0-999
    //---------------------------------------------
    millisecondsComponent_.setComponentType(JTextField.class);
    millisecondsComponent_.setValueRange(0,999);
    millisecondsComponent_.setMinimumDisplayedDigits(3);

    millisecondsComponent_.setIntegerValue(calendar_.get(Calendar.MILLISECOND));

    AccessibleContext millisecondsAc = millisecondsComponent_.getAccessibleContext();
    millisecondsAc.setAccessibleName(bundle_.getString("ACCESSIBLE_NAME_TIMEFIELD_MILLISECONDS"));

    // Passes the current force setting on to the subcomponents configured above.
    setForceValueToRange(forceValueToRange_);
  }

  /**
   * The date format has changed so we need to rebuild ourselves with the new values
   * and visibilities.
   */
  protected void buildFieldsVector()
  {
    // if we were previously using military time, get the hour field and save it's value
    int hoursField = militaryTime_ ? hoursComponent_.getIntegerValue() : 
                                     getHourOfDay(hoursComponent_.getIntegerValue(), amPmComboBox_.getSelectedIndex()); 

    // rebuild our fields vector for the new date format
    super.buildFieldsVector();

    // do we have a military clock?
    FieldPosition fpos = new FieldPosition(DateFormat.HOUR_OF_DAY0_FIELD);
    // A pattern with a 0-23 hour field leaves a non-empty span for HOUR_OF_DAY0_FIELD. For example
    // "HH:mm" gives end index 2, while a pattern using only the 1-12 hour leaves it at 0.
    dateFormat_.format(date_, new StringBuffer(), fpos);
    militaryTime_ = (fpos.getEndIndex() >= 1);

    // if military time, don't display the AM_PM field, 
    // if standard time, display the AM_PM field
    amPmComboBox_.setVisible(!militaryTime_);

    // set the number of hours in the hours field
    if (militaryTime_)
    {
      // The range is changed before the value so 0 or 13-23 are not set while the 1-12 range is
      // still in force.
      hoursComponent_.setValueRange (0,23);
      hoursComponent_.setIntegerValue(hoursField);
    }
    else
    {
      hoursComponent_.setValueRange (1,12);
      hoursComponent_.setIntegerValue(getHour(hoursField));              // range 1-12
      amPmComboBox_.setSelectedIndex(getAmPm(hoursField));    // AM selected or PM selected
    }
  }

  /**
   *
   * Return the hour of day in a 24 hour time model based upon hour/ampm combination passed in
   *
   * Hour          AmPm        Result
   *   1-11         0=AM       same hour
   *   1-11         1=PM       hour + 12 hrs
   *   12           0=AM       0
   *   12           1=PM       12
   *
   * @param hour - hour - 1 to 12
   * @param amPm - 0 = AM or 1 = PM
   *
   * @return int representing hour based upon 24 hour day
   */
  private int getHourOfDay(int hour, int amPm)
  {
    int military;

    if (amPm == 0)
      military = (12 == hour) ? 0 : hour;
    else
      military = (12 == hour) ? 12 : hour + 12;
    return military;
  }

  /**
   *
   * Return the hour based upon military time passed in
   *
   * @param military - int from 0 to 23 representing military time
   *
   * @return int representing hour based upon 12 hour day
   */
  private int getHour(int military)
  {
    int hour;

    // Example: 0 gives 12, 12 gives 12, 23 gives 11.
    if (0 == military)
      hour = 12;
    else if (military < 13)
      hour = military;
    else
      hour = military - 12;
    return hour;
  }

  /**
   *
   * Return the 1 (pm) or 0 (am) based upon the military time passed in
   *
   * Military      Result
   *   0 to 11     0 (AM)
   *   12 to 23    1 (PM)
   *
   * @param military - int from 0 to 23 representing military time
   * @return int 0=AM or 1=PM based upon 12 hour day
   */
  private int getAmPm(int military)
  {
    return military < 12 ? 0 : 1;
  }

  /**
   * Populates the date_ from the value displayed in the UIL TextFields.
   * Only the time fields are set; the other calendar fields keep their values.
   */
  protected void updateDateFromData()
  {
    int hours = 0;

    if (militaryTime_)
      hours = hoursComponent_.getIntegerValue();

    //
    // AMPM value set?  Should be.
    //
    else
    {
      // Any index other than 0, including -1 when nothing is selected, is treated as PM.
      hours = (0 == amPmComboBox_.getSelectedIndex()) ? 
                   getHourOfDay(hoursComponent_.getIntegerValue(),0) :      // 0=AM
                   getHourOfDay(hoursComponent_.getIntegerValue(),1);       // 1 for a PM
    }

    calendar_.set(Calendar.HOUR_OF_DAY, hours);
    calendar_.set(Calendar.MINUTE, minutesComponent_.getIntegerValue());
    calendar_.set(Calendar.SECOND, secondsComponent_.getIntegerValue());
    calendar_.set(Calendar.MILLISECOND, millisecondsComponent_.getIntegerValue());

    // store a copy of the calendar's time
    date_ = (Date) calendar_.getTime().clone();
  }

  /**
   * This method returns TRUE if all displayed fields are valid
   */
  public boolean isValueValid()
  {
    // Only the numeric fields are checked; the am/pm combo box is not.
    return (hoursComponent_.isValueValid() && minutesComponent_.isValueValid() && 
            secondsComponent_.isValueValid() && millisecondsComponent_.isValueValid());
  }

  /**
   * This method returns TRUE if any of the displayed fields was forced to
   * the near limit of the allowable range.
   */  
  public boolean isForced()
  {
    return ((hoursComponent_.isForced() || minutesComponent_.isForced()) ||
             secondsComponent_.isForced() || millisecondsComponent_.isForced());
  }

  /**
   * Call this method to indicate whether you want the displayed value to go to the minimum or maximum
   * range when entered data goes out of bounds.  The subcomponents are updated as well.
   *
   * @param forceValue boolean true indicates to set the values to the range limits.
   */
  public void setForceValueToRange(boolean forceValue)
  {
    super.setForceValueToRange(forceValue);

    hoursComponent_.setForceValueToRange(forceValueToRange_);
    minutesComponent_.setForceValueToRange(forceValueToRange_);
    secondsComponent_.setForceValueToRange(forceValueToRange_);
    millisecondsComponent_.setForceValueToRange(forceValueToRange_);
  }

  /**
   * Inserts new data into the edit fields.
   *
   * @param newTime The new time.
   */
  public void setTime(Date newTime)
  {
    // The components are set before buildFieldsVector, which reads the hour back from them in the
    // current mode.
    super.setTime(newTime);

    int hoursField = calendar_.get(Calendar.HOUR_OF_DAY);
    if (militaryTime_)
      hoursComponent_.setIntegerValue(hoursField);

    else
      hoursComponent_.setIntegerValue(getHour(hoursField));

    // Set in 24 hour mode as well, where the combo box is hidden.
    amPmComboBox_.setSelectedIndex(getAmPm(hoursField));
    minutesComponent_.setIntegerValue(calendar_.get(Calendar.MINUTE));
    secondsComponent_.setIntegerValue(calendar_.get(Calendar.SECOND));
    millisecondsComponent_.setIntegerValue(calendar_.get(Calendar.MILLISECOND));

    buildFieldsVector();
  }

  //
  // accessors for the individual field components
  //
  protected JComponent getHoursJComponent()
  {
    return hoursComponent_;
  }

  protected JComponent getMinutesJComponent()
  {
    return minutesComponent_;
  }

  protected JComponent getSecondsJComponent()
  {
    return secondsComponent_;
  }

  protected JComponent getMillisecondsJComponent()
  {
    return millisecondsComponent_;
  }

  protected JComponent getAmPmJComponent()
  {
    return amPmComboBox_;
  }

  /**
   * Same as regular JComponent, but we set the name on our textfields too!
   */
  public void setName(String name)
  { 
    super.setName(name);
    setNameOnChildren(name);
  }


  /**
   * If our name has changed, we need to update the text fields with the
   * new names.
   */ 
  private void setNameOnChildren(String name)
  {
    // Any component not yet created is skipped and gets no derived name.
    if (null != amPmComboBox_)
      amPmComboBox_.setName(name + "_ampm");

    if (null != hoursComponent_)
      hoursComponent_.setName(name + "_hours");

    if (null != minutesComponent_)
      minutesComponent_.setName(name + "_minutes");

    if (null != secondsComponent_)
      secondsComponent_.setName(name + "_seconds");

    if (null != millisecondsComponent_)
      millisecondsComponent_.setName(name + "_milliseconds");
  }

}
