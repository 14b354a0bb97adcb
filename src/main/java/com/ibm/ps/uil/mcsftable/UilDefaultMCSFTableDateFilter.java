/*
 * Keeps a date range filter for one table column and decides whether a Date cell passes it. The
 * type packs two dialog choices into one int: twice the start combo index plus the end combo
 * index, so 0 is no bound, 1 an end bound only, 2 a start bound only and 3 both. editFilter builds
 * a modal dialog whose combos and date and time fields are kept in fields so actionPerformed can
 * enable them and close the dialog. After the blocking show returns, the OK flag decides whether
 * the fields are combined into a new Date[] range, type and display string, which matches then
 * tests cells against.
 */
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDateFieldBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTimeFieldBean;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Column filter that matches dates against a start and/or end date and time.
 */
public class UilDefaultMCSFTableDateFilter
    extends UilAbstractMCSFTableFilter 
    implements ActionListener
{
    ////////////////////////////////////////////////////////////////////////////////////
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
    private static final long serialVersionUID = -7127067252959021785L;
    ////////////////////////////////////////////////////////////////////////////////////
    
	public UilDefaultMCSFTableDateFilter()
	{
		super();
	}
	
    /**
     * Returns the stored range array itself, start at index 0 and end at index 1, or null when no
     * range is set.
     */
    public Object getObjectValue()
    {
    	return filterDateRange_;
    }
    
    /**
     * Null clears the range and resets the type to no bound. A Date[] is stored as given, without
     * a copy or a length check, and the type is left alone. Any other value is ignored and keeps
     * the current range.
     */
    public void setObjectValue(Object filterDateRange)
    {
    	if (null == filterDateRange)
    	{
    		filterDateRange_ = null;
    		type_ = NONE;
    	}
    	else if (filterDateRange instanceof Date[])
    	{
    		filterDateRange_ = (Date[])filterDateRange;
    	}
    }
    
    public int getType()
    {
    	return type_;
    }
    
    /**
     * Values outside 0 to 3 are ignored, so the type stays within the cases matches switches over.
     */
    public void setType(int type)
    {
    	if (type >= NONE && type < NUM_TYPES)
    	{
    		type_ = type;
    	}
    }
    
	/**
	 * Returns false whenever no range is stored, before the type is looked at. Comparisons are
	 * strict, so a date equal to a bound fails. Example with type 3 and a range from 10:00:00.000
	 * to 10:30:59.999 on one day: a cell at 10:15 that day passes, and one at exactly 10:00:00.000
	 * fails.
	 */
	public boolean matches(Object value)
	{
		boolean result = false;
		
		if (filterDateRange_ != null)
		{
			try
			{
				// The cast sits inside the try, so a non-Date cell ends as a non-match instead of
				// an exception. A null value under types 1 to 3 also lands in the catch.
				Date testDate = (Date)value;
				
				switch(type_)
				{
					case NONE:
						// No need to check anything...none means no filter
						result = true;
						break;
					case LTST:
						// Type 1 reads only the end bound at index 1. Type 2 reads only the start
						// bound at index 0.
						result = testDate.before(filterDateRange_[1]);
						break;
					case GTST:
						result = testDate.after(filterDateRange_[0]);
						break;
					case BTWN:
						result = testDate.after(filterDateRange_[0]) && 
						         testDate.before(filterDateRange_[1]);
						break;
				}
			}
			catch (Throwable throwable)
			{
			}
		}
		return result;
	}
    
    public String getStringRepresentation()
    {
        return filterString_;
    }
    
    public void setStringRepresentation(String filterString)
    {
        filterString_ = filterString;
    }
    
    /**
     * Returns true only when OK was pressed and the filter was inactive before, or its type or
     * either bound differs from the values held when the dialog opened. Cancel returns false and
     * leaves the type, range and display string untouched.
     */
    public boolean editFilter(int columnIndex, UilMCSFTableBean table)
    {
        boolean changed = false;
        
        ResourceBundle bundle = table.getResourceBundle();
        String[] msgData = { table.getColumnName(columnIndex) };
        String title = UilMessageFormat.format(bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), msgData);
        
        // Built only after OK. origFilterDateRange holds the bounds it is compared with.
        Date[] filterDateRange;
        Date[] origFilterDateRange = new Date[2];
        // Saved here because type_ is overwritten after OK.
        int origType = type_;
        boolean wasActive = isActive();
        String[] dateRangeStrings = new String[2];
        
        // Create the panel and stack its components vertically.
        UilTitledPanelBean filterPanel = new UilTitledPanelBean();
        filterPanel.setTitle(title);
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
        
        // Rows holding the ComboBox, DateField and TimeField for the
        // start and the end of the range.
        Box startDateBox = Box.createHorizontalBox();
        Box endDateBox = Box.createHorizontalBox();
        
        JLabel dateRangeLabel = new JLabel(bundle.getString("TEXT_DATEFILTER_HELPTEXT"));
        JPanel rangePanel = new JPanel(new BorderLayout());
        rangePanel.add(dateRangeLabel, BorderLayout.BEFORE_LINE_BEGINS);
        filterPanel.setOpaque(true);
        
        JComboBox startChoice = new JComboBox();
        JLabel startLabel = new JLabel(bundle.getString("TEXT_DATEFILTER_FROM_LABEL"), JLabel.LEFT);
        JPanel startPanel = new JPanel(new BorderLayout());
        startPanel.add(startLabel, BorderLayout.BEFORE_LINE_BEGINS);
        // Only the first character of the mnemonic resource is used.
        startLabel.setDisplayedMnemonic(bundle.getString("TEXT_DATEFILTER_FROM_MNEMONIC").charAt(0));
        startLabel.setLabelFor(startChoice);
        // The date and time fields are instance fields, not locals, so actionPerformed can enable
        // or disable them when a combo changes.
        startDate_ = new UilDateFieldBean();
        startTime_ = new UilTimeFieldBean();
        // Item order matters: index 0 means no start bound and index 1 means a start bound, which
        // becomes the high bit of type_.
        startChoice.addItem(bundle.getString("TEXT_DATEFILTER_FIRST_DATE"));
        startChoice.addItem(bundle.getString("TEXT_DATEFILTER_DATES_ON"));
        // The listener is registered before the initial selection is set below. That selection
        // therefore also reaches actionPerformed and decides which fields start enabled.
        startChoice.addActionListener(this);
        startChoice.setActionCommand(STARTCOMMAND);
        
        JComboBox endChoice = new JComboBox();
        JLabel endLabel = new JLabel(bundle.getString("TEXT_DATEFILTER_TO_LABEL"), JLabel.LEFT);
        JPanel endPanel = new JPanel(new BorderLayout());
        endPanel.add(endLabel, BorderLayout.BEFORE_LINE_BEGINS);
        endLabel.setDisplayedMnemonic(bundle.getString("TEXT_DATEFILTER_TO_MNEMONIC").charAt(0));
        endLabel.setLabelFor(endChoice);
        endDate_ = new UilDateFieldBean();
        endTime_ = new UilTimeFieldBean();
        // Index 1 here means an end bound and becomes the low bit of type_.
        endChoice.addItem(bundle.getString("TEXT_DATEFILTER_LAST_DATE"));
        endChoice.addItem(bundle.getString("TEXT_DATEFILTER_DATES_ON"));
        endChoice.addActionListener(this);
        endChoice.setActionCommand(ENDCOMMAND);
        
        // For right-to-left tables each row is built mirrored, time field first and combo last,
        // and the label panels gain left padding.
        if (table.getComponentOrientation().isLeftToRight())
        {            
            //  Set the borders on the panels holding the JLABELs
            rangePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            startPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 5));
            endPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 5));
            
            startDateBox.add(startChoice);
            startDateBox.add(Box.createHorizontalStrut(10));
            startDateBox.add(startDate_);
            startDateBox.add(Box.createHorizontalStrut(10));
            startDateBox.add(startTime_);
            startDateBox.add(Box.createHorizontalStrut(5));
            
            endDateBox.add(endChoice);
            endDateBox.add(Box.createHorizontalStrut(10));
            endDateBox.add(endDate_);
            endDateBox.add(Box.createHorizontalStrut(10));
            endDateBox.add(endTime_);
            endDateBox.add(Box.createHorizontalStrut(5));
        }
        else
        {
            //  Set the borders on the panels holding the JLABELs
            rangePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            startPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));
            endPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));
            
            startDateBox.add(Box.createHorizontalStrut(5));
            startDateBox.add(startTime_);
            startDateBox.add(Box.createHorizontalStrut(10));
            startDateBox.add(startDate_);
            startDateBox.add(Box.createHorizontalStrut(10));            
            startDateBox.add(startChoice);
            startDateBox.add(Box.createHorizontalStrut(5));
            
            endDateBox.add(Box.createHorizontalStrut(5));
            endDateBox.add(endTime_);
            endDateBox.add(Box.createHorizontalStrut(10));
            endDateBox.add(endDate_);
            endDateBox.add(Box.createHorizontalStrut(10));            
            endDateBox.add(endChoice);
            endDateBox.add(Box.createHorizontalStrut(5));
            
            // With RTL, align the labels to the RIGHT edge:
            dateRangeLabel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
            startLabel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
            endLabel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        }
        
        UilButtonPanelBean buttonPanel = new UilButtonPanelBean();
        JButton okButton = new JButton(bundle.getString("TEXT_FILTER_OK_BUTTON"));
        okButton.setActionCommand(OKCOMMAND);
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(bundle.getString("TEXT_FILTER_CANCEL_BUTTON"));
        cancelButton.setActionCommand(CANCELCOMMAND);
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        filterPanel.add(rangePanel);
        filterPanel.add(startPanel);
        filterPanel.add(startDateBox);
        filterPanel.add(endPanel);
        filterPanel.add(endDateBox);
        filterPanel.add(buttonPanel);
        
        // The dialog is modal, so show below blocks until OK or Cancel disposes it.
        filterWindow_ = new UilDialog(table.getParentFrame(), bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);
        filterWindow_.setResizable(false);
        filterWindow_.setContentPane(filterPanel);
        // The table chooses the position for this column from the dialog's preferred width.
        filterWindow_.setLocation(table.getLocationForFilter(columnIndex, filterWindow_.getPreferredSize().width));
        filterWindow_.applyResourceBundle(bundle);
        filterWindow_.pack();
        // Pressing Enter in the dialog triggers OK.
        filterWindow_.getRootPane().setDefaultButton(okButton);
    	
    	// Fill the fields with the current filter range.
    	if (null != filterDateRange_)
    	{
    		// Each bound feeds both its date field and its time field. The two parts are split
    		// here and recombined after OK.
    		startDate_.setTime(filterDateRange_[0]);
    		endDate_.setTime(filterDateRange_[1]);
    		startTime_.setTime(filterDateRange_[0]);
    		endTime_.setTime(filterDateRange_[1]);
    	}
    	
        // Unpacks type_. Type 3 selects index 1 in both combos, type 1 selects 0 for start and 1
        // for end, and type 2 the reverse.
        startChoice.setSelectedIndex(type_ / 2);
        endChoice.setSelectedIndex(type_ & 1);
        
        // The snapshot of the current range is kept for the change test at the end.
        origFilterDateRange[0] = (null != filterDateRange_) ? filterDateRange_[0] : null;
        origFilterDateRange[1] = (null != filterDateRange_) ? filterDateRange_[1] : null;
        
        // Reset before showing, so only the OK button path, which sets it to true, leads to an
        // update.
        okayPressed_ = false;
        filterWindow_.show();
        
        if (okayPressed_)
        {
			// Packs the two combo indices back into one value. A start choice of 1 with an end
			// choice of 0 gives 2*1+0 = 2, a start bound only.
			type_ = (2 * startChoice.getSelectedIndex()) + endChoice.getSelectedIndex();
        
            GregorianCalendar dateCal;
            GregorianCalendar timeCal;
            
            filterDateRange = new Date[2];
            
            // Active for types 1 to 3, switched off for no bound.
            setActive(type_ != NONE);
            
            if (type_ != NONE)
            {
	        	// For types 1 to 3 both bounds are built from the fields, including the one that
	        	// type ignores.
	        	dateCal = new GregorianCalendar();
	        	timeCal = new GregorianCalendar();
	        	
	        	//get the date value
	        	dateCal.setTime(startDate_.getTime());
	        	
	        	//get hours and minutes from the time
	        	timeCal.setTime(startTime_.getTime());
	        	
	        	//set hours and minutes, clearing Seconds and MilliSeconds
	        	dateCal.set(Calendar.HOUR, timeCal.get(Calendar.HOUR));
	        	dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
	        	dateCal.set(Calendar.SECOND, 0);
	        	dateCal.set(Calendar.MILLISECOND, 0);
	        	dateCal.set(Calendar.AM_PM, timeCal.get(Calendar.AM_PM));
	        		        	
	        	filterDateRange[0] = dateCal.getTime();
        		// A short date and time text in the default locale, kept for the display string
        		// below.
        		dateRangeStrings[0] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).
        			                                                                format(filterDateRange[0]);
	        		        	
	        	//get the date value
	        	dateCal.setTime(endDate_.getTime());
	        	
	        	//get hours and minutes from the time
	        	timeCal.setTime(endTime_.getTime());
	        	
	        	//set hours and minutes, Seconds and MilliSeconds to the end of the minute
	        	dateCal.set(Calendar.HOUR, timeCal.get(Calendar.HOUR));
	        	dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
	        	dateCal.set(Calendar.SECOND, 59);
	        	dateCal.set(Calendar.MILLISECOND, 999);
	        	dateCal.set(Calendar.AM_PM, timeCal.get(Calendar.AM_PM));
	        		        	
	        	filterDateRange[1] = dateCal.getTime();
	        	dateRangeStrings[1] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(filterDateRange[1]);
                // Stores the new array through setObjectValue, which keeps the type_ just set.
                setObjectValue(filterDateRange);
            }
            else
            {
                // Clears the range and sets the type to no bound.
                setObjectValue(null);
            }
            
            // The display string shows only the bounds the type uses, on either side of a
            // separator character. Type 0 gives an empty string.
            switch(type_)
            {
            	case NONE:
            		filterString_ = "";
            		break;
            	case LTST:
	                filterString_ = "\u22EF " + dateRangeStrings[1];
            		break;
            	case GTST:
            		filterString_ = dateRangeStrings[0] + " \u22EF";
            		break;
            	case BTWN:
            		filterString_ = dateRangeStrings[0] + " \u22EF " + dateRangeStrings[1];
            		break;
            }

            // Pressing OK on an inactive filter always counts as a change. The Date objects are
            // compared by value, since dateCal.getTime() returns a new Date each time.
            changed = (!wasActive || (type_ != origType) || (!sameDate(origFilterDateRange[0], filterDateRange[0]) || !sameDate(origFilterDateRange[1], filterDateRange[1])));
        }
        
        return changed;
    }
    
    /**
     * ActionListener interface method; no need for caller to invoke.
     * @param event ActionEvent raised by one of our attended components
     */
    public void actionPerformed(ActionEvent event)
    {
    	// OK and Cancel only dispose the dialog and record which was pressed. editFilter reads the
    	// result after show returns.
    	Object source = event.getSource();
        String command = event.getActionCommand();
        
        if (source instanceof JButton)
        {
    		if (command.equals(OKCOMMAND))
    		{
    			closeFilterWindow();
    		}
    		else if (command.equals(CANCELCOMMAND))
    		{
    			cancelFilterWindow();
    		}
        }
        
        if (source instanceof JComboBox)
        {
        	if (command.equals(STARTCOMMAND))
        	{
        		// Index 1 enables the row's date and time fields. Index 0 disables them because
        		// that side has no bound.
        		startDate_.setEnabled(((JComboBox)source).getSelectedIndex() == 1);
        		startTime_.setEnabled(((JComboBox)source).getSelectedIndex() == 1);
        	}
        	else if (command.equals(ENDCOMMAND))
        	{
        		endDate_.setEnabled(((JComboBox)source).getSelectedIndex() == 1);
        		endTime_.setEnabled(((JComboBox)source).getSelectedIndex() == 1);
        	}
        }
    }
    
    /**
     * Two nulls are equal, and null against a Date is not. Two Dates compare by their millisecond
     * value.
     */
    private static boolean sameDate(Date a, Date b)
    {
        return (null == a) ? (null == b) : a.equals(b);
    }
    
    /**
     * Closes the filter window and sets the appropriate value for the okayPressed_ member field.
     */
    private void closeFilterWindow()
    {
        // Set before dispose, so the flag is in place when the blocked show call in editFilter
        // returns.
        okayPressed_ = true;
        filterWindow_.dispose();
    } // closeFilterWindow
    
    /**
     * Cancels and closes the filter window and sets the appropriate value for the okayPressed_ member field.
     */
    private void cancelFilterWindow()
    {
        okayPressed_ = false;
        filterWindow_.dispose();
    } // cancelFilterWindow
    
    //Filter types: no bound, end bound only, start bound only, both bounds
    private static final int NONE = 0;
    private static final int LTST = 1;
    private static final int GTST = 2;
    private static final int BTWN = 3;
    /**
     * Exclusive upper limit checked by setType.
     */
    private static final int NUM_TYPES = 4;
    
    //Action commands for the buttons and comboboxes
	private static final String OKCOMMAND = "okButton";
	private static final String CANCELCOMMAND = "cancelButton";
	private static final String STARTCOMMAND = "startCombo";
	private static final String ENDCOMMAND = "endCombo";
    
    //  Instance Fields
    private Date[] filterDateRange_;
    private String filterString_ = null;
    private int type_ = NONE;
    
    //  not persistent fields
    private transient UilDialog filterWindow_ = null;
    private transient boolean okayPressed_ = false;
    private transient UilDateFieldBean startDate_ = null;
    private transient UilTimeFieldBean startTime_ = null;
    private transient UilDateFieldBean endDate_ = null;
    private transient UilTimeFieldBean endTime_ = null;
}
