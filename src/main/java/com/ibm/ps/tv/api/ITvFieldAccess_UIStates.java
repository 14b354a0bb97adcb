package com.ibm.ps.tv.api;

/**
 * ITvDisplayableElementInfo extends this, so every displayable element exposes its UI states.
 */
public interface ITvFieldAccess_UIStates {

	/**
	 * Get the uis
	 * 
	 * @return
	 */
	public TvUIStates getUIStates();
}
