package com.ibm.ps.tv.api;

/**
 * Marker type with no methods. TvConnectionLink is one implementor.
 */
public interface ITvViewerContent {
	
	// marker interface
}
