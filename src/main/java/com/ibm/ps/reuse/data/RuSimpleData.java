package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.reuse.gen.RuColorUtil;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.uil.IUilConstants;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple implementation for "IRuDataAccess" data access.
 * <p>
 * Values are stored based on their original types.
 * <p>
 * <b>Note:</b> Date objects are mutable but are only replaced, not changed,
 * internally.
 */

public class RuSimpleData
	implements
		Map,
		IRuTagged,
		IRuSortable,
		IRuDataAccess,
		IRuSeqNumber,
		IRuToString {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	// *** Static Methods

	/**
	 * Load a class by name.
	 * 
	 * @param name -
	 *            Fully qualified class name
	 * @return the class
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// *** Object Data

	/** Table of key-value data */
	final transient private Map ivData = new HashMap();
	/** Our sort tag */
	final private String ivSort;
	/** Our tag */
	final private String ivTag;

	/** Object sequence number */
	final transient private long ivSeq;

	// *** Constructors

	/**
	 * (Ctor) Create a new RuSimpleData
	 * <p>
	 * Uses a generated tag.
	 */

	public RuSimpleData() {
		// The generated tag also serves as the sort string.
		this(RuSeqNumber.nextTag());
		return;
	}

	/**
	 * (Ctor) Create a new RuSimpleData
	 * 
	 * @param tag -
	 *            Tag to use
	 */

	public RuSimpleData(String tag) {
		// The sort string defaults to the tag.
		this(tag, tag);
		return;
	}

	/**
	 * (Ctor) Create a new RuSimpleData
	 * 
	 * @param tag -
	 *            Tag to use
	 * @param sortTag -
	 *            Tag to sort
	 */

	public RuSimpleData(String tag, String sortTag) {

		// -- set up data

		this.ivTag = tag;
		this.ivSort = sortTag;

		// -- set up sequence number

		this.ivSeq = RuSeqNumber.next();

		return;
	}

	// *** Public Methods

	/**
	 * Get the local sequence number of this object.
	 * 
	 * @return the sequence number
	 */
	final public long getSeqNumber() {
		return this.ivSeq;
	}

	/**
	 * Get the sort string for sorting this branch.
	 * 
	 * @return the sort key
	 */
	public String getSortString() {
		return this.ivSort;
	}

	/**
	 * Get the tag associated with the receiver.
	 * 
	 * @return the tag
	 */
	public String getTag() {
		return this.ivTag;
	}

	/**
	 * Get a RuAttributes value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            This should be the "tag" value. See: "RuAttributes".
	 * @return the value
	 */
	final public RuAttributes getAttributes(String key) {
		// Each typed getter casts the stored value. A value of another type under the same key,
		// such as one set by setObject or put, throws ClassCastException.
		return (RuAttributes) this.ivData.get(key);
	}

	/**
	 * Get a boolean value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @return the value. If the key is not defined, the value false is
	 *         returned.
	 */
	final public boolean getBoolean(String key) {
		Boolean boo = (Boolean) this.ivData.get(key);
		// A missing key and an explicit null both give false.
		return boo == null ? false : boo.booleanValue();
	}

	/**
	 * Get a RuColor value
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use.
	 * @return the color. The default color is returned if the key is not found.
	 */
	final public RuColor getColor(String key) {
		RuColor it = (RuColor) this.ivData.get(key);
		return it == null ? RuColorUtil.getDefaultColor() : it;
	}

	/**
	 * Get a double value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @return the value. The default (0) is returned if key not found.
	 */
	final public double getDouble(String key) {
		Double it = (Double) this.ivData.get(key);
		return it == null ? 0D : it.doubleValue();
	}

	/**
	 * Get a RuFont value
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use.
	 * @return the font. The default font is returned if the key is not found.
	 */
	final public RuFont getFont(String key) {
		RuFont it = (RuFont) this.ivData.get(key);
		// The shared default instance is returned; callers must not modify it.
		return it == null ? IRuDecode.FONT_DEFAULT : it;
	}

	/**
	 * Get a number value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @return the value. The default (0) is returned if key not found.
	 */
	final public long getNumber(String key) {
		Long it = (Long) this.ivData.get(key);
		return it == null ? 0L : it.longValue();
	}

	/**
	 * Get an Object value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @return the value. The default (null) is returned if key not found.
	 */
	final public Object getObject(String key) {
		return this.ivData.get(key);
	}

	/**
	 * Get a RuPoint value
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use.
	 * @return the point. The default point is returned if the key is not
	 *         found.
	 */
	final public RuPoint getPoint(String key) {
		RuPoint it = (RuPoint) this.ivData.get(key);
		// The shared default point is returned. RuPoint is mutable, so callers must not move it.
		return it == null ? IRuDecode.POINT_DEFAULT : it;
	}

	/**
	 * Get a RuCodePlugin value
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use.
	 * @return the code plugin.
	 */
	final public RuCodePlugin getPlugin(String key) {
		return (RuCodePlugin) this.ivData.get(key);
	}

	/**
	 * Get a string value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @return the value. The empty string is returned if key not found.
	 */
	final public String getString(String key) {
		String it = (String) this.ivData.get(key);
		// Only an absent key yields "". A key explicitly mapped to null returns null.
		if (it == null && !this.ivData.containsKey(key))
			it = "";
		return it;
	}

	/**
	 * Get a timestamp value (a Date with time part values).
	 * <p>
	 * <b>Note:</b> The stored Date object itself is returned, not a copy.
	 * 
	 * @param key -
	 *            Which item to use.
	 * @return the value. The default timestamp is returned if key not found.
	 */
	final public Date getTimestamp(String key) {
		Date it = (Date) this.ivData.get(key);
		// The shared default Date is returned; callers must not change it.
		return it == null ? IRuDecode.TIMESTAMP_DEFAULT : it;
	}

	/**
	 * Set a RuAttributes value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            This should be the "tag" value. See: "RuAttributes".
	 * @param attb -
	 *            The new map
	 */
	final public void setAttributes(String key, RuAttributes attb) {
		this.ivData.put(key, attb);
		return;
	}

	/**
	 * Set a boolean value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param value -
	 *            The new value
	 */
	final public void setBoolean(String key, boolean value) {
		// Primitives are stored as wrappers. getNumber expects a Long, so a Double from setDouble
		// under the same key would fail its cast.
		this.ivData.put(key, new Boolean(value));
		return;
	}

	/**
	 * Set a RuColor value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param color -
	 *            The new color
	 */
	final public void setColor(String key, RuColor color) {
		this.ivData.put(key, color);
		return;
	}

	/**
	 * Set a double value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param value -
	 *            The new value
	 */
	final public void setDouble(String key, double value) {
		this.ivData.put(key, new Double(value));
		return;
	}

	/**
	 * Set a RuFont value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param font -
	 *            The new font
	 */
	final public void setFont(String key, RuFont font) {
		this.ivData.put(key, font);
		return;
	}

	/**
	 * Set a numeric value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param value -
	 *            The new value
	 */
	final public void setNumber(String key, long value) {
		this.ivData.put(key, new Long(value));
		return;
	}

	/**
	 * Set an Object value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param obj -
	 *            The new value
	 */
	final public void setObject(String key, Object obj) {
		// No type check, so a later typed getter on this key may throw ClassCastException.
		this.ivData.put(key, obj);
		return;
	}

	/**
	 * Set a RuCodePlugin value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param it -
	 *            The new plugin
	 */
	final public void setPlugin(String key, RuCodePlugin it) {
		this.ivData.put(key, it);
		return;
	}

	/**
	 * Set a RuPoint value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param pt -
	 *            The new point
	 */
	final public void setPoint(String key, RuPoint pt) {
		this.ivData.put(key, pt);
		return;
	}

	/**
	 * Set a string value.
	 * <p>
	 * See: class description.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param str -
	 *            The new value
	 */
	final public void setString(String key, String str) {
		this.ivData.put(key, str);
		return;
	}

	/**
	 * Set a timestamp value.
	 * <p>
	 * <b>Note:</b> The date is stored as given, not copied.
	 * 
	 * @param key -
	 *            Which item to use
	 * @param date -
	 *            The new date
	 */
	final public void setTimestamp(String key, Date date) {
		this.ivData.put(key, date);
		return;
	}

	// -- Map Interface

	public void clear() {
		this.ivData.clear();
		return;
	}

	final public boolean containsKey(Object key) {
		return this.ivData.containsKey(key);
	}

	final public boolean containsValue(Object value) {
		return this.ivData.containsValue(value);
	}

	final public Set entrySet() {
		// The returned views are backed by the internal map; changes through them change this
		// object.
		return this.ivData.entrySet();
	}

	public boolean equals(Object o) {
		// Equality and hash depend only on the map entries; tag, sort string and sequence number
		// are ignored. This object equals any Map with the same entries.
		return this.ivData.equals(o);
	}

	final public Object get(Object key) {
		return this.ivData.get(key);
	}

	public int hashCode() {
		return this.ivData.hashCode();
	}

	final public boolean isEmpty() {
		return this.ivData.isEmpty();
	}

	final public Set keySet() {
		return this.ivData.keySet();
	}

	final public Object put(Object key, Object value) {
		return this.ivData.put(key, value);
	}

	final public void putAll(Map map) {
		// Always throws; the message is "com.ibm.ps.reuse.data.RuSimpleData.putAll()".
		throw new UnsupportedOperationException(
			(simpleDataClass == null
				? (simpleDataClass =
					classForName("com.ibm.ps.reuse.data.RuSimpleData"))
				: simpleDataClass).getName()
				+ ".putAll()");
	}

	final public Object remove(Object key) {
		return this.ivData.remove(key);
	}

	final public int size() {
		return this.ivData.size();
	}

	final public Collection values() {
		return this.ivData.values();
	}

	// -- Debug

	/**
	 * Debugging dump.
	 * 
	 * @return the value
	 */
	public String toString() {
		// The default dump lists keys but not values.
		return this.toString(0x8000000);
	}

	/**
	 * Debugging dump.
	 * <p>
	 * Flag 0x8000000 lists the map keys, flag 0x10000000 lists keys and
	 * values, one per line.
	 * 
	 * @param level -
	 *            What level of detail are we interested in?
	 * @return the full string
	 */
	public String toString(int level) {

		// -- local variables

		boolean want = (level & 0x8000000) != 0;
		// 0x8000000 is bit 27 and 0x10000000 is bit 28. Verbose without bit 27 prints only the
		// header and counts.
		boolean verbose = (level & 0x10000000) != 0;

		// -- do it

		StringBuffer text =
			new StringBuffer(verbose ? (50 * 100) : (50 + 450));

		// -- header

		text
			.append(RuRasUtil.classOf(this.getClass()))
			.append("@")
			.append(this.getSeqNumber())
			.append("[");

		// -- data

		text
			.append("tag: ")
			.append(this.ivTag)
			.append(", sort: ")
			.append(this.ivSort)
			.append(", size: ")
			.append(this.ivData.size());

		// -- map

		if (want) {
			// Used to put ", " before every key except the first.
			boolean sansDots = true;
			if (!verbose)
				text.append(", map: (");
			Iterator i = this.ivData.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				// Verbose mode casts keys to String, so a non-String key added through put throws
				// ClassCastException.
				if (verbose)
					text
						.append("\n  ")
						.append(
							RuStringUtil.pad((String) e.getKey(), 20, '.')
								+ ARuHomogenousList.verboseObjectToString(
									e.getValue(),
									level));
				else {
					if (sansDots)
						sansDots = false;
					else
						text.append(", ");
					text.append(e.getKey());
				}
			}
			if (!verbose)
				text.append(")");
		}

		text.append("]");

		return text.toString();
	}

	// *** Static Data

	/** Class information data */
	static private Class simpleDataClass;
}
