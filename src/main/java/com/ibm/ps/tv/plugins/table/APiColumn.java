package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvTableColumnsPlugin;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

/**
 * Abstract base class for Table Viewer columns as defined through the
 * ITvTableColumnsPlugin interface. 
 */
public abstract class APiColumn
	implements ITvTableColumnsPlugin.COLUMN {

    /**
     * Subclasses build their IDENTIFIER constants by adding to this prefix, so "tv." + "name"
     * gives "tv.name".
     */
    protected static final String IDENTIFIER_PREFIX = "tv.";

    private final ITvViewer ivViewer;
    private final String ivIdentifier;
    private String ivName;
    private final String ivNlsKey;


    /**
     * Preferred constructor.
     * @param viewer (Non-null).
     * @param identifier (Optional).
     * @param nlsKey (Non-null).
     */
    protected APiColumn(
    	ITvViewer viewer,
    	String identifier,
    	String nlsKey) {
    	// No null checks are made here. getViewer and getName rely on a non-null viewer, and the
    	// NLS key is passed straight to the viewer's lookup.
    	ivViewer = viewer;
    	ivIdentifier = identifier;
    	ivNlsKey = nlsKey;
    }


    /**
     * Obtain the ITvViewer from which this column was requested.
     * @return ITvViewer (Non-null).
     */
    public final ITvViewer getViewer() {
    	return ivViewer;
    }


    /**
     * Obtain this column's identifier.
     * @return String (Optional).
     */
    public final String getIdentifier() {
    	return ivIdentifier;
    }


    /**
     * Obtain this column's Name NLS key.
     * @return Name NLS key (Non-null).
     */
    public final String getNameNlsKey() {
    	return ivNlsKey;
    }


    /**
     * Obtain this column's tag. This method returns 
     * the column's identifier.
     * @return String (Optional).
     */
    public final String getTag() {
    	// The tag is the identifier itself, so it is null whenever the identifier was omitted.
    	return getIdentifier();
    }


    /**
     * Obtain the table column's class. By default 
     * it returns 'String.class'.
     * @return Class (Non-null).
     */
    public Class getColumnClass() {
    	// By default:
    	return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass; // java.lang.String.
    }
    /**
     * Filled on the first getColumnClass call and shared by all instances. A race between first
     * calls only repeats the lookup.
     */
    static Class stringClass;


    /**
     * Obtain the cell renderer for the table column. By 
     * default <code>null</code> is returned.
     * @return TableCellRenderer (Optional).
     */
    public TableCellRenderer getCellRenderer() {
    	// By default:
    	return null;
    }


    /**
     * Obtain the comparator to be used for sorting and filtering
     * on the column's values. By default <code>null</code> is 
     * returned. To customize the comparison on the column values, 
     * provide an appropriate Comparator.
     * @return Comparator (Optional).
     */
    public Comparator getComparator() {
    	// By default:
    	return null;
    }


    /**
     * Obtain the filter to be associated with the table column. By 
     * default <code>null</code> is returned, indicating the absence 
     * of a filter for the column.
     * @return IUilMCSFTableFilter (Optional).
     */
    public IUilMCSFTableFilter getFilter() {
    	// By default:
    	return null;
    }


    /**
     * Obtain the name of the table column, looked up 
     * once through the column's Name NLS key.
     * @return name.
     * @see #getNameNlsKey()
     */
    public final String getName() {
    	// The name is looked up once and then cached, so later changes to the viewer's NLS text
    	// are not picked up. A null result is looked up again on every call.
    	if (ivName == null) {
	    	ivName = getViewer().getNlsText(getNameNlsKey());
    	}
    	return ivName;
    }


    /**
     * Decide whether or not this column is visible. By 
     * default, <code>true</code> is returned. 
     * @return boolean.
     */
    public boolean isVisible() {
    	// By default
    	return true;
    }


    /**
     * Decide whether the cell that presents the table column's value for
     * the specified data unit should be editable. By default the value is 
     * <code>false</code>, indicating that the cell is not editable. The
     * model is supplied as an ITvDisplayableElementInfo instance 
     * representing some element displayed in the table as a data unit. 
     * @param data The displayable unit.
     * @return boolean
     */
    public boolean isEditable(ITvDisplayableElementInfo data) {
    	// By default:
    	return false;
    }


    /**
     * Set the table column's value for the data unit 
     * specified. 
     * <br><br>
     * By default the data unit's value is not set.
     * @param data The displayable unit.
     * @param value The new value.
     * @return boolean - Whether or not the operation succeeded.
     */
    public boolean setValue(
    	ITvDisplayableElementInfo data,
    	Object value) {
    	// By default, this column is not editable.
    	return false;
    }


    /**
     * Utility function.
     */
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// A missing class becomes an Error, so callers need no checked-exception handling. The
			// original message is kept, but not the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
    

}
