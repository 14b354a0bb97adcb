package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.datatransfer.DataFlavor;

/**
 * An abstract superclass used by {@link RuDndTransferable RuDndTransferable}
 * to provide {@link DataFlavor DataFlavors} that also perform the
 * <i>flavor-specific</i> retrieval of the transfer data, such as
 * {@link RuDndDataFlavors.STRING RuDndDataFlavors.STRING} and
 * {@link RuDndDataFlavors.EMPTY RuDndDataFlavors.EMPTY}.
 *
 * @see RuDndDataFlavors
 */
public abstract class ARuDndDataFlavor
extends DataFlavor
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Constructs a new object with the given <code>representationClass</code> and name
     * <code>humanPresentableName</code>.
     *
     * @param representationClass the data's <i>representation</i> class
     * @param humanPresentableName the description that a graphical (non-console) environment can show the user
     */
    protected ARuDndDataFlavor(Class representationClass, String humanPresentableName)
    {
        // DataFlavor builds an application/x-java-serialized-object MIME type naming this class,
        // so two flavors with the same representation class compare equal.
        super(representationClass, humanPresentableName);
    }

    /**
     * Constructs a data flavor from a MIME type.
     *
     * @param mimeType the MIME type
     * @param humanPresentableName the description that a graphical (non-console) environment can show the user
     */
    protected ARuDndDataFlavor(String mimeType, String humanPresentableName)
    {
        // DataFlavor parses the MIME type here and throws IllegalArgumentException when it cannot
        // be parsed.
        super(mimeType, humanPresentableName);
    }

    /**
     * Retrieves the transfer data for this flavor, derived from the common base object
     * published through the {@link RuDndTransferable RuDndTransferable}.
     *
     * @param tran the {@link RuDndTransferable RuDndTransferable} that provided the <i>common</i> object
     * @param commonBase the common base object published through the {@link RuDndTransferable RuDndTransferable}
     *
     * @return the transfer data
     */
    public abstract Object getTransferData(RuDndTransferable tran,
                                           Object commonBase);

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        // DataFlavor.hashCode follows flavor equality, so equal flavors print the same number
        // after the @.
        return new StringBuffer(200).append(super.toString()).append("@").append(hashCode()).toString();
    }

}
