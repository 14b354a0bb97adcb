package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An <i>empty</i> transferable that offers a single flavor-less flavor but supports no data.
 */
public final class RuEmptyTransferable
implements Transferable
{
    private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * {@inheritDoc}
	 */
	public final DataFlavor[] getTransferDataFlavors()
	{
		// One flavor is advertised, but isDataFlavorSupported denies it and getTransferData
		// throws, so no target can get data from this transferable.
		return cvDF;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException
	{
		/* No flavor is supported */
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Static list of empty flavors.
	 */
	public static final DataFlavor[] cvDF = new DataFlavor[] { new FlavorLess() };

	/**
	 * Data flavor <i>less</i> subclass.
	 */
	public static class FlavorLess extends DataFlavor {

	    /** Constructs the flavor-less flavor. */
    	FlavorLess()
		{
			// flavorLessClass has no initializer, so the value cached here while cvDF is
			// initialized is not reset afterwards. The '$' form is the binary name of this nested
			// class.
			super(flavorLessClass == null ? flavorLessClass = classForName("com.ibm.ps.reuse.dnd.RuEmptyTransferable$FlavorLess") : flavorLessClass, HPN);
		}

    	/* Its human presentable name */
    	public static final String HPN = "A flavor-less Java object";
	}

	/**
   	 * Cached class of the flavor-less flavor.
       */
    static Class flavorLessClass;

    /** Finds a <code>Class</code> by name. */
    static Class classForName(String className)
    {
		try {
			// A lookup failure becomes an unchecked NoClassDefFoundError, so the call fits in a
			// super(...) argument.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
		}
    }

}
