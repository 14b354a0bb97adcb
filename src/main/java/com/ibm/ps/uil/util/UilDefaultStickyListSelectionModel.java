package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import javax.swing.DefaultListSelectionModel;

/**
 * List selection where a plain click toggles one item and leaves the others as they are.
 * While the mouse drags over the same item, it is toggled only once.
 */
public class UilDefaultStickyListSelectionModel extends DefaultListSelectionModel
{
    private static final String C = IUilConstants.COPYRIGHT;

    private int ivLastToggled = -1;

    public UilDefaultStickyListSelectionModel()
    {
        setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Toggles the item when index0 equals index1, else adds the range.
     */
    public void setSelectionInterval(int index0, int index1)
    {
        if (index0 != index1)
        {
            addSelectionInterval(index0, index1);
            return;
        }
        if (index1 < 0 || (getValueIsAdjusting() && index1 == ivLastToggled))
            return;
        ivLastToggled = getValueIsAdjusting() ? index1 : -1;
        if (isSelectedIndex(index1))
            removeSelectionInterval(index1, index1);
        else
            addSelectionInterval(index1, index1);
    }

    public void setValueIsAdjusting(boolean adjusting)
    {
        if (!adjusting)
            ivLastToggled = -1;
        super.setValueIsAdjusting(adjusting);
    }
}
