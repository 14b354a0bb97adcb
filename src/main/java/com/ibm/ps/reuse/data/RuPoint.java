package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.RuMapUtil;
import com.ibm.ps.reuse.gen.RuPosUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extended java.awt.Point for use with standard components.
 * <blockquote><code>
 * RuPoint pt = new RuPoint("center");
 * </code></blockquote>
 */

public class RuPoint extends Point {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	// *** Constructors

	/**
	 * (Ctor) Create a new RuPoint
	 */

	public RuPoint() {
		// A default point is at (0,0) with no logical name, so it is absolute.
		return;
	}

	/**
	 * (Ctor) Create a new RuPoint
	 * 
	 * @param x -
	 *            Position
	 * @param y -
	 *            Position
	 */

	public RuPoint(int x, int y) {
		super(x, y);
		return;
	}

	/**
	 * (Ctor) Create a new RuPoint
	 * 
	 * @param that -
	 *            Point to copy
	 */

	public RuPoint(Point that) {
		super(that);
		return;
	}

	/**
	 * (Ctor) Create a new RuPoint
	 * 
	 * @param loc -
	 *            Logical location
	 */

	public RuPoint(String loc) {
		// An unknown name falls back to the default value 0 (center), and so does a null name. The
		// name is kept as given, so an unknown name still counts as logical. Lookup is
		// case-sensitive: "North" gets the default.
		ivLogicalName = loc;
		ivLogicalValue = (cvMap.containsKey(loc)
			? ((Integer) cvMap.get(loc)).intValue()
			: ((Integer) cvMap.get(DEF_NAME)).intValue());
		return;
	}

	// *** Public Methods

	/**
	 * Debugging dump.
	 * <p>
	 * See: RuEncode.asString().
	 * 
	 * @return the value
	 */
	public String toString() {
		return RuEncode.asString(this);
	}

	/**
	 * Absolute positioning?
	 * 
	 * @return boolean result
	 */

	final public boolean isAbsolute() {
		// A point is absolute exactly when it has no logical name; RuPoint((String) null) is
		// absolute with value 0.
		return this.getLogicalName() == null;
	}

	/**
	 * Logical positioning?
	 * 
	 * @return boolean result
	 */

	final public boolean isLogical() {
		return !isAbsolute();
	}

	/**
	 * Get logical name.
	 * 
	 * @return the name
	 */

	final public String getLogicalName() {
		return this.ivLogicalName;
	}

	/**
	 * Get logical value.
	 * 
	 * @return the value
	 */

	final public int getLogicalValue() {
		return this.ivLogicalValue;
	}

	/**
	 * Set the logical name.
	 * 
	 * @param name -
	 *            The new name value
	 */

	final public void setLogicalName(String name) {
		// Only the name changes; the logical value stays. Setting null makes the point absolute.
		this.ivLogicalName = name;
		return;
	}

	/**
	 * Turn this into an absolute point.
	 * <p>
	 * <b>Note</b>: The logical name and value are kept intact; only the
	 * location is changed.
	 * 
	 * @param context -
	 *            Where is pt located (the rectangle it is relative to)?
	 * @param bounds-
	 *            How big is pt (its bounds)?
	 */

	final public void realizeLogical(Rectangle context, Rectangle bounds) {
		// Uses the stored logical value even when the point is absolute (0 unless set by the
		// String constructor).
		this.setLocation(RuPosUtil.borderLayoutInRect(context, bounds, this.ivLogicalValue));
	}

	// *** Data

	/** Logical name */
	private transient String ivLogicalName = null;
	/** Logical value */
	private transient int ivLogicalValue = 0;

	/** Default logicial location (abbreviation) */
	private static final String DEF_ABBREV = "def";
	/** Default logicial location (name) */
	private static final String DEF_NAME = "default";
	/** Default logicial location (value) */
	private static final int DEF_VALUE = 0;

	/** Logical Translation Map */
	private static final Map cvMap = new HashMap();

	// *** Static Initializers

	static {

		// -- make mapping (0 = center, 1 = north, clockwise to 8 = northwest)

		cvMap.put("c", new Integer(0));
		cvMap.put("center", new Integer(0));

		// "t" and "top" are aliases for north. Likewise "r"/"right" mean east, "b"/"bottom" mean
		// south, and "l"/"left" mean west.
		cvMap.put("n", new Integer(1));
		cvMap.put("north", new Integer(1));
		cvMap.put("t", new Integer(1));
		cvMap.put("top", new Integer(1));

		cvMap.put("ne", new Integer(2));
		cvMap.put("northeast", new Integer(2));

		cvMap.put("e", new Integer(3));
		cvMap.put("east", new Integer(3));
		cvMap.put("r", new Integer(3));
		cvMap.put("right", new Integer(3));

		cvMap.put("se", new Integer(4));
		cvMap.put("southeast", new Integer(4));

		cvMap.put("b", new Integer(5));
		cvMap.put("bottom", new Integer(5));
		cvMap.put("s", new Integer(5));
		cvMap.put("south", new Integer(5));

		cvMap.put("southwest", new Integer(6));
		cvMap.put("sw", new Integer(6));

		cvMap.put("l", new Integer(7));
		cvMap.put("left", new Integer(7));
		cvMap.put("w", new Integer(7));
		cvMap.put("west", new Integer(7));

		cvMap.put("northwest", new Integer(8));
		cvMap.put("nw", new Integer(8));

		// Both default keys map to the same value as center.
		cvMap.put(DEF_ABBREV, new Integer(DEF_VALUE));
		cvMap.put(DEF_NAME, new Integer(DEF_VALUE));
	}

	/**
	 * TESTING: Display all possible keys in the cvMap.
	 * 
	 * @param arg -
	 *            Ignored
	 */

	static public final void main(String[] arg) {
		// Prints each key numbered from 1 with its mapped value.
		Iterator i = RuMapUtil.getSortedKeys(cvMap, true, false).iterator();
		System.out.println("\nLogical Locations\n");
		int ii = 1;
		while (i.hasNext()) {
			String key = (String) i.next();
			System.out.println(
				(RuStringUtil.pad(RuEncode.asString(ii), 2, 2) + ". ")
					+ (RuStringUtil.pad(key, 12)
						+ "(" + cvMap.get(key) + ")"));
			++ii;
		}
		return;
	}
}
