package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A transferable that publishes a common base object through a list of {@link ARuDndDataFlavor}
 * flavors, each of which derives its transfer data from that object. A default flavor that yields
 * the transferable itself is always registered.
 */
public class RuDndTransferable implements java.awt.datatransfer.Transferable
{
    private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Makes a new empty transferable.
	 */
	public RuDndTransferable()
	{
		// A null common base is allowed; the default flavor still yields the transferable itself.
		this(null);
	}

	/**
	 * Makes a new transferable.
	 *
	 * @param commonBase the common generic base object to make available within
	 */
	public RuDndTransferable(Object commonBase)
	{
		/* {0} Hookup */
		ivCBO = commonBase;
		/* {1} Add the default/generic flavor to ourself */
		addFlavor(transferDataFlavor());
	}

	/**
	 * Retrieves the common base object.
	 *
	 * @return the object
	 * @see #RuDndTransferable(Object)
	 */
	public final Object getCommonBaseObject()
	{
		return ivCBO;
	}
	
	/**
	 * Puts a new data flavor to be supported by the this object.
	 *
	 * @param f the new data flavor
	 *
	 * @return this object
	 */
	public final RuDndTransferable addFlavor(ARuDndDataFlavor f)
	{
		// Duplicates are kept, but findFlavor returns the first equal flavor, so a later equal one
		// is never used. The default flavor, added first, wins over anything equal to it.
		ivList.add(f);
		// Drops the cached array so the next getTransferDataFlavors includes f.
		ivDF = null;
		return this;
	}

	/**
	 * Returns an array of <code><b>DataFlavor</b></code> objects indicating the flavors the data can be provided in,
	 * in the order they were added.
	 *
	 * @return the supported flavors; the array is cached until another flavor is added
	 */
	public final DataFlavor[] getTransferDataFlavors()
	{
		// toArray with a zero-length typed array returns a new DataFlavor[] sized to the list,
		// which makes the cast valid.
		if (ivDF == null) ivDF = (DataFlavor[]) ivList.toArray(cvEmpty);
		return ivDF;
	}

	/**
	 * Returns whether or not the specified data flavor is supported for this object.
	 *
	 * @param flavor the requested flavor for the data
	 *
	 * @return boolean indicating whether or not the data flavor is supported
	 */
	public final boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return findFlavor(flavor) != null;
	}

	/**
	 * Find a registered flavor equal to the given one.
	 */
	private final ARuDndDataFlavor findFlavor(DataFlavor flavor)
	{
		ARuDndDataFlavor result = null;

		for (Iterator it = ivList.iterator(); it.hasNext(); ) {
			ARuDndDataFlavor t = (ARuDndDataFlavor) it.next();
			// Matching uses DataFlavor equality (MIME type and representation class), not
			// identity, so a fresh flavor of the same kind finds the registered one.
			if (flavor.equals(t)) {
				result = t;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns an object which represents the data to be transferred, as computed by the registered flavor.
	 *
	 * @param flavor the requested flavor for the data
	 *
	 * @return an object which represents the data to be transferred
	 *
	 * @throws UnsupportedFlavorException if the requested flavor is not supported.
	 */
	public final Object getTransferData(DataFlavor flavor)
	throws java.awt.datatransfer.UnsupportedFlavorException
	{
		/* A flavor! */
		ARuDndDataFlavor df = findFlavor(flavor);
		// An unregistered flavor fails with the standard exception, never with null.
		if (df == null) throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
		/* Compute and return */
		return df.getTransferData(this, ivCBO);
	}

	/**
	 * Retrieves the default flavor, whose transfer data is the transferable itself.
	 *
	 * @return the default flavor
	 */
	public static final ARuDndDataFlavor transferDataFlavor()
	{
		return cvFlavor;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer(200);
		b.append(super.toString()).append(", flavors=[").append(ivList.size()).append(":").append(ivList).append("], cbo=").append(ivCBO);
		return b.toString();
	}
	
	/**
	 * Cached array of the supported flavors.
	 */
	private transient DataFlavor[] ivDF;

	/**
	 * List of supported flavors.
	 */
	private final List ivList = new ArrayList();
	
	/**
	 * The common base object from which the flavors derive their transfer data.
	 */
	private final Object ivCBO;
	
	/**
	 * Static default flavor -- aka the <i>default</i> for generic use of the DnD framework itself.
	 */
	private static final ARuDndDataFlavor cvFlavor = new Flavor();
	
	/**
	 * Empty array used to type the flavor array.
	 */
	private static final DataFlavor[] cvEmpty = new DataFlavor[0];
		
	/**
	 * The default flavor, yielding the transferable itself.
	 */
	private static class Flavor
	extends ARuDndDataFlavor
	{
	    private static final String C = RuDndTransferable.C;

		public Flavor()
		{
	   		// HPN is a compile-time constant and transferableClass has no initializer, so both can
	   		// be used while cvFlavor is initialized above them. The flavor's representation class
	   		// is RuDndTransferable.
	   		super(transferableClass == null ? transferableClass = classForName("com.ibm.ps.reuse.dnd.RuDndTransferable") : transferableClass, HPN);
		}
		
		public Object getTransferData(RuDndTransferable rutrans, Object commonBase)
		{
			// Ignores the common base; the data for this flavor is the transferable itself.
			return rutrans;
		}
	}

   	/**
   	 * Our flavor's HPN.
       */
    private static final String HPN = "IBM PS Generic DnD Transferable";

    /**
   	 * Our flavor's class.
       */
    static Class transferableClass;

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
