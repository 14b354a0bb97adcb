package com.ibm.ps.tv.impl;

import java.util.EventListener;

/**
 * tv data model listener.
 */
interface ITvDataModelListener extends EventListener {

    /**
     * The call-back invoked by the data model when it changes.
     * @param event the event pertaining to the change
     */
    public void modelChanged(TvDataModelEvent event);

}
