package com.ibm.ps.uil.resource;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilImageLoader;

import java.awt.Image;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <pre>
 * Root class of a simple resource construct for images and their display names.
 * </pre>
 */

// entries are stored in the bundle as:
// <src>_NAME=<value> (the display name)
// <src>=<value> (the image path)
public abstract class UilCommonListResourceBundle
extends
    ListResourceBundle
{
    private static final String C = IUilConstants.COPYRIGHT;

    protected static final String NAME_KEY_POSTFIX = "_NAME";

    /**
     * Sorted by display name, so the name and entry lists come out in natural String order.
     */
    protected TreeMap           map_;

    /**
     * createMap runs inside this constructor, so a subclass's getContents is called before that
     * subclass's own fields are set. It must return data that does not depend on them, such as a
     * static array.
     */
    public UilCommonListResourceBundle()
    { createMap(); }

    // maps each display name to the value of its key
    private void createMap()
    {   map_ = new TreeMap();

        // getKeys also yields the keys of any parent bundle.
        Enumeration it = getKeys();
        while (it.hasMoreElements())
        {
            try
            {
                String  id = (String)it.nextElement();

                // Empty keys and the _NAME companions themselves are not image entries.
                if ((id.length() == 0) ||
                    (id.endsWith(NAME_KEY_POSTFIX))) continue;

                // getString throws ClassCastException for a non-String value; the catch below
                // skips that entry and keeps scanning.
                String value = getString(id);
                // An entry without a _NAME companion gets a null name and is left out. If two
                // entries share a display name, the one enumerated last wins, and the enumeration
                // order is not defined.
                String  key  = getNameForKey(id);

                if ((key   != null) &&
                    (value != null))
                    map_.put(key, value);
            }
            catch (Exception e) {}
        }
    }

    /**
     * Helper method to get a string displayed in the gui or a literal like a locale-specific default name.<br>
     * In a resource bundle, it is stored as value for a key named by the concatenation<br>
     * <quote><code>aKey + UilCommonListResourceBundle.NAME_KEY_POSTFIX</code></quote>.
     * <p>
     * @param  aKey path or classpath identifying the target image,
     *         respectively resource key leading to the path
     * @return String - or null if not found
     */
    public String getNameForKey(String aKey)
    {
        String result;

        try {
            // Example: key "open" reads "open_NAME". A missing key or a non-String value becomes
            // null through the catch.
            String text = getString(aKey + NAME_KEY_POSTFIX);
            result = text;
        }
        catch (Throwable th)
        { result = null; }

        return result;
    }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aKey path or classpath identifying the target icon,
     *        respectively resource key leading to the path
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getIconForKey(String aKey)
    { return getIconForKey(aKey, false); }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aKey path or classpath identifying the target icon,
     *        respectively resource key leading to the path
     * @param  aJarInternal passed on to UilImageLoader
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getIconForKey(String aKey, boolean aJarInternal)
    {
        ImageIcon result = null;

        Image col = getImageForKey(aKey, aJarInternal);

        if (col != null)
            {
            // The description is the display name, or null when the key has none.
            result        = new ImageIcon(col);
            if (null     != result)
                result.setDescription(getNameForKey(aKey));
            }

        return result;
    }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aKey path or classpath identifying the target icon,
     *        respectively resource key leading to the path
     * @param  aWidth , aHeight scale to these values
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getScaledIconForKey(String aKey, int aWidth, int aHeight)
    { return getScaledIconForKey(aKey, aWidth, aHeight, false); }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aKey path or classpath identifying the target icon,
     *        respectively resource key leading to the path
     * @param  aWidth , aHeight scale to these values
     * @param  aJarInternal passed on to UilImageLoader
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getScaledIconForKey(String aKey, int aWidth, int aHeight, boolean aJarInternal)
    {
        ImageIcon result = null;

        Image col = getImageForKey(aKey, aJarInternal);

        if (col != null)
            {
            // A width or height of -1 keeps the aspect ratio. Zero in either dimension throws
            // IllegalArgumentException.
            col           = col.getScaledInstance(aWidth, aHeight, Image.SCALE_SMOOTH);
            result        = new ImageIcon(col);
            if (null     != result)
                result.setDescription(getNameForKey(aKey));
            }

        return result;
    }

    /**
     * Helper method to get an <code>Image</code> from a resource bundle key.
     * <p>
     * @param  aKey path or classpath identifying the target image,
     *         respectively resource key leading to the path
     * @return Image - or null if not found
     */
    public Image getImageForKey(String aKey)
    { return getImageForKey(aKey, false); }

    /**
     * Helper method to get an <code>Image</code> from a resource bundle key.
     * If the key is not in the bundle, it is used as the path itself.
     * <p>
     * @param  aKey path or classpath identifying the target image,
     *         respectively resource key leading to the path
     * @param  aJarInternal passed on to UilImageLoader
     * @return Image - or null if not found
     */
    public Image getImageForKey(String aKey, boolean aJarInternal)
    {
        String   name = null;
        try {
            // A missing key or a non-String value falls back to using aKey itself as the path, so
            // callers may pass a path directly.
            String text = getString(aKey);

                   name = text;
        }
        catch (Throwable th)
        { name = aKey; }

        return UilImageLoader.getImage(name, aJarInternal);
    }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aName display name identifying the target icon.
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getIconForName(String aName)
    {
        ImageIcon result = null;

        // The name must exactly match a display name collected at construction. An unknown name
        // reaches the loader as null, and a null name makes the TreeMap throw
        // NullPointerException.
        Image col = getImageForName(aName);

        if (col != null)
            {
            result        = new ImageIcon(col);
            if (null     != result)
                result.setDescription(aName);
            }

        return result;
    }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aName display name identifying the target icon.
     * @param  aJarInternal passed on to UilImageLoader
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getIconForName(String aName, boolean aJarInternal)
    {
        ImageIcon result = null;

        Image col = getImageForName(aName, aJarInternal);

        if (col != null)
            {
            result        = new ImageIcon(col);
            if (null     != result)
                result.setDescription(aName);
            }

        return result;
    }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aName display name identifying the target icon.
     * @param  aWidth , aHeight scale to these values
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getScaledIconForName(String aName, int aWidth, int aHeight)
    { return getScaledIconForName(aName, aWidth, aHeight, false); }

    /**
     * Helper method to get both an <code>Image</code> and
     * construct an <code>ImageIcon</code> of it.
     * <p>
     * @param aName display name identifying the target icon.
     * @param  aWidth , aHeight scale to these values
     * @param  aJarInternal passed on to UilImageLoader
     * @return ImageIcon - or null if not found
     */
    public ImageIcon getScaledIconForName(String aName, int aWidth, int aHeight, boolean aJarInternal)
    {
        ImageIcon result = null;

        Image col = getImageForName(aName, aJarInternal);

        if (col != null)
            {
            // Same scaling rules as getScaledIconForKey: -1 keeps the aspect ratio, and zero
            // throws.
            col           = col.getScaledInstance(aWidth, aHeight, Image.SCALE_SMOOTH);
            result        = new ImageIcon(col);
            if (null     != result)
                result.setDescription(aName);
            }

        return result;
    }

    /**
     * Helper method to get an <code>Image</code> from a display name.
     * <p>
     * @param  aName display name identifying the target image.
     * @return Image - or null if not found
     */
    public Image getImageForName(String aName)
    { return getImageForName(aName, false); }

    /**
     * Helper method to get an <code>Image</code> from a display name.
     * <p>
     * @param  aName display name identifying the target image.
     * @param  aJarInternal passed on to UilImageLoader
     * @return Image - or null if not found
     */
    public Image getImageForName(String aName, boolean aJarInternal)
    { return UilImageLoader.getImage((String)map_.get(aName), aJarInternal); }

    /**
     * Helper method to get the list of display names.
     * <p>
     * @return Vector list of names - or empty if not found
     */
    public Vector getNameList()
    { return keysFromMap(); }

    /**
     * Helper method to get the list of name/value entries.
     * <p>
     * @return Vector list of name/value entries - or empty if not found
     */
    public Vector getEntryList()
    { return entriesFromMap(); }

    protected Vector keysFromMap()
    {   Vector result;

        // map_ is protected, so a subclass may replace it or set it to null; a null map yields an
        // empty list.
        if (map_ == null)
            result = new Vector();
        else
            result = new Vector(map_.keySet());

        return result;
    }

    protected Vector entriesFromMap()
    {   Vector result;

        if (map_ == null)
            result = new Vector();
        else
            result = new Vector(map_.entrySet());

        return result;
    }

}
