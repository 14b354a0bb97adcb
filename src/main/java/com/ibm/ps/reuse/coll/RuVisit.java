package com.ibm.ps.reuse.coll;

import com.ibm.ps.uil.IUilConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Inner collection visitor.
 */
public class RuVisit
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    /**
     *Visit (process) all elements of a Map.
     */
    public static final boolean sendToAllElements(Map map, IRuVisitor visitor, Object extraParm1, Object extraParm2)
    { return RuVisit.sendToAllElements(map.entrySet(), visitor, extraParm1, extraParm2); }
    
    /**
     *Visit (process) all elements of a Collection.
     */
    public static final boolean sendToAllElements(Collection collection, IRuVisitor visitor, Object extraParm1, Object extraParm2)
    { return RuVisit.sendToAllElements(collection.iterator(), visitor, extraParm1, extraParm2); }
    
    /**
     *Visit (process) all elements of a Iterator.
     */
    public static final boolean sendToAllElements(Iterator iterator, IRuVisitor visitor, Object extraParm1, Object extraParm2)
    {
        // Starts true so an empty source counts as fully visited and returns true.
        boolean more = true;
        // A false result from the visitor stops the walk at once, and later elements are never
        // handed over.
        while (more && iterator.hasNext())
            more = visitor.processVisitee(iterator.next(), extraParm1, extraParm2);
        
        // True only when every element was visited and none asked to stop.
        return more;
    }
}
