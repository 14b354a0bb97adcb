package com.ibm.ps.tv.api;

import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Application callbacks for localized text and image lookup, on top of the serviceability provider
 * contract.
 */
public interface ITvAppSupport extends IUilServiceabilityProvider {

	/**
	 * Get a nls string
	 * 
	 * @param locale
	 * @param key
	 * @return
	 */
	String getNlsText(Locale locale, String key);

	/**
	 * Get a background image
	 * 
	 * @param source
	 * @return
	 */
	ImageIcon getBackground(String source);

	/**
	 * Get an icon
	 * 
	 * @param source
	 * @return
	 */
	ImageIcon getResourceIcon(String source);
}
