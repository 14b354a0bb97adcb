package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

/**
    Generic generics supporting "connect to nodes".
 */
public
class TvConnect2Nodes
{
    private static final String C = IUilConstants.COPYRIGHT;

    static
    Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } // try
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        } // catch
    } // loadClass

  /* ---------- ---------- ---------- ---------- */
    public static
    class ResTypeConstraint
    extends RuTagged
    implements TvGraphicConnect2Nodes.Validator
    {
        /**
         * Keyed by a resType tag so constraint lists can find it with find. Both tests accept
         * everything unless overridden.
         */
        public ResTypeConstraint(TvResType resType)
        {
            this(resType.getTag());
        } // construction
        public ResTypeConstraint(String resTypeTag)
        {
            super(resTypeTag);
        } // construction

        /** Accept any shape node as valid for connection.
            @return true.
         */
        public boolean acceptableFromNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode
            )
        {
            return true;
        } // acceptableFromNode

        /** ResType-specific test for valid connection.
            @return true.
         */
        public boolean acceptableToNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode
            )
        {
            return true;
        } // acceptableToNode
    } // class ResTypeConstraint

  /* ---------- -------- -------- -------- ---------- */
    public static
    class ResTypeConstraintList
    extends RuTaggedList
    {
        /**
         * Lists hold ResTypeConstraint elements and start inclusive.
         */
        public ResTypeConstraintList()
        {
            super(classResTypeConstraint);
        } // construction
        public ResTypeConstraintList(String tag)
        {
            super(classResTypeConstraint, tag);
        } // construction

        public final ResTypeConstraintList addConstraint(ResTypeConstraint rtc)
        {
            add(rtc);
            return this;
        } // addConstraint
        public final ResTypeConstraintList addConstraint(TvResType resType)
        {
            add(new ResTypeConstraint(resType));
            return this;
        } // addConstraint
        public final ResTypeConstraintList addConstraint(String resTypeTag)
        {
            add(new ResTypeConstraint(resTypeTag));
            return this;
        } // addConstraint
        /**
         * Returns null when no constraint has this tag. Callers treat that as "not listed".
         */
        public final ResTypeConstraint findConstraint(String resTypeTag)
        {
            return (ResTypeConstraint)find(resTypeTag);
        } // findConstraint
        public final ResTypeConstraint findConstraint(TvResType resType)
        {
            return findConstraint(resType.getTag());
        } // findConstraint

      /* ----------  ---------- */
        public final ResTypeConstraintList setInclusive(boolean inclusive)
        {
            inclusive_ = inclusive;
            return this;
        } // setInclusive
        public final boolean isInclusive()
        {
            return inclusive_;
        } // isInclusive
        /**
         * Inclusive means the listed resTypes are the allowed to-nodes. Exclusive means they are
         * the forbidden ones.
         */
        private boolean inclusive_ = true;
    } // class ResTypeConstraintList
    static final Class classResTypeConstraint = loadClass("com.ibm.ps.tv.api.cmd.TvConnect2Nodes$ResTypeConstraint");

  /* ---------- -------- -------- -------- ---------- */
    public static
    class Any2Any
    implements TvGraphicConnect2Nodes.Validator
    {
        /** Accept any shape node as valid for connection.
            @return true.
         */
        public boolean acceptableFromNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode)
        {
            return true;
        } // acceptableFromNode

        /** Accept any shape node as valid for connection.
            @return true.
         */
        public boolean acceptableToNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode
            )
        {
            return true;
        } // acceptableToNode
    } // class Any2Any

  /* ---------- ---------- ---------- ---------- */
    public static
    class Any2Specific
    extends Any2Any
    {
        /**
         * The default list is empty and inclusive, so this validator rejects every to-node until
         * constraints are added.
         */
        public Any2Specific()
        {
            this(new ResTypeConstraintList());
        } // construction
        public Any2Specific(ResTypeConstraintList fromRTCL)
        {
            super();
            fromRTCL_ = fromRTCL;
        } // construction
        private final ResTypeConstraintList fromRTCL_;
        public final ResTypeConstraintList getConstraints()
        {
            return fromRTCL_;
        } // getConstraints

      /* ---------- -------- -------- -------- ---------- */
        /** Test the to-node's resType against the constraint list.
            @return for an inclusive list, the matching constraint's verdict or false if none matches;
            for an exclusive list, true only if no constraint matches.
         */
        public boolean acceptableToNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode
            )
        {
            // With an inclusive list {A}, a to-node of type A gets A's constraint verdict and type
            // B gets false. With an exclusive list {A}, type A gets false and type B gets true.
            // From-nodes are always accepted by Any2Any.
            boolean accept = false;
            boolean inclusive = getConstraints().isInclusive();
            ResTypeConstraint rtc = getConstraints().findConstraint(toNode.getResType());
            if (rtc == null)
                accept = !inclusive;
            else
                accept = inclusive ? rtc.acceptableToNode(viewer, fromNode, toNode) : false;
            return accept;
        } // acceptableToNode
    } // class Any2Specific

  /* ---------- ---------- ---------- ---------- */
    public static
    class Specific2Specific
    implements TvGraphicConnect2Nodes.Validator
    {
        /**
         * The default list is empty, so every from-node and every connection is rejected until
         * entries are added.
         */
        public Specific2Specific()
        {
            this(new ConstrainedFromList());
        } // construction
        public Specific2Specific(ConstrainedFromList ctl)
        {
            super();
            ctl_ = ctl;
        } // construction
        private final ConstrainedFromList ctl_;

        public final Specific2Specific addConstrained(ConstrainedFrom cf)
        {
            ctl_.add(cf);
            return this;
        } // addConstrained

      /* ---------- -------- -------- -------- ---------- */
        /** Accept a from-node only if its resType has a constrained-from entry.
            @return the entry's verdict, or false if there is no entry.
         */
        public boolean acceptableFromNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode
            )
        {
            boolean accept = false;
            // The from-node's resType must have its own entry, whose own verdict then applies.
            ConstrainedFrom cf = ctl_.findConstrained(fromNode.getResType());
            if (cf != null)
                accept = cf.acceptableFromNode(viewer, fromNode);
            return accept;
        } // acceptableFromNode

      /* ---------- -------- -------- -------- ---------- */
        /** Test the to-node's resType against the constraints of the from-node's entry.
            @return false if the from-node has no entry; otherwise as for an inclusive or exclusive constraint list.
         */
        public boolean acceptableToNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode
            )
        {
            boolean accept = false;
            ConstrainedFrom cf = ctl_.findConstrained(fromNode.getResType());
            if (cf != null)
            {
                boolean inclusive = cf.isInclusive();
                // Each ConstrainedFrom is itself a constraint list for to-nodes. Its inclusive
                // flag and entries decide the result, and its own acceptableToNode is not
                // consulted here.
                ResTypeConstraint rtc = cf.findConstraint(toNode.getResType());
                if (rtc == null)
                    accept = !inclusive;
                else
                    accept = inclusive ? rtc.acceptableToNode(viewer, fromNode, toNode) : false;
            } // if
            return accept;
        } // acceptableToNode
    } // class Specific2Specific

  /* ---------- annnector ---------- */
    public static
    class ViaConnection
    implements TvGraphicConnect2Nodes.Connector
    {
        /**
         * Builds one connection link of the given resType between the two nodes' elements.
         */
        public ViaConnection(TvResType resType)
        {
            this(resType.getTag());
        } // construction
        public ViaConnection(String resTypeTag)
        {
            super();
            ivResTypeTag = resTypeTag;
        } // construction
        private final String ivResTypeTag;
        public final String getResTypeTag()
        {
            return ivResTypeTag;
        } // getResTypeTag

    /* ---------- -------- -------- ---------- */
        public final TvViewerContentList connectNodes(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode,
            RuPointList bendPoints
            )
        {
            // The link names its endpoints by the from-element and to-element tags.
            TvConnectionLink connectLinkMD =
                new TvConnectionLink(viewer.getApp().getMetaDataList().getConnectionLink(),
                    makeConnectTag(),
                    getResTypeTag(),
                    fromNode.getElement().getTag(),
                    toNode.getElement().getTag());
            // Bend points are stored only when at least one is given. A null or empty list leaves
            // "bends" unset.
            if (bendPoints != null && bendPoints.size() > 0)
                connectLinkMD.setObject("bends", bendPoints);
            // customize runs after the bends are set and before the list is built, so an override
            // sees the final link.
            customize(connectLinkMD);

            // The returned list holds only the new link.
            TvViewerContentList vcl = new TvViewerContentList();
            vcl.add(connectLinkMD);
            return vcl;
        } // connectNodes
        /* ---------- -------- -------- ---------- */
        /** Generate connection link tag; by default the tag comes from the generic generator.<br>
            @return generated tag for connector.
         */
        public String makeConnectTag()
        {
            return TvGraphicConnect2Nodes.makeGenericTag();
        } // makeConnectTag
        /* ---------- -------- -------- ---------- */
        /** Customize connection link MetaData before it is returned; does nothing by default.<br>
            @param connectMD the metadata to modify.
         */
        public void customize(TvConnectionLink connectMD)
        {
        } // customize
        /* ---------- -------- -------- ---------- */
        /** Action taken after the connection is complete; does nothing by default.<br>
            @param connectVCL the connection link VCL.
         */
        public void connectComplete(TvViewerContentList connectVCL)
        {
        } // connectComplete
    } // class ViaConnection

  /* ---------- -------- -------- -------- ---------- */
    public static
    class ConstrainedFrom
    extends ResTypeConstraintList
    implements TvGraphicConnect2Nodes.Validator
    {
        /**
         * Tagged by the from-node resType. Its entries are the allowed, or when exclusive
         * forbidden, to-node resTypes.
         */
        public ConstrainedFrom(TvResType fromResType)
        {
            this(fromResType.getTag());
        } // construction
        public ConstrainedFrom(String fromResTypeTag)
        {
            super(fromResTypeTag);
        } // construction

    /* ---------- -------- -------- ---------- */
        /** ResType-specific test for valid connection.
            @return true.
         */
        public boolean acceptableFromNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode
            )
        {
            return true;
        } // acceptableFromNode
        /** ResType-specific test for valid connection.
            @return true.
         */
        public final boolean acceptableToNode(
            ITvViewer viewer,
            ITvDisplayableElementInfo fromNode,
            ITvDisplayableElementInfo toNode
            )
        {
            return true;
        } // acceptableToNode
    } // class ConstrainedFrom
    static final Class classConstrainedFrom = loadClass("com.ibm.ps.tv.api.cmd.TvConnect2Nodes$ConstrainedFrom");

  /* ---------- -------- -------- -------- ---------- */
    public static
    class ConstrainedFromList
    extends RuTaggedList
    {
        public ConstrainedFromList()
        {
            super(classConstrainedFrom);
        } // construction

        /**
         * Returns null when the from resType has no entry, which Specific2Specific treats as a
         * rejection.
         */
        public final ConstrainedFrom findConstrained(String resTypeTag)
        {
            return (ConstrainedFrom)find(resTypeTag);
        } // findConstrained
        public final ConstrainedFrom findConstrained(TvResType resType)
        {
            return findConstrained(resType.getTag());
        } // findConstrained
    } // class ConstrainedFromList

} // class TvConnect2Nodes
