/*
 * A modal dialog lets the user pick up to three sort levels, each a column with ascending or
 * descending order, and hands the result to the table. The constructor builds the rows once and
 * keeps the table in table_. Each call to show(JComponent) refills the column choices from the
 * table's visible columns and its current sort before displaying. Pressing OK runs updateSort,
 * which turns each row's selection into a number and calls setSortedColumns on the table. Either
 * button then disposes the dialog.
 */
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilDialog;
import com.ibm.ps.uil.util.UilGridBagHelper;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilWrappingLabelBean;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**

 * A dialog to handle sort order requests by users.
 *

 */
class UilEditSortDialog extends UilDialog implements ActionListener {
    //~ Static fields/initializers ---------------------------------------------
  private static final String C = IUilConstants.COPYRIGHT;


  //~ Instance fields --------------------------------------------------------
  /**

   * The table for which we are setting the sort.

   */
  private UilMCSFTableBean table_ = null;

    /**
     * The columns.
     */
    private JComboBox[] columnCombos_;

    /**
     * The ascending/descending choice.
     */
    private JComboBox[] typeCombos_;
    
 
  private JButton okButton = null;

  private JButton cancelButton = null;

  private static final String OKCOMMAND = "okButton";

  private static final String CANCELCOMMAND = "cancelButton";

  //~ Constructors -----------------------------------------------------------

  public UilEditSortDialog(UilMCSFTableBean table) {
    // The true flag makes the dialog modal, so the show call at the end of show(JComponent) blocks
    // until a button disposes it.
    super(table.getParentFrame(), true);

    ResourceBundle rb = table.getResourceBundle();
    String title = rb.getString("TEXT_MCSFTABLE_EDIT_SORT_MENUITEM");
    UilWrappingLabelBean dialogHelp = new UilWrappingLabelBean();
    dialogHelp.setText(rb.getString("TEXT_EDITSORT_HELPTEXT"));

    okButton = new JButton(rb.getString("TEXT_FILTER_OK_BUTTON"));
    okButton.setActionCommand(OKCOMMAND);
    okButton.addActionListener(this);
    cancelButton = new JButton(rb.getString("TEXT_FILTER_CANCEL_BUTTON"));
    cancelButton.setActionCommand(CANCELCOMMAND);
    cancelButton.addActionListener(this);

    UilButtonPanelBean buttonPanel = new UilButtonPanelBean();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    JPanel gridPanel = new JPanel(new GridBagLayout());
    UilGridBagHelper helper = new UilGridBagHelper(gridPanel);

    final String[] labels = {
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_LABEL_1"),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_LABEL_2"),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_LABEL_3"),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_LABEL_4"),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_LABEL_5")
    };

    final char[] mnemonics = {
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_MNEMONIC_1").charAt(0),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_MNEMONIC_2").charAt(0),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_MNEMONIC_3").charAt(0),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_MNEMONIC_4").charAt(0),
        rb.getString("TEXT_EDITSORT_SORT_COLUMN_MNEMONIC_5").charAt(0)};

    final String[] sortText = {
        rb.getString("TEXT_EDITSORT_COMBO_ASCENDING"),
        rb.getString("TEXT_EDITSORT_COMBO_DESCENDING")};

    // The length of these arrays sets the number of sort levels; every loop below runs over
    // columnCombos_.length.
    columnCombos_ = new JComboBox[3];
    typeCombos_ = new JComboBox[3];
    table_ = table;

    helper.setDefaultInsets(new Insets(1, 6, 1, 6));
    helper.addItem(dialogHelp, 2, 1);
    helper.nextRow();

    for (int ii = 0; ii < columnCombos_.length; ii++) {
      columnCombos_[ii] = new JComboBox();
      typeCombos_[ii] = new JComboBox(sortText);
      typeCombos_[ii].getAccessibleContext().setAccessibleName(
          rb.getString("ACCESSIBLE_NAME_EDITSORT_COMBO"));

      final UilLabelledComponentBean bean = new UilLabelledComponentBean(labels[ii],
          columnCombos_[ii]);
      bean.setDisplayedMnemonic(mnemonics[ii]);
      // In right-to-left orientation the order combo is added before the labelled column combo, so
      // each row reads mirrored.
      if (table_.getComponentOrientation().isLeftToRight()) {
          helper.addItem(bean);
          helper.addItem(typeCombos_[ii], 1, 1, 1.0, 1.0, new Insets(1, 6, 1, 6),
                  2, 15, 0, 0);
      } else {
          helper.addItem(typeCombos_[ii], 1, 1, 1.0, 1.0, new Insets(1, 6, 1, 6),
                  2, 15, 0, 0);
          helper.addItem(bean);
      }
      helper.nextRow();
    }

    JPanel bottom = new JPanel();
    bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
    bottom.setBorder(IUilConstants.MIDDLE_ITEM_BORDER);
    bottom.add(gridPanel);
    bottom.add(buttonPanel);

    this.setResizable(false);
    this.setContentPane(bottom);
    this.setTitle(title);
    this.applyResourceBundle(rb);
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * @see java.awt.Window#show()
   */
  public void show(JComponent parent) {
    Vector columns = new Vector();
    // The blank first entry means "no column"; updateSort subtracts one from the selected
    // position, so the blank becomes -1.
    columns.add("");

    // Hidden columns are left out of the choices, so each show call reflects the table's
    // visibility at that moment.
    for (int ii = 0; ii < table_.getColumnCount(); ii++) {
      if (table_.isColumnVisible(ii)) {
          columns.addElement(table_.getColumnName(ii));
      }
    }

    for (int ii = 0; ii < columnCombos_.length; ii++) {
      columnCombos_[ii].setModel(new DefaultComboBoxModel(columns));

      // Rows covered by the table's current sort are preselected by header value; order index 0 is
      // ascending and 1 is descending. Any remaining rows reset to blank and ascending.
      if (table_.getSortedColumnCount() > ii) {
        UilMCSFTableColumn column = table_.getSortedColumnAt(ii);
        columnCombos_[ii].setSelectedItem(column.getHeaderValue());
        typeCombos_[ii].setSelectedIndex((column.isSortedAscending() ? 0 : 1));
      } else {
        columnCombos_[ii].setSelectedIndex(0);
        typeCombos_[ii].setSelectedIndex(0);
      }
    }

    this.pack();
    columnCombos_[0].grabFocus();
    this.setLocation(parent.getWidth() / 2, parent.getHeight() / 2);
    // setLocationRelativeTo places the dialog over the given parent component.
    this.setLocationRelativeTo(parent);
    this.getRootPane().setDefaultButton(okButton);
    this.show();
  }

  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();

    // Only OK changes the table; any other command just closes the dialog.
    if (command.equals(OKCOMMAND)) {
      updateSort();
    }

    this.dispose();
  }

  /**
   * Takes data out of the dialog, and puts it into the table.
   */
  private void updateSort() {
    int[] cols = new int[columnCombos_.length];
    boolean[] ascending = new boolean[columnCombos_.length];

    for (int ii = 0; ii < columnCombos_.length; ii++) {
      //If the same column is entered more than once, then the
      //repeats are ignored.
      for (int jj = 0; jj < ii; jj++) {
        // A row repeating a column chosen in an earlier row is reset to blank, so it contributes
        // -1. Example: rows choose positions 1, 1 and 2, giving cols of 0, -1 and 1. The reset
        // also shows in the combo itself.
        if (cols[jj] == columnCombos_[ii].getSelectedIndex() - 1) {
          columnCombos_[ii].setSelectedIndex(0);
        }
      }

      cols[ii] = columnCombos_[ii].getSelectedIndex() - 1;
      // Ascending is true only when the order combo's first entry, index 0, is selected.
      ascending[ii] = typeCombos_[ii].getSelectedIndex() == 0;
    }

    // Both arrays are parallel, one entry per row, with -1 in cols for rows that name no column.
    table_.setSortedColumns(cols, ascending);
  }
}
