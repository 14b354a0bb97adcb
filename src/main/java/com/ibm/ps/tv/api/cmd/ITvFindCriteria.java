package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * Specifies the criteria that must be "met" when searching through all the displayed elements.
 * 
 */
public interface ITvFindCriteria {
    /**
     * Return true if the element provided meets/passes the criteria defined.
     * @return True -> the element specifies meets the criteria
     */
    public boolean meetsCriteria(ITvDisplayableElementInfo e);
}
