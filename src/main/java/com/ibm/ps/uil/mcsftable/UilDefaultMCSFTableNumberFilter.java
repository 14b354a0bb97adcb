package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Default number filter for the UilMCSFTableBean.
 * <p>
 * The {@link #matches(Object)} method assumes the input object is a <code>Number</code> object, i.e. <code>((Number)object).doubleValue()</code> will work.
 */
public class UilDefaultMCSFTableNumberFilter extends UilAbstractMCSFTableFilter
	implements
	java.awt.event.ActionListener
{
	// Constants
	private static final String	COPYRIGHT = IUilConstants.COPYRIGHT;
	private static final long serialVersionUID = -7828067646867388877L;


	// Filter state: type 0 = no filter, 1 = less than, 2 = greater than, 3 = between, 4/5 = equal to, 6/7 = not equal to
	private Number[] filterNumberRange_;
	private String filterString_ = null;
	/**
	 * The type is the start combo index times two plus the end combo index, so a type above 1 uses
	 * the start value and an odd type uses the upper bound. For example, "greater than" (1) with
	 * "less than" (1) gives 3, between.
	 */
	private int type_ = 0;
	private boolean inclusive_ = false;

	// Transients
	private transient UilDialog filterWindow_ = null; // local dialog to contain the filter creation GUI
	/**
	 * Set by the OK and Cancel handlers while the modal dialog is open, and read by editFilter
	 * once show() returns.
	 */
	private transient boolean okayPressed_ = false; // local flag used to determine OK and cancel button pressing

	/**
	 * The dialog controls are rebuilt on every editFilter call. Being transient, they are not
	 * serialized with the filter state.
	 */
	private transient JTextField startNumber_ = null;
	private transient JTextField endNumber_ = null;
	private transient JComboBox startCombo_ = null;
	private transient JComboBox endCombo_ = null;
	private transient JCheckBox inclusiveButton_ = null;

	// Constants of action commands
	private static final String OKCOMMAND = "okButton";	//$NON-NLS-1$
	private static final String CANCELCOMMAND = "cancelButton";	//$NON-NLS-1$
	private static final String STARTCOMMAND = "startCombo";	//$NON-NLS-1$
	private static final String ENDCOMMAND = "endCombo";	//$NON-NLS-1$

	/**
	 * Default constructor for the UilDefaultMCSFTableNumberFilter.
	 * <p>
	 * This constructor simply invokes super().
	 */
	public UilDefaultMCSFTableNumberFilter() {
		super();
	}

	/*
	 * [ABSTRACT METHOD OVER-RIDE] Over-ridden to return the filtered number range array.
	 */
	public Object getObjectValue() {
		return filterNumberRange_;
	} ///////////////////////////////

	/*
	 * [ABSTRACT METHOD OVER-RIDE] Over-ridden to set the filtered object to a new object/value range (array of Double objects).
	 */
	public void setObjectValue(Object object) {
		if(null == object) {
			filterNumberRange_ = null;
			// Clearing the range also resets the type to no filter, so matches() and the type stay
			// consistent.
			type_ = 0;
		} else if(object instanceof Double[]) {
			// Arrays of any other type are ignored and leave the previous range in place.
			// matches() needs at least two entries.
			filterNumberRange_ = (Double[])object;
		}
	} ///////////////////////////////

	/**
	 * Returns the filter type.
	 *
	 * @return The filter type.
	 */
	public int getType() {
		return type_;
	} ///////////////////////////////

	/**
	 * Sets the filter type; only types 0 to 3 are accepted.
	 * 
	 * @param filterType The new filter type.
	 */
	public void setType(int filterType) {
		// Only the single-bound and range types can be set here. Equal and not-equal types 4 to 7
		// come only from the dialog.
		if(filterType >= 0 && filterType < 4) {
			type_ = filterType;
		}
	} ///////////////////////////////

	/**
	 * [ABSTRACT METHOD OVER-RIDE] Analyses the input object to determine if it is accepted by this filter.
	 * @param object The object to be tested by the filter.
	 * @return Whether or not the object matches the filters requirements.
	 */
	public boolean matches(Object object) {
		boolean matches = false;
		// With no range set, nothing matches, even for type 0.
		if(filterNumberRange_ != null) {
			// A non-Number input, a null entry or a range shorter than two entries throws inside
			// this block and counts as no match.
			try {
				double test = ((Number)object).doubleValue();
				// Index 0 holds the lower bound or the equality value, and index 1 holds the upper
				// bound.
				double low = filterNumberRange_[0].doubleValue();
				double high = filterNumberRange_[1].doubleValue();
				switch(type_) {
				case 0:
					matches = true;
					break;

				case 1:
					if(inclusive_) {
						matches = (test <= high);
					} else {
						matches = (test < high);
					}
					break;

				case 2:
					if(inclusive_) {
						matches = (test >= low);
					} else {
						matches = (test > low);
					}
					break;

				// With low 5 and high 10, 5 matches only when inclusive, 7 matches either way and
				// 10.5 never does.
				case 3:
					if(inclusive_) {
						matches = (test >= low && test <= high);
					} else {
						matches = (test > low && test < high);
					}
					break;

				// Equality types use only index 0 and ignore the inclusive flag. The odd and even
				// variants differ only in the end combo index, which is disabled for them.
				case 4:
				case 5:
					matches = (test == low);
					break;

				// A NaN test value fails every comparison above but passes here, because NaN !=
				// low is always true.
				case 6:
				case 7:
					matches = (test != low);
					break;
				}
			} catch(Throwable t) {
				// Suppress errors
			}
		}
		return matches;
	} ///////////////////////////////

	/*
	 * [ABSTRACT METHOD OVER-RIDE] Over-ridden to return a brief String representation of the filter.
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
	 * Returns whether the filter is inclusive.
	 * @return Whether the filter is inclusive.
	 */
	public boolean isInclusive() {
		return inclusive_;
	} ///////////////////////////////

	/**
	 * Sets whether the filter is inclusive (only applies to range filters).
	 * @param inclusive The new inclusive setting.
	 */
	public void setInclusive(boolean inclusive) {
		this.inclusive_ = inclusive;
	} ///////////////////////////////

	/**
	 * Invoked by the MCSFTable to initiate a filter edit.
	 * <p>
	 * This method extracts the column header text for the selected column of the {@link UilMCSFTableBean}, adds it to the filter dialog's title text
	 * and causes the filter dialog to make its modal appearance.
	 * <p>
	 * The filter dialog sets the filter type and prepares the filter object if the user clicks the OK button,
	 * after which {@link #isActive()} reports whether a filter was chosen.
	 * If the user clicks the Cancel button the filter is left unchanged.
	 * 
	 * @param column The selected data column ID to be filtered.
	 * @param table The parent {@link UilMCSFTableBean}.
	 * @return if the filter type or filter values were changed when the dialog was closed.
	 */
	public boolean editFilter(int column, UilMCSFTableBean table) {
		boolean rv = false;
		// Retrieve translated strings
		ResourceBundle resourceBundle = table.getResourceBundle();
		String args[] = { table.getColumnName(column) };
		String title = UilMessageFormat.format(resourceBundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), args);	//$NON-NLS-1$

		// oldRange is parsed from the text fields after they are primed below, so it reflects what
		// the dialog shows.
		Double[] oldRange = new Double[2];
		int oldType = type_;
		boolean oldInclusive = inclusive_;
		boolean wasActive = isActive();
		Double[] newRange = new Double[2];
		String[] newString = new String[2];

		// Create a new content panel for this dialog
		UilTitledPanelBean contentPanel = new UilTitledPanelBean();
		contentPanel.setTitle(title);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

		Box box1 = Box.createHorizontalBox();
		Box box2 = Box.createHorizontalBox();

		JLabel label = new JLabel(resourceBundle.getString("TEXT_NUMBERFILTER_HELPTEXT"));	//$NON-NLS-1$
		JPanel labelBar = new JPanel(new BorderLayout());
		labelBar.add(label, BorderLayout.LINE_START);
		contentPanel.setOpaque(true);

		String[] startItems = new String[] {
				resourceBundle.getString("TEXT_NUMBERFILTER_FIRST_NUMBER"),		//$NON-NLS-1$
				resourceBundle.getString("TEXT_NUMBERFILTER_GREATER_THAN"),		//$NON-NLS-1$
				resourceBundle.getString("TEXT_NUMBERFILTER_EQUAL_TO"),			//$NON-NLS-1$
				resourceBundle.getString("TEXT_NUMBERFILTER_NOT_EQUAL_TO")		//$NON-NLS-1$
		};
		startNumber_ = new JTextField(10);
		startNumber_.getAccessibleContext().setAccessibleName(resourceBundle.getString("ACCESSIBLE_NAME_NUMBERFILTER_FIRST_NUMBER"));	//$NON-NLS-1$
		startCombo_ = new JComboBox(startItems);
		startCombo_.setActionCommand(STARTCOMMAND);
		startCombo_.addActionListener(this);

		JLabel fromLabel = new JLabel(resourceBundle.getString("TEXT_NUMBERFILTER_FROM_LABEL"), SwingConstants.LEFT);	//$NON-NLS-1$
		JPanel rangeBar1 = new JPanel(new BorderLayout());
		rangeBar1.add(fromLabel, BorderLayout.LINE_START);

		fromLabel.setDisplayedMnemonic(resourceBundle.getString("TEXT_NUMBERFILTER_FROM_MNEMONIC").charAt(0));	//$NON-NLS-1$
		fromLabel.setLabelFor(startCombo_);

		String[] endItems = new String[] {
				resourceBundle.getString("TEXT_NUMBERFILTER_LAST_NUMBER"),		//$NON-NLS-1$
				resourceBundle.getString("TEXT_NUMBERFILTER_LESS_THAN")			//$NON-NLS-1$
		};
		endNumber_ = new JTextField(10);
		endNumber_.getAccessibleContext().setAccessibleName(resourceBundle.getString("ACCESSIBLE_NAME_NUMBERFILTER_LAST_NUMBER"));	//$NON-NLS-1$
		endCombo_ = new JComboBox(endItems);
		endCombo_.setActionCommand(ENDCOMMAND);
		endCombo_.addActionListener(this);

		JLabel toLabel = new JLabel(resourceBundle.getString("TEXT_NUMBERFILTER_TO_LABEL"), SwingConstants.LEFT);	//$NON-NLS-1$
		JPanel rangeBar2 = new JPanel(new BorderLayout());
		rangeBar2.add(toLabel, BorderLayout.LINE_START);
		toLabel.setDisplayedMnemonic(resourceBundle.getString("TEXT_NUMBERFILTER_TO_MNEMONIC").charAt(0));	//$NON-NLS-1$
		toLabel.setLabelFor(endCombo_);

		inclusiveButton_ = new JCheckBox(resourceBundle.getString("TEXT_NUMBERFILTER_INCLUSIVE_BUTTON"), inclusive_);	//$NON-NLS-1$
		inclusiveButton_.setMnemonic(resourceBundle.getString("TEXT_NUMBERFILTER_INCLUSIVE_MNEMONIC").charAt(0));	//$NON-NLS-1$
		inclusiveButton_.addActionListener(this);

		JPanel rangeBar3 = new JPanel(new BorderLayout());
		rangeBar3.add(inclusiveButton_, BorderLayout.LINE_START);

		// Put the buttons in a "button panel"
		UilButtonPanelBean buttonBar = new UilButtonPanelBean();
		JButton okButton = new JButton(resourceBundle.getString("TEXT_FILTER_OK_BUTTON"));	//$NON-NLS-1$
		okButton.setActionCommand(OKCOMMAND);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton(resourceBundle.getString("TEXT_FILTER_CANCEL_BUTTON"));	//$NON-NLS-1$
		cancelButton.setActionCommand(CANCELCOMMAND);
		cancelButton.addActionListener(this);
		buttonBar.add(okButton);
		buttonBar.add(cancelButton);

		if(table.getComponentOrientation().isLeftToRight()) {
			labelBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			rangeBar1.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 5));
			rangeBar2.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 5));
			
			// Assemble the panel
			box1.add(startCombo_);
			box1.add(Box.createHorizontalStrut(10));
			box1.add(startNumber_);
			box1.add(Box.createHorizontalStrut(5));
			box2.add(endCombo_);
			box2.add(Box.createHorizontalStrut(10));
			box2.add(endNumber_);
			box2.add(Box.createHorizontalStrut(5));
		} else {
			labelBar.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			rangeBar1.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));
			rangeBar2.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));

			// Assemble the panel
			box1.add(Box.createHorizontalStrut(5));
			box1.add(startNumber_);
			box1.add(Box.createHorizontalStrut(10));
			box1.add(startCombo_);
			box1.add(Box.createHorizontalStrut(5));
			box2.add(Box.createHorizontalStrut(5));
			box2.add(endNumber_);
			box2.add(Box.createHorizontalStrut(10));
			box2.add(endCombo_);
			box2.add(Box.createHorizontalStrut(5));
			label.setAlignmentX(1.0f);
			fromLabel.setAlignmentX(1.0f);
			toLabel.setAlignmentX(1.0f);
		}
		contentPanel.add(labelBar);
		contentPanel.add(rangeBar1);
		contentPanel.add(box1);
		contentPanel.add(rangeBar2);
		contentPanel.add(box2);
		contentPanel.add(rangeBar3);
		contentPanel.add(buttonBar);

		// Create and show the dialog box
		filterWindow_ = new UilDialog(table.getParentFrame(), resourceBundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);	//$NON-NLS-1$
		filterWindow_.setResizable(false);
		filterWindow_.setContentPane(contentPanel);

		filterWindow_.setLocation(table.getLocationForFilter(column, filterWindow_.getPreferredSize().width));
		filterWindow_.applyResourceBundle(resourceBundle);
		filterWindow_.pack();
		filterWindow_.getRootPane().setDefaultButton(okButton);

		// If there's already a filter go ahead and show the numbers it uses
		if(null != filterNumberRange_) {
			// Only the fields used by the current type are filled, so the unused ones start empty.
			if(type_ > 1) {
				startNumber_.setText(NumberFormat.getInstance().format(filterNumberRange_[0]));
			}
			if((type_ & 1) == 1) {
				endNumber_.setText(NumberFormat.getInstance().format(filterNumberRange_[1]));
			}
		}

		// Initialize the old number range array
		try {
			oldRange[0] = new Double(NumberFormat.getInstance().parse(type_ > 1 ? startNumber_.getText() : "0").doubleValue());	//$NON-NLS-1$
			oldRange[1] = new Double(NumberFormat.getInstance().parse((type_ & 1) == 1 && type_ < 4 ? endNumber_.getText() : "0").doubleValue());	//$NON-NLS-1$
		} catch(Exception e) {
			// The input was nonsense!!! Suppress it.
		}

		// Show the window
		startCombo_.setSelectedIndex(type_/2);
		endCombo_.setSelectedIndex(type_ & 1);
		// The box starts unchecked when no filter is set, whatever inclusive_ holds.
		inclusiveButton_.setSelected(type_ > 0 && inclusive_);
		// The dialog is modal, so show() returns only after a button handler disposes it.
		okayPressed_ = false;
		filterWindow_.show();

		if(okayPressed_) {
			// Get range values from the text fields.
			inclusive_ = inclusiveButton_.isSelected();
			// This is the inverse of the mapping used to prime the combos above.
			type_ = startCombo_.getSelectedIndex() * 2 + endCombo_.getSelectedIndex();
			// Bounds the new type does not use get "0" so that parsing them cannot fail.
			// NumberFormat parses with the default locale and stops at the first character it
			// cannot use, so "12abc" gives 12.
			newString[0] = type_ > 1 ? startNumber_.getText() : "0";	//$NON-NLS-1$
			newString[1] = (type_ & 1) == 1 && type_ < 4 ? endNumber_.getText() : "0";	//$NON-NLS-1$
			try {
				newRange[0] = new Double(NumberFormat.getInstance().parse(newString[0]).doubleValue());
				newRange[1] = new Double(NumberFormat.getInstance().parse(newString[1]).doubleValue());
			} catch(Exception e) {
				// An empty or non-numeric field turns the filter off instead of keeping a half-set
				// range.
				type_ = 0;
			}

			// Throw the values to the UilAbstractMCSFTableFilter methods
			setActive(type_ > 0);
			// Passing null here also resets the type, matching the inactive state.
			setObjectValue(type_ > 0 ? newRange : null);
			// Create the string rep
			switch(type_) {
			case 0:
				filterString_ = ""; //$NON-NLS-1$
				break;
			case 1:
				// The text shows what the user typed, not the parsed number.
				filterString_ = (inclusive_ ? "\u2264 " : "< ") + newString[1]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case 2:
				filterString_ = (inclusive_ ? "\u2265 " : "> ") + newString[0];	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case 3:
				// The range text carries no inclusive marker.
				filterString_ = newString[0] + " \u22ef " + newString[1]; //$NON-NLS-1$
				break;
			case 4:
			case 5:
				filterString_ = "= " + newString[0];	//$NON-NLS-1$
				break;
			case 6:
			case 7:
				filterString_ = "\u2260 " + newString[0];	//$NON-NLS-1$
				break;
			}

			// Finished setting up the filter.  Now return whether the stuff changed or not.
			rv = (!wasActive | type_ != oldType | !(sameValue(oldRange[0], newRange[0]) && sameValue(oldRange[1], newRange[1])) | oldInclusive != inclusive_);
		}
		return rv;
	} ///////////////////////////////

	/** 
	 * [INTERFACE METHOD OVER-RIDE] Over-ridden to react to action events in the filter dialog.
	 * <p> 
	 * The filter responds to button and combo box actions (combo box selection changes).
	 * <ul>
	 * <li>Selection of the OK button closes the dialog and accepts the user inputs.
	 * <li>Selection of the Cancel button closes the dialog, ignoring any user inputs since the previous OK.
	 * <li>Selection of items in the first combo box enables/disables the first number field and may enable/disable the second combo box.
	 * <li>Selection of items in the second combo box enables/disables the second number field and the inclusive check box.
	 * </ul>
	 */ 
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String actionCommand = e.getActionCommand();

		// The inclusive check box also sends action events, but a JCheckBox is neither a JButton
		// nor a JComboBox, so it falls through both branches.
		if(source instanceof JButton) {
			if(actionCommand.equals(OKCOMMAND)) {
				closeFilterWindow();
			} else if(actionCommand.equals(CANCELCOMMAND)) {
				cancelFilterWindow();
			}
		}
		// Respond to changes in user selections
		if(source instanceof JComboBox) {
			// The start field is needed for every choice but "first number". The end combo only
			// applies to "first number" and "greater than". The inclusive box needs at least one
			// bound.
			startNumber_.setEnabled(startCombo_.getSelectedIndex() > 0);
			endCombo_.setEnabled(startCombo_.getSelectedIndex() < 2);
			endNumber_.setEnabled(endCombo_.isEnabled() && endCombo_.getSelectedIndex() > 0);
			inclusiveButton_.setEnabled(endCombo_.isEnabled() && (startCombo_.getSelectedIndex() + endCombo_.getSelectedIndex()) > 0);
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

	private static boolean sameValue(Double a, Double b) {
		return a == null ? b == null : a.equals(b);
	} ///////////////////////////////
}
