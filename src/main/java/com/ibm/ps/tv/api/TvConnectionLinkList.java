/*
 * A typed list of connection links. It registers the connection tag and the link class with its
 * base list, casts tag lookups to TvConnectionLink, and supplies createBasicInstance to build a
 * bare link from metadata.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;

public final class TvConnectionLinkList extends ATvMetaDataInstanceList {

    public TvConnectionLinkList() {
        // The link class is resolved by name once and then cached in a static field.
        super(TvConnectionLink.XI, connectionLinkClass == null ? (connectionLinkClass = classForName("com.ibm.ps.tv.api.TvConnectionLink"))
                : connectionLinkClass);
    }

    public final TvConnectionLink findConnectionLink(String tag) {
        return (TvConnectionLink) find(tag);
    }

    ATvMetaDataBasedInstance createBasicInstance(RuMetaData md) {
        return new TvConnectionLink(md);
    }

    static Class connectionLinkClass;

    static Class classForName(String name) {

        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, so callers see an unchecked
            // error rather than a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
