package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvDataModel;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.uil.IUilConstants;

import java.util.EventObject;

/**
 * Event to fire notification whenever TvDataModel data is 
 * created, set, or removed; or the displayable elements in the 
 * model are updated.
 *
 */
public class TvDataModelEvent extends EventObject {
	private static final String C = IUilConstants.COPYRIGHT;

	static Class eventClass;
	/**
	 * Same lazy class caching as the other monitors: classForName wraps the checked exception so
	 * it can run in a static initializer.
	 */
	private static final String CN = RuRasUtil.traceNameFor(eventClass == null ? (eventClass = classForName("com.ibm.ps.tv.impl.TvDataModelEvent")) : eventClass);

	/**
	 * The type codes run from 0 to 4. The constructor does not check the type, so any int passed
	 * in is stored as given.
	 */
	public static final int TYPE_MODEL_NEW = 0;
	public static final int TYPE_DATA_ADDED = 1;
	public static final int TYPE_DATA_UPDATED = 2;
	public static final int TYPE_DATA_REMOVED = 3;
	public static final int TYPE_DEI_UPDATED = 4;

	private final int ivType;
	private final TvDisplayableElementInfoList ivDEI;

	public TvDataModelEvent(ITvDataModel source, int type, TvDisplayableElementInfoList dei) {
		super(source);
		ivType = type;
		ivDEI = dei;
	}

	/**
	 * Get the type of this event
	 * 
	 * @return int	one of the <code>TYPE_</code> constants
	 */
	public final int getType() {
		return ivType;
	}

	/**
	 * Get the displayable elements which are updated.
	 * 
	 * @return	the <code>TvDisplayableElementInfoList</code> for updated elements
	 */
	public final TvDisplayableElementInfoList getDEI() {
		return ivDEI;
	}

	public String toString() {
		// Identifies the event by hex hash code, since events carry no sequence number.
		return new StringBuffer(1000)
			.append(CN)
			.append("@")
			.append(Integer.toHexString(hashCode()))
			.append("[")
			.append("type=").append(getType())
			.append(", ")
			.append("dei=").append(getDEI())
			.append("]")
			.toString();
	}

	static Class classForName(String className) {
		try {
			// Rethrown as an Error because static field initializers cannot throw checked
			// exceptions.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
