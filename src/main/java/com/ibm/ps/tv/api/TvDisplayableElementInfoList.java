package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.RuDoubleTaggedList;
import com.ibm.ps.uil.IUilConstants;

/**
 *
 * Main elements collection.
 *
 */
public final class TvDisplayableElementInfoList
                   extends RuDoubleTaggedList
{
    private final static String C = IUilConstants.COPYRIGHT;

    static Class displayableElementInfoClass;


    /**
     * Create empty element collection.
     */
    public TvDisplayableElementInfoList()
    {
        // The element class is looked up by name only on first construction and then reused.
        // Concurrent first constructions may each do the lookup and assign the same Class object.
        super((displayableElementInfoClass == null)
              ? (displayableElementInfoClass = classForName(
                    "com.ibm.ps.tv.api.ITvDisplayableElementInfo"))
              : displayableElementInfoClass);
    }


    /**
     *
     *
     * @param primaryTag The primary qualifying information of the
     * element of interest
     *
     * @return The element having the requested primary tag or
     *         <code>null</code> if none was found.
     */
    public final ITvDisplayableElementInfo findDEI (final String primaryTag)
    {
        // Returns null when no element carries the tag.
        return (ITvDisplayableElementInfo)find(primaryTag);
    }

    /**
     *
     *
     * @param secondaryTag The secondary qualifying information of the
     * element of interest
     *
     * @return The element having the requested secondary tag or
     *         <code>null</code> if none was found.
     */
    public final ITvDisplayableElementInfo findDEIBySecondary(
                                               final String secondaryTag)
    {
        return (ITvDisplayableElementInfo)findSecondary(secondaryTag);
    }

    /**
     *
     *
     * @param info The element providing both primary and secondary
     * tagging qualifying information.
     *
     * @return The element having the requested secondary tag or
     *         <code>null</code> if none was found.
     */
    public final ITvDisplayableElementInfo findDEIBySecondary(
                           final ITvDisplayableElementInfo info)
    {
        // info must not be null. Only its secondary tag is compared, so the element returned need
        // not be info itself.
        return (ITvDisplayableElementInfo)findSecondary(
                                    info.getSecondaryTag());
    }


    /**
     * Loads the named class, turning a missing class into an error.
     *
     */
    static Class classForName(final String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc)
        {
            // Rethrown as an Error so the constructor needs no checked exception; a missing
            // interface class makes construction fail.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

}
