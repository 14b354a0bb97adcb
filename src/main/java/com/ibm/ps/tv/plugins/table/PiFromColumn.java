package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.ITvViewer;

/** 
 * Column displaying the name of the resource 
 * at a link's "from" node.
 * @see PiToColumn for details. 
 */
public class PiFromColumn
    extends PiToColumn {


    /** Column ID. */
    public static final String IDENTIFIER = IDENTIFIER_PREFIX + "from";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiFromColumn(ITvViewer viewer) {
		// Default NLS key for the column name.
		this(viewer, "com.ibm.ps.tv.ref.res.from");
	}


	/**
	 * Constructor using the specified NLS key.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiFromColumn(
		ITvViewer viewer,
		String key) {
		// Passes its own IDENTIFIER ("tv.from") while reusing PiToColumn's getValue.
		super(viewer, IDENTIFIER, key);
	}


    /**
     * Obtain the node's reference from the link's "from" 
     * location rather than the "to" location.
     * @return String (Non-null). Node's reference tag.
     */
    protected String getNodeRef(
    	ITvLink link) {
        // This is the only difference from PiToColumn: the node reference comes from the link's
        // "from" end.
        return link.getFromRefTag();
    }



}
