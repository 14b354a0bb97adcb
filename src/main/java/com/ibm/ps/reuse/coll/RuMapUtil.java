package com.ibm.ps.reuse.coll;

import com.ibm.ps.uil.IUilConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <P> RuMapUtil Utility class that has several easily reusable methods for dealing
 * with specialized collection classes which implement {@link Map}, but which are much more 
 * specialized. 
 *
 **************************************************************************************************/
public class RuMapUtil 
{
    private final static String C = IUilConstants.COPYRIGHT;
     
    public static List getSortedKeys(Map theMap, boolean sortAscending, boolean ignoreCase)
    {
        Object array[];
        
        // Sorts a copy of the keys, so the map is untouched. Keys are compared by toString(), and
        // a null key throws NullPointerException.
        array = theMap.keySet().toArray();
        Arrays.sort(array,new RuComparators.Strings(sortAscending, ignoreCase));
        
        // The returned list is fixed-size and backed by the array. set() works, but add() and
        // remove() throw UnsupportedOperationException.
        return Arrays.asList(array);
    }
    
 // Entry Class Holder
 // *********************************************************************************************
    
    /**
     * Simple implementation (inner class) of {@link Map.Entry}.
     */
      
         public static class Entry
             implements Map.Entry
         {
             /**
              * Simple constructor.
              * @param Key Object -  used as the key for this {@link Map.Entry}.
              * @param Value Object - Object returned via getValue() method.
              */
             public Entry(Object Key, Object Value)
             {
                 ivKey = Key;
                 ivValue = Value;
             }
             
           /**
            * Normal access method, returns key for this entry.
            * @return Object - key.
            */
           public Object getKey()
             {
                 return ivKey;
             }
             
            
           /**
            * Normal access method, returns the value for this entry.
            * @return Object - value.
            */
           public Object getValue()
             {
              return ivValue;
             }

            /**
             * Always throws an {@link UnsupportedOperationException}
             * @param Value Object
             * @return Object
             */
            public Object setValue(Object Value)
            {
                // Entries are immutable, since both fields are final.
                throw new UnsupportedOperationException(UNSUP_SET);
            }
            
            /**
             * Method used to compare two {@link Entry}  objects, returns true if they are both
             * instances of {@link Entry} and the key's are both null or
             * they both are equal. In addition, the values are both null or
             * they both are equal. <br> See {@link Object#equals(Object Obj)} for general details
             * concerning {@link Object} equality.
             * @param Obj Object - argument for equals test.
             * @return boolean - result of test.
             */

             public boolean equals(Object Obj)
             {
                 boolean result;
                 Entry entry;
                 
                                
                 // Equality holds only against this Entry class, not against other Map.Entry
                 // implementations.
                 result = Obj != null && Obj instanceof Entry;
                                  
                 if (result)
                 {
                     entry = (Entry)Obj;
                     result = (getKey() == null ? entry.getKey() == null : getKey().equals(entry.getKey())) &&
                              (getValue() == null ? entry.getValue() == null : getValue().equals(entry.getValue()));
                 }
                 
                 return result;
             }
            
            /**
             * Method used to calculate hash code, for Entry the key's hash code
             * and the value's hashcode are xor'ed together and the result is returned.
             */
            public int hashCode()
            {
 
                // Equal entries have equal keys and values and therefore equal hashes. For
                // example, key hash 6 and value hash 3 give 6 ^ 3 = 5.
                return (getKey() == null ? 0 : getKey().hashCode()) ^
                       (getValue() == null ? 0 : getValue().hashCode());
            }
            
            private final Object ivKey;
            private final Object ivValue;
            /**
             * Computed when Entry is initialised. The message reads
             * "com.ibm.ps.reuse.coll.RuMapUtil$Entry.setValue() not supported", using the nested
             * class's binary name.
             */
            private final static String UNSUP_SET = ivEntryClass == null ?
                                                    (ivEntryClass = loadClass("com.ibm.ps.reuse.coll.RuMapUtil$Entry")).getName() + ".setValue() not supported"
                                                    : ivEntryClass.getName() + ".setValue() not supported" ;
        }
        
         static Class ivEntryClass;
         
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
