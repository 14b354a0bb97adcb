package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.ARuHDMMonitor;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvPerfAttributes;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.beans.PropertyChangeEvent;

/**
 * This is a monitor for <code>TvAppProperties</code>, which is, 
 *	an implementation of a <code>RuHierarchicalDataMap</code> which represents the 
 *  properties of a TABLEVIEW App.
 *
 */
public class TvAppPropertiesMonitor
	extends ARuHDMMonitor
	implements IRuSeqNumber, ITvAppPropertyFields {

	private static final String		C						= IUilConstants.COPYRIGHT;

	static Class monitorClass;
	/**
	 * Static initializers run in source order, so this line loads and caches monitorClass and JCN
	 * below reuses it. If the class cannot be found, class initialization fails with
	 * NoClassDefFoundError.
	 */
	private static final String		CN						= RuRasUtil.traceNameFor(monitorClass == null ? (monitorClass = classForName("com.ibm.ps.tv.impl.TvAppPropertiesMonitor")) : monitorClass);
	private static final String		JCN						= RuRasUtil.classOf((TvAppPropertiesMonitor.monitorClass == null ? (TvAppPropertiesMonitor.monitorClass = TvAppPropertiesMonitor.classForName("com.ibm.ps.tv.impl.TvAppPropertiesMonitor")) : TvAppPropertiesMonitor.monitorClass));

	private static final IUilServiceability.Context	SC_PC	= new IUilServiceability.Context(3, CN, "propertyChange");

	/**
	 * Drawn once per instance from RuSeqNumber. It identifies this monitor in toString and
	 * getSeqNumber.
	 */
	private final long				ivSeq					= RuSeqNumber.next();
	/**
	 * The composite, transparency and position fields are caches derived from the data map.
	 * Composites stay null and numbers zero until reSyncAllMonitoredValues or a matching
	 * propertyChange fills them.
	 */
	private transient Composite		ivBasicNodeComposite;
	private transient Composite		ivBasicEdgeComposite;
	private transient Composite		ivEnhancedNodeComposite;
	private transient Composite		ivEnhancedEdgeComposite;
	private transient long			ivBasicNodeTransparency;
	private transient long			ivBasicEdgeTransparency;
	private transient long			ivEnhancedNodeTransparency;
	private transient long			ivEnhancedEdgeTransparency;
	private transient float			ivLinkAdornmentPosition;
	private final transient IUilServiceabilityProvider	ivRAS;

	/**
	 * Constructor for a monitor
	 * 
	 * @param anAPM		the data map which is to be monitored
	 * @param aRAS		provider for serviceability
	 */
	TvAppPropertiesMonitor(RuHierarchicalDataMap anAPM, IUilServiceabilityProvider aRAS) {
		super(anAPM);
		ivRAS = aRAS;
	}

	/**
	 * Sync up all values with the current state of the data map
	 */
	public final void reSyncAllMonitoredValues() {
		// Each setter reads its own property and touches only its own fields, so the order here
		// does not matter.
		setBasicHideComposite();
		setEnhancedHideComposite();
		setLinkAdornmentPosition();
	}

	/**
	 * Get the optimal performance attributes that the app wants to be used,
	 * based on the current state of the data map
	 * 
	 * @return	attribs
	 */
	public final TvPerfAttributes getPerfAttributes() {
		// Falls back to the default layer when no top layer exists. Either layer must be a
		// TvAppProperties or the cast throws.
		TvAppProperties top = (TvAppProperties) getMonitoredHDM().getTopLayer();
		if (top == null)
			top = (TvAppProperties) getMonitoredHDM().getDefaultLayer();
		return top.getPerfAttributes();
	}

	/**
	 * Implementation of the <code>PropertyChangeListener</code> interface, callback 
	 * whenever any app property changes.  Initiate any monitoring which must
	 * take place whenever a given property changes.
	 * 
	 * @param evt	the property change event
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		// Read once so that exit is traced only when entry was, even if the serviceability state
		// changes during the call.
		boolean active = ivRAS.isServiceabilityActive();
		if (active)
			ivRAS.getServiceability().entry(SC_PC, name, this);

		// Names must match the data map keys exactly, spelling included. Any other property name
		// changes nothing.
		if (name.equals("hide.transparancy"))
			setBasicHideComposite();
		else if (name.equals("hide.transparancy.enhanced"))
			setEnhancedHideComposite();
		else if (name.equals("link.adornment.pos"))
			setLinkAdornmentPosition();

		if (active)
			ivRAS.getServiceability().exit(SC_PC, this);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Get an Alpha Composite representing the current value of property 
	 * <code>hide.transparancy</code> for basic nodes
	 * 
	 * @return	composite
	 */
	public final Composite getBasicHideCompositeForNodes() {
		return ivBasicNodeComposite;
	}

	/**
	 * Get an Alpha Composite representing the current value of property 
	 * <code>hide.transparancy</code> for basic edges (links)
	 * 
	 * @return	composite
	 */
	public final Composite getBasicHideCompositeForEdges() {
		return ivBasicEdgeComposite;
	}

	/**
	 * Sync up the composites used for hiding basic nodes and edges based
	 * on the current state of the data map
	 */
	private final void setBasicHideComposite() {
		ivBasicNodeTransparency = getMonitoredHDM().getNumber("hide.transparancy");

		// TODO -- do a better job going from nodes to edges
		ivBasicEdgeTransparency = Math.max(1, ivBasicNodeTransparency - 10);

		// Edge transparency is node transparency minus 10, never below 1. For example 60 gives
		// 0.60 for nodes and 0.50 for edges, and 5 gives 0.05 for nodes and 0.01 for edges.
		ivBasicNodeComposite = makeComposite(ivBasicNodeTransparency);
		ivBasicEdgeComposite = makeComposite(ivBasicEdgeTransparency);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Get an Alpha Composite representing the current value of property 
	 * <code>hide.transparancy.enhanced</code> for enhanced nodes
	 * 
	 * @return	composite
	 */
	public final Composite getEnhancedHideCompositeForNodes() {
		return ivEnhancedNodeComposite;
	}

	/**
	 * Get an Alpha Composite representing the current value of property 
	 * <code>hide.transparancy.enhanced</code> for enhanced edges (links)
	 * 
	 * @return	composite
	 */
	public final Composite getEnhancedHideCompositeForEdges() {
		return ivEnhancedEdgeComposite;
	}

	/**
	 * Sync up the composites used for hiding enhanced nodes and edges based
	 * on the current state of the data map
	 */
	private final void setEnhancedHideComposite() {
		ivEnhancedNodeTransparency = getMonitoredHDM().getNumber("hide.transparancy.enhanced");

		// TODO -- do a better job going from nodes to edges
		ivEnhancedEdgeTransparency = Math.max(1, ivEnhancedNodeTransparency - 10);

		// Same rule as the basic composites: the edge value is the node value minus 10, floored at
		// 1.
		ivEnhancedNodeComposite = makeComposite(ivEnhancedNodeTransparency);
		ivEnhancedEdgeComposite = makeComposite(ivEnhancedEdgeTransparency);
	}

	private final Composite makeComposite(long aTransparency) {
		// The property is a percentage, so 75 gives alpha 0.75. AlphaComposite.getInstance throws
		// IllegalArgumentException for alpha outside 0.0 to 1.0, so stored values must stay within
		// 0 to 100.
		return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, aTransparency / 100.0f);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Get the link adornment position
	 * 
	 * @return adornment
	 */
	public final float getLinkAdornmentPosition() {
		return ivLinkAdornmentPosition;
	}

	/**
	 * Set the link adornment position
	 */
	private final void setLinkAdornmentPosition() {
		// Stored as a percentage, so 50 gives 0.5. Dividing by a float literal keeps the fraction.
		ivLinkAdornmentPosition = getMonitoredHDM().getNumber("link.adornment.pos") / 100f;
	}

	// ---------------------------------------------------------------------------

	/**
	 * Obtain a string representation for this object.
	 * Used mainly for serviceability
	 * @return String the object description
	 */
	public String toString() {

		// Identifies the object by class name and sequence number rather than by hash code.
		return new StringBuffer(200)
			.append(JCN).append("@").append(getSeqNumber())
			.append("[")
			.append("bNode=").append(ivBasicNodeTransparency).append(", ")
			.append("bEdge=").append(ivBasicEdgeTransparency).append(", ")
			.append("eNode=").append(ivEnhancedNodeTransparency).append(", ")
			.append("eEdge=").append(ivEnhancedEdgeTransparency).append(", ")
			.append("linkAdorn=").append(getLinkAdornmentPosition())
			.append("]")
			.toString();

	}

	// ---------------------------------------------------------------------------

	// IRuSeqNumber
	public final long getSeqNumber() {
		return ivSeq;
	}

	// ---------------------------------------------------------------------------

	static Class classForName(String name) {
		try {
			// Turns the checked ClassNotFoundException into an Error so this can be called from
			// static field initializers, which cannot throw checked exceptions.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
