package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;

/** 
 * Column displaying the element's name.
 */
public class PiNameColumn
    extends APiColumn {


    /** Column ID. */
    public static final String IDENTIFIER = IDENTIFIER_PREFIX + "name";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiNameColumn(ITvViewer viewer) {
		// Default NLS key for the column name.
		this(viewer, "com.ibm.ps.tv.res.name");
	}


	/**
	 * Constructor using the specified NLS key.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiNameColumn(
		ITvViewer viewer,
		String key) {
		super(viewer, IDENTIFIER, key);
	}


    /**
     * Obtain the column's value. 
     * @param data The displayable unit.
     * @return The element's name.
     */
    public Object getValue(ITvDisplayableElementInfo data) {
        // Requires non-null data, since no null check is made here.
        return data.getName();
    }


}
