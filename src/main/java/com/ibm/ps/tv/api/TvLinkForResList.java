package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of {@link com.ibm.ps.tv.api.TvLinkForRes}.
 */
public final class TvLinkForResList extends ATvMetaDataInstanceList {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	public TvLinkForResList() {
		// TvLinkForRes.XI is "link", the same key that TvListOfMetaData.getLinkForRes looks up.
		super(TvLinkForRes.XI, TvLinkForRes.class);
	}

	/**
	 * Find link for some resource. Tag of resource may be specified or
	 * just the name.
	 */
	public final TvLinkForRes findLinkForRes(final String p_sTagOrName) {
		return (TvLinkForRes) find(p_sTagOrName);
	}

	@Override
	ATvMetaDataBasedInstance createBasicInstance(final RuMetaData p_rpMD) {
		// Returns a bare link built only from the meta-data.
		return new TvLinkForRes(p_rpMD);
	}

	// #end
}
