package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvNlsSupport;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import java.util.Locale;

/**
 * Helper class to manage all servicing objects needed by objects in the 
 * TABLEVIEW framework.
 *
 */
public final class TvContext implements IUilServiceabilityProvider, ITvNlsSupport {

	private static final String C = IUilConstants.COPYRIGHT;

	private final ITvApp ivApp;
	private final Locale ivLocale;

	/**
	 * Unlike app and locale, the viewer monitor and data model are set after construction. They
	 * are null until setVPM and setDM run.
	 */
	private TvViewerPropertiesMonitor ivVPM;
	private TvDataModelImpl ivDM;

	/**
	 * Constructor
	 * 
	 * @param aTvApp		the TvApp to use
	 * @param aLocale		the locale to use
	 */
	public TvContext(ITvApp aTvApp, Locale aLocale) {
		ivApp = aTvApp;
		ivLocale = aLocale;
	}

	/**
	 * Get the TVAPP
	 * 
	 * @return	the TvApp
	 */
	public final ITvApp getApp() {
		return ivApp;
	}

	/**
	 * Get the App Properties Monitor
	 * 
	 * @return	the TvAppPropertiesMonitor
	 */
	public final TvAppPropertiesMonitor getAPM() {
		// Assumes the app is a TvAppImpl; the cast throws for any other ITvApp.
		return ((TvAppImpl) ivApp).getAPM();
	}

	/**
	 * Get the Viewer Properties Monitor
	 * 
	 * @return	the TvViewerPropertiesMonitor
	 */
	public final TvViewerPropertiesMonitor getVPM() {
		return ivVPM;
	}

	/**
	 * Set the Viewer Properties Monitor
	 *
	 * @param monitor	the TvViewerPropertiesMonitor
	 */
	public final void setVPM(TvViewerPropertiesMonitor monitor) {
		ivVPM = monitor;
	}

	/**
	 * Get the Data Model
	 * 
	 * @return	the TvDataModel
	 */
	public final TvDataModelImpl getDM() {
		return ivDM;
	}

	/**
	 * Set the Data Model
	 * 
	 * @param model	the TvDataModel
	 */
	public final void setDM(TvDataModelImpl model) {
		ivDM = model;
	}

	/**
	 * Get the locale. 
	 * 
	 * @return	the Locale
	 */
	public final Locale getLocale() {
		return ivLocale;
	}

	/**
	 * Get the using NLS text for the given key
	 * 
	 * @param key the message key
	 * @return String message NLS text
	 */
	public final String getNlsText(String key) {
		// Text is always looked up in this context's fixed locale.
		return getApp().getAppSupport().getNlsText(getLocale(), key);
	}

	// ---------------------------------------------------------------------------
	// IUilServiceabilityProvider
	public final boolean isServiceabilityAvailable() {
		// The serviceability calls delegate to the app on every call, so changes in the app's
		// state show up at once.
		return getApp().isServiceabilityAvailable();
	}

	public final boolean isServiceabilityActive() {
		return getApp().isServiceabilityActive();
	}

	public final IUilServiceability getServiceability() {
		return getApp().getServiceability();
	}

}
