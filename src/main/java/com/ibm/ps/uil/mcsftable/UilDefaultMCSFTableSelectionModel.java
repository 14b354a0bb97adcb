package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.util.BitSet;

import javax.swing.DefaultListSelectionModel;

/**
 * Row selection of a {@link UilMCSFTableBean}, kept by model row so that it survives sorting and
 * filtering (a row hidden by a filter stays selected and shows so again when the filter goes;
 * setting a new selection or clearing it drops hidden rows too).
 * Indexes passed in and returned by the ListSelectionModel methods are view rows.
 * <p>
 * Besides the standard modes it takes {@link UilMCSFTableBean#NO_SELECTION}, where nothing can be
 * selected, and {@link UilMCSFTableBean#STICKY_SELECTION}, where setting a one-row interval (a
 * click) toggles that row and keeps the others.
 */
public class UilDefaultMCSFTableSelectionModel extends DefaultListSelectionModel
{
    private static final String C = IUilConstants.COPYRIGHT;

    private final UilMCSFTableBean ivTable;
    private final BitSet ivModelRows = new BitSet();
    private int ivMode = MULTIPLE_INTERVAL_SELECTION;
    private int ivAnchor = -1;
    private int ivLead = -1;
    private boolean ivAdjusting;
    private int ivLastToggled = -1;
    private int ivDirtyMin = Integer.MAX_VALUE;
    private int ivDirtyMax = -1;

    /**
     * Runs inside the table's constructor, so it only keeps the reference.
     */
    public UilDefaultMCSFTableSelectionModel(UilMCSFTableBean table)
    {
        ivTable = table;
    }

    // ---- MCSF table queries

    /** Clears all selections, hidden rows included, and the anchor and lead. */
    public void resetSelections()
    {
        ivModelRows.clear();
        ivAnchor = ivLead = -1;
        changed(0, rows() - 1);
    }

    /** @return the selected view rows, ascending */
    public int[] getSelectedRows()
    {
        int n = rows();
        int[] r = new int[count()];
        int k = 0;
        for (int v = 0; v < n; v++)
            if (isSelectedIndex(v))
                r[k++] = v;
        return r;
    }

    /** @return the model rows of the selected view rows, in view order */
    public int[] getSelectedModelRows()
    {
        int[] r = getSelectedRows();
        for (int i = 0; i < r.length; i++)
            r[i] = ivTable.getOriginalRowIndex(r[i]);
        return r;
    }

    /** @return the number of selected view rows */
    public int getSelectedRowCount()
    {
        return count();
    }

    /** @return the number of model rows behind the selected view rows */
    public int getSelectedModelRowCount()
    {
        return count();
    }

    public boolean isSelectedModelIndex(int modelRow)
    {
        return modelRow >= 0 && ivModelRows.get(modelRow);
    }

    // ---- ListSelectionModel, in view rows

    public boolean isSelectedIndex(int viewRow)
    {
        return viewRow >= 0 && viewRow < rows() && ivModelRows.get(ivTable.getOriginalRowIndex(viewRow));
    }

    public int getMinSelectionIndex()
    {
        int n = rows();
        for (int v = 0; v < n; v++)
            if (isSelectedIndex(v))
                return v;
        return -1;
    }

    public int getMaxSelectionIndex()
    {
        for (int v = rows() - 1; v >= 0; v--)
            if (isSelectedIndex(v))
                return v;
        return -1;
    }

    public boolean isSelectionEmpty()
    {
        return getMinSelectionIndex() < 0;
    }

    public int getAnchorSelectionIndex()
    {
        return ivAnchor;
    }

    public int getLeadSelectionIndex()
    {
        return ivLead;
    }

    public void setSelectionMode(int mode)
    {
        if (mode != UilMCSFTableBean.NO_SELECTION && mode != UilMCSFTableBean.STICKY_SELECTION)
            super.setSelectionMode(mode);
        ivMode = mode;
    }

    public int getSelectionMode()
    {
        return ivMode;
    }

    public void setSelectionInterval(int index0, int index1)
    {
        if (ivMode == UilMCSFTableBean.NO_SELECTION || index0 < 0 || index1 < 0)
            return;
        if (ivMode == UilMCSFTableBean.STICKY_SELECTION)
        {
            if (index0 != index1)
                addSelectionInterval(index0, index1);
            else if (!(ivAdjusting && index1 == ivLastToggled))
            {
                ivLastToggled = ivAdjusting ? index1 : -1;
                ivAnchor = ivLead = index1;
                set(index1, index1, !isSelectedIndex(index1));
                changed(index1, index1);
            }
            return;
        }
        if (ivMode == SINGLE_SELECTION)
            index0 = index1;
        int oldMin = getMinSelectionIndex(), oldMax = getMaxSelectionIndex();
        ivModelRows.clear();
        ivAnchor = index0;
        ivLead = index1;
        set(index0, index1, true);
        changed(Math.min(oldMin < 0 ? index1 : oldMin, Math.min(index0, index1)), Math.max(oldMax, Math.max(index0, index1)));
    }

    public void addSelectionInterval(int index0, int index1)
    {
        if (ivMode == UilMCSFTableBean.NO_SELECTION || index0 < 0 || index1 < 0)
            return;
        if (ivMode == SINGLE_SELECTION || ivMode == SINGLE_INTERVAL_SELECTION)
        {
            setSelectionInterval(index0, index1);
            return;
        }
        ivAnchor = index0;
        ivLead = index1;
        set(index0, index1, true);
        changed(Math.min(index0, index1), Math.max(index0, index1));
    }

    public void removeSelectionInterval(int index0, int index1)
    {
        if (ivMode == UilMCSFTableBean.NO_SELECTION || index0 < 0 || index1 < 0)
            return;
        int lo = Math.min(index0, index1), hi = Math.max(index0, index1);
        int max = getMaxSelectionIndex();
        // one interval may not be split: removing from its middle removes up to its end
        if (ivMode == SINGLE_INTERVAL_SELECTION && lo > getMinSelectionIndex() && hi < max)
            hi = max;
        ivAnchor = index0;
        ivLead = index1;
        set(lo, hi, false);
        changed(lo, hi);
    }

    /** Clears every selected row, hidden ones included. */
    public void clearSelection()
    {
        int min = getMinSelectionIndex(), max = getMaxSelectionIndex();
        ivModelRows.clear();
        if (min >= 0)
            changed(min, max);
    }

    public void setAnchorSelectionIndex(int index)
    {
        ivAnchor = index;
        changed(index, index);
    }

    /**
     * Moves the lead. In sticky mode the selection stays; otherwise the rows from the anchor to
     * the new lead take the anchor's state, as in DefaultListSelectionModel.
     */
    public void setLeadSelectionIndex(int index)
    {
        if (ivMode == UilMCSFTableBean.STICKY_SELECTION || ivMode == UilMCSFTableBean.NO_SELECTION
            || ivAnchor < 0 || index < 0)
        {
            moveLeadSelectionIndex(index);
            return;
        }
        if (ivLead < 0)
            ivLead = index;
        int anchor = ivAnchor;
        boolean select = isSelectedIndex(anchor);
        if (ivMode == SINGLE_SELECTION)
        {
            anchor = index;
            select = true;
        }
        int oldMin = Math.min(ivAnchor, ivLead), oldMax = Math.max(ivAnchor, ivLead);
        int newMin = Math.min(anchor, index), newMax = Math.max(anchor, index);
        ivAnchor = anchor;
        ivLead = index;
        if (select)
        {
            set(oldMin, oldMax, false);
            set(newMin, newMax, true);
        }
        else
        {
            set(oldMin, oldMax, true);
            set(newMin, newMax, false);
        }
        changed(Math.min(oldMin, newMin), Math.max(oldMax, newMax));
    }

    public void moveLeadSelectionIndex(int index)
    {
        int old = ivLead;
        ivLead = index;
        changed(old < 0 ? index : index < 0 ? old : Math.min(old, index), Math.max(old, index));
    }

    /** Model rows were inserted: the selection of later model rows moves with them. */
    public void insertIndexInterval(int index, int length, boolean before)
    {
        int at = before ? index : index + 1;
        BitSet moved = ivModelRows.get(at, Math.max(at, ivModelRows.length()));
        ivModelRows.clear(at, Math.max(at, ivModelRows.length()));
        for (int i = moved.nextSetBit(0); i >= 0; i = moved.nextSetBit(i + 1))
            ivModelRows.set(at + length + i);
        changed(0, rows() - 1);
    }

    /** Model rows were removed: their selection goes, later model rows move up. */
    public void removeIndexInterval(int index0, int index1)
    {
        int lo = Math.min(index0, index1), hi = Math.max(index0, index1);
        int end = Math.max(hi + 1, ivModelRows.length());
        BitSet moved = ivModelRows.get(hi + 1, end);
        ivModelRows.clear(lo, end);
        for (int i = moved.nextSetBit(0); i >= 0; i = moved.nextSetBit(i + 1))
            ivModelRows.set(lo + i);
        if (ivAnchor > hi)
            ivAnchor -= hi - lo + 1;
        else if (ivAnchor >= lo)
            ivAnchor = lo - 1;
        if (ivLead > hi)
            ivLead -= hi - lo + 1;
        else if (ivLead >= lo)
            ivLead = lo - 1;
        changed(0, rows() - 1);
    }

    public void setValueIsAdjusting(boolean adjusting)
    {
        if (adjusting == ivAdjusting)
            return;
        ivAdjusting = adjusting;
        if (!adjusting)
        {
            ivLastToggled = -1;
            if (ivDirtyMax >= 0)
            {
                int min = ivDirtyMin, max = ivDirtyMax;
                ivDirtyMin = Integer.MAX_VALUE;
                ivDirtyMax = -1;
                fireValueChanged(min, max, false);
            }
        }
    }

    public boolean getValueIsAdjusting()
    {
        return ivAdjusting;
    }

    public String toString()
    {
        return getClass().getName() + " " + ivModelRows;
    }

    // ---- helpers

    private int rows()
    {
        return ivTable.getRowCount();
    }

    private int count()
    {
        int n = rows(), c = 0;
        for (int v = 0; v < n; v++)
            if (isSelectedIndex(v))
                c++;
        return c;
    }

    /** Sets or clears the model rows behind the view rows lo..hi that exist. */
    private void set(int a, int b, boolean on)
    {
        int lo = Math.max(0, Math.min(a, b)), hi = Math.min(rows() - 1, Math.max(a, b));
        for (int v = lo; v <= hi; v++)
            ivModelRows.set(ivTable.getOriginalRowIndex(v), on);
    }

    private void changed(int first, int last)
    {
        if (last < 0)
            return;
        first = Math.max(0, first);
        if (ivAdjusting)
        {
            ivDirtyMin = Math.min(ivDirtyMin, first);
            ivDirtyMax = Math.max(ivDirtyMax, last);
        }
        fireValueChanged(first, last, ivAdjusting);
    }
}
