package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.RuIterators;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.RuPropertyChangeSupport;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.threadsafe.IUilPropertyChangeSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * RuHDM provides a uniform view to hierarchically combined DataMap. Therefore, this is not a DataMap by itself. 
 * First the default, then one or several sets of property overrides.
 * Consequently, a first layer used as default source must be considered.
 * @see RuDataMap
 * @see IRuMetaDataAccess
 */
public class RuHierarchicalDataMap implements IUilPropertyChangeSource, 
		PropertyChangeListener, IRuMetaDataAccessGet, IRuHouseKeeping
	{
	private	static final String C = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------
	// Object
	//-----------------------------------------------------------------------------------------

	/** Factory; implicit conversion - makes sense to allow for declaration by the superclass. */
	public RuHierarchicalDataMap(RuDataMap aLayer) { addLayer(aLayer); }


	/** Factory; copy ctor - uses given HDM to define the initial layer set. */
	public RuHierarchicalDataMap(RuHierarchicalDataMap anHDM)
		{
		// The layers are shared, not copied. Each one except the first also gets this HDM as a
		// listener.
		Iterator h = anHDM.iterator();
		while (h.hasNext()) addLayer((RuDataMap)h.next());
		}

	//-----------------------------------------------------------------------------------------
	// iRuMetaDataAccess
	//-----------------------------------------------------------------------------------------

	public final RuAttributes getAttributes(String aKey) { return locateAppropriateLayer(aKey).getAttributes(aKey); }
	/**
	 * Every getter takes the value from the top-most layer holding the key, otherwise from the
	 * default layer. With no layers at all, as after objectHouseKeeping, this throws a
	 * NullPointerException.
	 */
	public final boolean          getBoolean   (String aKey) { return locateAppropriateLayer(aKey).getBoolean   (aKey); }
	public final RuColor          getColor     (String aKey) { return locateAppropriateLayer(aKey).getColor     (aKey); }
	public final double           getDouble    (String aKey) { return locateAppropriateLayer(aKey).getDouble    (aKey); }
	public final RuEnum           getEnum      (String aKey) { return locateAppropriateLayer(aKey).getEnum      (aKey); }
	public final RuFont           getFont      (String aKey) { return locateAppropriateLayer(aKey).getFont      (aKey); }
	public final long             getNumber    (String aKey) { return locateAppropriateLayer(aKey).getNumber    (aKey); }
	public final Object           getObject    (String aKey) { return locateAppropriateLayer(aKey).getObject    (aKey); }
	public final RuCodePlugin     getPlugin    (String aKey) { return locateAppropriateLayer(aKey).getPlugin    (aKey); }
	public final RuPoint          getPoint     (String aKey) { return locateAppropriateLayer(aKey).getPoint     (aKey); }
	public final String           getString    (String aKey) { return locateAppropriateLayer(aKey).getString    (aKey); }
	public final Date 		      getTimestamp (String aKey) { return locateAppropriateLayer(aKey).getTimestamp (aKey); }

 	//-----------------------------------------------------------------------------------------
	// iRuPropertyChangeSupport
	//-----------------------------------------------------------------------------------------
	/**
	 * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(PropertyChangeListener)
	 */
	public final void addPropertyChangeListener(PropertyChangeListener aListener)
		{
		ivPCS.addPropertyChangeListener(aListener);
		}


	/**
	 * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener aListener)
		{
		ivPCS.removePropertyChangeListener(aListener);
		}


	/**
	 * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(String, PropertyChangeListener)
	 */
	public void addPropertyChangeListener(String aPropName, PropertyChangeListener aListener)
		{
		ivPCS.addPropertyChangeListener(aPropName, aListener);
		}


	/**
	 * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(String, PropertyChangeListener)
	 */
	public void removePropertyChangeListener(String aPropName, PropertyChangeListener aListener)
		{
		ivPCS.removePropertyChangeListener(aPropName, aListener);
		}

	/**
	 * @see java.beans.PropertyChangeSupport#hasListeners(String)
	 */
	public boolean hasListeners(String aProp)
		{
		return ivPCS.hasListeners(aProp);
		}

	/**
	 * The method getting called from the dm as a callback.
	 */
	public final void propertyChange(PropertyChangeEvent aPCE)
		{
		// Layer events are forwarded as received, so listeners of this HDM see the layer's event
		// object.
		ivPCS.firePropertyChange(aPCE);
		}

	//-----------------------------------------------------------------------------------------
	// API
	//-----------------------------------------------------------------------------------------

	/**
	 * Adds a RuDM layer to this HDM object. The default layer goes in as the first item.
	 * Increasing values of the layer index refer to layers that supersede the previous ones
	 * in the order of their registration.
	 * @param aLayer The RuDataMap to append as a new data layer.
	 * @return this; for chained adds, if so desired!
	 */
	public final RuHierarchicalDataMap addLayer(RuDataMap aLayer)
		{
		// Appends on top, so the newest layer supersedes all earlier ones.
		ivLayers.add(aLayer);
		activateChangeListening(aLayer);
		return this;
		}


	private final void activateChangeListening(RuDataMap aLayer)
		{
		// size() already counts aLayer here. The bottom layer is never listened to, only the
		// layers above it.
		if (aLayer instanceof RuDataMapWithPCS && size() > 1) ((RuDataMapWithPCS)aLayer).addPropertyChangeListener(this);
		}


	/**
	 * Adds a RuDM layer to this HDM object, after constraining this HDM to <code>anIdx - 1</code> layers.
	 * Increasing values of the layer index refer to layers that supersede the previous ones.
	 * @param aLayer The RuDataMap to add as a data layer.
	 * @param anIdx The index of this data layer in the HDM [constraint > 0]
	 * @return this; for chained adds, if so desired!
	 */
	public final RuHierarchicalDataMap addLayer(RuDataMap aLayer, int anIdx)
		{
		// Example: with 4 layers and anIdx 2, layers are popped until 1 remains, and aLayer then
		// lands at index 1. An anIdx of 1 or less pops nothing and simply appends.
		constrainTo(anIdx -1); // first layer goes to index0
		return addLayer(aLayer);
		}

	/**
	 * Inserts a layer in this HDMs context <b>at</b> a <code>anIdx</code>
	 * It is possible to add a Datamap only at a index within the range of the layer-size.
	 * The Layer-Size of a RuHierarchicalDataMap is at least "1".
	 * @see #addLayer(RuDataMap, int)
	 * @param aLayer
	 * @param anIdx
	 * @return this; for chained inserts, if so desired
	 */
	public final RuHierarchicalDataMap insertLayer(RuDataMap aLayer, int anIdx)
		{
		final int size = ivLayers.size();
		// Index 0 is rejected, so the default layer stays at the bottom; anIdx == size appends.
		if ((anIdx >= 1) && (anIdx <= size))
			{
			if (anIdx == size)
				{ // say "append" on the last layer
				addLayer(aLayer);
				}
			else
				{
				// Goes below the layers that were at anIdx and above, so those still supersede it.
				ivLayers.add(anIdx, aLayer); // remember: addLayer() does {ivLayers.add(aLayer);}
				activateChangeListening(aLayer);
				}
			}
		else
			{
			throw new IllegalArgumentException("Invalid layer index" + anIdx + "; HDM size=" + size);
			}
		return this;
		}

	/** Method to replace a TopLayer; if we have no top-layer, the new layer becomes the top-layer. */
	public final RuHierarchicalDataMap replaceTopLayer(RuDataMap aLayer)
		{
		// Example: with 3 layers, constrainTo(2) pops the top and aLayer takes its place. With
		// only the default layer, constrainTo(0) does nothing and aLayer is appended.
		return addLayer(aLayer, size()); // if we have no top-layer, then the new layer makes it the top-layer...
		}


	/**
	 * This method ensures that the HDM has no more than aMax layers; keeps the correct order,
	 * since it pops the top-most layer(s) off the stack.
	 * @param aMax the upper size limit of the internal layer context (values below 1 are ignored; the default layer always stays)
	 */
	public final void constrainTo(int aMax)
		{
		// popLayer never removes the last layer, so for aMax >= 1 the loop always ends.
		if (aMax >= 1) // handle invalid index values
			{
			while (size() > aMax) popLayer();
			}
		}


	/** Removes the top-most layer. */
	public final RuHierarchicalDataMap popLayer()
		{
		int s = size();
		// The default layer at index 0 is never popped. removeLayer also detaches this HDM as
		// listener.
		if (s > 1) removeLayer(s-1);
		return this;
		}


	/** Method to get the TopLayer; returns null if we have none. */
	public final RuDataMap getTopLayer()
		{
		RuDataMap rv = null;
		int       s  = size();
		// A lone default layer does not count as a top layer.
		if (s > 1) rv = (RuDataMap)ivLayers.get(s-1);
		return rv;
		}


	/** @return the layer at the requested index, or null for the default layer index 0. */	
	public final RuDataMap getLayer(int anIdx)
		{
		// Index 0 yields null even though the default layer exists; use getDefaultLayer for it.
		// Indices >= size() throw from ArrayList.get.
		return (anIdx == 0) ? null : (RuDataMap)ivLayers.get(anIdx);
		}

	/** @return the default (bottom layer) at anIdx == 0. */
	public final RuDataMap getDefaultLayer() { return (RuDataMap)ivLayers.get(0); }
	
	/** 
	 * This method checks if the sought key is available and defined in the first occurence. 
	 * It behaves differently to {@link #canProvideData(String)}: Here the <em>actual/intended</em> Layer is taken into account, and not the chain of layers.  
	 */
	public final boolean containsKey(String aKey)
		{
		// Falls back to the default layer when no layer holds the key, so this is true only if
		// some layer sets it.
		return locateAppropriateLayer(aKey).containsKey(aKey);
		}
	
	/**
	 * This method checks if the sought key is available in at least one layer, or is defined by the
	 * meta data of the layer located for it.
	 * @param aKey the attribute name targeted by this question
	 * @return true if the key is set in any registered dataMap of this Context, or has a field definition
	 * @see #containsKey(String)
	 */
	public final boolean canProvideData(String aKey)
		{
		RuDataMap data = locateAppropriateLayer(aKey);
		
		// First chk for the key to be set in the located layer
		boolean containsKey = data.containsKey(aKey);
		
		// In order to allow attributed based query ability, also the meta aka field may confirm the key
		boolean containsDefinition = data.getMetaData().getFieldDefinition(aKey) != null;
								
		// When no layer holds the key, the field definition is looked up in the default layer's
		// metadata.
		return containsKey || containsDefinition;
		}
	
	/**
	 * This method "mimics" the data presence behavior of a RuDataMap:
	 * It starts on the top layer, moves downwards (ever further toward the default layer)
	 * to check if the requested key is available.
	 * It locates and returns the top-most layer in which the requested key is available,
	 * or the default layer if no layer contains it.
	 * <br>This design spares the caller to iterate thrugh the entire HDM.
	 */
	private final RuDataMap locateAppropriateLayer(String aKey)
		{
		RuDataMap lRV = null;
		// Starts past the top element and walks down. If no layer matches, the loop ends on index
		// 0 and the default layer is returned; the result is null only when there are no layers.
		ListIterator li = ivLayers.listIterator(size());
		while (li.hasPrevious())
			{
			lRV = (RuDataMap)li.previous();
			if (lRV.containsKey(aKey)) break;
			}
		return lRV;
		}

	//-----------------------------------------------------------------------------------------
	// toString()
	//-----------------------------------------------------------------------------------------
	
	/**
	 * Dumps all contents in this structure; running toString(X) with X=false will create a very short label output
	 * like "&lt;class name&gt;[size: 5]" where "5" connotes the total number of layers available.
 	 * @see #toString()
	 */
	public String toString(boolean aVerbose)
		{
		StringBuffer rv = new StringBuffer(aVerbose ? 1000 : 100);
		rv.append(this.getClass().getName()).append("[size: ").append(size());
		if (aVerbose)
			{
			rv.append(", layers: {").append(ivLayers).append("}");
			}
		rv.append("]");
		return rv.toString();
		}


	/** @see java.lang.Object.toString */
	public String toString() { return toString(false); }

	//-----------------------------------------------------------------------------------------
	// Accessors
	//-----------------------------------------------------------------------------------------

	/** @return number of layers */
	public final int size()
		{
		return ivLayers.size();
		}

	//-----------------------------------------------------------------------------------------
	// Housekeeping
	//-----------------------------------------------------------------------------------------
	/** Call PCS-removal and remove all layers. */
	public void objectHouseKeeping()
		{
		// Unlike popLayer, this also removes the default layer; afterwards the getters fail until
		// a layer is added again.
		ivPCS.removePropertyChangeListeners();
		while (ivLayers.size() != 0) removeLayer(0);
		}

	//-----------------------------------------------------------------------------------------
	// these 2 methods take care for the given associations
	//-----------------------------------------------------------------------------------------
	/** Remove the HDM changeListener from the given layer and remove the layer from the ivLayer-List. */
	private final void removeLayer(final int pos)
		{
		RuDataMap layer = (RuDataMap)ivLayers.get(pos);

		if (layer instanceof RuDataMapWithPCS)
			{
			((RuDataMapWithPCS)layer).removePropertyChangeListener(this);
			}

		// The listener is detached first, so a removed layer no longer notifies this HDM.
		ivLayers.remove(pos);
		}

	//-----------------------------------------------------------------------------------------
	// Auxiliary
	//-----------------------------------------------------------------------------------------

 	/**
 	 * An outward view into this HDM object.
	 * The Iterator is detached from its structure to prevent undesired modifications.
	 * @return read-only iterator over layer contents 
 	 */
 	public final Iterator iterator()
 		{
 		return new RuIterators.ReadOnly(ivLayers.iterator());
 		}
			

	//-----------------------------------------------------------------------------------------
	// Constants&Co
	//-----------------------------------------------------------------------------------------

	public static final int INDEX_DEFAULT_LAYER = 0;
	/**
	 * The lowest index accepted by insertLayer; index 0 stays reserved for the default layer.
	 */
	public static final int INDEX_FIRST_LAYER   = 1;

	/**
	 * Index 0 is the default layer; higher indices override lower ones.
	 */
	private final transient List ivLayers = new ArrayList();
	private final transient RuPropertyChangeSupport ivPCS  = new RuPropertyChangeSupport(this);
	}
