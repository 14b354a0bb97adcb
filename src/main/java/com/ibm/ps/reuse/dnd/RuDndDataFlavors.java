package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.datatransfer.DataFlavor;

/**
 * Data flavor utilities.
 *
 * @see ARuDndDataFlavor
 */
public abstract class RuDndDataFlavors
{
    private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Pre-defined <code><i>string</i></code> contents retrieval flavor.
	 */
	public static class STRING
	extends ARuDndDataFlavor
	{
	    private static final String C = RuDndDataFlavors.C;

		/**
		 * Constructor.
		 */
		public STRING()
		{
			/* Same representation class and name as the standard string flavor */
			super(DataFlavor.stringFlavor.getRepresentationClass(), DataFlavor.stringFlavor.getHumanPresentableName());
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getTransferData(RuDndTransferable tran, Object base)
		{
			// The common base must not be null here; its toString() is the string data.
			return base.toString();
		}
	}

	/**
	 * A <code><big><big>flavor-less</big></big></code> flavor whose transfer data is just a placeholder string.
	 */
	public static class EMPTY
	extends ARuDndDataFlavor
	{
	    private static final String C = RuDndDataFlavors.C;

		/**
		 * Constructor.
		 */
		public EMPTY()
		{
			/* Uses the flavor-less class as the representation class */
            super(flavorLessClass == null ? flavorLessClass = classForName("com.ibm.ps.reuse.dnd.RuEmptyTransferable$FlavorLess") : flavorLessClass, "A flavor-less Java object");
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getTransferData(RuDndTransferable tran, Object base)
		{
			// tran and base are ignored.
			return ("--???--");
		}
	}

   	/**
   	 * Cached class of the flavor-less data flavor.
       */
    static Class flavorLessClass;

    /** Finds a <code>Class</code> by name. */
    static Class classForName(String className)
    {
		try {
			// EMPTY loads RuEmptyTransferable$FlavorLess through this, with '$' marking the nested
			// class, so it equals the flavor RuEmptyTransferable offers. A lookup failure becomes
			// an unchecked NoClassDefFoundError, so the call fits in a super(...) argument.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
		}
    }

}
