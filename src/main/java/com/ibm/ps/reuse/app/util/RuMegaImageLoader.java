package com.ibm.ps.reuse.app.util;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilImageLoader;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * RuMegaImageLoader
 *<br>
 *<br>The responsibility of this class is to provide a common way to load image
 * objects given a specified image specification. This specification can take
 * one of several forms:
 * <ul>
 * <li> an actual UIL key, in which case the key starts with the
 * {@link IRuMegaImageLoader#MIL_UIL} constant.
 * <li> as a class-loader relative path, in which case the actual
 * path starts with the {@link IRuMegaImageLoader#MIL_PATH} constant.
 * <li> none of the above, in which case the specification is assumed to be
 * a "relative path name" assuming that the current singleton class loader
 * will be used
 * </ul>
 *<br>
 */

public final class RuMegaImageLoader implements IRuMegaImageLoader {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	/**
	 * Our "default" load. Notice that the "current" class loader will be used
	 * to load the file from the class path.
	 * @param pvSpec The image specification.
	 */
	public static final ImageIcon load(String pvSpec) {
		// A null loader makes fromPath use UilImageLoader.
		return load(pvSpec, (ClassLoader)null);
	}

	/**
	 * Loads the image. This is the typical method that should be called. The
	 * caller should pass either its "ResourceBundle" or "ClassLoader" to this
	 * method so that the actual resource can be located. If the resource bundle
	 * is specified, it is used to determine which class loader should be used.
	 * In other words, the "resource bundle loader" is not provided; rather, the
	 * underlying class loader that was used to obtain the bundle is, er,
	 * reused.
	 * @param pvSpec The image specification.
	 * @param pvBundle The resource bundle that was obtained by the caller. If
	 * this is null, the "current class loader" will be used, rather than the
	 * loader identified by the specified bundle.
	 */
	public static final ImageIcon load(String pvSpec, ResourceBundle pvBundle) {
		// Only the bundle's class loader is used, not its contents.
		return load(pvSpec, pvBundle == null ? (ClassLoader)null
				: pvBundle.getClass().getClassLoader());
	}

	/**
	 * Loads the image. This is a lower level method that should only be used if
	 * you have "real" knowledge of the class loader that should be used to load
	 * the image resource.
	 * @param pvSpec The image specification.
	 * @param pvLoader The class loader that should be used to locate the file;
	 * @see #load(String, ResourceBundle)
	 */
	public static final ImageIcon load(String pvSpec,
			ClassLoader pvLoader) {

		ImageIcon rc = null;
		// The spec must not be null. Whitespace is trimmed here and again after the prefix, so "
		// uil## ICON_FOLDER_OPEN " looks up key "ICON_FOLDER_OPEN".
		String tmp = pvSpec.trim();

		if (tmp.startsWith(MIL_UIL)) {
			String tmp2 = tmp.substring(MIL_UIL.length()).trim();
			// The key is resolved to a path through the common icon bundle and loaded with that
			// bundle's class loader, not pvLoader.
			rc = RuUilSingletons.loadImageByKey(tmp2);
			rc = verifyImage(rc);
			loadedInfo(tmp);
		} else if (tmp.startsWith(MIL_PATH)) {
			String tmp2 = tmp.substring(MIL_PATH.length()).trim();
			rc = fromPath(tmp2, pvLoader);
		} else {
			// A spec without a prefix is handled exactly like path##.
			rc = fromPath(tmp, pvLoader);
		}

		return rc;
	}

	// Trace hook; currently does nothing.
	private static final void loadedInfo(final String pvInfo) {
	}

	/**
	 * Loads a single image given its path name.
	 * @see #load(String, ClassLoader)
	 */
	public static final ImageIcon fromPath(String pvPath,
			ClassLoader pvLoader) {

		// strip a leading slash; resources are looked up by relative name
		if (pvPath.charAt(0) == '/') {
			pvPath = pvPath.substring(1);
		}

		// A lone "/" reaches here as an empty path. A path that is empty on entry throws at the
		// charAt check above.
		loadedInfo(pvPath);
		URL resource = null;
		ImageIcon rc = null;

		// With no loader the UIL image loader searches. Otherwise a resource missing from pvLoader
		// leaves rc null, which becomes the default image below.
		if (pvLoader == null) {
			rc = UilImageLoader.getImageIcon(pvPath);
		} else {
			resource = pvLoader.getResource(pvPath);
			if (resource != null) {
				rc = new ImageIcon(resource);
			}
		}

		rc = verifyImage(rc);
		return rc;
	}

	/**
	 * A simple method that verifies the specified image; if null, the "DEFAULT"
	 * image is returned. Else, the specified image is simply returned.
	 */
	public static final ImageIcon verifyImage(ImageIcon pvImage) {
		return (pvImage == null) ? RuUilSingletons.getDefaultImage() : pvImage;
	}

}
