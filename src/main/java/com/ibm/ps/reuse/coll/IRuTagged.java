package com.ibm.ps.reuse.coll;

/**
 * <P> Description:  Interface use for objects which are intended to be collected in a subclass of 
 * {@link RuTaggedList}. Objects so collected, are stored/found via string tags. It is typical to 
 * find such objects via the string tag. Generally, these objects should also implement  
 * {@link IRuToString}.
 *
 **************************************************************************************************/
public interface IRuTagged

{ 
    /**
     * Returns a String which can be used to locate specific objects within the same collection
     * as this object.
     * @return String unique with respect to other IRuTagged objects in this one's same collection.
     */
    public String getTag();
    
}
