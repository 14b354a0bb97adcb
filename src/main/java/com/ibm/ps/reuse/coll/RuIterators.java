package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuWildCard;
import com.ibm.ps.uil.IUilConstants;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * <P> RuIterators - generic utility class containing reusable iterator helper classes
 *             <BR> for use with filtering, sequencing, etc.
 * <P> Description:  Generic iterator helpers:
 *       <BR><BR>1. {@link ReadOnly} to prevent altering the underlying
 *       <BR>   collection of any iterator.
 *       <BR>2. {@link Filtered} together with an {@link IFilter} (such as {@link WildCard})
 *       <BR>   to apply a generic filter to an iterator.
 *       <BR>3. {@link Sequence} to create a new iterator which will return the contents of
 *       <BR>   several iterators as if from a single iterator. 
 *       <BR>4. {@link Empty}, an iterator which never returns any elements.
 *
 **************************************************************************************************/
public class RuIterators 
{
    private final static String C = IUilConstants.COPYRIGHT;
    
// Typically Used Solution 1: Read-Only Iterators *******************************
    
 /**
   * Creates a {@link Iterator} which allows the base (wrapped) iterator to be traversed, but 
   * {@link Iterator#remove()} is not supported.
   */
      
    public static class ReadOnly implements Iterator
    {
      
      /**
       * Simple constructor accepting the base iterator to wrap.
       * @param baseIterator {@link Iterator} - base iterator to wrap.
       */
        public ReadOnly(Iterator baseIterator)
        {
            ivIter = baseIterator;
        }
        
      /**
       * Normal pass-thru method for call on the wrapped base iterator.
       * @return boolean flag indicating if next object is available
       */
        public boolean hasNext()
        {
            return ivIter.hasNext();
        }
        
      /**
       * Normal pass-thru method for call on the wrapped base iterator.
       * @return Object
       */
        public Object next()
        {
            return ivIter.next();
        }
        
        /**
         * Always throws an {@link UnsupportedOperationException}.
         */
        public void remove()
        {
            // Traversal still passes straight through to the wrapped iterator; only removal is
            // refused.
            throw new UnsupportedOperationException(this.getClass().getName() +
                                                    ".remove() prohibited in read-only mode");
        }
        
        private final Iterator ivIter;
        
    }
    
        
    
   // Expandable Solution 1: Filtered Iterators *******************************
  
    
/**
 * Create an {@link Iterator} which uses the specified {@link IFilter} to determine
 * which elements of the base iterator should be included in this iterator or not.
 * {@link Iterator#remove()} is passed through to the base iterator.
 */
    public static class Filtered implements Iterator
    {
        
        /**
         * Simple constructor accepting the base iterator to wrap and the filter implementation
         * to use.
         * @param baseIterator {@link Iterator} - base iterator to wrap.
         * @param filter {@link IFilter} - implementation used to determine inclusion
         *  of elements within the filtered iterator..
         */
        public Filtered(Iterator baseIterator, IFilter filter)
        {
            ivIter = baseIterator;
            ivFilter = filter;
        }
        
       /**
        * Indicates whether another filtered element can be obtained from this iterator.
        * @return boolean flag indicating if next object is available
        */
        public boolean hasNext()
        {
            Object obj;
            
            // Looks ahead: base elements are pulled until one passes the filter, and that one is
            // cached. Repeated hasNext() calls therefore don't skip elements.
            if (!haveCachedObject())
            {
                while (ivIter.hasNext())
                {
                    obj = ivIter.next();
                    if (ivFilter.includeInIterator(obj))
                    {
                        setCachedObject(obj);
                        break;
                    }
                }
            }
            
            return haveCachedObject();
        }
        
        /**
         * Gets next returnable element from the filtered iterator.
         * @return Object
         */
        public Object next()
        {
            Object next;
            
            // A cached element is returned without scanning again. Otherwise hasNext() fills the
            // cache or reports exhaustion.
            if (haveCachedObject() || hasNext())
            {
                // Consuming empties the cache, so the next hasNext() fetches a fresh element.
                next = consumeCachedObject();
            } else
            {
                throw new NoSuchElementException(this.getClass().getName() + ".next()");
            }
            
            return next;
        }
        
        
        /**
         * Passes the call through to the base iterator.
         */
        public void remove()
        {
            ivIter.remove();
        }
        
        /**
         * Internal utility method, caches next returnable element from the filtered iterator, called
         * by the {@link #hasNext()} method.
         * @param cObj Object - object to cache.
         */
        
        private final void setCachedObject( Object cObj )
        {
            ivCache = cObj;
            ivHaveCache = true;
        }
        
        
        /**
         * Internal utility method used to determine if an object has already been cached by this
         * iterator.
         * @return boolean flag indicating whether object has been cached.
         */
        
        private final boolean haveCachedObject()
        {
            // ivHaveCache tracks whether an element (possibly null) is cached.
            return ivHaveCache;
        }
        
        
        /**
         * Internal utility method, called to obtain the cached object.
         * @return Object 
         */
        private final Object consumeCachedObject()
        {
            Object result = ivCache;
            ivCache = null;
            ivHaveCache = false;
            
            return result;
        }
        
        private final Iterator ivIter;
        private final IFilter ivFilter;
        private Object ivCache;
        private boolean ivHaveCache;
        
    }
    
    /**
     * Simply type allowing for both type-safe implementation as well as quick type detection. 
     * {@link Iterator} implementations in this class which make use of filters typically only 
     * allow elements using this interface to be passed as filters.
     */
        public interface IFilter
        {
            /**
             * Elements are independently decides whether an iterator should include a
             * given element in the set of elements it returns.
             * @param obj Object - element being considered for inclusion - are you interested?
             * @return boolean flag indicating if the object being considered should be included.
             */
            public boolean includeInIterator(Object obj);
        }
        
     /**
      * Simple filter implementation which matches any object by applying  
      * {@link RuWildCard#doesStringMatchPattern(String)} on each object filtered by the iterator.
      */       
        public static class WildCard implements IFilter
        {
            /**
             * Constructor used to pass in the wildcard pattern to use for filtering the iterator.
             * This constructor is simply a short-cut for 
             * {@link #WildCard(String, boolean)} to create an inclusive filter.
             * @param wcPattern String - wildcard pattern to use. See {@link RuWildCard#doesStringMatchPattern(String)} for example.
             */
            public WildCard(String wcPattern)
            {
                this(wcPattern, true);
            }
            
            
            /**
             * Constructor used to pass in the wildcard pattern to use for filtering the iterator.
             * @param wcPattern String - wildcard pattern to use. See {@link RuWildCard#doesStringMatchPattern(String)} for example.
             * @param inclusive boolean flag indicating if iterator should only include elements which match pattern (inclusive)
             * or only exclude elements which match the pattern (exclusive).
             */
            public WildCard(String wcPattern, boolean inclusive)
            {
                // ivWC is set by its field initializer before this body runs. The pattern is
                // validated once, and a rejected pattern throws InvalidParameterException, an
                // unchecked exception.
                if (!ivWC.setPattern(wcPattern))
                {
                    throw new InvalidParameterException("Invalid wildcard pattern: \"" +
                                                          wcPattern + "\"");
                }
                
                ivInclusive = inclusive;
            }
            
            /**
             * Uses {@link Object#toString()} on the supplied argument prior to calling
             * {@link RuWildCard#doesStringMatchPattern(String)} in order to determine a match for the
             * supplied <code>Object</code>.
             * @param obj Object - any object which supports <code>toString()</code>
             * @return boolean flag indicating whether iterator should (based on the type of filter)
             * include this object.
             */
            public boolean includeInIterator(Object obj)
            {
                boolean result;
                
                // A null element throws NullPointerException here.
                String str = obj.toString();
                boolean match = ivWC.doesStringMatchPattern(str);
                
                // Exclusive mode inverts the match, so matching elements are the ones dropped.
                result = (ivInclusive ? match : !match);
                
                return result;
            }
            
            private final RuWildCard ivWC = new RuWildCard();
            private final boolean ivInclusive;
    }
   
 
 // Expandable Solution 2: Sequence Iterators *******************************
    
    
/**
 * <code>Sequence</code> provides class which implements Iterator, but which allows for multiple
 * iterators to be added to a <code>Sequence</code> object so that an application can treat them
 * as a single contiguous {@link Iterator} implementation.<br><em> Lifetime of a Sequence:</em><br>
 * <ul><li> is a transient object meant to be used only once<li>
 * <li>traverse the contained list of iterators until finally all
 * contained iterators have been consumed.<li> once all iterators are consumed, this sequence object 
 * must be deleted (allowed to "go-out-of-scope" and therefore be eligible for garbage collection).
 * @see Iterator
 */ 

  
    public static class Sequence
            implements Iterator
     {
        private final static String CN = RuRasUtil.traceNameFor(Sequence.class);

        
/**
*  Adds another iterator instance to the end of the contained sequence of iterators.
* @throws IllegalStateException - if this iterator has already started serving up elements.
*/
        public final Sequence add(Iterator obj)
        {
            // Iterators can be added only before the first hasNext() or next(); afterwards the
            // state is no longer PRE_GAME. Calls chain, e.g. new Sequence().add(a).add(b).
            if (ivState == PRE_GAME)
            {
                ivListOfIter.add(obj);
            }
            else
            {
                throw new IllegalStateException(CN + ".add() - " +
                            "not allowed to add to an \"active\" iterator");
            }
         
            return this; 		// Returning 'this' allows multiple add operations in a row
        }
        
        /**
        * Indicates to client they must use next() to consume the current or a new element.
        * Skips any underlying iterators with no contents or are "exhausted";  Moves to underlying
        * series of iterators to fill the gaps.
        * @return boolean whether an object is waiting to be consumed from the current iterator in 
        * the list.
        */
        public final boolean hasNext()
        {
            boolean result = false;
            
            switch (ivState)
            {
                case PRE_GAME:
                    // With nothing added, EMPTY is inserted so that ivListIter.next() has an
                    // element and ivCurIter is never null.
                    if (ivListOfIter.size() == 0)
                    {
                        ivListOfIter.add(EMPTY);
                    }
                    ivListIter = ivListOfIter.iterator();
                    ivCurIter = (Iterator) ivListIter.next();
                    ivState = IN_PROGRESS;
            
                        // The state is now IN_PROGRESS, so this recursive call checks the first
                        // iterator.
                        result = hasNext();		    // (try again - verify that we have an iter.)
                        break;
        
            case IN_PROGRESS:
                result = ivCurIter.hasNext();		    // if there is another element in the cur'nt iter
                if (!result)				    // ... then true, otherwise...
                {                                      
                    // Exhausted or empty iterators are skipped here. Each one skipped in a row
                    // adds one recursive call.
                    if (ivListIter.hasNext())		    // ... does another iter' exist in the list?...
                    {
                        ivCurIter = (Iterator) ivListIter.next(); // ... get next iterator in list;
                        result = hasNext();     	    // ... try again on NEW iterator;
                    }
                    else
                        ivState = GAME_OVER;
                }
                break;
            }
 
            return result;
        }
        
   
        /**
         * Returns an object pointed to by the current iterator
         * (which has been set by a previous call to hasNext()).
         * @return Object - which should be of one of the objects in one of the contained iterators.
         * @throws NoSuchElementException if there are no elements left in the iterator.
         * @see #hasNext() 
         */
        public final Object next()
        {
            Object result;
            
            // hasNext() moves ivCurIter onto the next non-empty iterator before the element is
            // taken from it.
            if (hasNext())
            {
                result = ivCurIter.next();
            } else
            {
                throw new NoSuchElementException(this.getClass().getName() + ".next()");
            }
        
            return result;
        }
        
        
        /**
         * Removes current element in the current sub-iterator of this sequence, call next() to 
         * advance if desired.
         */
        public final void remove()
        {
            ivCurIter.remove();
        }
        
        private final static int PRE_GAME  = 1;	    // Initial state before iteration starts, iterators may still be added
        private final static int IN_PROGRESS = 2;	    // Normal state while traversing the added iterators...
        private final static int GAME_OVER  = 3;	    // Final state after the last iterator within the series has no more elements
        
        private int ivState = PRE_GAME;
        private Iterator ivCurIter,			    // Current iterator in 'series'
                         ivListIter;			    // Iterator over the 'series'...
        private final List ivListOfIter = new ArrayList(); 	    // List of iterators (the data contained in 'this' object [for series also])
        /**
         * Empty holds no state, so one instance serves every Sequence.
         */
        private final static Empty EMPTY = new Empty();	    // An empty iterator...
              
}


/**
 * For convenience, simple iterator which never returns any elements.
 */
    public static class Empty implements Iterator
     {
        /**
         * Always returns false.
         */
        public boolean hasNext()
        {
            return false;
        }
        
        /**
         * Always throws {@link NoSuchElementException}.
         */
        public Object next()
        {
            throw new NoSuchElementException(this.getClass().getName() + ".next()");
        }

        /**
         * Always throws an {@link UnsupportedOperationException}.
         */
        public void remove()
        {
            throw new UnsupportedOperationException(this.getClass().getName() + ".remove()");
        }
    }

}
