/*
 * File extensions, file encoding, product name and version strings. TV_VR joins BuildInfo V and R
 * with a dot, TV_VRM adds the M part, and TV_VRMP adds the patch plus a bracketed beta tag, but
 * only when the beta value is non-null and non-empty.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.uil.BuildInfo;

public interface ITvConstants {
    public final static String EXT_APP = ".app";
    public final static String EXT_DEMO = ".demo";
    public final static String EXT_VIEWER = ".viewer";
    public final static String EXT_VENDOR = ".ivl";
    public final static String FILE_ENC = "UTF-8";
    public static final String SNAPSHOT_PREFIX = "snapshot.";
    public static final String TV_ACRO = "TV";
    public static final String TV_NAME = "Topology Viewer";
    public static final String TV_VR = BuildInfo.getV() + "." + BuildInfo.getR();
    public static final String TV_VRM = TV_VR + "." + BuildInfo.getM();
    public static final String TV_VRMP = TV_VRM + "." + BuildInfo.getPatch() +
       ((BuildInfo.getBeta() == null || BuildInfo.getBeta().length() == 0) ?
               "" : " [" + BuildInfo.getBeta() + "]");
}
