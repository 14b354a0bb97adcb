package com.ibm.ps.reuse.coll;

/**
 * <P> Description: Interface for collection elements which must be managed by a primary unique
 * lookup key (tag used by list) as well as a secondary lookup key (in some cases, to do lookups
 * by the "business" or secondary tag - "Customer ID" for example).
 *
 **************************************************************************************************/
public interface IRuDoubleTagged extends IRuTagged

{ 
    /**
     * Normal accessor method for secondary tag.
     * @return String - the secondary/business related tag used by the containing list.
     */
    public String getSecondaryTag();
    
    
}
