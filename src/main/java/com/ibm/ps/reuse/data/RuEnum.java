package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.IRuDoubleTagged;
import com.ibm.ps.reuse.coll.RuDoubleTaggedList;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

/**
 * One kind is intuitive and useful(!): a enum-controlled value can be retrieved, either as
 * binary long or expressed text.
 */
public class RuEnum
	{
	private	static final String C = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------
	// Object
	//-----------------------------------------------------------------------------------------

	/** Factory; the value is determined as the default value described by the ITEM list passed. */
	public RuEnum(RuEnum.LIST anItemList)
		{
		// The list is kept by reference, so items added to it later change the lookups and the
		// bounds of this enum.
		ivItems = anItemList;
		// Starts at the list's default. With an empty list no item matches, and the value stays 0.
		setValue(ivItems.getDefaultValue());
		}

	//-----------------------------------------------------------------------------------------
	// API
	//-----------------------------------------------------------------------------------------

	/** Value; the binary long representation of the item definitions. */
	public final long   getValue()               { return ivValue; }
	/** Text; the external representation of the item definitions. */
	public final String getText()
		{ // return the secondary tag associated with the given value
		// The text comes from the item whose value equals the current value.
		return findByValue(getValue()).getSecondaryTag();
		}
	/** Items; the list of ITEMS describing the value<->text relation. */
    public final LIST   getItemList()            { return ivItems; }
    /** Returns true if success. */
    public final boolean setValue(long   aValue) { return setValue(findByValue(aValue)); }
    /** Returns true if success. */
    public final boolean setValue(final String aText) { return setValue(findByText (aText)); }
	/**
	 * A null item means no match: the current value is kept and false is returned.
	 */
	private final boolean setValue(ITEM anITEM)
		{
		if (anITEM != null) ivValue = anITEM.getValue();
		return anITEM != null;
		}

	//-----------------------------------------------------------------------------------------
	// toString()
	/** This object is nice looking in outputs. */
	public final String toString() { return getText(); }

	//-----------------------------------------------------------------------------------------
	// Finder
	//-----------------------------------------------------------------------------------------

	/** Locates that ITEM instance which is identified by its text (= secondary) attribute. */
	public final ITEM findByText (final String aText) { return (ITEM)ivItems.findSecondary(aText); }

	/** Locates that ITEM instance which is identified by its value (= primary) attribute. */
	public final ITEM findByValue(final long aValue ) { return (ITEM)ivItems.find(RuEncode.asString(aValue)); }
	
	//-----------------------------------------------------------------------------------------
	// Main List
	//-----------------------------------------------------------------------------------------

	/** List of ITEMS; adds tracking on lower and upper bound (value range). */
	public final static class LIST extends RuDoubleTaggedList
		{
		/** Factory. */
		public LIST()
			{
			super(RuEnum.ITEM.class);
			}

		/** Adds a new ITEM instance to this list; upon successful addition, updates the min/max tracking. */
		public boolean add(Object o)
			{
			// Bounds and default are updated only when the superclass accepted the item, so
			// rejected items leave them unchanged.
			boolean rv = super.add(o);
			if (rv)
				{
				ITEM tmpI = (ITEM)o;
				long tmpV = tmpI.getValue();
				if (tmpV < ivMinValue) ivMinValue = tmpV;
				if (tmpV > ivMaxValue) ivMaxValue = tmpV;
				// If several items are marked default, the last one added wins.
				if (tmpI.isDefault()          ) ivDefValue = tmpV;
				}
			return rv;
			}

		/** Min; the lower bound of the described value range. */
		public final long      getMinValue()   { return ivMinValue; }
		/** Max; the upper bound of the described value range. */
		public final long      getMaxValue()   { return ivMaxValue; }
		/** Default; returns the designated default value, or the lower bound if none is marked. */
		public final long      getDefaultValue() { return ivDefValue == Long.MIN_VALUE ? getMinValue() : ivDefValue; }
		/** Finder; locates that ITEM instance which is identified by its text (= secondary) attribute. */
		public final ITEM      findByText (final String aText) { return (ITEM)findSecondary(aText); }
		/** Finder; locates that ITEM instance which is identified by its value (= primary) attribute. */
		public final ITEM      findByValue(final long   aValue) { return (ITEM)find(RuEncode.asString(aValue)); }
		/** Finder; accepts text or value (in this order, since text "95" may look like an existing value, 
		 * though in fact it describes "Windows 95", whereas the value 95 may not have been used to signify a different text. */
		public final ITEM      findByTextOrValue(final String aKey)
			{
			// Text is tried first, so a name "95" beats a value of 95. Only when no name matches
			// is aKey tried as the encoded value.
			ITEM rv = findByText(aKey);
			if (rv == null) rv = (ITEM)find(aKey);
			return rv;
			}

		/**
		 * Sentinels: the first added item sets both bounds, and an empty list reports min > max.
		 * ivDefValue == Long.MIN_VALUE means no default. An item with that value marked default
		 * gives the same result, since it is then also the minimum.
		 */
		private long ivMinValue = Long.MAX_VALUE;
		private long ivMaxValue = Long.MIN_VALUE;
		private long ivDefValue = Long.MIN_VALUE;
		}

	//-----------------------------------------------------------------------------------------
	// Nested classes
	//-----------------------------------------------------------------------------------------

	/** Definition of a particular enum value. */
	public static class ITEM implements IRuDoubleTagged
		{
		private final long                  ivValue;   // = primary tag
		private final String                ivPTag;    // in STRING-shape for IRuDoubleTag requirement
		private final String                ivSTag;    // = secondary tag (visible)
		private final String                ivNlsKey;  // optional: "refer to this key to be shown instead of STag"
		/**
		 * add() reads this flag only at insertion, so call setDefault before the item is added to
		 * a LIST.
		 */
		private boolean                     ivIsDefault;
		private RuMetaDataDocData.Data      ivDocData;

		/** Factory; the ITEM domain for this enum rquires no resources and is keyed directly by the given visible name/text. */
		public ITEM(long aValue, String aSTag) { this(aValue, aSTag, null); }

		/** Factory; the ITEM candidate names an NLS key and associates it to the value/enum descriptor. */
		public ITEM(long aValue, String aSTag, String aNlsKey)
			{
			ivValue  = aValue;
			// Precomputed with the same RuEncode.asString used by findByValue. Both must use one
			// encoding, or value lookups miss.
			ivPTag   = RuEncode.asString(aValue);
			ivSTag   = aSTag;
			ivNlsKey = aNlsKey;
			}

		/** Value; the binary long representation of this item (IRuDoubleTag-API). */
		public final long    getValue() { return ivValue; }
		/** Tag; the text representation of the value (= ivPTag). */
		public final String  getTag() { return ivPTag; }
		/** Tag@2; the text representation of the value (= ivSTag). */
		public final String  getSecondaryTag() { return ivSTag; }
		/** NLS-Key; returns the key used to locate the resource. */
		public final String  getNlsKey() { return ivNlsKey; }

		/** Default; returns true if this item is marked default. */
		public final boolean isDefault() { return ivIsDefault; }
		
		/** Returns this item but marked as the default; e.g. <code>new RuEnum.ITEM(0, "DEF", "DEFAULT").setDefault()</code>. */
		public final ITEM    setDefault() { ivIsDefault = true; return this; }

		/** Returns this item, with chained/bound doc data also set. */
		public final ITEM    setDocData(RuMetaDataDocData.Data anInstance)
			{
			ivDocData = anInstance;
			return this;
			}
		
		public final RuMetaDataDocData.Data getDocData() { return ivDocData; }
		}

	//-----------------------------------------------------------------------------------------
	// Data
	//-----------------------------------------------------------------------------------------

	private final LIST ivItems;
	/**
	 * Only ever assigned from an ITEM of ivItems; it stays 0 if none matched at construction.
	 */
	private long ivValue;

	}
