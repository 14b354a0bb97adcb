package com.ibm.ps.reuse.app.util;

import com.ibm.ps.reuse.gen.RuNlsCache;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.nls.UilCommonIconBundle;
import com.ibm.ps.uil.nls.UilCommonResources;
import com.ibm.ps.uil.resource.UilCommonListResourceBundle;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * RuUilSingletons
 *<br>
 *<br>The responsibility of this class is to provide common singleton objects
 * as found in the {@link com.ibm.ps.uil} package.
 *<br>
 */

public final class RuUilSingletons {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	/**
	 * Our singleton access for common icons.  Note that the actual object
	 * obtained by this method is "shared" among other objects in the
	 * application; the caller should not make changes to it.
	 */
	public static final UilCommonListResourceBundle ofIcons() {
		// The bundle is located through UilCommonIconBundle's own class loader and the default
		// locale at first call. A later locale change has no effect until overrideGetBundleLoading
		// clears it.
		if (cvIcons == null) {
			if (cvDirectlyInstantiate) {
				cvIcons = new UilCommonIconBundle();
			} else {
				cvIcons = (UilCommonListResourceBundle) ResourceBundle
						.getBundle(
								UilCommonIconBundle.CLASS_NAME,
								Locale.getDefault(),
								(iconBundleClass == null ? (iconBundleClass = classForName("com.ibm.ps.uil.nls.UilCommonIconBundle"))
										: iconBundleClass).getClassLoader());
			}
		}
		return cvIcons;
	}

	/**
	 * Our resource bundle accessor.
	 * @see #ofIcons
	 */
	public static final ResourceBundle ofResources() {
		if (cvResources == null) {
			if (cvDirectlyInstantiate) {
				cvResources = new UilCommonResources();
			} else {
				cvResources = ResourceBundle
						.getBundle(
								"com.ibm.ps.uil.nls.UilCommonResources",
								Locale.getDefault(),
								(resourcesClass == null ? (resourcesClass = classForName("com.ibm.ps.uil.nls.UilCommonResources"))
										: resourcesClass).getClassLoader());
			}
		}
		return cvResources;
	}

	/**
	 * Our caching decorator.
	 * @see #ofIcons
	 */
	public static final RuNlsCache cacheOfResources() {
		if (cvResCache == null) {
			// Wraps whichever bundle exists at first call. overrideGetBundleLoading does not reset
			// this, so it keeps the earlier bundle.
			cvResCache = new RuNlsCache(ofResources());
		}
		return cvResCache;
	}

	/**
	 * A cover for {@link RuMegaImageLoader#fromPath}
	 * @see #ofIcons
	 */
	public static final ImageIcon loadImageByName(String pvPath) {
		// Paths are resolved against the icon bundle's class loader, so the image files must be
		// reachable from it.
		return RuMegaImageLoader.fromPath(pvPath, ofIcons().getClass()
				.getClassLoader());
	}

	/**
	 * A cover for {@link #loadImageByName} and {@link #ofIcons}
	 */
	public static final ImageIcon loadImageByKey(String pvKey) {
		// A key absent from the icon bundle makes getString throw MissingResourceException.
		return loadImageByName(ofIcons().getString(pvKey));
	}

	/**
	 * Our "default" image.
	 */
	public static final ImageIcon getDefaultImage() {
		if (cvDefaultImage == null) {
			// Cached once loaded. overrideGetBundleLoading does not reset it. An empty icon
			// stands in while loading, for lookups that fall back to this image meanwhile.
			ImageIcon lvLoaded = null;
			cvDefaultImage = new ImageIcon();
			try {
				lvLoaded = loadImageByKey("ICON_MISC_NOT_FOUND");
			} finally {
				cvDefaultImage = lvLoaded;
			}
		}
		return cvDefaultImage;
	}

	/**
	 * Returns the color stored under the specified key in the common
	 * resources.
	 * @param pvName The actual name of the color to be returned.
	 */
	public static final Color getColor(final String pvName) {
		// The stored value must be a Color, or the cast throws ClassCastException.
		return (Color) ofResources().getObject(pvName);
	}

	/**
	 * Tells the "of" accessors to instantiate their bundles directly instead
	 * of using "getBundle", and discards the icon and resource bundles
	 * already loaded so that they are rebuilt on next access. This is a
	 * non-synchronized, global state change -- use with caution!
	 */
	public static final void overrideGetBundleLoading() {
		cvDirectlyInstantiate = true;
		cvIcons = null;
		cvResources = null;
	}

	// lazily loaded singletons
	private static UilCommonListResourceBundle cvIcons;
	private static ResourceBundle cvResources;
	private static ImageIcon cvDefaultImage;
	private static RuNlsCache cvResCache;
	private static boolean cvDirectlyInstantiate;

	static Class iconBundleClass;
	static Class resourcesClass;

	/**
	 * Turns the checked exception into an Error so the inline lookups above need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
