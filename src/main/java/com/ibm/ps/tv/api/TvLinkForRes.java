package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Binds <I>resource</I> to <I>links</I>.
 * <OL>
 * <LI>You can have more than two nodes per resource, but each resource
 * is represented by only one resource link.
 * <LI>Multiple outgoing links from one node are possible.
 * </OL>
 */
public class TvLinkForRes extends ATvMetaDataBasedInstance implements ITvLink, ITvViewerContent, ITvFieldAccess_UIStates {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	private TvUIStates ivUIStates;

	public static final String XI = "link";

	/**
	 * Bare instance for TvLinkForResList.createBasicInstance; no references are set here.
	 */
	TvLinkForRes(final RuMetaData p_rpMD) {
		super(p_rpMD);
	}

	/**
	 * Only the tags of the resource and nodes are stored, not the objects. A null argument throws
	 * a NullPointerException on getTag.
	 */
	public TvLinkForRes(final RuMetaData p_rpMD, final String p_sName, final TvRes p_rpRes, final TvNodeForRes p_rpNodeFrom,
			final TvNodeForRes p_rpNodeTo) {
		this(p_rpMD, p_sName, p_rpRes.getTag(), p_rpNodeFrom.getTag(), p_rpNodeTo.getTag());
	}

	public TvLinkForRes(final RuMetaData p_rpMD, final String p_sName,
			final String p_sResRefTag, final String p_sNodeFromRefTag, final String p_sNodeToRefTag) {
		super(p_rpMD, p_sName);
		// Key "ref.r" is also used by TvNodeForRes for its resource tag.
		setString("ref.r", p_sResRefTag);
		setString("ref.from", p_sNodeFromRefTag);
		setString("ref.to", p_sNodeToRefTag);
	}

	// ===================
	// === PROPERTIES  ===
	// ===================

	/**
	 * Get tag of the corresponding resource.
	 */
	public final String getResRefTag() {
		return getString("ref.r");
	}

	/**
	 * Get the attributes of the link
	 */
	public final RuAttributes getLinkAttributes() {
		return getAttributes("attr");
	}

	/**
	 * Get tag of the FROM node.
	 */
	public final String getFromRefTag() {
		return getString("ref.from");
	}

	/**
	 * Get FROM port position (depends on port layout of the node).
	 */
	@Override
	public final long getFromPort() {
		return getNumber("p.from");
	}

	/**
	 * Get tag of the TO node.
	 */
	public final String getToRefTag() {
		return getString("ref.to");
	}

	/**
	 * Get TO port position (depends on port layout of the node).
	 */
	@Override
	public final long getToPort() {
		return getNumber("p.to");
	}

	@Override
	public final long getArrowStyle() {
		return getNumber("arrow");
	}

	@Override
	public final RuPointList getBends() {
		// Throws a ClassCastException if "bends" holds anything other than an RuPointList.
		return (RuPointList) getObject("bends");
	}

	@Override
	public final TvUIStates getUIStates() {
		// Created on first use and cached. It wraps the link attributes under "attr".
		if (ivUIStates == null)
			ivUIStates = new TvUIStates(getLinkAttributes());
		return ivUIStates;
	}

	// #end
}
