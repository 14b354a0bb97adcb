package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of status definitions.
 */
public final class TvStatusList extends ATvMetaDataInstanceList
{
	// copyright
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------------
	// Members
	//-----------------------------------------------------------------------------------------------
	private boolean ivIsTSS;


	//-----------------------------------------------------------------------------------------------
	// Ctor
	//-----------------------------------------------------------------------------------------------
	/*$2 Lazy loaded class object. */
	static Class statusClass;

	/*$2 Constructor */
	public TvStatusList()
	{
		// The Class object is resolved by name once and cached in a static field shared by all
		// lists.
		super(TvStatus.XI,
		      statusClass == null ? 
		      			(statusClass = classForName("com.ibm.ps.tv.api.TvStatus")) // lazy init.
		      			: statusClass
			);
	}

	//-----------------------------------------------------------------------------------------------   
	// Custom accessors.
	//-----------------------------------------------------------------------------------------------

	/**
	 * Marks list as TSS status list.
	 */
	public final TvStatusList setTSS()            { ivIsTSS = true; return this; }

	/** @return True if list represents a TSS status collection. */
	public final boolean isTSS()                   { return ivIsTSS; }


	//-----------------------------------------------------------------------------------------------   
	// Status.
	//-----------------------------------------------------------------------------------------------

	/*$2 Find status by tag */
	public final TvStatus findStatus(String tag)
	{
		// The cast assumes every element of this list is a TvStatus.
		return (TvStatus)find(tag);
	}

	/*$2 Find status by status number */
	public final TvStatus findStatus(long stat)
	{
		// The number is turned into a tag with String.valueOf. This matches only if
		// TvStatus.makeTag yields the same string, e.g. 42 → "42".
		return findStatus(String.valueOf(stat));
	}

	/*$2 Find status by status number */
	public final TvStatus findStatus(Long stat)
	{
		// stat must not be null; toString() is called on it directly.
		return findStatus(stat.toString());
	}


	//-----------------------------------------------------------------------------------------------   
	// Sorted
	//-----------------------------------------------------------------------------------------------

	/**
	 * Utility method which returns sorted status list. Status are sorted in ascending
	 * order, by default.
	 * 
	 * NOTE: the current implementation does NOT have a sorted invariant.
	 * 
	 * @return List object with sorted TvStatus objects
	 * @see com.ibm.ps.tv.api.TvStatus
	 */
	public final List getSorted()
	{
		// Ascending is the default order.
		return getSorted(true);
	}

	/**
	 * Utility method which returns sorted status list. Status can be sorted
	 * in ascending or descending order.
	 * 
	 * NOTE: the current implementation does NOT have a sorted invariant.
	 * 
	 * @param asc Ascending flag
	 * @return List object with sorted TvStatus objects
	 * @see com.ibm.ps.tv.api.TvStatus
	 */
	public final List getSorted(boolean asc)
	{                    
		// Sorting happens on a copy; the list itself keeps its insertion order and has no sorted
		// invariant.
		ArrayList list = new ArrayList(size());
		list.addAll(this);
		// Collections.sort is stable, so statuses that compare equal keep their list order.
		Collections.sort(list, new RuComparators.Sortable(asc, false));
		return list;
	}


	//-----------------------------------------------------------------------------------------------
	// ATvMetaDataInstanceList implementation.
	//-----------------------------------------------------------------------------------------------
	ATvMetaDataBasedInstance createBasicInstance(RuMetaData metaData)
	{
		// Built with the tag-less meta-data ctor.
		return new TvStatus(metaData);
	}

	static Class classForName(String className)
	{
		try
		{
			// Lookup failure is turned into an Error so callers need not handle a checked
			// exception.
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
