package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.uil.IUilConstants;

/**
 * Binds <I>resource</I> to <I>node</I>.
 * <OL>
 * <LI>You can have more than two nodes per resource, but each resource
 * is represented by only one resource link.
 * <LI>Multiple outgoing links from one node are possible.
 * </OL>
 */
public class TvNodeForRes extends ATvMetaDataBasedInstance implements ITvViewerContent, ITvFieldAccess_LayoutAttributes,
		ITvFieldAccess_UIStates {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	private TvLayoutAttributes ivLayoutAttributes;
	private TvUIStates ivUIStates;

	public static final String XI = "node";

	/**
	 * Bare instance for TvNodeForResList.createBasicInstance; no resource tag is set.
	 */
	TvNodeForRes(final RuMetaData p_rpMD) {
		super(p_rpMD);
	}

	/**
	 * Only the resource tag is kept. A null resource throws a NullPointerException.
	 */
	public TvNodeForRes(final RuMetaData p_rpMD, final String p_sName, final TvRes p_rpRes) {
		this(p_rpMD, p_sName, p_rpRes.getTag());
	}

	public TvNodeForRes(final RuMetaData p_rpMD, final String p_sName, final String p_sResRefTag) {
		super(p_rpMD, p_sName);
		setString("ref.r", p_sResRefTag);
	}

	// ===================
	// === PROPERTIES  ===
	// ===================

	/**
	 * Get tag of the resource.
	 */
	public final String getResRefTag() {
		return getString("ref.r");
	}

	/**
	 * Get position of node
	 */
	public final RuPoint getPos() {
		return getPoint("pos");
	}

	@Override
	public final TvLayoutAttributes getLayoutAttributes() {
		// Layout attributes and UI states are each created once and cached. Both wrap the
		// attributes under "attr", so their keys share one namespace.
		if (ivLayoutAttributes == null)
			ivLayoutAttributes = new TvLayoutAttributes(getAttributes("attr"));
		return ivLayoutAttributes;
	}

	@Override
	public final TvUIStates getUIStates(){
		if (ivUIStates == null)
			ivUIStates = new TvUIStates(getAttributes("attr"));
		return ivUIStates;
	}

	// #end
}
