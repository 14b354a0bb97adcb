package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.data.RuDataMap;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <P>
 * RuTaggedListUtil utility class with reusable methods for sorting, adding, removing and
 * updating the elements of {@link RuTaggedList} objects.
 **************************************************************************************************/
public class RuTaggedListUtil
{
    private final static String C = IUilConstants.COPYRIGHT;
    
/**
 * Returns a {@link List} containing <i>sorted</i> primary tags held by the list. Underlying set of 
 * tags is not changed, and neither is the order of the actual list itself.
 * @param RuList RuTaggedList - must be non-null for which a sorted list of tags must be obtained.
 * @param sortAscending boolean - if false, tags will be returned in descending sequence
 * @param ignoreCase boolean - if true, case is ignored when comparing the tags.
 * @return {@link List} of sorted tags
 */
    
    public static List getSortedTags(RuTaggedList RuList, boolean sortAscending, boolean ignoreCase)
    {
        Object array[];
        
        // Sorts a copy of the tags, so neither the list nor its map changes. The result is a
        // fixed-size list backed by the array.
        array = RuList.tagSet().toArray();
        Arrays.sort(array,new RuComparators.Strings(sortAscending, ignoreCase));
        
        return Arrays.asList(array);
    }
    
    
/**
 * Returns a {@link List} containing <i>sorted</i> primary objects held by the list. Underlying set of 
 * objects is not changed, and neither is the order of the actual list itself. The list must
 * support sorting (see {@link RuTaggedList#supportsSorting()}).
 * @param RuList RuTaggedList - must be non-null for which a sorted list of objects must be obtained.
 * @param sortAscending boolean - if false, objects will be returned in descending sequence
 * @param ignoreCase boolean - if true, case is ignored when comparing the sort strings.
 * @return {@link List} of sorted objects
 */
    
    public static List sort(RuTaggedList RuList, boolean sortAscending, boolean ignoreCase)
    {
        Object array[];
        
        // Checked first because RuComparators.Sortable casts every element to IRuSortable.
        RuAssert.isTrue(RuList.supportsSorting(),
                        "Specified RuTaggedList does not support sorting");
        
        // toArray() copies the elements in list order; sorting the copy leaves the list order
        // intact.
        array = RuList.toArray();
        Arrays.sort(array,new RuComparators.Sortable(sortAscending, ignoreCase));
        
        return Arrays.asList(array);
    }
    

/**
 * Adds all elements of the <TT>arAdd</TT> list to the target list <TT>arList</TT>, skipping
 * elements whose tags are already present in the target list.
 * @param arAdd RuTaggedList - list whose elements are to be added to the target list.
 * @param arList RuTaggedList - non-null target list, must be the same class as the
 * <TT>arAdd</TT> list (if non-null).
 */
      
    public static void add(RuTaggedList arAdd, RuTaggedList arList)
    {
        RuAssert.validateSourceAndTarget(arAdd,
                                          arList,
                                          "Target List must be non-null and same class as Add List (if non-null)");
        // addElems ignores a null source list and skips elements whose tags are already present.
        arList.addElems(arAdd);
    }
    

/**
 * Convenience method used to remove all elements specified in the delete list from the target
 * list. The delete list presumably holds objects which have already been found in the target list
 * and therefore all that is really needed is the primary tag in the delete list which can be used
 * to find and delete the object in the target list.
 * @param arTarget RuTaggedList - target list, must be non-null
 * @param arDelete RuTaggedList - list containing the deleted entries, must be non-null.
 */
    public static void removeElements( RuTaggedList arTarget, RuTaggedList arDelete)
    {
        Iterator iter = arDelete.iterator();
        for (; iter.hasNext();)
        {
            // Only each element's tag is used, so the delete list may hold different instances.
            // Tags absent from the target are ignored.
            arTarget.removeByTag( ((IRuTagged)iter.next()).getTag());
            
        }
    }
    
      /**
     * Shallow update method : calls {@link #updateElement(RuTaggedList, IRuTagged)} against the
     * target list for every element of the input list.
     *
     * @param targetList output List (non-null) to be updated.
     * @param inputList input List (non-null) used to update the output list. 
     */
    public static void updateElements( RuTaggedList targetList, RuTaggedList inputList)
    {
        
        RuAssert.validateSourceAndTarget(inputList,targetList);
        
        Iterator iter = inputList.iterator();
        Object obj;
        
        for (; iter.hasNext(); )
        {
            obj = iter.next();
            updateElement(targetList,(IRuTagged)obj);
        }
    }
    
    
    /**
     * If the supplied object is a {@link RuDataMap}, updates all fields of the target list's
     * element with the same tag (if one exists) from it.
     */
    public static void updateElement( RuTaggedList targetList, IRuTagged inobj)
    {
        // Input elements that are not RuDataMap are skipped. Tags not found in the target add
        // nothing.
        if (inobj instanceof RuDataMap)
        {
            RuDataMap rdmOut, rdmIn;
            
            // The target element with this tag must also be a RuDataMap, or this cast throws
            // ClassCastException.
            rdmOut = (RuDataMap) targetList.find(inobj.getTag());
            if (rdmOut != null)
            {
                rdmIn = (RuDataMap)inobj;
                rdmOut.updateAllFields(rdmIn);
            }
            
        }
    }

}
