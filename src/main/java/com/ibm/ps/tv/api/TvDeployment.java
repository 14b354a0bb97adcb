package com.ibm.ps.tv.api;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.util.IlvFrameworkProduct;

/**
 *
 * Tivoli Viewer Common Type Deployment and Configuration support
 *
 */
public final class TvDeployment
{
    /**
     * Key marking the product as already licensed.
     */
    public  final static String ALREADY_LICENSED
                               = "com.ibm.ps.tv.licensed";


    private final static String C = IUilConstants.COPYRIGHT;


    /**
     *
     *
     * @return The common name used to describe this Viewer in user
     * visible text.
     */
    public final static String getApplicationName()
    {
        return "IBM Tivoli";
    }

    /**
     *
     *
     * @return The build timestamp of this Viewer.
     */
    public final static String getBuildTimestamp()
    {
        // Fixed text returned on every call, not read from the clock or the environment.
        return "27.November.2006 03:26:41";
    }


    /**
     *
     *
     * @param expanded whether build number and release date are appended
     *
     * @return The version of the underlying framework product.
     */
    public final static String getVendorVersion(final boolean expanded)
    {
        final StringBuffer str = new StringBuffer(80);

        str.append(IlvFrameworkProduct.GetVersion())
           .append('.')
           .append(IlvFrameworkProduct.GetMinorVersion())
           .append('.')
           .append(IlvFrameworkProduct.GetSubMinorVersion())
           .append('.')
           .append(IlvFrameworkProduct.GetPatchLevel());

        // The expanded form keeps the dotted version and appends build number and release date in
        // brackets after it.
        if (expanded)
            str.append(" [Build: ")
               .append(IlvFrameworkProduct.GetBuildNumber())
               .append(", Date: ")
               .append(IlvFrameworkProduct.GetReleaseDate())
               .append("]");

        return str.toString();
    }
}
