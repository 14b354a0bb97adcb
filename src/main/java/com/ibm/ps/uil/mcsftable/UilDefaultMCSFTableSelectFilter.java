package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** Default select filter for the UilMCSFTableBean.
 * <p>
 * The {@link #matches(Object)} method performs a <code>selection.equals(object)</code> test.
 */
public class UilDefaultMCSFTableSelectFilter extends UilAbstractMCSFTableFilter
  implements java.awt.event.ActionListener
{
	// Constants
	private static final String	COPYRIGHT = IUilConstants.COPYRIGHT;
	private static final long serialVersionUID = 3052260385512476957L;

	/**
	 * This one field is both the value matched and the displayed text, so setStringRepresentation
	 * also changes what matches.
	 */
	private String filterString_;
	private Vector selectionList_ = null;

	// Transients
	private transient UilDialog filterWindow_ = null;
	/**
	 * Set by the OK and Cancel handlers while the modal dialog is open, and read by editFilter
	 * once show() returns.
	 */
	private transient boolean okayPressed_ = false;
	
	// Constants of action commands
	private static final String OKCOMMAND = "okButton";	//$NON-NLS-1$
	private static final String CANCELCOMMAND = "cancelButton";	//$NON-NLS-1$
	
	/**
	 * Default constructor for the filter.
	 */
	public UilDefaultMCSFTableSelectFilter() {
		super();
	}

	/*
	 * [ABSTRACT METHOD OVER-RIDE] Over-ridden to return the filtered object (String)
	 */
	public Object getObjectValue() {
		return filterString_;
	} ///////////////////////////////
	
	/*
	 * [ABSTRACT METHOD OVER-RIDE] Over-ridden to set the filtered object to a new value (String); other objects are ignored.
	 */
	public void setObjectValue(Object object) {
		if(null == object) {
			filterString_ = null;
		} else if(object instanceof String) {
			// Objects that are not Strings are ignored and leave the current value in place.
			filterString_ = (String)object;
		}
	} ///////////////////////////////

	/**
	 * [ABSTRACT METHOD OVER-RIDE] Analyses the input object to determine if it is accepted by this filter.
	 * @param object The object to be tested by the filter.
	 * @return Whether or not the object matches the filters requirements.
	 */
	public boolean matches(Object object) {
		boolean matches = false;
		try {
			// A null filter value throws here and counts as no match. Only an equal String
			// matches.
			matches = filterString_.equals(object);
		} catch(Throwable t) {
			// Do nothing - suppress the error
		}
		return matches;
	} ///////////////////////////////
	
	/*
	 * [EXTENSION METHOD OVER-RIDE] Over-ridden to return a brief String representation of the filter.
	 */
	public String getStringRepresentation() {
		return filterString_;
	}

	/*
	 * [EXTENSION METHOD OVER-RIDE] Over-ridden to set a brief String representation of the filter.
	 */
	public void setStringRepresentation(String string) {
		this.filterString_ = string;
	}

	/**
	 * Sets the list of possible selection values for this filter.
	 * @param values The possible values.
	 */
	public void setSelectionList(Vector values) {
		// A null list is ignored and the previous list is kept. Otherwise a shallow clone is
		// stored, so later changes to the caller's Vector do not reach the dialog.
		if(null != values)
			selectionList_ = (Vector)values.clone();
	} ///////////////////////////////

	/**
	 * Returns the list of possible selection values for this filter.
	 * @return The possible values.
	 */
	public Vector getSelectionList() {
		// The stored Vector itself is returned, so changes to it appear in the next dialog.
		return selectionList_;
	} ///////////////////////////////

	/**
	 * Invoked by the MCSFTable to initiate a filter edit.
	 * <p>
	 * This method extracts the column header text for the selected column of the {@link UilMCSFTableBean}, adds it to the filter
	 * dialog's title text and causes the filter dialog to make its modal appearance.
	 * <p>
	 * The filter dialog contains a combo box containing the values specified by {@link #selectionList_} and the filter value is by
	 * definition whatever value the user selects in the combo box.
	 * The filter sets the filter value if the user clicks the OK button.
	 * If the user clicks the Cancel button the filter is left unchanged.
	 * 
	 * @param column The selected data column ID to be filtered.
	 * @param table The parent {@link UilMCSFTableBean}.
	 * @return if the filter value was changed when the dialog was closed.
	 */
	public boolean editFilter(int column, UilMCSFTableBean table) {
		boolean rv = false;
		// Retrieve translated strings
		ResourceBundle resourceBundle = table.getResourceBundle();
		String args[] = { table.getColumnName(column) };
		String title = UilMessageFormat.format(resourceBundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), args);	//$NON-NLS-1$

		// Remember the old value
		String oldValue = filterString_;

		// Create a new content panel for this dialog
		JComboBox comboBox = new JComboBox(selectionList_);
		UilLabelledComponentBean selectBar = new UilLabelledComponentBean(resourceBundle.getString("TEXT_SELECTFILTER_HELPTEXT"), comboBox);	//$NON-NLS-1$
		comboBox.getAccessibleContext().setAccessibleName(resourceBundle.getString("ACCESSIBLE_NAME_SELECTFILTER_COMBO"));	//$NON-NLS-1$
		JPanel labelBar = new JPanel(new BorderLayout());
		labelBar.add(selectBar, BorderLayout.LINE_START);

		// Put the buttons in a "button panel"
		JButton okButton = new JButton(resourceBundle.getString("TEXT_FILTER_OK_BUTTON"));	//$NON-NLS-1$
		okButton.setActionCommand(OKCOMMAND);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton(resourceBundle.getString("TEXT_FILTER_CANCEL_BUTTON"));	//$NON-NLS-1$
		cancelButton.setActionCommand(CANCELCOMMAND);
		cancelButton.addActionListener(this);
		UilButtonPanelBean buttonBar = new UilButtonPanelBean();
		buttonBar.add(okButton);
		buttonBar.add(cancelButton);
		
		UilTitledPanelBean contentPanel = new UilTitledPanelBean();
		contentPanel.setTitle(title);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setOpaque(true);

		if(table.getComponentOrientation().isLeftToRight()) {
			labelBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 5));
		} else {
			labelBar.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
		}
		contentPanel.add(labelBar);
		contentPanel.add(buttonBar);

		// Create and show the dialog box
		filterWindow_ = new UilDialog(table.getParentFrame(), resourceBundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);	//$NON-NLS-1$
		filterWindow_.setContentPane(contentPanel);
		filterWindow_.applyResourceBundle(resourceBundle);
		filterWindow_.pack();
		filterWindow_.setLocation(table.getLocationForFilter(column, filterWindow_.getPreferredSize().width));
		filterWindow_.setResizable(false);
		filterWindow_.getRootPane().setDefaultButton(okButton);

		// Show the window
		comboBox.requestFocus();
		// For a non-editable combo box, an old value that is not in the list leaves the current
		// selection unchanged.
		comboBox.setSelectedItem(oldValue);
		okayPressed_ = false;
		filterWindow_.show();

		if(okayPressed_) {
			// If there was a change to the filter, create the new filter
			if(!isActive() || (oldValue == null ? comboBox.getSelectedItem() != null : !oldValue.equals(comboBox.getSelectedItem()))) {
				setObjectValue(comboBox.getSelectedItem());
				rv = true;
			}
			// The filter is active when an item is selected
			setActive(comboBox.getSelectedItem() != null);
		}
		return rv;
	} ///////////////////////////////

	/** 
	 * [INTERFACE METHOD OVER-RIDE] Over-ridden to react to action events in the filter dialog.
	 * <p> 
	 * The filter responds to button actions.
	 * <ul>
	 * <li>Selection of the OK button closes the dialog and accepts the user inputs.
	 * <li>Selection of the Cancel button closes the dialog, ignoring any user inputs since the previous OK.
	 * </ul>
	 */ 
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String actionCommand = e.getActionCommand();

		if(source instanceof JButton) {
			if(actionCommand.equals(OKCOMMAND)) {
				closeFilterWindow();
			} else if(actionCommand.equals(CANCELCOMMAND)) {
				cancelFilterWindow();
			}
		}
	} ///////////////////////////////

	// Helper methods
	private void closeFilterWindow() {
		okayPressed_ = true;
		filterWindow_.dispose(); 
	} ///////////////////////////////

	private void cancelFilterWindow() {
		okayPressed_ = false;
		filterWindow_.dispose(); 
	} ///////////////////////////////
}
