package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <P> Description: Specific tagged list used to manage collection elements which must be managed
 * by a primary unique lookup key (tag used by list) as well as a secondary lookup key (in some
 * cases, to do lookups by the so called "business" tag - "Customer ID" for example;
 *
 **************************************************************************************************/
public class RuDoubleTaggedList
    extends RuTaggedList
{
    private final static String C = IUilConstants.COPYRIGHT;
    /**
     * A separate map keyed by secondary tag; the primary-tag map is the private one in
     * RuTaggedList.
     */
    private final Map ivByTag = new HashMap();
    
//***************************************************************************************************
// Constructor Methods
//***************************************************************************************************

/**
 * Normal (friendly) constructor.
 */
    public RuDoubleTaggedList()
    {
        // The IRuDoubleTagged Class object is loaded on first use and cached in a static field.
        // Two threads racing here both obtain the same Class object. Each list built this way gets
        // a new tag from RuSeqNumber.
        this( (ivDoubleTaggedClass == null ?
               ivDoubleTaggedClass = loadClass("com.ibm.ps.reuse.coll.IRuDoubleTagged")
               : ivDoubleTaggedClass), RuSeqNumber.nextTag());

    }
    
/**
 * Alternate normal (friendly) constructor.
 * @param ObjectClass Class - usually {@link IRuDoubleTagged} for the list.
 */    
    public RuDoubleTaggedList(Class ObjectClass)
    {
        this(ObjectClass, RuSeqNumber.nextTag());
    }
    
    
/**
 * Alternate normal (friendly) constructor used whenever the object class must be specified along
 * with tag used to identify list itself.
 * @param ObjectClass Class - usually {@link IRuDoubleTagged} for the list.
 * @param Tag String - value used to identify list itself.
 */    
    public RuDoubleTaggedList(Class ObjectClass, String Tag)
    {
        super(ObjectClass, Tag);
        
        // The superclass constructor has already required IRuTagged; this narrows the element
        // class further to IRuDoubleTagged.
        RuAssert.isAssignableTo(ObjectClass,
                                ivDoubleTaggedClass == null ?
                                ivDoubleTaggedClass = loadClass("com.ibm.ps.reuse.coll.IRuDoubleTagged")
                                : ivDoubleTaggedClass);
    }
    
//***************************************************************************************************   
// Public Overrides - see {@link ARuHomogenousList} for details.
//*************************************************************************************************** 

 
    public boolean add(Object obj)
    {
        // RuTaggedList.add returns false for a duplicate primary tag, and in that case the
        // secondary map is left alone. An element whose secondary tag is already mapped takes over
        // that entry.
        boolean result = super.add(obj);

        if (result)
        {
            ivByTag.put( ((IRuDoubleTagged)obj).getSecondaryTag(), obj);
        }
        return result;
    }
    
    
    public boolean remove(Object obj)
    {
       boolean result = super.remove(obj);
            
       if (result)
       {
           ivByTag.remove( ((IRuDoubleTagged)obj).getSecondaryTag());
       }
 
       return result;
    }
    
    
/**
 * Convenience method used to find and remove an object from the list based on its <i>primary</i>
 * tag.
 * @param Tag String primary tag used to find target object.
 * @return boolean <br>- flag indicating from removal was succesful, returns "false" if
 * the object is not found.
 */
    public boolean removeByTag(String Tag)
    {
       boolean result = false;
       IRuDoubleTagged obj = (IRuDoubleTagged) find(Tag);
       
       if (obj != null)
       {
           result = remove((Object)obj);
       }

       return result;
     }
    
       
    public void clear()
    {
        // super.clear() empties the list and the primary map; the secondary map is emptied
        // afterwards.
        super.clear();
        ivByTag.clear();
    }
  
    
    public Object set(int index, Object newObj)
    {
        // The replaced element's secondary key is removed before the new one is put. Because of
        // this order, a new element with the same secondary tag stays mapped.
        IRuDoubleTagged dt = (IRuDoubleTagged) super.set(index,newObj);
        
        if (dt != null)
        {
            ivByTag.remove(dt.getSecondaryTag());
        }
        
        ivByTag.put( ((IRuDoubleTagged)newObj).getSecondaryTag(), newObj);
        
        return dt;
    }
    
 
    public void add(int index, Object obj)
    {
        super.add(index,obj);
        
        ivByTag.put( ((IRuDoubleTagged)obj).getSecondaryTag(), obj);
    }
    
    
//***************************************************************************************************   
// Specialized Double-Tagged Public Methods - specific to this class only
//*************************************************************************************************** 
    
/**
 * Finds object based on a secondary tag, i.e. other than the one used by the list itself
 * to manage the tags. Done for performance - prevents brute-force scan of all list elements.
 * @param secondaryTag String - secondary tag of the object to find
 * @return {@link IRuDoubleTagged} - object found, if none found it returns "null".
 */
    public final IRuDoubleTagged findSecondary(String secondaryTag)
    {
        // Returns null when no element has this secondary tag.
        return (IRuDoubleTagged) ivByTag.get(secondaryTag);
    }
    
    
    /**
 * Convenience method which looks up the secondary tag of the 
 * specified argument (which must be non-null). Calls
 * {@link IRuDoubleTagged#getSecondaryTag()} on the supplied object to get the secondary tag.
 * @param obj - secondary tagged object to use for the search.
 * @return {@link IRuDoubleTagged} - object found, if none found it returns "null".
 */
    public final IRuDoubleTagged findSecondary(IRuDoubleTagged obj)
    {
        // obj must be non-null because its secondary tag is read immediately.
        return (IRuDoubleTagged) ivByTag.get(obj.getSecondaryTag());
    }
    
  
/**
 * Returns {@link Set} view of the <i>secondary</i> tags.
 * @return Set - containing the secondary tags.
 */
    public Set secondaryTagSet()
    {
      // This is a live view of the map. Removing through it changes only the secondary map, not
      // the list.
      return ivByTag.keySet();
        
    }

   
//***************************************************************************************************  
// Debugging Support
//*************************************************************************************************** 

    public String toString(int mode)
       {
           boolean verbose;
           Iterator iter;
           String sep;
           StringBuffer output;
           
           // Uses the same verbose bit as the base class. Secondary tags print in HashMap order,
           // not list order, e.g. "secTags=[1.A,2.B]".
           verbose = (mode & 0x10000000) != 0;
           output = new StringBuffer(verbose ? 5000: 500);
           
           output.append(super.toString(mode));
           
           if (verbose)
           {
               iter = secondaryTagSet().iterator();
               sep = "";
               int cnt =0;
               
               output.append("\n  secTags=[");
               while (iter.hasNext())
               {
                   output.append(sep).append(cnt + 1).append(".").append(iter.next());
                   sep = ",";
                   cnt++;
               }
               output.append("]");
           }
           
           return output.toString();
       }
    
  //***************************************************************************************************  
// Private Data/Variables used by this subclass only...
//***************************************************************************************************   
    
    static Class ivDoubleTaggedClass;
    
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so constructors need
     * not declare a checked exception.
     */
    static Class loadClass(String className)
    {
        Class result;
        
        try
        {
            result = Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return result;
        
    }
    
}
