/*
 * Keeps resource types in one master list and also records, by tag, which of them are buses,
 * connections, links or nodes. Each add method puts the type into the master list and appends its
 * tag to the matching category list. The iterators build a new list on each call by resolving
 * those tags against the master list. The tag getters read a category list by position.
 */
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TvClassifiedResTypeList extends TvResTypeList {

    /**
     * The category lists store tags, not the types themselves, so the types are looked up again
     * through findResType whenever a category is iterated.
     */
    private final List ivNodes = new ArrayList();

    private final List ivLinks = new ArrayList();

    private final List ivConns = new ArrayList();

    private final List ivBuses = new ArrayList();

    public final void addBus(TvResType rt) {
        // Adding the same type twice appends its tag twice, so the category count includes
        // duplicates.
        add(rt); // master
        ivBuses.add(rt.getTag());
    }

    public final int getBusCount() {
        return ivBuses.size();
    }

    public final Iterator getBuses() {
        // Builds a new list on every call, so changes made through the returned iterator do not
        // reach this object.
        return genRTL(ivBuses).iterator();
    }

    /**
     * idx must lie between 0 and getBusCount() - 1; otherwise the backing ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final String getBusTag(int idx) {
        return getTag(ivBuses, idx);
    }

    public final void addConnection(TvResType rt) {
        add(rt); // master
        ivConns.add(rt.getTag());
    }

    public final int getConnectionCount() {
        return ivConns.size();
    }

    public final Iterator getConnections() {
        return genRTL(ivConns).iterator();
    }

    public final String getConnectionTag(int idx) {
        return getTag(ivConns, idx);
    }

    public final void addLink(TvResType rt) {
        add(rt); // master
        ivLinks.add(rt.getTag());
    }

    public final int getLinkCount() {
        return ivLinks.size();
    }

    public final Iterator getLinks() {
        return genRTL(ivLinks).iterator();
    }

    public final String getLinkTag(int idx) {
        return getTag(ivLinks, idx);
    }

    public final void addNode(TvResType rt) {
        add(rt); // master
        ivNodes.add(rt.getTag());
    }

    public final int getNodeCount() {
        return ivNodes.size();
    }

    public final Iterator getNodes() {
        return genRTL(ivNodes).iterator();
    }

    public final String getNodeTag(int idx) {
        return getTag(ivNodes, idx);
    }

    /**
     * Resolves each tag through findResType into a new list, in tag order, and skips any tag with
     * no match. The result can therefore be shorter than the tag list: for example, three bus tags
     * with one unresolved give two entries.
     */
    private final TvResTypeList genRTL(List tags) {
        TvResTypeList rtl = new TvResTypeList();
        Iterator iter = tags.iterator();
        String wk;
        TvResType wkRT;
        while (iter.hasNext()) {
            wk = (String) iter.next();
            wkRT = findResType(wk);
            if (wkRT != null)
                rtl.add(wkRT);
        }
        return rtl;
    }

    private final String getTag(List l, int idx) {
        return (String) l.get(idx);
    }

}
