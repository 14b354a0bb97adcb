package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Point;

/**
 * List of points.
 */

public class RuPointList extends ARuHomogenousList {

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

	// *** Constructors

	/**
	 * (Ctor) Create a new RuPointList
	 */

	public RuPointList() {
		// The Point class is cached on first construction.
		super(
			(pointClass == null)
				? (pointClass = classForName("java.awt.Point"))
				: pointClass);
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
	 * Convert to an array of floats.
	 * <blockquote><code>float [] = {point[0].x, point[0].y, point[1].x, ... };</code></blockquote>
	 * 
	 * @return converted values
	 */

	public float[] toFloatArray() {
		// Two slots per point, x then y: [(1,2),(3,4)] gives {1,2,3,4}. An empty list gives an
		// empty array. Each element is cast to Point, so any other type throws ClassCastException.
		float[] floats = new float[this.size() * 2];
		for (int ii = 0; ii < this.size(); ++ii) {
			Point pt = (Point) this.get(ii);
			// Coordinates beyond 2^24 in magnitude may lose precision as floats.
			floats[ii * 2] = (float) pt.getX();
			floats[ii * 2 + 1] = (float) pt.getY();
		}
		return floats;
	}

	// *** Static Data

	/** Class information data */
	static private Class pointClass;
}
