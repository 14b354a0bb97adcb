package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of meta data objects.
 */

public class RuMetaDataList extends RuTaggedList {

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
	 * (Ctor) Create a new RuMetaDataList
	 */

	public RuMetaDataList() {
		// The RuMetaData class is cached on first construction, like the classes in
		// RuMetaDataDocData.
		super(
			(metaDataClass == null)
				? (metaDataClass = classForName("com.ibm.ps.reuse.data.RuMetaData"))
				: metaDataClass);
		return;
	}

	// *** Public Methods

	/*
	 * Note: All instance methods are "final public". To override you must
	 * subclass and implement hooks, unless you really know what you're doing.
	 */

	/**
	 * Get index of a given meta data object.
	 * <p>
	 * The search uses the associated field tag.
	 * 
	 * @param field -
	 *            What we are looking for
	 * @return the index of the first match (-1 if not found)
	 */
	final public int indexOf(String field) {
		int index = -1;
		// Linear scan in list order. Every element must have a non-null tag or this throws
		// NullPointerException. A null field never matches, so the result is -1.
		for (int i = 0; i < this.size(); ++i) { // slow
			if (((RuMetaData) this.get(i)).getTag().equals(field)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Replace a meta data object.
	 * <p>
	 * If tag does not match, add instead
	 * 
	 * @param field -
	 *            Who we are replacing
	 * @param data -
	 *            What to put in place of
	 */
	final public void replaceMetaData(String field, RuMetaData data) {
		// Only the first match is replaced. With no match the data is appended at the end.
		int ii = this.indexOf(field); // slow
		if (ii == -1)
			this.add(data);
		else
			this.set(ii, data);
		return;
	}

	/**
	 * Find a metadata entry with a given field name.
	 * 
	 * @param field -
	 *            What we are looking for
	 * @return the metadata found (null if not found)
	 */
	final public RuMetaData findMetaData(String field) {
		return (RuMetaData) this.find(field);
	}

	// *** Static Data

	/** Class information for com.ibm.ps.reuse.data.RuMetaData */
	static private Class metaDataClass;
}
