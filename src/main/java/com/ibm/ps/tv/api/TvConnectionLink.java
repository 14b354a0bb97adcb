/*
 * Represents a connection between two nodes as a metadata-backed instance. It stores the resource
 * type and the two end-node references as tag strings under "ref.rt", "ref.from" and "ref.to".
 * Constructors that take objects reduce them to their tags and hand off to the string form, which
 * can also set a name. Getters read the arrow style, bends, ports, attributes and name from fixed
 * keys, and the UI-state view is built lazily over the "attr" attributes.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPointList;

public class TvConnectionLink extends ATvMetaDataBasedInstance implements
        ITvViewerContent, ITvLink, ITvFieldAccess_Name, ITvFieldAccess_UIStates {

    private TvUIStates ivUIStates;

    /**
     * This bare constructor sets no tag and no references;
     * TvConnectionLinkList.createBasicInstance uses it.
     */
    TvConnectionLink(RuMetaData md) {
        super(md);
    }

    public TvConnectionLink(RuMetaData md, String linkTag) {
        super(md, linkTag);
    }

    public TvConnectionLink(RuMetaData md, String linkTag, TvResType rtRef,
            TvNodeForRes fromRef, TvNodeForRes toRef) {
        // Only the tags of the given objects are kept, so a null rtRef, fromRef or toRef throws
        // NullPointerException here.
        this(md, linkTag, rtRef.getTag(), fromRef.getTag(), toRef.getTag());
    }

    public TvConnectionLink(RuMetaData md, String linkTag, TvResType rtRef,
            TvNodeForRes fromRef, TvNodeForRes toRef, String name) {
        this(md, linkTag, rtRef.getTag(), fromRef.getTag(), toRef.getTag(),
                name);
    }

    // ref.rt, ref.from, ref.to

    public TvConnectionLink(RuMetaData md, String linkTag, String rtRef, String fromRef, String toRef) {
        super(md, linkTag);
        setString("ref.rt", rtRef);
        setString("ref.from", fromRef);
        setString("ref.to", toRef);
    }

    public TvConnectionLink(RuMetaData md, String linkTag, String type, String fromRef,
            String toRef, String name) {
        this(md, linkTag, type, fromRef, toRef);
        // The name is set only after the three references are stored.
        setName(name);
    }

    public final long getArrowStyle() {
        return getNumber("arrow");
    }

    public final RuPointList getBends() {
        return (RuPointList) getObject("bends");
    }

    public final String getFromRefTag() {
        return getString("ref.from");
    }

    public final long getFromPort() {
        return getNumber("p.from");
    }

    public final RuAttributes getLinkAttributes() {
        return getAttributes("attr");
    }

    public final String getName() {
        return getString("name");
    }

    public final String getResTypeRefTag() {
        return getString("ref.rt");
    }

    public final String getToRefTag() {
        return getString("ref.to");
    }

    public final long getToPort() {
        return getNumber("p.to");
    }

    /**
     * Checks whether the key is present, not what its value is.
     */
    public final boolean isNameDefined() {
        return containsKey("name");
    }

    public final void setName(String newName) {
        setString("name", newName);
    }

    public final TvUIStates getUIStates() {
        // Created over the link attributes on first use and then reused, so all callers share one
        // TvUIStates.
        if (ivUIStates == null) {
            ivUIStates = new TvUIStates(getLinkAttributes());
        }
        return ivUIStates;
    }

    /**
     * TvConnectionLinkList passes this tag to its base list when it is constructed.
     */
    public static final String XI = "conn";

}
