package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of {@link com.ibm.ps.tv.api.TvNodeForRes}.
 */
public final class TvNodeForResList extends ATvMetaDataInstanceList {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	public TvNodeForResList() {
		// TvNodeForRes.XI is "node", the same key that TvListOfMetaData.getNodeForRes looks up.
		super(TvNodeForRes.XI, TvNodeForRes.class);
	}

	/**
	 * Find node for some resource. Tag of resource may be specified or
	 * just the name.
	 */
	public final TvNodeForRes findNodeForRes(final String p_sTagOrName) {
		return (TvNodeForRes) find(p_sTagOrName);
	}

	@Override
	ATvMetaDataBasedInstance createBasicInstance(final RuMetaData p_rpMD) {
		// Returns a bare node built only from the meta-data.
		return new TvNodeForRes(p_rpMD);
	}

	// #end
}
