package com.ibm.security.jgss.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * PropertyResource retrieves localized properties from a resource bundle.
 */

public final class PropertyResource extends I18NResource {
  public static final String PROPERTIES_FILE = "";

  private String prefix = null;

  static private ResourceBundle bundle = null;
  static private Locale locale = null;

  static private PropertyResource generalInstance = null;
  static private PropertyResource exceptionInstance = null;

  private PropertyResource() {
    /* empty */}

  private PropertyResource(String resourcePrefix) {
    prefix = resourcePrefix;
  }

  static {
    bundle = ResourceBundle.getBundle(PROPERTIES_FILE);
    locale = bundle.getLocale();
  }

  /**
   * Sets the locale for the PropertyResource
   *
   * @param loc
   *            The new locale
   */
  public static synchronized void setLocale(Locale loc) {
    if (loc == null) throw new IllegalArgumentException(decodeString(""));
    if (locale.equals(loc)) return;
    locale = loc;
    bundle = ResourceBundle.getBundle(PROPERTIES_FILE, locale);
  }

  /**
   * Gets the default PropertyResource instance.
   */
  public static synchronized PropertyResource getGeneralInstance() {
    if (generalInstance != null) {
      return generalInstance;
    }
    else {
      generalInstance = new PropertyResource(decodeString(""));
      return generalInstance;
    }
  }

  /**
   * Gets the exception PropertyResource instance.
   */
  public static synchronized PropertyResource getExceptionInstance() {
    if (exceptionInstance != null) {
      return exceptionInstance;
    }
    else {
      exceptionInstance = new PropertyResource(decodeString(""));
      return exceptionInstance;
    }
  }

  public ResourceBundle getBundle() {
    return bundle;
  }

  public Locale getLocale() {
    return (Locale) locale.clone();
  }

  public String getPrefix() {
    return prefix;
  }

  public String getFile() {
    return PROPERTIES_FILE;
  }

  public String getString(String key) {
    if (prefix == null || key == null) {
      return bundle.getString(key);
    }
    StringBuffer sb = new StringBuffer();
    sb.append(prefix);
    sb.append(key);
    return bundle.getString(sb.toString());
  }

  public String getFormattedString(String key, Object[] arguments) {
    if (prefix != null && key != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(prefix);
      sb.append(key);
      key = sb.toString();
    }
    String pattern = bundle.getString(key);
    if (arguments == null) {
      return pattern;
    }
    else {
      return MessageFormat.format(pattern, arguments);
    }
  }

    private static String decodeString(String data) {
        char chars[] = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= ((i%5) == 0 ? 105 : (i%5) == 1 ? 51 : (i%5) == 2 ? 112 : (i%5) == 3 ? 32 : 112);
        }
        return new String(chars);
    }
}
