package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilTitledPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A default implementation of the IUilMCSFTableFilter interface, which matches
 * strings.
 * 
 */
public class UilDefaultMCSFTableStringFilter extends UilAbstractMCSFTableFilter implements ActionListener {

  //~ Static fields/initializers ---------------------------------------------
  private static final String C = IUilConstants.COPYRIGHT;

  private static final long serialVersionUID = 6999634654471358702L;

  /**
   * An internal JDialog, which stores the filter window.
   */
  private transient JDialog filterWindow_ = null;

  /**
   * The string against which to match.
   */
  private String filterString_ = null;

  /**
   * The test condition.
   */
  private int condition_ = 0;

  /**
   * <code>true</code> if a case sensitive match should be done.
   */
  private boolean matchCase_ = false;

  /**
   * An internal flag.
   */
  private transient boolean okayPressed_ = false;

  /**
   * Matches if the value contains the filter string.
   */
  public static final int CONTAINS = 0;

  /**
   * Matches if the value starts with the filter string.
   */
  public static final int PREFIX = 1;

  /**
   * Matches if the value ends with the filter string.
   */
  public static final int SUFFIX = 2;

  /**
   * Matches if the value equals the filter string.
   */
  public static final int MATCHES = 3;

  /**
   * Matches if the object is null, or its string representation is blank.
   */
  public static final int IS_EMPTY = 4;

  /**
   * Matches if the string representation of the object isn't empty.
   */
  public static final int NOT_EMPTY = 5;

  private static final String OKCOMMAND = "okButton";
  private static final String CANCELCOMMAND = "cancelButton";

  //~ Methods ----------------------------------------------------------------

  /**
   * @see com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter#getObjectValue()
   */
  public Object getObjectValue() {
    String value = "";

    // The emptiness conditions take no match string, so callers get "" for them. For the other
    // conditions the stored string is returned as is, and it may be null.
    if (condition_ != IS_EMPTY && condition_ != NOT_EMPTY) {
      value = filterString_;
    }

    return value;
  }

  /**
   * @see com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter#setObjectValue(
   *  java.lang.Object)
   */
  public void setObjectValue(Object value) {
    // A null value clears the match string and the case flag. IS_EMPTY and NOT_EMPTY are kept
    // because they need no string; any other condition falls back to CONTAINS. A non-null value
    // that is not a String is ignored.
    if (null == value) {
      switch (condition_) {
      case IS_EMPTY:
      case NOT_EMPTY:
        //leave condition as is
        break;
      default:
        condition_ = CONTAINS;
        break;
      }

      filterString_ = null;
      matchCase_ = false;
    } else if (value instanceof String) {
      filterString_ = (String) value;
    }
  }

  /**
   * Returns the matching condition.
   * 
   * @return The matching condition.
   */
  public int getCondition() {
    return condition_;
  }

  /**
   * Set the condition under which objects will appear in the table.
   * 
   * @param condition One of <code>CONTAINS</code>, <code>PREFIX</code>,
   * 	 <code>SUFFIX</code>, <code>MATCHES</code>, <code>IS_EMPTY</code>,
   * 	 <code>NOT_EMPTY</code>.
   */
  public void setCondition(int condition) {
    // Values outside the six constants are ignored and leave the condition unchanged. The
    // constants 0 to 5 also serve as the indices of the condition combo box in editFilter.
    switch (condition) {
    case CONTAINS:
    case PREFIX:
    case SUFFIX:
    case MATCHES:
    case IS_EMPTY:
    case NOT_EMPTY:
      condition_ = condition;
      break;
    default:
      break;
    }
  }

  /**
   * Returns whether a case sensitive match is performed.
   * 
   * @return Whether a case sensitive match is performed.
   */
  public boolean getMatchCase() {
    return matchCase_;
  }

  /**
   * Sets whether a case sensitive match is performed.
   * 
   * @param matchCase <code>true</code> to perform a case sensitive match.
   */
  public void setMatchCase(boolean matchCase) {
    matchCase_ = matchCase;
  }

  /**
   * Returns <code>true</code> if the object matches the filter object.
   * 
   * @param object Object to use to determine filter status.
   * @return True if the object matches the filter object.
   * @see com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter#matches(java.lang.Object)
   */
  public boolean matches(Object object) {
    boolean val = false;

    // A null object matches only IS_EMPTY.
    if (object != null) {
      String filter = filterString_;
      String objValue = object.toString();

      if (filter != null && objValue != null) {
        // Case-insensitive matching lowercases both sides with the default locale.
        if (matchCase_ == false) {
          filter = filter.toLowerCase();
          objValue = objValue.toLowerCase();
        }

        switch (condition_) {
        case CONTAINS:
          val = (-1 != objValue.indexOf(filter));
          break;
        case PREFIX:
          val = objValue.startsWith(filter);
          break;
        case SUFFIX:
          val = objValue.endsWith(filter);
          break;
        case MATCHES:
          val = objValue.equals(filter);
          break;
        // IS_EMPTY trims the value but NOT_EMPTY does not, so a value of "  " matches both.
        case IS_EMPTY:
          val = objValue.trim().length() == 0;
          break;
        case NOT_EMPTY:
          val = objValue.length() > 0;
          break;
        default:
          break;
        }
      } else if (objValue != null) {
        switch (condition_) {
        case IS_EMPTY:
          val = objValue.trim().length() == 0;
          break;
        case NOT_EMPTY:
          val = objValue.length() > 0;
          break;
        default:
          break;
        }
      }
    } else if (condition_ == IS_EMPTY) {
      val = true;
    }

    return val;
  }

  /**
   * Returns a string representation of this object.
   * 
   * @return A string representation of this object.
   */
  public String getStringRepresentation() {
    return filterString_;
  }

  /**
   * Sets the string representation of the filter.
   * 
   * @param repr The String representation of the filter.
   */
  public void setStringRepresentation(String repr) {
    // This writes the same field that matches() compares against, so it also replaces the match
    // string.
    filterString_ = repr;
  }

  /**
   * Presents a modal dialog, and stores the filter string.
   * 
   * @param column The column being edited.
   * @param table The table being edited.
   * @return True if the filter status changed.
   * @see com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter#editFilter(int,
   * 	 com.ibm.ps.uil.mcsftable.UilMCSFTableBean)
   */
  public boolean editFilter(int column, UilMCSFTableBean table) {
    boolean changed = false;

    ResourceBundle bundle = table.getResourceBundle();
    String[] values = new String[] { table.getColumnName(column) };
    String title = UilMessageFormat.format(
        bundle.getString("TEXT_FILTER_EDIT_DIALOG_TITLE"), values);
    // Read through getObjectValue, so for IS_EMPTY and NOT_EMPTY the text field starts blank
    // instead of showing the label stored in filterString_.
    String origFilter = (String) this.getObjectValue();
    // The combo box and check box write condition_ and matchCase_ directly while the dialog is
    // open, so the originals are kept for restoring on cancel.
    int origCondition = this.condition_;
    boolean origMatchCase = matchCase_;

    //Components
    JTextField textfield = new JTextField(15);
    UilLabelledComponentBean labelledtextfield = new UilLabelledComponentBean(bundle
        .getString("TEXT_STRINGFILTER_HELPTEXT"), textfield);
    labelledtextfield.setDisplayedMnemonic(bundle.getString(
        "TEXT_STRINGFILTER_HELPTEXT_MNEMONIC").charAt(0));
    JPanel textFieldPanel = new JPanel(new BorderLayout());
    textFieldPanel.add(labelledtextfield, BorderLayout.BEFORE_LINE_BEGINS);

    String[] items = { 
            bundle.getString("TEXT_STRINGFILTER_CONTAINS_BUTTON"), 
            bundle.getString("TEXT_STRINGFILTER_STARTSWITH_BUTTON"), 
            bundle.getString("TEXT_STRINGFILTER_ENDSWITH_BUTTON"),
            bundle.getString("TEXT_STRINGFILTER_MATCHES"), 
            bundle.getString("TEXT_STRINGFILTER_IS_EMPTY"), 
            bundle.getString("TEXT_STRINGFILTER_NOT_EMPTY") };
    JComboBox conditionChooser = new JComboBox(items);
    conditionChooser.getAccessibleContext().setAccessibleName(
        bundle.getString("ACCESSIBLE_NAME_STRINGFILTER_COMBO"));
    conditionChooser.addActionListener(this);
    JPanel conditionPanel = new JPanel(new BorderLayout());
    conditionPanel.add(conditionChooser,
        BorderLayout.BEFORE_LINE_BEGINS);
    JCheckBox matchCaseButton = new JCheckBox(bundle.getString(
        "TEXT_STRINGFILTER_MATCHCASE_BUTTON"));
    matchCaseButton.addActionListener(this);
    matchCaseButton.setMnemonic(bundle.getString(
        "TEXT_STRINGFILTER_MATCHCASE_MNEMONIC").charAt(0));
    JPanel matchCasePanel = new JPanel(new BorderLayout());
    matchCasePanel.add(matchCaseButton, BorderLayout.BEFORE_LINE_BEGINS);
    JButton buttonOK = new JButton(bundle.getString("TEXT_FILTER_OK_BUTTON"));
    buttonOK.setActionCommand(OKCOMMAND);
    buttonOK.addActionListener(this);
    JButton buttonCancel = new JButton(bundle.getString(
        "TEXT_FILTER_CANCEL_BUTTON"));
    buttonCancel.setActionCommand(CANCELCOMMAND);
    buttonCancel.addActionListener(this);

    UilButtonPanelBean buttonbar = new UilButtonPanelBean();
    buttonbar.add(buttonOK);
    buttonbar.add(buttonCancel);

    //Build dialog
    UilTitledPanelBean mainPanel = new UilTitledPanelBean();
    mainPanel.setTitle(title);
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.setOpaque(true);
    
    if (table.getComponentOrientation().isLeftToRight()) {
      textFieldPanel.setBorder(BorderFactory.createEmptyBorder(0,0,2,5));
      conditionPanel.setBorder(BorderFactory.createEmptyBorder(5,0,2,5));
      matchCasePanel.setBorder(BorderFactory.createEmptyBorder(3,0,2,5));
    } else {
      textFieldPanel.setBorder(BorderFactory.createEmptyBorder(0,5,2,5));
      conditionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,2,5));
      matchCasePanel.setBorder(BorderFactory.createEmptyBorder(3,5,2,0));
    }            
    
    mainPanel.add(textFieldPanel);
    mainPanel.add(conditionPanel);
    mainPanel.add(matchCasePanel);
    mainPanel.add(buttonbar);

    //Set up dialog
    filterWindow_ = new JDialog(table.getParentFrame(), bundle.getString(
        "TEXT_FILTER_EDIT_DIALOG_TITLEBAR"), true);
    filterWindow_.setResizable(false);
    filterWindow_.setContentPane(mainPanel);
    filterWindow_.setLocation(table.getLocationForFilter(column, filterWindow_
        .getPreferredSize().width));
    // Window.applyResourceBundle sets the dialog's component orientation from the bundle's locale.
    filterWindow_.applyResourceBundle(bundle);

    filterWindow_.pack();

    filterWindow_.getRootPane().registerKeyboardAction(new ActionListener()
    {
    public void actionPerformed(ActionEvent e) {
      cancelFilterWindow();
    }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    textfield.setText(origFilter);
    // Relies on the order of items matching CONTAINS through NOT_EMPTY, 0 to 5.
    conditionChooser.setSelectedIndex(origCondition);
    matchCaseButton.setSelected(origMatchCase);
    filterWindow_.getRootPane().setDefaultButton(buttonOK);
    okayPressed_ = false;
    // The dialog is modal, so show() blocks until it is disposed; okayPressed_ then tells whether
    // OK closed it.
    filterWindow_.show();

    //Commit changes
    if (okayPressed_) {
      String newObj = textfield.getText();
      // Empty text means no match string. setObjectValue(null) then also resets any non-emptiness
      // condition to CONTAINS and clears match case, and this happens before changed is computed.
      boolean hasText = newObj.length() > 0;
      boolean objChange;

      if (origFilter == null) {
        objChange = hasText;
      } else {
        // For emptiness conditions origFilter is "", so leaving the field blank counts as no
        // change.
        objChange = !origFilter.equals(newObj);
      }

      if (objChange) {
        setObjectValue(hasText ? newObj : null);
      }

      changed = objChange |
                (condition_ != origCondition ||
                 matchCase_ != origMatchCase);
      // The filter is active when there is text, or when the condition needs none.
      this.setActive((hasText || 
                condition_ == IS_EMPTY || 
                condition_ == NOT_EMPTY));

      // For emptiness conditions the localized label replaces filterString_ as the shown text. For
      // other conditions filterString_ already holds the typed text.
      if (isActive()) {
        if (condition_ == IS_EMPTY) {
          setStringRepresentation(bundle.getString("TEXT_STRINGFILTER_IS_EMPTY"));
        } else if (condition_ == NOT_EMPTY) {
          setStringRepresentation(bundle.getString("TEXT_STRINGFILTER_NOT_EMPTY"));
        }
      } else {
        setStringRepresentation(null);
      }
      
    } else {
      // The match string is written only on OK, so restoring these two fields undoes the dialog.
      this.matchCase_ = origMatchCase;
      this.condition_ = origCondition;
    }

    return changed;
  }

  /**
   * Handle action events.
   * 
   * @param event The event received.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    String comm = event.getActionCommand();

    if (source instanceof JComboBox) {
      // The selected index is used as the condition constant. With nothing selected (-1) the first
      // item is reselected, which fires this handler again and sets CONTAINS.
      condition_ = ((JComboBox) source).getSelectedIndex();

      if (condition_ == -1) {
        ((JComboBox) source).setSelectedIndex(0);
      }
    }

    if (source instanceof JCheckBox) {
      matchCase_ = ((JCheckBox) source).isSelected();
    }

    if (source instanceof JButton) {
      if (comm.equals(OKCOMMAND)) {
        this.closeFilterWindow();
      } else if (comm.equals(CANCELCOMMAND)) {
        this.cancelFilterWindow();
      }
    }
  }

  /**
   * Sets the success flag, and disposes of the internal filter window.
   */
  private void closeFilterWindow() {
    okayPressed_ = true;
    filterWindow_.dispose();
  }

  /**
   * Clears the success flag, and disposes of the internal filter window.
   */
  final void cancelFilterWindow() {
    // Also reached from the Escape key listener in editFilter.
    okayPressed_ = false;
    filterWindow_.dispose();
  }
}
