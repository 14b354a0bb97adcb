package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <P> RuTaggedList...specific tagged list used to manage collection elements which must be managed
 * by a unique lookup key (tag).  The list extends {@link java.util.ArrayList},
 * which is NOT synchronized. 
 *
 **************************************************************************************************/
public class RuTaggedList
    extends ARuHomogenousList
    implements IRuTagged
{
    private final static String C = IUilConstants.COPYRIGHT;
    /**
     * Maps primary tag to element. Each overridden mutator updates it alongside the ArrayList.
     */
    private final Map ivByTag = new HashMap();
    private final String ivTag;
    
    //***************************************************************************************************
// Constructor Methods
//***************************************************************************************************

/**
 * Normal (friendly) constructor.
 */
    public RuTaggedList()
    {
        this( (ivTaggedClass == null ?
               ivTaggedClass = loadClass("com.ibm.ps.reuse.coll.IRuTagged") :
               ivTaggedClass),
               RuSeqNumber.nextTag());

    }
    
/**
 * Alternate normal (friendly) constructor.
 * @param ObjectClass Class - usually {@link IRuTagged} for the list.
 */    
    public RuTaggedList(Class ObjectClass)
    {
        this(ObjectClass, RuSeqNumber.nextTag());
    }
    
    
/**
 * Alternate normal (friendly) constructor used whenever the object class must be specified along
 * with tag used to identify list itself.
 * @param ObjectClass Class - usually {@link IRuTagged} for the list.
 * @param Tag String - value used to identify list itself.
 */    
    public RuTaggedList(Class ObjectClass, String Tag)
    {
        super(ObjectClass);
        
        // The element class must be assignable to IRuTagged so that the (IRuTagged) casts in the
        // mutators succeed. super(ObjectClass) has to come first.
        RuAssert.isAssignableTo(ObjectClass,
                                ivTaggedClass == null ?
                                ivTaggedClass = loadClass("com.ibm.ps.reuse.coll.IRuTagged")
                                : ivTaggedClass );
        
       ivTag = Tag;
       RuAssert.isNotNull(ivTag);
    }
    

//***************************************************************************************************   
// Public Overrides - see {@link ARuHomogenousList} for details.
//*************************************************************************************************** 
    
/**
 * Gets user-specified (friendly) identification for the list Tag
 * @return String identifier for the list.
*/

   public String getTag()
   {
       return ivTag;
   }
    
    
 
    public boolean add(Object obj)
    {
       boolean result = false;
       // The tag is read before the base class's element check, so a null element throws
       // NullPointerException and a non-IRuTagged one throws ClassCastException.
       String tag = ((IRuTagged)obj).getTag();
       
       // A duplicate tag returns false without an exception and leaves the list unchanged.
       if (ivByTag.containsKey(tag) == false)
       {
         result = super.add(obj);
         
         // The map entry is added only after the element is stored in the list.
         ivByTag.put(tag, obj);
       }
       
       return result;
    }
    
    
/**
 * Convenience method (of potential use in building lists from other lists) which allows
 * all unique elements of the list passed in to be added, skipping any elements already added.
 * <br>This method is equivalent to (and simply makes repeated calls to) 
 * {@link #add(Object)}.
 * @param RuList RuTaggedList - list to be added this one.
 */    
   public void addElems(RuTaggedList RuList)
   {
       if (RuList != null)
       {
           for (Iterator it=RuList.iterator(); it.hasNext(); )
           {
               // Each element goes through add(Object), so duplicates by tag are skipped. Adding a
               // list to itself stores nothing, because every tag is already present.
               add(it.next());
           }
       }
   }
   
   
    public boolean remove(Object obj)
    {
       // ArrayList.remove matches by equals(). For RuTagged elements that means matching by tag.
       // The map key is then taken from the argument's tag.
       boolean result = super.remove(obj);
       
       if (result)
       {
           ivByTag.remove( ((IRuTagged)obj).getTag());
       }
       
       return result;
     }
    
    
       
    public void clear()
    {
        super.clear();
        ivByTag.clear();
    }
  
    
    public Object set(int index, Object newObj)
    {
        // The old tag is removed before the new one is put, so replacing an element with one of
        // the same tag keeps the new mapping.
        Object held = (newObj instanceof IRuTagged) ? ivByTag.get( ((IRuTagged)newObj).getTag()) : null;
        if (held != null && held != get(index))
        {
            throw new IllegalArgumentException("Duplicate tag: " + ((IRuTagged)newObj).getTag());
        }
        IRuTagged dt = (IRuTagged) super.set(index,newObj);
        
        if (dt != null)
        {
            ivByTag.remove(dt.getTag());
        }
        
        ivByTag.put( ((IRuTagged)newObj).getTag(), newObj);
        
        return dt;
    }
    
 
    public void add(int index, Object obj)
    {
        if (obj instanceof IRuTagged && ivByTag.containsKey( ((IRuTagged)obj).getTag()))
        {
            throw new IllegalArgumentException("Duplicate tag: " + ((IRuTagged)obj).getTag());
        }
        super.add(index,obj);
        
        ivByTag.put( ((IRuTagged)obj).getTag(), obj);
    }
    
    
//***************************************************************************************************   
// Specialized Tagged List Public Methods - specific to this class only
//*************************************************************************************************** 
   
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
       IRuTagged obj = find(Tag);
       
       if (obj != null)
       {
           result = remove((Object)obj);
           if (result == false)
           {
               // The tag was found but the list removal failed; this is reported on standard
               // output and false is returned.
               System.out.println("*** removeByTag( \""+Tag+"\") failed!!!\nElement: "+obj);
           }
       }  
       return result;
     }
    
    /**
     * Finds {@link IRuTagged} object based on tag used by this list only 
     * ({@link IRuTagged#getTag()}).
     * @param Tag String - use value for complete/primary tag used to lookup the object by this list
     * @return IRuTagged - found object or null
     */
    public final IRuTagged find(String Tag)
    {
        // Returns null when no element has this tag.
        return (IRuTagged) ivByTag.get(Tag);
    }

/**
 * Returns {@link Set} view of the primary tags only.
 * @return Set - containing the primary tags.
 */
    public Set tagSet()
    {
      // This is a live key view. Changes through it alter only the tag map, not the list.
      return ivByTag.keySet();
        
    }
   
/**
 * Returns true if the list implementation of this class is supporting of sorting via the 
 * {@link RuTaggedListUtil} collection class -- i.e. if the objects in this list implement IRuSortable.
 * @return boolean
 */    
    public boolean supportsSorting()
    {
       // Tests the declared element class, not the elements themselves. Any class assignable to
       // IRuSortable qualifies.
       return  (ivSortableClass == null ?
                 ivSortableClass = loadClass("com.ibm.ps.reuse.gen.IRuSortable")
                 : ivSortableClass).isAssignableFrom(this.getElementClass());
    }
    
    
  //***************************************************************************************************  
// Private/Inner Class Data/Variables used by this Class Only...
//***************************************************************************************************   
   
   static Class ivSortableClass;
   static Class ivTaggedClass;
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
