/*
 * Exposes the current locale and turns a translation key into display text.
 */
package com.ibm.ps.tv.api;

import java.util.Locale;

public interface ITvNlsSupport {

	public Locale getLocale();

	public String getNlsText(String nlsKey);

}
