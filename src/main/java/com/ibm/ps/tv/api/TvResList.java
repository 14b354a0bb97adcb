package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of {@link com.ibm.ps.tv.api.TvRes}.
 */
public final class TvResList extends ATvMetaDataInstanceList {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	public TvResList() {
		// The key "res" is a literal here and must match the key that TvListOfMetaData.getRes
		// looks up.
		super("res", TvRes.class);
	}

	/**
	 * Find resource. Get resource by specifying its tag or its name.
	 */
	public final TvRes findRes(final String p_sTagOrName) {
		return (TvRes) find(p_sTagOrName);
	}

	@Override
	ATvMetaDataBasedInstance createBasicInstance(final RuMetaData p_rpMD) {
		// Returns a bare resource built only from the meta-data.
		return new TvRes(p_rpMD);
	}

	// #end
}
