package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.io.File;

/**
 * File name helpers.
 */
public final class RuFileUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuFileUtil()
    {
    }

    /**
     * @return the text after the last '.' of the file's name, or null when the name has no dot or
     *         starts or ends with it
     */
    public static String getExtension(File file)
    {
        if (file == null)
            return null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1)
            return null;
        return name.substring(dot + 1);
    }
}
