package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images by resource path, given with or without a leading "/".
 */
public final class UilImageLoader
{
    private static final String C = IUilConstants.COPYRIGHT;

    private UilImageLoader()
    {
    }

    /**
     * @param jarInternal true to look on the class path only; false to try a file of that name
     *                    when the class path has none
     * @return the image, or null when the path is null or nothing loadable is found
     */
    public static Image getImage(String path, boolean jarInternal)
    {
        ImageIcon icon = load(path, jarInternal);
        return icon == null ? null : icon.getImage();
    }

    /**
     * @return the icon from the class path or else a file, or null when none is found
     */
    public static ImageIcon getImageIcon(String path)
    {
        return load(path, false);
    }

    private static ImageIcon load(String path, boolean jarInternal)
    {
        if (path == null || path.trim().length() == 0)
            return null;
        String rel = path.startsWith("/") ? path.substring(1) : path;
        URL url = null;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl != null)
            url = cl.getResource(rel);
        if (url == null)
            url = UilImageLoader.class.getResource("/" + rel);
        if (url == null && !jarInternal && new File(path).isFile())
        {
            try
            {
                url = new File(path).toURI().toURL();
            }
            catch (java.net.MalformedURLException e)
            {
                url = null;
            }
        }
        if (url == null)
            return null;
        ImageIcon icon = new ImageIcon(url);
        return icon.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE ? icon : null;
    }
}
