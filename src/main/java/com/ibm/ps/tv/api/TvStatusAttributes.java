package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/*$2 Accessor wrapper for user-defined status attributes. */
public class TvStatusAttributes
{
	//-----------------------------------------------------------------------------------------------
	// Data
	//-----------------------------------------------------------------------------------------------

	/*$2 Copyright notice */
	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	/*$2 Show/hide attribute key */
	public static final String SAB_SHOW = "show";

	/*$2 TSS attribute key */
	public static final String SAB_TSS = "tss";

	/*$2 Attributes object */
	private final RuAttributes ivAttr;

	//-----------------------------------------------------------------------------------------------
	// Construction
	//-----------------------------------------------------------------------------------------------

	/*$2 Status attributes constructor */
	public TvStatusAttributes(RuAttributes attr)
	{
		// The reference is kept, not a copy, so setters write into the caller's attributes object.
		// Every accessor dereferences it, so attr must not be null.
		ivAttr = attr;
	}

	//-----------------------------------------------------------------------------------------------   
	// Custom accessors
	//-----------------------------------------------------------------------------------------------

	/*$2 Get show/hide attribute */
	public final boolean getShow()
	{
		// Reads the "show" flag; TvTSSFactory clears it for green TSS statuses.
		return ivAttr.getBoolean(SAB_SHOW);
	}

	/*$2 Set show/hide attribute */
	public final void setShow(boolean show)
	{
		ivAttr.setBoolean(SAB_SHOW, show);
	}

	/*$2 Get TSS attribute */
	public final boolean isTSS()
	{
		// Reads the "tss" flag that marks statuses built by TvTSSFactory.
		return ivAttr.getBoolean(SAB_TSS);
	}

	/*$2 Set TSS attribute */
	public final void setTSS(boolean tss)
	{
		ivAttr.setBoolean(SAB_TSS, tss);
	}

	//-----------------------------------------------------------------------------------------------   
	// Meta data
	//-----------------------------------------------------------------------------------------------

	/** Attributes scheme for status user-defined attributes. */
	public static final RuMetaData.AField[] getMetaDataFields()
	{
		// Returns the shared static array itself. Changing its elements affects every caller.
		return cvFields;
	}

	// field info: TV status attributes
	private static final RuMetaData.AField[] cvFields =
	{
		new RuMetaData.BOOL(SAB_SHOW, true),
		new RuMetaData.BOOL(SAB_TSS, false)
	};
}
