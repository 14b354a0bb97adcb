package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The UilDateFieldBean is a date field made of day, month and year components.
 * The day and year components can be text fields or combo boxes depending on
 * the settings; the month is always chosen from a combo box of month names.
 */
public class UilDateFieldBean extends UilAbstractDateTimeField implements ItemListener,
    PropertyChangeListener
{
    private static final String C = IUilConstants.COPYRIGHT;
    private JComboBox monthCombo_;
    private UilIntegerValueComponentBean dayComponent_;
    private UilIntegerValueComponentBean yearComponent_;

    /**
     * Filled on first use by classForName and shared by all instances. Each use site checks for
     * null and assigns it in the same expression.
     */
    static Class cachedJTextFieldClass;
    static Class cachedJComboBoxClass;

    /**
     * Creates a date field named after its class.
     */
    public UilDateFieldBean()
    {
        // The children are named after this bean's name plus "_month", "_day" or "_year".
        super();
        setName( getClass().getName() );
    }

    /**
     * Creates a date field showing the given date.
     */
    public UilDateFieldBean(Date initialDate)
    {
        this();
        setTime(initialDate);
    }

    /**
     * Build a default formatter for a Date.  This Method can be overridden by derived subclasses 
     * to produce a different DateFormat. 
     * @return DateFormat for use with this class.
     */
    protected DateFormat getDefaultDateFormat()
    {
        return DateFormat.getDateInstance();
    }

    /**
     * @return Easy mapping Integer -> Component
     */
    protected Object[][] createDateTimeFormatMap()
    {
        // The child components are created here rather than in the constructor. Until this runs
        // they are null, which is why setNameOnChildren checks them.
        dayComponent_ = new UilIntegerValueComponentBean();
        yearComponent_ = new UilIntegerValueComponentBean();
        monthCombo_ = new JComboBox();

        // Maps each DateFormat field constant to the component that edits that part of the date.
        Object[][] dateTimeMap =
            {
                { new Integer(DateFormat.DATE_FIELD), dayComponent_ },
                { new Integer(DateFormat.MONTH_FIELD), monthCombo_ }, { new Integer(DateFormat.YEAR_FIELD), yearComponent_ } };
        return dateTimeMap;
    }

    /**
     * Returns the year to the full minYear_..maxYear_ range and shows it as a text field again.
     */
    public void clearYearRange()
    {
        yearComponent_.setValueRange(minYear_, maxYear_);
        yearComponent_.setComponentType(cachedJTextFieldClass == null ? (cachedJTextFieldClass = classForName("javax.swing.JTextField")) : cachedJTextFieldClass);
    }

    /**
     * Sets the year range; both years are kept inside our min/max years.
     */
    public void setYearRange(int startYear, int endYear)
    {
        // Both ends are clamped on their own and are not reordered. With a min/max of 1900..2100,
        // (1850, 2200) becomes 1900..2100 and (2050, 1990) stays reversed.
        if (startYear < minYear_)
            startYear = minYear_;
        if (startYear > maxYear_)
            startYear = maxYear_;

        if (endYear < minYear_)
            endYear = minYear_;
        if (endYear > maxYear_)
            endYear = maxYear_;

        yearComponent_.setValueRange(startYear, endYear);

        // When values are forced, the year is offered as a combo of the allowed range; otherwise
        // it is typed into a text field.
        if (forceValueToRange_)
        {
            yearComponent_.setComponentType(cachedJComboBoxClass == null ? (cachedJComboBoxClass = classForName("javax.swing.JComboBox")) : cachedJComboBoxClass);
        } else
        {
            yearComponent_.setComponentType(cachedJTextFieldClass == null ? (cachedJTextFieldClass = classForName("javax.swing.JTextField")) : cachedJTextFieldClass);
        }
    }

    /**
     * @return the setting form the month component
     */
    private int getMonthValue()
    {
        // The zero-based index lines up with Calendar.MONTH, where JANUARY is 0. This holds only
        // while the combo lists the months in calendar order. It is -1 when nothing is selected.
        return monthCombo_.getSelectedIndex();
    }

    /**
     * @return the setting form the day component
     */
    private int getDayValue()
    {
        return dayComponent_.getIntegerValue();
    }

    /**
     * @return the setting form the year component
     */
    private int getYearValue()
    {
        return yearComponent_.getIntegerValue();
    }

    /**
     * Sets the date from the values in our components
     */
    protected void updateDateFromData()
    {
        // Calendar recomputes lazily, so the three fields are only resolved when getTime runs.
        calendar_.set(Calendar.MONTH, getMonthValue());
        calendar_.set(Calendar.DATE, getDayValue());
        calendar_.set(Calendar.YEAR, getYearValue());

        date_ = (Date) calendar_.getTime().clone();
    }

    /**
     * Updates the allowed day range for the selected month and year.
     */
    private void updateDayValidation()
    {
        //move to beginning of month
        calendar_.set(Calendar.DATE, 1);
        // Day 1 is set first so that a large day cannot roll the calendar into the next month.
        // With day 31 and February, lenient resolution would land in March and report 31 days.
        // This leaves calendar_ on day 1 until updateDateFromData sets the day again.
        calendar_.set(Calendar.YEAR, getYearValue());

        //set the month from the current setting
        calendar_.set(Calendar.MONTH, getMonthValue());

        //get the min/max day size
        int minDay = calendar_.getActualMinimum(Calendar.DATE);
        // For example, February 2024 gives 1..29, February 2023 gives 1..28, and April gives
        // 1..30.
        int maxDay = calendar_.getActualMaximum(Calendar.DATE);

        dayComponent_.setValueRange(minDay, maxDay);
    }

    /**
     * Ensures all child components are in a reasonable starting state.
     * All children's property change listeners are set from us so we can be smart.
     */
    protected void initializeFields()
    {
        // The year starts as a text field over the full min/max range.
        yearComponent_.setComponentType(cachedJTextFieldClass == null ? (cachedJTextFieldClass = classForName("javax.swing.JTextField")) : cachedJTextFieldClass);

        yearComponent_.setValueRange(minYear_, maxYear_);

        //set the date value if we already have one.
        yearComponent_.setIntegerValue(calendar_.get(Calendar.YEAR));
        yearComponent_.getAccessibleContext().setAccessibleName(bundle_.getString( "ACCESSIBLE_NAME_DATEFIELD_YEAR" ));

        /////setup month combo
        months_ = ((SimpleDateFormat) dateFormat_).getDateFormatSymbols().getMonths();

        // dateFormat_ must be a SimpleDateFormat, or the cast above throws. getMonths can return a
        // thirteenth, empty name. Skipping null and empty names keeps combo indexes equal to
        // Calendar.MONTH values.
        monthNameVector_ = new Vector();

        //ok, months can be null or have a zero length string
        for (int i = 0; i < months_.length; ++i)
        {
            //only add the ones we have
            if (null != months_[i] && 0 != months_[i].length())
                monthNameVector_.addElement(months_[i]);
        }

        monthCombo_.setModel(new DefaultComboBoxModel(monthNameVector_));
        // The selection is made before the item listener is attached, so this initial change does
        // not run updateDayValidation.
        monthCombo_.setSelectedIndex(calendar_.get(Calendar.MONTH));
        monthCombo_.addItemListener(this);
        monthCombo_.getAccessibleContext().setAccessibleName(bundle_.getString( "ACCESSIBLE_NAME_DATEFIELD_MONTH" ));

        /////setup day combo
        dayComponent_.setComponentType(cachedJComboBoxClass == null ? (cachedJComboBoxClass = classForName("javax.swing.JComboBox")) : cachedJComboBoxClass);

        //ensure we select a valid day
        int minDay = calendar_.getActualMinimum(Calendar.DATE);
        int maxDay = calendar_.getActualMaximum(Calendar.DATE);

        //just set min/max, we add the days when the month valid is set
        dayComponent_.setValueRange(minDay, maxDay);
        dayComponent_.setIntegerValue(calendar_.get(Calendar.DATE));
        dayComponent_.getAccessibleContext().setAccessibleName(bundle_.getString( "ACCESSIBLE_NAME_DATEFIELD_DAY" ));

        //now do property listeners
        setForceValueToRange(forceValueToRange_);
        dayComponent_.addPropertyChangeListener(this);
        yearComponent_.addPropertyChangeListener(this);
    }

    /**
     * Set the date format, update our fields accordingly.
     * We change the month names in the month combo.
     * @param newDateFormat The new date format.
     */
    public void setDateFormat( DateFormat newDateFormat )
    {
        // The new format may carry other month names, so the combo model is rebuilt. The same
        // SimpleDateFormat requirement applies here.
        super.setDateFormat( newDateFormat );

        //setup month combo
        months_ = ((SimpleDateFormat) dateFormat_).getDateFormatSymbols().getMonths();

        monthNameVector_ = new Vector();

        //ok, months can be null or have a zero length string
        for (int i = 0; i < months_.length; ++i)
        {
            //only add the ones we have
            if (null != months_[i] && 0 != months_[i].length())
                monthNameVector_.addElement(months_[i]);
        }

        monthCombo_.setModel(new DefaultComboBoxModel(monthNameVector_));
        // A new model resets the selection, so it is set back to the calendar's month. The item
        // listener is attached here, so this also updates the day range.
        monthCombo_.setSelectedIndex(calendar_.get(Calendar.MONTH));
        buildFieldsVector();
    }

    /**
     * Change the time of the control.
     * @param date Date with the time to set.
     */
    public void setTime( Date date )
    {
        // The day is read before the children change. Setting the year or month fires events into
        // updateDayValidation, which moves calendar_ to day 1.
        super.setTime( date );
        //we need to preserve the day so we don't get invalid numbers setting
        //next monthly (Feb and month of 31 days)
        int day = calendar_.get(Calendar.DATE);
        //set the date value.
        yearComponent_.setIntegerValue(calendar_.get(Calendar.YEAR));
        monthCombo_.setSelectedIndex(calendar_.get(Calendar.MONTH));
        dayComponent_.setIntegerValue(day);
        buildFieldsVector();

        // Sets the day range for the new month and year.
        updateDayValidation();
    }

    /**
     * The number of digits we display for a year value when using TextFields.
     */
    public void setMinimumDisplayedYearDigits(int digits)
    {
        yearComponent_.setMinimumDisplayedDigits(digits);
    }

    /**
     * @return the number of digits we display for a year value when using TextFields.
     */
    public int getMinimumDisplayedYearDigits()
    {
        return yearComponent_.getMinimumDisplayedDigits();
    }

    /**
     * Monitor ourself for changing the day validation based on the month value
     */
    public void itemStateChanged(ItemEvent ie)
    {
        // A combo change fires DESELECTED and then SELECTED, so the range is recomputed once.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            if ((JComboBox) ie.getSource() == monthCombo_)
            {
                //need to validate days
                updateDayValidation();
            }
        }
    }

    /**
     * We listen on our children and respond accordingly to make cohesive
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        String propertyChanged = pce.getPropertyName();
        Object objectChanged = pce.getSource();

        //repaint for a component change.
        if (propertyChanged.equals("ComponentType"))
        {
            // A ComponentType change swaps the child's widget, so layout must be redone before
            // repainting.
            invalidate();
            validate();
            //repaint
            repaint();
        }
        //if the year changed, we need to update correct day range
        if (objectChanged == yearComponent_)
        {
            // A forced year changes the day count just like a typed one, for example 2024 to 2023
            // makes February 28 days.
            if (propertyChanged.equals("ValueChanged") || propertyChanged.equals("ValueForced"))
            {
                //need to validate days if year changed but not use month as a filter
                //since it will get changed by us
                updateDayValidation();
            }
        }
    }

    /**
     * @return Whether a valid date.  True if our children are also valid.
     */
    public boolean isValueValid()
    {
        // Only the day and year children are checked.
        return dayComponent_.isValueValid() && yearComponent_.isValueValid();
    }

    /**
     * @return whether we forced a value in this control. True if our children also forced a change.
     */
    public boolean isForced()
    {
        return dayComponent_.isForced() || yearComponent_.isForced();
    }

    /**
     * ForceValueToRange will cause our indiviudal fields to fill in a valid value
     * if the value is not already within the range for that component.
     */
    public void setForceValueToRange(boolean newForceValue)
    {
        super.setForceValueToRange(newForceValue);
        dayComponent_.setForceValueToRange(forceValueToRange_);
        yearComponent_.setForceValueToRange(forceValueToRange_);

        // Forcing turns only the day into a combo; the year's type is left to setYearRange.
        // Without forcing both become text fields.
        if (forceValueToRange_)
        {
            dayComponent_.setComponentType(cachedJComboBoxClass == null ? (cachedJComboBoxClass = classForName("javax.swing.JComboBox")) : cachedJComboBoxClass);
        } else
        {
            dayComponent_.setComponentType(cachedJTextFieldClass == null ? (cachedJTextFieldClass = classForName("javax.swing.JTextField")) : cachedJTextFieldClass);
            yearComponent_.setComponentType(cachedJTextFieldClass == null ? (cachedJTextFieldClass = classForName("javax.swing.JTextField")) : cachedJTextFieldClass);
        }
    }

    /**
     * Allow subclasses access to this component.
     */
    protected JComponent getDayJComponent()
    {
        return dayComponent_;
    }

    /**
     * Allow subclasses access to this component.
     */
    protected JComponent getYearJComponent()
    {
        return yearComponent_;
    }

    /**
     * Allow subclasses access to this component.
     */
    protected JComponent getMonthJComponent()
    {
        return monthCombo_;
    }

    /**
     * override setName to set the names on any text fields we use.
     */
    public void setName( String name )
    {
        super.setName( name );

        setNameOnChildren( name );
    }

    /**
     * Rename our components...
     */
    private void setNameOnChildren( String baseName )
    {
        // A child that has not been built yet is skipped, so setName can run before
        // createDateTimeFormatMap without failing.
        if( null != monthCombo_ )
        {
            monthCombo_.setName( baseName + "_month" );
        }
        if( null != dayComponent_ )
        {
            dayComponent_.setName( baseName + "_day" );
        }
        if( null != yearComponent_ )
        {
            yearComponent_.setName( baseName + "_year" );
        }
    }

    /**
     * The checked ClassNotFoundException becomes an error, so the callers need no try block.
     */
    static Class classForName(String cls)
    {
        try
        {
            return Class.forName(cls);
        }catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
