/*
 * Fetches meta-data from the inherited list by fixed string keys, one getter for each kind of
 * entry. Each getter passes its key to findMetaData and returns that result unchanged.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataList;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of {@link RuMetaData}.
 */
public final class TvListOfMetaData extends RuMetaDataList {

	// #begin class
	static private final String C = IUilConstants.COPYRIGHT;

	/**
	 * Get tools & viewer properties.
	 */
	public final RuMetaData getAppProperties() {
		return findMetaData("app");
	}

	public final RuMetaData getConnectionLink() {
		return findMetaData("conn");
	}

	public final RuMetaData getLinkForRes() {
		// The key equals TvLinkForRes.XI, which is the name TvLinkForResList passes to its
		// superclass.
		return findMetaData("link");
	}

	public final RuMetaData getNodeForRes() {
		// The key equals TvNodeForRes.XI, which TvNodeForResList passes to its superclass.
		return findMetaData("node");
	}

	public final RuMetaData getRes() {
		// This is the same key that TvResList passes to its superclass.
		return findMetaData("res");
	}

	public final RuMetaData getResType() {
		return findMetaData("restype");
	}

	public final RuMetaData getResUpdate() {
		return findMetaData("update");
	}

	// additional meta-data
	public final RuMetaData getStatus() {
		return findMetaData("status");
	}

	public final RuMetaData getViewerImage() {
		return findMetaData("image");
	}

	public final RuMetaData getViewerProperties() {
		return findMetaData("viewer");
	}

	public final RuMetaData getViewerText() {
		return findMetaData("text");
	}

	// #end
}
