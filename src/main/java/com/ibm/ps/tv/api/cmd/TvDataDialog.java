package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.util.UilBiDiUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *   A dialog that displays a two column table of data items and their values.
 */
public class TvDataDialog extends JDialog {
  /** Configuration object.  Holds the command data, the provider of the
      DataModel, the title, the modal indicator and the refresh indicator. */
  public static class Config {
    /** Create a config for the given command data and provider. */
    public Config(TvCmdData cmdData, TvDataDialog.Provider p) {
      // No null check is made here; the provider is called once when the dialog is built and again
      // on every Refresh, so a null provider fails only then.
      ivCmdData = cmdData;
      ivProvider = p;
    }
    
    /** The command data the dialog belongs to. */
    public final TvCmdData ivCmdData;
    /** Provides the DataModel that is displayed. */
    public final Provider ivProvider;
    /** Title for the Dialog.  Default is "-?-". */
    public String ivTitle = "-?-";
    /** Modal indicator.  Default is true. */
    public boolean ivIsModal = true;
    /** Add a Refresh button?  Default is false. */
    public boolean ivAddRefresh = false;
  } // end of static class Config.
  
//------------------------------------------------------------------------------
  /** Supplies the DataModel displayed by the dialog. */
  public interface Provider {
    /** Get the next data model for display. */
    TvDataDialog.DataModel getDataModel(TvDataDialog.Config c);
  } // end of interface Provider.
  
//------------------------------------------------------------------------------
  /** The rows of a simple two column table which is not interactive.
      Overriding toString enables simple copy of this output to a simple table. */
  public static class DataModel extends Vector {
    /** Add a row to the table. Row has two fields, a prefix string
    and a value which is Object.  The longest prefix added so far is remembered. */
    public void addRow(String data, Object value) {
      // Each row is a two element Vector: index 0 is the label, index 1 the value. A null data
      // string fails on data.length() below, after the row has already been added.
      Vector rowData = new Vector();
      rowData.add(data);
      rowData.add(value);
      add(rowData);
      // If the data is longer than the longest so far keep it.
      if (data.length() > getMaxC1Length()) ivLongestC1 = data;
    }
    
    /** Add a row to the table. Row has two fields, a prefix string, an extension and a value,
    displayed as 'prefix.extension', which is Object. */
    public void addRow(String prefix, String extension, Object value) {
      // For example, prefix "net" and extension "ip" give the label "net.ip".
      addRow(new StringBuffer().append(prefix).append(".").append(extension).toString(), value);
    }
    
//------------------------------------------------------------------------------
    /** Get the elements for a specific row. */
    Vector getRow(int i) {
      return (Vector) elementAt(i);
    } // end of Vector getRow(int)

//------------------------------------------------------------------------------
    /** Get the length of the longest string in the first column. */
    final int getMaxC1Length() {
      // An empty model returns 0, because the longest label starts as "".
      return getMaxC1String().length();
    } // end of final int getMaxC1Length()

//------------------------------------------------------------------------------
    /** Get the longest string in the first column. */
    final String getMaxC1String() {
      return ivLongestC1;
    } // end of final String getMaxC1String()

//------------------------------------------------------------------------------
    /** Return a formated version of the data model appropriate for display/saving in a file. */
    public final String toString() {
      Iterator iterator = iterator();
      StringBuffer buffer = new StringBuffer(10000);
      // Every label is padded to the longest label's length plus three. For example, a longest
      // label of 8 characters gives a width of 11.
      final int c1L = getMaxC1Length()+3; // add 3 for the dots.
      while (iterator.hasNext()) {
        Vector v = (Vector)iterator.next();
        // Rows come out in insertion order, not in the table's sorted order.
        buffer.append(RuStringUtil.pad(v.elementAt(0).toString(), c1L, '.')).append(v.elementAt(1)).append("\n");
      } // end while has next.
      return buffer.toString();
    } // end of public toString()

//------------------------------------------------------------------------------
    private String ivLongestC1 = "";
    
  } // end of static class DataModel.

//------------------------------------------------------------------------------
  static class DataTable extends UilMCSFTableBean {
    /** Create a table using the given DataModel. */
    DataTable(DataModel model, Vector headerNames) {
      ivHeaders = headerNames;
      // ivHeaders must be assigned before this call, because setNewModel builds the table model
      // from it.
      setNewModel(model);
      setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }
    
    /** Set a new DataModel, sort it and update the width of the first column. */
    public final void setNewModel(DataModel model) {
      setModel(new DefaultTableModel(model, ivHeaders));
      setSortedColumn(0, true);
      // The first column is sized to the longest label in the new model, so a refresh can widen or
      // narrow it.
      setC1Width(model.getMaxC1String());
    } // end of public final void setNewModel(DataModel)
    
    /** Override apply filter to clear selections. */
    @Override
    public void filterApplied() {
      final int rc = getRowCount();
      // The guard avoids calling removeRowSelectionInterval(0, -1) on an empty table.
      if (rc != 0) removeRowSelectionInterval(0, rc-1);
    } // end of public void filterApplied()
    
    /** Set the width of the first column based on the length of the string instance. */
    void setC1Width(String s) {
      // Preferred, max and min widths are all set to the same value, so the user cannot resize the
      // label column. For example, a text width of 120 pixels gives 130.
      final int w = getFontMetrics(getFont()).stringWidth(s) + 10;
      TableColumn c1 = getColumnModel().getColumn(0);
      c1.setPreferredWidth(w);
      c1.setMaxWidth(w);
      c1.setMinWidth(w);
    } // end of void setC1Width(String)
    
    private final Vector ivHeaders;
  } // end of static class DataTable.
  
//------------------------------------------------------------------------------
  /** Create and show a dialog displaying the table of values supplied by the configuration. */
  public TvDataDialog(TvDataDialog.Config config) {
    super(TvCmdUtil.getOwningFrame(config.ivCmdData),
          config.ivTitle,
          config.ivIsModal);
    // ivConfig must be set before the client and button areas are built, because both read it.
    ivConfig = config;

    // Center this dialog.
    RuUIUtil.center(this, 80, 60, 60, 70);
    
    // Create the client area and button area objects.
    final JPanel panel = new JPanel(new BorderLayout());
    // The client area is built first; it sets ivTable and ivDataModel, which the button listeners
    // use.
    panel.add(generateClientArea(), BorderLayout.CENTER);
    panel.add(generateButtonArea(), BorderLayout.SOUTH);
    getContentPane().add(panel);
    
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    UilBiDiUtils.applyComponentOrientation(this, TvCmdUtil.getOwningFrame(config.ivCmdData));
    // For a modal dialog, setVisible blocks, so this constructor does not return until the dialog
    // is closed.
    setVisible(true); // Show the dialog.
  } // end of public TvDataDialog(Config)

//------------------------------------------------------------------------------
  /** Create the table. */
  private final JComponent generateClientArea() {
    // Generate or get the DataModel.
    ivDataModel = ivConfig.ivProvider.getDataModel(ivConfig);
    
    // Generate the column headers.
    Vector headers = new Vector();
    headers.add("Data Item");
    headers.add("Value");
    
    // Create the table, and return it.
    ivTable = new DataTable(ivDataModel, headers);
    return new JScrollPane(ivTable);
  } // end of private final JComponent generateClientArea()

//------------------------------------------------------------------------------
  /** Create a panel with a 'To Serviceability Log' button, enabled only when serviceability
      is available and active, a 'To StdOut' button, a refresh button if the add refresh
      indicator is on in the configuration object, and a Cancel button. */
  private final JComponent generateButtonArea() {
    final JPanel panel = new JPanel();
    panel.add(getButton0());
    panel.add(getButton1());
    
    if (ivConfig.ivAddRefresh) {
      final JButton button = new JButton("Refresh");
      button.setMnemonic('R');
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Refresh asks the provider again with the same config. The field and the table are
          // updated together so formatRow indexes the same rows the table shows.
          ivDataModel = ivConfig.ivProvider.getDataModel(ivConfig);
          ivTable.setNewModel(ivDataModel);
          ivTable.setSortedColumn(0, true);
        }
      }); // end of button.
      panel.add(button);
    } // end if add refresh.
    
    // Create a cancel button.
    final JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    
    // Make it the default button and request the focus.
    cancelButton.requestFocus();
    panel.add(cancelButton);
    // Pressing Enter in the dialog fires Cancel, which disposes it.
    SwingUtilities.getRootPane(this).setDefaultButton(cancelButton);
    
    return panel;
  } // end of private final JComponent generateButtonArea()

//------------------------------------------------------------------------------
  /** Format the selected rows, or all rows when nothing is selected, one row per line. */
  private final String formatSelection() {
    final StringBuffer sb = new StringBuffer(10000);
    // With nothing selected, every row currently in the view is written in view order.
    // getOriginalRowIndex maps each view index back to its model row.
    if (ivTable.getSelectedModelRowCount() == 0) {
      final int rc = ivTable.getRowCount();
      for (int i=0; i<rc; i++) {
        sb.append(formatRow(ivTable.getOriginalRowIndex(i))).append("\n");
      } // end for each row.
    } else {
      final int[] selectedRows = ivTable.getSelectedRows();
      final int rc = selectedRows.length;
      // Sorting makes the output follow view order, whatever order the rows were selected in.
      Arrays.sort(selectedRows);
      for (int i=0; i<rc; i++) {
        sb.append(formatRow(ivTable.getOriginalRowIndex(selectedRows[i]))).append("\n");
      } // end for each selected row.
    } // end if-else there are no selected rows.
    return sb.toString();
  } // end of private final String formatSelection()

//------------------------------------------------------------------------------
  private final String formatRow(int i) {
    final Vector v = ivDataModel.getRow(i);
    final StringBuffer b = new StringBuffer(200);
    // Labels are padded to the longest label length, without the three extra used by toString. For
    // example, a longest label of 8 gives "ip" padded to 8 followed by " = value".
    b.append(RuStringUtil.pad(v.elementAt(0).toString(), ivDataModel.getMaxC1Length())).append(" = ").append(v.elementAt(1));
    return b.toString();
  } // end of private final String formatRow(int i)
  
//------------------------------------------------------------------------------
  /** Create the button that writes the selection to the serviceability log. */
  private final JButton getButton0() {
    final JButton button = new JButton("To Serviceability Log");
    button.setMnemonic('L');
    // Serviceability is checked only once, when the button is created. If it is unavailable or
    // inactive then, the button stays disabled and has no listener.
    if (ivConfig.ivCmdData.isServiceabilityAvailable() && ivConfig.ivCmdData.isServiceabilityActive()) {
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ivConfig.ivCmdData.getServiceability().text(SC_TW, formatSelection());
        }
      });
    } else button.setEnabled(false);
    return button;
  } // end of private final JButton getButton0()

//------------------------------------------------------------------------------
  /** Create the button that writes the selection to standard out. */
  private final JButton getButton1() {
    final JButton button = new JButton("To StdOut");
    button.setMnemonic('S');
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // formatSelection already ends each row with "\n", so println adds one more blank line.
        System.out.println(formatSelection());
      }
    });
    return button;
  } // end of private final JButton getButton1()

//------------------------------------------------------------------------------
  private final static String
  COPYRIGHT = IUilConstants.COPYRIGHT;
  
//------------------------------------------------------------------------------
  /** The trace name of this class. */
  private final static String
  TRACE_NAME = RuRasUtil.traceNameFor(TvDataDialog.class);

//------------------------------------------------------------------------------
  /** The default trace writer context. */
  private final static IUilServiceability.Context
  SC_TW = new IUilServiceability.Context(1, TRACE_NAME, "traceWriter");

//------------------------------------------------------------------------------
  private final Config ivConfig;
  /** The table. */
  private DataTable ivTable;
  /** The data displayed by the table. */
  private DataModel ivDataModel;
} // end of class TvDataDialog.
