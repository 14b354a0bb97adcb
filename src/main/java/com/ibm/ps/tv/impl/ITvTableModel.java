package com.ibm.ps.tv.impl;

import javax.swing.table.TableModel;

/**
 * Simple Extension to the normal TableModel interface that indirectly accesses the model
 * and can be closed.
 * 
 */
public interface ITvTableModel extends TableModel {
    
    /**
     * Close this table model.
     */
    public void close();
    
}
