package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.io.Serializable;
import java.util.Comparator;

/**
 * UilComparableColumnComparator implements a Comparator from the java.util package for Comparable objects.
 */
public class UilComparableColumnComparator implements Comparator, Serializable
{
	/** Standard c - for copyright notice in the source code */
	private static final String C = IUilConstants.COPYRIGHT;

	/**  A long value for identifying the specific version number of this class ensures that Java objects */
	private static final long serialVersionUID = -399603706158767989L;

	/**
	 * Creates a UilComparableColumnComparator.
	 */
	public UilComparableColumnComparator()
	{
	}

	/** 
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer as the first argument is less than, equal to, 
	 * or greater than the second.
	 * @param Object o1: The first Object to compare
	 * @param Object o2: The second Object to compare
	 * @return    int		Negative int if <code>o2 is greater (id its predecessor) than o1</code>. 
	 */
	public int compare(Object o1, Object o2)
	{
		int value = 0;

		if (o1 != null && o2 != null)
		{
			try
			{
				// A non-Comparable o1 also throws ClassCastException here and falls through to the
				// reversed call.
				value = ((Comparable)o1).compareTo(o2);
			}
			catch (ClassCastException cc)
			{
				// The reversed call is not wrapped, so a second ClassCastException reaches the
				// caller.
				value = -Integer.signum(((Comparable)o2).compareTo(o1));
			}
		}
		else
		{
			// A null sorts before any non-null value; two nulls compare as equal.
			if (o1 != null)
				value = 1;
			if (o2 != null)
				value = -1;
		}
		return value;
	}
}
