package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.uil.IUilConstants;

import java.util.Comparator;
import java.util.Date;

/**
 * <P>
 * RuComparators...utility class for creating useful comparators that deal with Java API 
 *          <br> classes which are sortable, but don't actually implement the IRuSortable interface.
 * <p>
 * Description:  This utility class has several easily reusable methods which provide reusable 
 * {@link Comparator} implementations for common classes which are sortable but don't actually 
 * implement {@link IRuSortable#getSortString()}
 **************************************************************************************************/
public class RuComparators
{
    private final static String C = IUilConstants.COPYRIGHT;
    
/**
 * Simple comparator - compares {@link String} objects. Provides option of sorting in ascending or
 * descending order and with case sensitivity turned on or ignored.
 */      
    
    public static class Strings implements Comparator
    {
        private final static String C = RuComparators.C;
        
        public Strings (boolean sortAscending, boolean ignoreCase)
        {
            ivSortAscending = sortAscending;
            ivIgnoreCase = ignoreCase;
        }
        
/**
 * Compare only {@link Object#toString()} for each object - ignore any other object data.
 * @return int returning logical comparison result as required by Comparator's interface 
 * (-1 <, 0 =. 1 >).
 */        
        public int compare (Object obj1, Object obj2)
        {
            // Descending order swaps the arguments rather than negating the result. Any object is
            // accepted through toString(), and a null argument throws NullPointerException.
            String str1 = (ivSortAscending ? obj1.toString() : obj2.toString());
            String str2 = (ivSortAscending ? obj2.toString() : obj1.toString());
            
            // Only the sign of this result is meaningful; its magnitude depends on the characters
            // compared.
            int result = (ivIgnoreCase ? str1.compareToIgnoreCase(str2) : str1.compareTo(str2));
            return result;
        }
        
        /**
         * Defers to Object identity, so two comparators built with the same flags are not equal.
         */
        public boolean equals (Object obj)
        {
            return super.equals(obj);
        }
        
        private final boolean ivSortAscending;
        private final boolean ivIgnoreCase;
    } // end of class Strings
    
    
/**
 * Specialized version of {@link Strings} used for sorting only collections of {@link IRuTagged}
 * objects. Provides option of sorting in ascending or
 * descending order and with case sensitivity turned on or ignored.
 */   
    
    public static class Tagged extends Strings
    {
        private final static String C = RuComparators.C;

        public Tagged(boolean sortAscending, boolean ignoreCase)
        {
            super(sortAscending, ignoreCase);
        }
         
/**
 * Compares the tag used by each object.
 * @return int returning logical comparison result as required by Comparator's interface 
 * (-1 <, 0 =. 1 >).
 */          
        
        public int compare(Object obj1, Object obj2)
        {
            // Elements that are not IRuTagged throw ClassCastException. The tags go through
            // Strings.compare, so the ascending and ignore-case flags apply to the tags.
            IRuTagged tag1 = (IRuTagged)obj1;
            IRuTagged tag2 = (IRuTagged)obj2;
            return super.compare(tag1.getTag(), tag2.getTag());
        }
    }
    
    
/**
 * Specialized version of {@link Strings} comparator - uses the String object returned by the 
 * required {@link IRuSortable#getSortString()} method of each object element as the comparison
 * field. Provides option of sorting in ascending or
 * descending order and with case sensitivity turned on or ignored.
 */    
    
    public static class Sortable
        extends Strings
    {
        private final static String C = RuComparators.C;
        
        public Sortable(boolean sortAscending, boolean ignoreCase)
        {
            super(sortAscending, ignoreCase);
        }
        
/**
 * Uses {@link IRuSortable#getSortString()} of each object to perform the comparison.
 * @return int returning logical comparison result as required by Comparator's interface 
 * (-1 <, 0 =. 1 >).
 */        
        
        public int compare (Object obj1, Object obj2)
        {
            // Every element must be IRuSortable or the cast throws; RuTaggedListUtil.sort checks
            // supportsSorting() first for this reason.
            IRuSortable srt1 = (IRuSortable) obj1;
            IRuSortable srt2 = (IRuSortable) obj2;
            
            return super.compare(srt1.getSortString(),
                                 srt2.getSortString());
        }
       
    }
    
/**
 * Simple comparator - compares {@link Date} objects. Provides option of sorting in ascending or
 * descending order.
 */     
    public static class Dates implements Comparator
    {
    private final static String C = RuComparators.C;
    
    
       public Dates (boolean sortAscending)
        {
            ivSortAscending = sortAscending;
        }
        
/**
 * Compare only {@link Date#compareTo(java.util.Date)} for each object - ignore any other object 
 * data.
 * @return int returning logical comparison result as required by Comparator's interface 
 * (-1 <, 0 =. 1 >).
 */        
        public int compare (Object obj1, Object obj2)
        {
            // Descending order swaps the operands, as Strings does. A null date throws
            // NullPointerException.
            Date date1 = (ivSortAscending ? (Date)obj1 : (Date)obj2);
            Date date2 = (ivSortAscending ? (Date)obj2 : (Date)obj1);
            
            return date1.compareTo(date2);
        }
        
        public boolean equals (Object obj)
        {
            return super.equals(obj);
        }
        
        private final boolean ivSortAscending;
        
    } // end of class Dates
  
    
    
}
