package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of resource updates. 
 */
public final class TvResUpdateList extends ATvMetaDataInstanceList
{
	// copyright
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------------
	// Ctor
	//-----------------------------------------------------------------------------------------------

	static Class resUpdateClass;

	/**
	 * Ctor.
	 */
	public TvResUpdateList()
	{
		// The Class object is resolved by name once and cached in a static field shared by all
		// lists.
		super(TvResUpdate.XI,
		      resUpdateClass == null ? 
		      			(resUpdateClass = classForName("com.ibm.ps.tv.api.TvResUpdate")) // lazy init.
		      			: resUpdateClass
			);
	}


	//-----------------------------------------------------------------------------------------------
	// List overrides.
	//-----------------------------------------------------------------------------------------------

	/**
	 * Find update object by tag.
	 * 
	 * @param tag Resource tag, not null.
	 * @return TvResUpdate; null if tag cant be found
	 */
	public final TvResUpdate findResUpdate(String tag)
	{
		// The cast assumes every element of this list is a TvResUpdate. Per the doc, tag must not
		// be null.
		return (TvResUpdate)find(tag);
	}

	//-----------------------------------------------------------------------------------------------
	// ATvMetaDataInstanceList implementation.
	//-----------------------------------------------------------------------------------------------
	ATvMetaDataBasedInstance createBasicInstance(RuMetaData metaData)
	{
		// Built with the tag-less meta-data ctor.
		return new TvResUpdate(metaData);
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc)
		{
			// The checked exception is rethrown as an Error so the ctor needs no throws clause.
			// Only the message is kept.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
