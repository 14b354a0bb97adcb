package com.ibm.ps.reuse.coll;

/**
 * Visitor of the elements handed out by {@link RuVisit}.
 */
public interface IRuVisitor
{
    /**
     * @return false to stop the walk
     */
    boolean processVisitee(Object visitee, Object extraParm1, Object extraParm2);
}
