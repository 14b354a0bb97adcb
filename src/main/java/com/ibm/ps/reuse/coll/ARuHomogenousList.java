package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for building homogenous lists (where all elements derive from a common interface or 
 * class). 
 *   <br>Elements need not be all of the exact same class, only assignable to the interface/class
 *   associated with the list itself (i.e. polymorphic lists are perfectly acceptable).
 * <br>This class guarantees that all add, insert and set/replace operations only allow elements
 * which can be assigned to the specified interface/class.
 * <br> The List implementation used is the ArrayList.
 */

public abstract class ARuHomogenousList extends ArrayList 
    implements IRuHouseKeeping, IRuSeqNumber, IRuToString
{
    private final static String  C = IUilConstants.COPYRIGHT;
    private final static String WRONG_ELEMENT = "Supplied " +
                                                "object is \"null\" or is not derived from list's " +
                                                "required class/interface: ";
 
/**
 * Sole constructor for this base class.
 * 
 * @param ObjClass <br>Class object which all list elements must be assignable to (and used as part
 *        of default assert messages if a change attempt fails. 
 * 
 */

    public ARuHomogenousList (Class ObjClass)
    {
        ivObjClass = ObjClass;
        // Built once here so every failed element check reuses the same message; for an element
        // class of java.lang.String it ends with "java.lang.String".
        ivAssertText = new StringBuffer(WRONG_ELEMENT).append(ivObjClass.getName()).toString();
    }
    
    
 //------------------------------------------------------------------------------------------------
// Reusable Base Class Methods
//------------------------------------------------------------------------------------------------ 
    
 /**
  * Unique (sequential) number assigned at creation time
  * @return long - unique number assigned to this object 
  */
    public final long getSeqNumber()
    {
        return ivSeq;
    }
    
/**
 * Return interface/class object used to verify elements being added (and displayed in 
 * {@link #ivAssertText} 
 * @return Class Used to validate elements in this list.
 */
    public final Class getElementClass()
    {
        return ivObjClass;
    }
    
    
 //------------------------------------------------------------------------------------------------
// Public Overrides
//------------------------------------------------------------------------------------------------  

    // use in additions/inserts (see below) to verify homogeneous elements only 
   
   private final void assertHomogenousObject (Object obj)
   {
       // Every add, insert and set override calls this before the ArrayList call, so the element
       // is checked before it is stored.
       RuAssert.isInstanceOf(obj,
                             getElementClass(),
                             ivAssertText);
   }
  
       
/**
 * Append element to the list. <br>Prior to adding it, the element must be verified to be assignable
 * to the interface/class used to create this list (as specified at creation time).
 *  
 * @param obj Object - element to be added to tail of the list
 */
   public boolean add (Object obj)
   {
       assertHomogenousObject(obj);
       return super.add(obj);
   }
   
   
/**
 * Replaces the element at a given list slot with a new element.
 * <br>Prior to replacing the element, the new element must be verified to be assignable
 * to the interface/class used to create this list (as specified at creation time).
 *  
 * @param index int - slot within list to replace
 * @param obj Object - element used to replace current contents of slot.
 */
   public Object set (int index, Object obj)
   {
       assertHomogenousObject(obj);
       return super.set(index,obj);
   }
   
   
/**
 * Inserts a new element within the list (shifting up subsequent elements and increasing the size
 * of the list.) <br>Prior to inserting the element, it must be verified to be assignable
 * to the interface/class used to create this list (as specified at creation time).
 *  
 * @param index slot within list to use for insertion
 * @param obj Object - element used to set the given slot
 */
   public void add (int index, Object obj)
   {
       assertHomogenousObject(obj);
       super.add(index,obj);
   }
   
   
/**
 * Appends all elements of the collection to the list. <br>Prior to adding them, each element must
 * be verified to be assignable to the interface/class used to create this list.
 *  
 * @param c Collection - elements to be added to tail of the list
 */
   public boolean addAll (Collection c)
   {
       assertHomogenousCollection(c);
       return super.addAll(c);
   }
   
   
/**
 * Inserts all elements of the collection at the given slot. <br>Prior to inserting them, each
 * element must be verified to be assignable to the interface/class used to create this list.
 *  
 * @param index slot within list to use for insertion
 * @param c Collection - elements to be inserted
 */
   public boolean addAll (int index, Collection c)
   {
       assertHomogenousCollection(c);
       return super.addAll(index,c);
   }
   
   
   private final void assertHomogenousCollection (Collection c)
   {
       for (Iterator it = c.iterator(); it.hasNext();)
       {
           assertHomogenousObject(it.next());
       }
   }
   
   
//------------------------------------------------------------------------------------------------  
// Housekeeping Methods
//------------------------------------------------------------------------------------------------ 

   
/**
 * Default housekeeping method for the Homogenous List. It simply attempts to call 
 * {@link IRuHouseKeeping#objectHouseKeeping()} on each element of the list prior to calling 
 * {@link #clear()} on itself. <br>Subclasses should override as required.
 */ 
   public void objectHouseKeeping()
   {
       // Elements that don't implement IRuHouseKeeping are skipped, and every element gets its
       // housekeeping call before the list is emptied.
       for (Iterator it=iterator(); it.hasNext();)
       {
           Object obj = it.next();
           
           if (obj instanceof IRuHouseKeeping)
           {
               ((IRuHouseKeeping)obj).objectHouseKeeping();
           }
       }
       // clear() is overridable, so in RuTaggedList and RuDoubleTaggedList this also empties their
       // tag maps.
       clear();
   }
   
   
//------------------------------------------------------------------------------------------------  
// Debugging Support
//------------------------------------------------------------------------------------------------ 

   
/**
 * Simple (non-verbose) required toString() method.
 * @returns String - simple string represenation (as "Class@Seq#" of the list.
 */
    public String toString()
    {
        // This mode lacks the 0x10000000 bit, so toString(int) takes its non-verbose path.
        return toString(0x08000000);
    }
    
    
/**
 * Standard Debugging/Tracing support, see {@link IRuToString#toString(int mode)} for
 * general details.
 * <br>In general, minimal, medium and verbose settings produce the same basic results as the
 * same settings in non-homogenous lists. If the list itself implements {@link IRuTagged}, its 
 * tag is among the values displayed.
 * 
 * @param mode one of {@link IRuToString#LESS}, {@link IRuToString#MORE},
 * {@link IRuToString#VERBOSE}. 
 * <br>Note: For Homogenous lists only, verbose mode shows display value for each element.
 * @return String - composite string representation of the list.
*/
   public String toString(int mode)
   {
       boolean verbose;
       StringBuffer str;
       
       // Only the 0x10000000 bit selects verbose output here. The whole mode, with all its bits,
       // is still passed on to each element's toString(int).
       verbose = (mode & 0x10000000) != 0;
       str = new StringBuffer (verbose ? 5000 : 500);
       
       str.append(RuRasUtil.classOf(getClass())).append("@").append(getSeqNumber());
       str.append("[").append("objClass=").append(getElementClass());
          
       // The list's own tag is shown only when the runtime class implements IRuTagged, as
       // RuTaggedList does.
       if (this instanceof IRuTagged)
       {
           str.append(", tag=").append(((IRuTagged)this).getTag());
       }
       
       str.append(", size=").append(size());
       
       if (verbose)
       {
           int cnt = 0;
           
           // cnt advances after each element, so numbering starts at 1; the third element prints
           // as "3. ".
           for (Iterator it = iterator(); it.hasNext(); cnt++)
           {
               str.append(cnt + 1).append(". ");
               Object obj = it.next();
               if (obj instanceof IRuTagged)
               {
                   str.append(((IRuTagged)obj).getTag()).append(" --> ");
               }
               str.append(verboseObjectToString(obj,mode)).append("\n");
           }
       }
       
       return str.toString();
   }
   
   
/**
 * Returns string representation of the supplied object (taking into accound classes which properly
 * implement the {@link IRuToString} interface, but not the classes which are part of JDK only.
 * @param obj Object - normally one of the elements of the list.
 * @param mode - Integer sent to underlying toString(int) method on the supplied object.
 * @return String (representation of the obj as it would be expected to be displayed as part of a
 * higher level debugging technique such as the toString(int) method of {@link ARuHomogenousList}.
 */   
   public static final String verboseObjectToString(Object obj, int mode)
   {
       // A null element is not an IRuToString and is appended as the text "null". Nested
       // IRuToString elements get the same mode, so verbose output carries down into nested lists.
       StringBuffer str = new StringBuffer(5000);
       
       if (obj instanceof IRuToString)
       {
           str.append(((IRuToString)obj).toString(mode));
       } else
       {
           str.append(obj);
       }
       
       return str.toString();
       
   }
   
 //------------------------------------------------------------------------------------------------   
 // Member Variables
 //------------------------------------------------------------------------------------------------ 
  
   private final long ivSeq = RuSeqNumber.next();
   private final Class ivObjClass;
   private final String ivAssertText;
}
