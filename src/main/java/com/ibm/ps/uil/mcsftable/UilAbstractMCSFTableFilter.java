package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * UilAbstractMCSFTableFilter provides the active and dirty state handling
 * shared by the filters; the filter value is handled by the derived classes.
 */
public abstract class UilAbstractMCSFTableFilter implements IUilMCSFTableFilter, Cloneable
{
	/** Standard c - for copyright notice in the source code */
	private static final String C = IUilConstants.COPYRIGHT;

	/**  A long value for identifying the specific version number of this class ensures that Java objects */
	private static final long serialVersionUID = 8920968554371521725L;

	private boolean active_ = false;
	/**
	 * Transient, so it is not stored; readObject resets it to false.
	 */
	private transient boolean dirty_ = false;
	/**
	 * Returns a shallow copy of this filter.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// clone() allways returns a new Object
		return super.clone();
	}

	public boolean isFilterSet()
	{
		// A filter counts as set exactly when its value is non-null.
		return (null == getObjectValue()) ? false : true;
	}

	public boolean isActive()
	{
		return active_;
	}

	public void setActive(boolean bool)
	{
		active_ = bool;
		// Activating clears the dirty flag; deactivating leaves it as it was.
		if (true == bool)
			setDirty(false);
	}

	public boolean isDirty()
	{
		return dirty_;
	}

	public void setDirty(boolean bool)
	{
		dirty_ = bool;
	}

	public String toString()
	{
		String string = new String();
		String isActiveString = new String();

		if (isActive())
		{
			// Padded to the width of "NOT ACTIVE", e.g. "(    ACTIVE) value= >x<".
			isActiveString = "    ACTIVE"; // spaces are ok (pretty printing)
		}
		else
			isActiveString = "NOT ACTIVE";

		string = "(" + isActiveString + ") " + "value= >" + getStringRepresentation() + "<";

		return string;
	}
	/* Called by Java during deserialization; a deserialized filter is never dirty. */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		dirty_ = false;
	}
	/* Called by Java during serialization. */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// serialize all non-transient objects
		out.defaultWriteObject();
	}
}
