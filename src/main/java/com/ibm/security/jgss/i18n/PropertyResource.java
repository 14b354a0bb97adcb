package com.ibm.security.jgss.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is a singleton (implemented by creating an object when required).
 * This provides a key aspect of the support for internationalised code.
 * This supports the loading a properties resource file as defined by the
 * jdk java.util.PropertyResourceBundle class.  The locale is by default
 * the same as the platform locale, but this can be changed by calling
 * the setLocale method.
 *
 */
public final class PropertyResource extends I18NResource
{
    //
    // File and type identifiers
    //
    public static final String PROPERTIES_FILE = "";
    //
    // Static fields
    //
    private static ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE);  // The current bundle in use.
    private static Locale locale = bundle.getLocale();              // The current locale being used
    private static PropertyResource generalInstance = null;         // Singleton - general instance.
    private static PropertyResource exceptionInstance = null;         // Singleton - exception instance.
    //
    // Fields
    //
    private String prefix = null;                                   // The prefix (may be null)
    /**
     * Constructor.
     */
    private PropertyResource()
    {
        super();
    } 
    /**
     * Constructor.
     */
    private PropertyResource(String iPrefix)
    {
        super();
        prefix = iPrefix;
    } 
    /**
     * Sets the locale for the PropertyResource
     *
     * @param iLocale The new locale
     */
    public static synchronized void setLocale(Locale iLocale)
    {
        // Validate.
        if (iLocale == null)
            throw new IllegalArgumentException(decodeString(""));
        // Compare.
        if (locale.equals(iLocale)) return;
        // Set the new value
        locale = iLocale;
        bundle = ResourceBundle.getBundle(PROPERTIES_FILE, locale);
    } 
    /**
     * Gets the default PropertyResource instance.
     */
    public static synchronized PropertyResource getGeneralInstance()
    {
        //
        // If there is something there, then use it.
        //
        if (generalInstance != null)
            return generalInstance;
        else
            return generalInstance = new PropertyResource(decodeString(""));
    }
/**
 * Gets the exception PropertyResource instance.
 */
public static synchronized PropertyResource getExceptionInstance()
{
//
// If there is something there, then use it.
//
    if(exceptionInstance!=null)return exceptionInstance;
    // No instance was avaliable, so create one.
    else return exceptionInstance = new PropertyResource(decodeString(""));
    }
/**
 * getBundle()
 */
public ResourceBundle getBundle()
{
return bundle;
    } 
    /**
     * getLocale()
     */
    public Locale getLocale()
    {
        return (Locale) locale.clone();
    } 
    /**
     * getPrefix()
     */
    public String getPrefix()
    {
        return prefix;
    }
/**
 * getFile
 */
public String getFile()
{
return PropertyResource.PROPERTIES_FILE;
    }
/**
 * getString, use the given key string.
 */
public String getString(String iKey)
{
//
// Only prepend the key if the prefix and the key were both not null.
//
    String calcKey = iKey;
    if(prefix!=null&&iKey!=null)calcKey = prefix+iKey;
    return bundle.getString(calcKey);
    }
/**
 * getFormattedString, use the given key string.
 * @exception  MissingResourceException  iff the given key was not found
 *                                       in the properties file.
 */
public String getFormattedString(String iKey, Object[] iArguments)
{
//
// Only prepend the key if the prefix and the key were both not null.
//
    String calcKey = iKey;
    if(prefix!=null&&iKey!=null)calcKey = prefix+iKey;
    String result = bundle.getString(calcKey);
    // Return result if no expansion values are required
    if(iArguments==null)return result;
    return MessageFormat.format(result,iArguments);
    }
// Utilities
//
/**
 * Reveal a string that was hidden at build time.
  */
 private static String decodeString(String iInput)
 {
 	char indata[] = iInput.toCharArray();
 	int limit = indata.length;
 	for (int ii=0; ii<limit; ii++)
 	{
 		int mask;
 		switch (ii%5)
 		{
 		case 0: mask = 0x69; break;
 		case 1: mask = 0x33; break;
 		case 2: mask = 0x70; break;
 		case 3: mask = 0x20; break;
 		default: mask = 0x70; break;
 		}
 		indata[ii] = (char)((int)indata[ii] ^ mask);
 	}
 	return new String(indata);
 }
}
