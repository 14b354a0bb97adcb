package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableStatusInfoRenderer;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

/**
 * Abstract implementation of an ITvTableColumnsPlugin.COLUMN 
 * that renders the cell for each data object using a 
 * status info based renderer.
 */
public abstract class APiStatusInfoBasedColumn
	extends APiColumn {


	/**
	 * Set only by useTSS and never reset. It stays false after useCustomStatus.
	 */
	private boolean ivTSS;
	/**
	 * Null until a subclass calls useTSS or useCustomStatus. getComparator, getFilter and
	 * mapToStatusInfo code use it, so one of the two must run in the subclass constructor.
	 */
	private UilStatusInfoHelper ivSIH;
	private UilDefaultMCSFTableStatusInfoRenderer ivTCR;
	private UilDefaultMCSFTableStatusFilter ivFilter;
	private Comparator ivComparator;


    /**
     * Preferred constructor.
     * @param viewer (Non-null).
     * @param identifier (Optional).
     * @param nlsKey (Non-null).
     */
	protected APiStatusInfoBasedColumn(
		ITvViewer viewer, 
		String identifier,
		String nlsKey) {
		super(viewer, identifier, nlsKey);
    }


    /**
	 * Indicate that this column derives 
	 * from TSS status.
	 */
	protected final void useTSS(UilStatusInfoHelper.Filter filter) {
		ivTSS = true;
		ivSIH = new UilStatusInfoHelper(filter);
	}


    /**
	 * Indicate that this column derives 
	 * from some custom mechanism that can 
	 * convert data objects to UilStatusInfo 
	 * instances.
	 */
	protected final void useCustomStatus() {
		// The cast chooses the Filter-typed constructor for the null argument, meaning no filter.
		ivSIH = new UilStatusInfoHelper((UilStatusInfoHelper.Filter)null);
	}


    /**
	 * Whether or not the column is TSS based.
     * @return boolean.
	 */
	protected final boolean isTSS() {
		return ivTSS;
	}


    /**
	 * Obtain the column's status info helper.
     * @return (Non-null).
	 */
	protected final UilStatusInfoHelper getSIH() {
		return ivSIH;
	}


    /**
     * Obtain the column's value. This will return
     * the UilStatusInfo instance associated with 
     * the underlying data object.
     * @param data The displayable unit.
     * @return UilStatusInfo (Optional).
     */
	public final Object getValue(
		ITvDisplayableElementInfo data) {
		return mapToStatusInfo(data);
	}


    /**
	 * Obtain the column's associated UilStatusInfo for 
	 * underlying data object.
     * @param data The data object.
     * @return UilStatusInfo (Optional).
	 */
	protected abstract UilStatusInfoHelper.UilStatusInfo mapToStatusInfo(
		ITvDisplayableElementInfo data);


    /**
     * Obtain the column's class. 
     * @return Class (Non-null).
     */
	public final Class getColumnClass() {
		// Binary class name: "$" marks UilStatusInfo as a nested class of UilStatusInfoHelper.
		return statusInfoClass == null ? (statusInfoClass = classForName("com.ibm.ps.uil.util.UilStatusInfoHelper$UilStatusInfo")) : statusInfoClass; // UilStatusInfoHelper.UilStatusInfo.class
	}
	static Class statusInfoClass;


    /**
     * Obtain the column's renderer.
     * @return Non-null.
     */
	public final TableCellRenderer getCellRenderer() {
		// Built once. customizeCellRenderer runs only on this first call, so anything it reads is
		// applied once.
		if (ivTCR == null) {
			ivTCR = new UilDefaultMCSFTableStatusInfoRenderer();
			customizeCellRenderer(ivTCR);
		}
		return ivTCR;
	}
	

    /**
	 * Allow the subclass to customize the default renderer.
 	 * @param renderer.
	 */
	protected abstract void customizeCellRenderer(UilDefaultMCSFTableStatusInfoRenderer renderer);


    /**
     * Obtain the comparator for the column's values.
     * @return Comparator (Non-null).
     */
	public Comparator getComparator() {
		if (ivComparator == null) {
			// Taken from the helper on first use. A helper replaced afterwards is not reflected.
			ivComparator = ivSIH.getStatusComparator();
		}
		return ivComparator;
	}


    /**
     * Obtain the column's filter.
     * @return Filter.
     */
	public IUilMCSFTableFilter getFilter() {
		if (ivFilter == null) {
			ivFilter = new UilDefaultMCSFTableStatusFilter();
			// The filter shares this column's helper, so it sees the status infos the subclass
			// registered.
			ivFilter.setStatusInfoHelper(getSIH()); 
		}
		return ivFilter;
	}


	/**
	 * Utility function.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
