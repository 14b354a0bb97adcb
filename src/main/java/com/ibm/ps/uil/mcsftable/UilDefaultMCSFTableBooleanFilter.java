package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilGridBagHelper;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** 
 * UilDefaultMCSFTableBooleanFilter is used to filter table entries that contain Boolean values.
 */
public class UilDefaultMCSFTableBooleanFilter extends UilAbstractMCSFTableFilter implements ActionListener
{
	/** Standard c - for copyright notice in the source code */
	private static final String C = IUilConstants.COPYRIGHT;

	/**  A long value for identifying the specific version number of this class ensures that Java objects */
	private static final long serialVersionUID = 1754749762871597524L;

	/**
	 * These two fields are serialized; the condition and dialog state are not.
	 */
	private Boolean filterValueBoolean_ = null;
	private String filterString_ = null;

	/**
	 * Transient: after deserialization this is restored from filterValueBoolean_ in readObject,
	 * because field initializers do not run then.
	 */
	private transient int condition_ = EITHER;
	private transient UilDialog filterWindow_;

	private transient boolean okayPressed_ = false;

	/** 
	 * Filter with satisfied objects must be true.
	 */
	public static final int TRUE = 0;
	/**
	 * Filter with satisfied objects must be false.
	 */
	public static final int FALSE = 1;
	/**
	 * No filtering on the Boolean value.
	 */
	public static final int EITHER = 2;

	private static final String TRUECOMMAND = "trueButton";
	private static final String FALSECOMMAND = "falseButton";
	private static final String EITHERCOMMAND = "eitherButton";
	private static final String OKCOMMAND =  "okButton";
	private static final String CANCELCOMMAND = "cancelButton";
	/**
	 * Creates a UilDefaultMCSFTableBooleanFilter for filtering Boolean values from a table.
	 */
	public UilDefaultMCSFTableBooleanFilter()
	{
	}

	public Object getObjectValue()
	{
		return filterValueBoolean_;
	}

	public void setObjectValue(Object o)
	{
		// A null value resets the whole filter to no filtering; a non-null value that is not a
		// Boolean is ignored.
		if (null == o)
		{
			filterValueBoolean_ = null;
			condition_ = EITHER;
			filterString_ = null;	
		}
		else
		if (o instanceof Boolean)
		{
			filterValueBoolean_ = (Boolean)o;
		}
	}

	/** 
	 * Returns the filtering operation to satisfy filter.
	 * @return 	int	The filtering operation to satisfy filter.
	 */
	public int getCondition()
	{
		return condition_;
	}

	/** 
	 * Sets a filtering operation.
	 * @param condition int: The filtering operation.
	 */
	public void setCondition(int condition)
	{
		// Only TRUE, FALSE and EITHER are accepted, so condition_ stays a valid index into the
		// radio buttons in editFilter.
		switch(condition)
		{
			case TRUE :
			case FALSE :
			case EITHER :
						condition_ = condition;
						break;
			default:
					// do not change the setting of this filter, if illegal values are set
					break;
		}   
	}

	/** 
	 * Tests whether this filter matches the given Object value.
	 * @param object Object.
	 * @return    boolean		<i>true</i> if the given object matches this filter.
	 *	            			<i>false</i> else. 
	 */
	public boolean matches(Object object)
	{
		boolean rS = false; // set to false, if we find that it doesn't match
		try
		{
			// With no filter value the call throws, is caught, and nothing matches.
			rS = filterValueBoolean_.equals(object);
		}
		catch(Throwable t)
		{
			// no filter value set: nothing matches
		}
		return rS;
	}

	/** 
	 * Returns a string representation of this filter.
	 * @return 	String		The string representation of this filter.
	 */
	public String getStringRepresentation()
	{
		return filterString_;
	}
	/**
	 * Sets a a string representation of this filter.
	 * @param String		The string representation of this filter.
	 */
	public void setStringRepresentation(String stringRepresentation)
	{
		filterString_ = stringRepresentation;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		if (null == filterValueBoolean_)
			condition_ = EITHER;
		else
			condition_ = filterValueBoolean_.booleanValue() ? TRUE : FALSE;
	}

	// BEGIN ---------------------------------------------------------------------- UI specific code --------
	/**
	 * @param tableBean the UilMCSFTableBean that is owner of this Filter.
	 */
	public boolean editFilter(int column, UilMCSFTableBean tableBean)
	{
		boolean filterChanged = false;

		// look up resource bundle to get the language setting.
		ResourceBundle rb = tableBean.getResourceBundle();

		// get all text from resource bundle
		String[] initParm = new String[1];
		initParm[0] = tableBean.getColumnName(column);
		String titleText = UilMessageFormat.format(rb.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), initParm);
		// Radio buttons write condition_ directly while the dialog is open, so the entry value is
		// kept for Cancel.
		int entryCondition = condition_; // in case cancel is selected

		UilTitledPanelBean mainPanel = new UilTitledPanelBean();
		mainPanel.setTitle(titleText);
		//-------------------------------------------------------------------------------
		// construct the GridBagHelper that helps to manage positionig of the visual components
		// layout manager is a gridbag, we use only 1 column
		UilGridBagHelper gBH = new UilGridBagHelper(mainPanel);

		mainPanel.setOpaque(true);
		//-------------------------------------------------------------------------------
		int counter = 0;
		//-------------------------------------------------------------------------------
		// the panel with the selection possibilities
		JPanel boolSelectionPanel = new JPanel(new GridLayout(0, 1));
		//-------------------------------------------------------------------------------
		JLabel helpLabel = new JLabel(rb.getString("TEXT_BOOLEANFILTER_HELPTEXT"));
		JRadioButton[] boolradioButton = new JRadioButton[3];
		ButtonGroup boolselectionGroup = new ButtonGroup(); // to keep the items together
		//-------------------------------------------------------------------------------
		// create the True radiobutton
		boolradioButton[counter] = new JRadioButton(rb.getString("TEXT_BOOLEANFILTER_TRUE_BUTTON"));
		// The mnemonic is the first character of the resource text; an empty text would throw
		// here.
		boolradioButton[counter].setMnemonic(rb.getString("TEXT_BOOLEANFILTER_TRUE_MNEMONIC").charAt(0));
		boolradioButton[counter].setActionCommand(TRUECOMMAND);
		boolradioButton[counter].addActionListener(this);
		counter++;
		//-------------------------------------------------------------------------------
		// create the False radiobutton
		boolradioButton[counter] = new JRadioButton(rb.getString("TEXT_BOOLEANFILTER_FALSE_BUTTON"));
		boolradioButton[counter].setMnemonic(rb.getString("TEXT_BOOLEANFILTER_FALSE_MNEMONIC").charAt(0));
		boolradioButton[counter].setActionCommand(FALSECOMMAND);
		boolradioButton[counter].addActionListener(this);
		counter++;
		//-------------------------------------------------------------------------------
		// create the Either radiobutton
		boolradioButton[counter] = new JRadioButton(rb.getString("TEXT_BOOLEANFILTER_EITHER_BUTTON"));
		boolradioButton[counter].setMnemonic(rb.getString("TEXT_BOOLEANFILTER_EITHER_MNEMONIC").charAt(0));
		boolradioButton[counter].setActionCommand(EITHERCOMMAND);
		boolradioButton[counter].addActionListener(this);

		//****************************************************************** 
		boolselectionGroup.add(boolradioButton[0]);
		boolselectionGroup.add(boolradioButton[1]);
		boolselectionGroup.add(boolradioButton[2]);

		boolSelectionPanel.add(helpLabel);
		boolSelectionPanel.add(boolradioButton[0]);
		boolSelectionPanel.add(boolradioButton[1]);
		boolSelectionPanel.add(boolradioButton[2]);
		//-------------------------------------------------------------------------------
		// the panel with the OK and Cancel buttons
		UilButtonPanelBean buttonPanel = new UilButtonPanelBean();

		JButton okButton = new JButton(rb.getString("TEXT_FILTER_OK_BUTTON"));
		okButton.setActionCommand(OKCOMMAND);
		okButton.addActionListener(this);

		JButton cancelButton = new JButton(rb.getString("TEXT_FILTER_CANCEL_BUTTON"));
		cancelButton.setActionCommand(CANCELCOMMAND);
		cancelButton.addActionListener(this);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		//-------------------------------------------------------------------------------
		// now fill the cells in the gridbag in appropriate order
		gBH.addItem(boolSelectionPanel);
		gBH.nextRow();
		gBH.addItem(buttonPanel);
		//-------------------------------------------------------------------------------					
		filterWindow_ = new UilDialog(tableBean.getParentFrame(), rb.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);
		filterWindow_.setResizable(false); // cannot change this edit window
		filterWindow_.setContentPane(mainPanel);

		// pack() comes first so the preferred width used for positioning is final.
		filterWindow_.pack();

		// reposition the unbound panel so it looks like a regular dropdown menu
		filterWindow_.setLocation(tableBean.getLocationForFilter(column, filterWindow_.getPreferredSize().width));

		// TRUE, FALSE and EITHER are 0, 1 and 2, which double as indices into boolradioButton;
		// reordering either the buttons or the constants breaks this.
		boolradioButton[entryCondition].setSelected(true);

		filterWindow_.getRootPane().setDefaultButton(okButton);

		//***************************************************************************
		okayPressed_ = false;
		filterWindow_.show();
		//***************************************************************************

		if (okayPressed_)
		{
			// An inactive filter confirmed with OK counts as changed even if the condition stayed
			// the same.
			if ((!isActive()) || (entryCondition != condition_))
			{
				filterChanged = true;
				switch (condition_)
				{
					case TRUE :
						setObjectValue(Boolean.TRUE);
						filterString_ = rb.getString("TEXT_BOOLEANFILTER_TRUE_HEADER");
						break;
					case FALSE :
						setObjectValue(Boolean.FALSE);
						filterString_ = rb.getString("TEXT_BOOLEANFILTER_FALSE_HEADER");
						break;
					default :
						{
							// both conditions are set, so we don't filter at all
							setObjectValue(null);
							// setObjectValue(null) also sets filterString_ to null and condition_
							// to EITHER, so the empty string must be assigned after it.
							filterString_ = "";
							break;
						}
				}
			}
			// Only TRUE or FALSE activates the filter; activating also clears the dirty flag.
			setActive((condition_ != EITHER));

		}
		else	// user pressed Cancel: restore old state
		{
			// Discards the radio button choices made during this dialog.
			condition_ = entryCondition;
		}
		return filterChanged;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// This method is called when buttons are pressed in the filter window. 
		// It sets condition_ to reflect the state of the user interface and
		// also sets okayPressed_ according to whether OK has been pressed;
		// editFilter evaluates both after the window is closed.

		Object source = actionEvent.getSource();
		String actionCommand = actionEvent.getActionCommand();

		// Radio buttons only record the choice; it is applied in editFilter once OK closes the
		// dialog.
		if (source instanceof JRadioButton)
		{
			if (actionCommand.equals(TRUECOMMAND))
				condition_ = TRUE;
			else if (actionCommand.equals(FALSECOMMAND))
				condition_ = FALSE;
			else if (actionCommand.equals(EITHERCOMMAND))
				condition_ = EITHER;
		}
		if (source instanceof JButton)
		{
			if (actionCommand.equals(OKCOMMAND))
			{
				closeFilterWindow();
			}
			else if (actionCommand.equals(CANCELCOMMAND))
			{
				cancelFilterWindow();
			}
		}		
	}

	private void closeFilterWindow()
	{
		okayPressed_ = true;
		// Disposing ends the modal show() in editFilter.
		filterWindow_.dispose();
	}

	private void cancelFilterWindow()
	{
		okayPressed_ = false;
		filterWindow_.dispose();
	}

	// END ---------------------------------------------------------------------- UI specific code --------
}
