package com.ibm.ps.reuse.coll;

import com.ibm.ps.uil.IUilConstants;

/**
 * <P> RuTagged - See {@link IRuTagged} for details.
 *
 **************************************************************************************************/
public class RuTagged
    implements IRuTagged
{
    private final static String C = IUilConstants.COPYRIGHT;
    
    protected RuTagged(String Tag)
    {
        // The tag is not checked here. equals() calls getTag().equals, so a null tag throws
        // NullPointerException there.
        ivTag = Tag;
    }
    

    public final String getTag()
    {
        return ivTag;
    }
    
    
 // Methods Required by Object...
 // **************************************************************************
 
/**
 * Method used to compare two {@link IRuTagged} objects, returns true if they are both
 * instances of {@link RuTagged}. In addition, their tags {@link String#equals(Object other)} each other.
 * <br> See {@link Object#equals(Object Obj)} for general details
 * concerning {@link Object} equality.
 * @param Obj Object - argument for equals test.
 * @return boolean - result of test.
 */

    public boolean equals(Object Obj)
    {
                boolean result = false;
                
                if (Obj != null)
                {
                    // Equality depends only on the tag, so any two RuTagged objects, of any
                    // subclass, with the same tag are equal.
                    if (Obj instanceof RuTagged)
                    {
                        result = this.getTag().equals(((RuTagged)Obj).getTag());
                    }
                }
                
             return result;
    }

    public int hashCode()
    {
        return (ivTag == null) ? 0 : ivTag.hashCode();
    }
 
    
 // Member Variables...
 // **************************************************************************
 
    private final String ivTag;
}
