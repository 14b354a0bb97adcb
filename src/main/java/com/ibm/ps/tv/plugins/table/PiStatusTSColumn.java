package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.mcsftable.UilMCSFTableDateRenderer;

import java.text.DateFormat;

import javax.swing.table.TableCellRenderer;

/**
 * Column displaying the element's status TS. The 
 * column uses a non-default renderer that renders 
 * the date as date-time, with padded fields, a 
 * four-digit year, 24-hour clock and milliseconds 
 * in the pattern. The intention is to enhance 
 * readability.
 */
public class PiStatusTSColumn
	extends APiColumn {


    /** Column ID. */
	public static final String IDENTIFIER = IDENTIFIER_PREFIX + "statusTS";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiStatusTSColumn(ITvViewer viewer) {
		this(viewer, "com.ibm.ps.tv.res.stat.ts");
	}


	/**
	 * Constructor using the specified NLS key.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiStatusTSColumn(
		ITvViewer viewer,
		String key) {
		super(viewer, IDENTIFIER, key);
		// Built eagerly, so customizeCellRenderer runs inside this constructor. An override cannot
		// use subclass fields here, because they are not yet set.
		ivTCR = new UilMCSFTableDateRenderer(viewer.getLocale());
		customizeCellRenderer(ivTCR);
	}


    /**
     * Obtain the column's renderer.
     * @return TableCellRenderer (Non-null).
     */
	public final TableCellRenderer getCellRenderer() {
		return ivTCR;
	}
	private UilMCSFTableDateRenderer ivTCR;


    /**
     * Customize the default (date-time aware) renderer.
     * @param tcr
     */
	protected void customizeCellRenderer(UilMCSFTableDateRenderer tcr) {
		// Short date and long time give the base pattern that the replacements below adjust.
		tcr.renderAsDateTime(DateFormat.SHORT, DateFormat.LONG);
		String pattern = tcr.getPattern();
		// Improve readability of the time stamp:
		pattern = pattern.replaceAll("(?<!M)M(?!M)", "MM");     // Month: 1..9 shows as 01..09.
		pattern = pattern.replaceAll("(?<!d)d(?!d)", "dd");     // Day:   1..9 shows as 01..09.
		pattern = RuStringUtil.replace(pattern, "yy", "yyyy");  // Year:  show four digits.
		pattern = RuStringUtil.replace(pattern, "h", "HH");     // Hours: 0..9 shows as 00..09.
		pattern = RuStringUtil.replace(pattern, "ss", "ss.S");  // Millis...
		// Dropping the AM/PM marker fits only because "h" was turned into the 24-hour "HH" above.
		pattern = RuStringUtil.replace(pattern, " a", ""); // No AM/PM.    
		tcr.setCustomPattern(pattern);
	}


	/**
	 * Obtain the column's class. 
	 * @return Class. This will be java.util.Date.class;
	 */
	public Class getColumnClass() {
		return dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass; // java.util.Date.class;
	}
	static Class dateClass;


     /**
      * Obtain the column's value. 
      * @param data The displayable unit. (Optional).
      * @return java.util.Date (Optional).
      */
     public Object getValue(ITvDisplayableElementInfo data) {
		ITvDisplayableElementInfo.StatusInfo statusInfo = data == null
					? null 
					: data.getCurrentStatus();
		// Null data, or data without a current status, yields null.
		return statusInfo == null ? null : statusInfo.getTS(); // could be null if data for wrong type or unset.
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
