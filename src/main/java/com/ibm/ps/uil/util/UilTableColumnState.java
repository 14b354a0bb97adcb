/*
 * Captures a JTable's column layout (view order as model indexes, widths, resizability, margin and
 * auto-resize mode) and, for a UilMCSFTableBean, its filter-row flag, per-column filters,
 * comparators, visibility and sort settings. The values are kept in serializable fields and turned
 * into or out of byte arrays with Java object serialization. Saving must run the JTable part
 * first, because it sets columnCount_, which sizes the bean arrays. applyTo restores in the same
 * order, JTable part then bean part. The byte-array helpers turn failures into a null result.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The class used for retaining state data from an JTable or UilMCSFTableBean.
 * This class is Serializable.  As such, instances can be written to a persistence
 * store (ex. Properties, Registry ...).  The static methods maybe used to create a
 * byte array from the state data contained in this object. Other static methods
 * exist to help create a UilTableColumnState object from an existing byte array
 */
public class UilTableColumnState implements Serializable
{
    private static final String C = IUilConstants.COPYRIGHT;
    /**
     * A fixed serialVersionUID keeps stored byte arrays readable while the serialized field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1296275484820056756L;

    public UilTableColumnState()
    {
    }

    public UilTableColumnState(JTable table)
    {
        saveJTableState(table);
        if (table instanceof UilMCSFTableBean)
            saveMCSFTableBeanState((UilMCSFTableBean) table);
    }

    public UilTableColumnState(UilMCSFTableBean mcsfTableBean)
    {
        saveJTableState(mcsfTableBean);
        saveMCSFTableBeanState(mcsfTableBean);
    }

    public void applyTo(JTable table)
    {
        // If the column counts differ nothing is restored at all, so the saved arrays are never
        // indexed past the target's columns; e.g. a 5-column state applied to a 4-column table is
        // a no-op.
        if (columnCount_ == table.getColumnCount())
        {
            restoreJTableState(table);
            if (table instanceof UilMCSFTableBean)
                restoreMCSFTableBeanState((UilMCSFTableBean) table);
        }
    }

    public static UilTableColumnState fromByteArray(byte[] byteArray)
    {
        // Unreadable bytes and objects of another class (the ClassCastException is caught too)
        // both print a stack trace and return null.
        UilTableColumnState columnState = null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(byteArray));
            columnState = (UilTableColumnState) in.readObject();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(null != in)
                try { in.close(); } catch(IOException io) {}
        }
        return columnState;
    }

    public static byte[] toByteArray(JTable table)
    {
        byte[] byteArray = null;
        try {
            // Any exception while capturing or serializing gives null instead of propagating.
            UilTableColumnState state = new UilTableColumnState(table);
            byteArray = columnStateToByteArray(state);
        } catch(Exception e) {
            byteArray = null;
        }
        return byteArray;
    }

    /**
     * Gives the same result as the JTable overload, which also detects a UilMCSFTableBean at
     * runtime; this one is picked at compile time for a bean-typed argument.
     */
    public static byte[] toByteArray(UilMCSFTableBean table)
    {
        byte[] byteArray = null;
        try {
            UilTableColumnState state = new UilTableColumnState(table);
            byteArray = columnStateToByteArray(state);
        } catch(Exception e) {
            byteArray = null;
        }
        return byteArray;
    }

    protected static byte[] columnStateToByteArray(UilTableColumnState columnState)
    {
        byte[] byteArray = null;
        ObjectOutputStream out = null;
        ByteArrayOutputStream bos = null;
        // The bytes are taken only when writeObject finished, so a failed write returns null
        // rather than a truncated array.
        boolean written = false;
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(columnState);
            written = true;
        } catch(Exception e) {
            e.printStackTrace();
        }  finally {
            // If the ObjectOutputStream could not be created, this block is skipped and null is
            // returned. The object stream is flushed and closed before bos.toByteArray so its
            // buffered data has reached bos.
            if(null != out) {
                try { out.flush(); } catch(IOException io) {}
                try { out.close(); } catch(IOException io) {}
                try { bos.flush(); } catch(IOException io) {}
                try { if (written) byteArray = bos.toByteArray(); bos.close(); } catch(IOException io) {}
            }
        }
        return byteArray;
    }

    private void saveJTableState(JTable table)
    {
        // Index i is the view position; columnModelIndex_ records which model column sat there, so
        // restore can reorder columns by identity rather than position.
        TableColumnModel tcm = table.getColumnModel();
        columnCount_ = table.getColumnCount();
        autoResizeMode_ = table.getAutoResizeMode();
        columnMargin_ = tcm.getColumnMargin();
        maxWidth_ = new int[columnCount_];
        minWidth_ = new int[columnCount_];
        prefWidth_ = new int[columnCount_];
        columnWidth_ = new int[columnCount_];
        columnModelIndex_ = new int[columnCount_];
        columnResizable_ = new boolean[columnCount_];

        for (int i=0; i<columnCount_; i++)
        {
            TableColumn tc = tcm.getColumn(i);
            maxWidth_[i] = tc.getMaxWidth();
            minWidth_[i] = tc.getMinWidth();
            prefWidth_[i] = tc.getPreferredWidth();
            columnWidth_[i] = tc.getWidth();
            columnResizable_[i] = tc.getResizable();
            columnModelIndex_[i] = tc.getModelIndex();
        }
    }

    private void restoreJTableState(JTable table)
    {
        TableColumnModel tcm = table.getColumnModel();
        tcm.setColumnMargin(columnMargin_);
        table.setAutoResizeMode(autoResizeMode_);

        // For each view position, any column with the saved model index is searched for only at
        // later positions and moved into place, since earlier positions are already settled; the
        // last position takes what remains. Example: saved [2,0,1], current [0,1,2]: i=0 moves
        // position 2 to 0 giving [2,0,1], then i=1 already matches. An index that is not found
        // leaves that position unchanged.
        for (int i=0; i<columnCount_-1; i++)
        {
            int modelIndex = columnModelIndex_[i];
            if (modelIndex != tcm.getColumn(i).getModelIndex())
                for (int j=i+1; j<columnCount_; j++)
                {
                    if (modelIndex == tcm.getColumn(j).getModelIndex())
                    {
                        table.moveColumn(j, i);
                        break;
                    }
                }
        }

        // Widths are applied after reordering so each saved width lands on the column now at that
        // position; min and max are set before the preferred width and width because TableColumn
        // clamps those to the current bounds.
        for (int i=0; i<columnCount_; i++)
        {
            TableColumn tc = tcm.getColumn(i);
            tc.setMaxWidth(maxWidth_[i]);
            tc.setMinWidth(minWidth_[i]);
            tc.setPreferredWidth(prefWidth_[i]);
            tc.setWidth(columnWidth_[i]);
            tc.setResizable(columnResizable_[i]);
        }
    }

    /**
     * A default-constructed instance describes zero columns, so applyTo acts on it only for a
     * table with no columns.
     */
    private int columnCount_ = 0;
    private int columnMargin_ = 0;
    private int autoResizeMode_ = 0;
    private int[] columnModelIndex_ = new int[0];
    private int[] maxWidth_ = new int[0];
    private int[] minWidth_ = new int[0];
    private int[] prefWidth_ = new int[0];
    private int[] columnWidth_ = new int[0];
    private boolean[] columnResizable_ = new boolean[0];

    private void saveMCSFTableBeanState(UilMCSFTableBean table)
    {
        TableColumnModel tcm = table.getColumnModel();

        // Every column must be a UilMCSFTableColumn or the cast throws. An exception leaves the
        // later fields at whatever the failed pass left, null or partly filled. Filters are stored
        // as clones, while comparators are kept by reference.
        try {
            showFilterRow_ = table.getShowFilterHeader();
            columnFilters_ = new IUilMCSFTableFilter[columnCount_];
            columnComparators_ = new Comparator[columnCount_];
            visible_ = new boolean[columnCount_];
            for (int i=0; i<columnCount_; i++)
            {
                UilMCSFTableColumn tc = (UilMCSFTableColumn)tcm.getColumn(i);
                IUilMCSFTableFilter filter = tc.getFilter();
                if (null != filter)
                    columnFilters_[i] = (IUilMCSFTableFilter)filter.clone();
                columnComparators_[i] = tc.getComparator();
                visible_[i] = tc.isVisible();
            }
            sortedColumns_ = table.getSortedColumns();
            // ascending_[i] holds the direction of sortedColumns_[i]; the two arrays are read in
            // pairs on restore.
            ascending_ = new boolean[sortedColumns_.length];
            for (int i=0; i<sortedColumns_.length; i++)
            {
                UilMCSFTableColumn tc = table.getMCSFTableColumn(sortedColumns_[i]);
                ascending_[i] = tc.isSortedAscending();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreMCSFTableBeanState(UilMCSFTableBean table)
    {
        TableColumnModel tcm = table.getColumnModel();

        // The filter-header flag is set outside the try, so it is applied even when the per-column
        // restore fails.
        table.setShowFilterHeader(showFilterRow_);

        try {

            // Null checks cover a capture that stopped early. Filters are cloned again so the
            // stored copy is not handed to the table, and a null slot clears that column's filter.
            for (int i=0; i<columnCount_; i++)
            {
                UilMCSFTableColumn tc = (UilMCSFTableColumn)tcm.getColumn(i);
                if (null != columnFilters_)
                {
                    IUilMCSFTableFilter filter = columnFilters_[i];
                    if (null != filter)
                        tc.setFilter((IUilMCSFTableFilter)filter.clone());
                    else
                        tc.setFilter(filter);
                }

                if (null != columnComparators_)
                {
                    tc.setComparator(columnComparators_[i]);
                }
                if (null != visible_)
                    tc.setVisible(visible_[i]);
            }

            // The table's current sort is cleared, then the saved columns are re-added in saved
            // order with their directions; a failure part way leaves a partial sort.
            table.clearSortedColumns();
            if ((null != sortedColumns_) && (null != ascending_))
            {
                for (int i=0; i<sortedColumns_.length; i++)
                    table.addSortedColumn(sortedColumns_[i], ascending_[i]);
            }

        } catch(Exception e) {
            // errors while restoring are ignored
        }
    }

    /**
     * These stay null for a plain JTable; they are only read when the target is a bean, behind
     * null checks.
     */
    private boolean showFilterRow_ = false;
    private IUilMCSFTableFilter[] columnFilters_ = null;
    private Comparator[] columnComparators_ = null;
    private boolean[] visible_ = null;
    private int[] sortedColumns_ = null;
    private boolean[] ascending_ = null;
}
