package com.ibm.ps.tv.vendor;

import ilog.views.util.IlvFrameworkProduct;
import ilog.views.util.IlvProductUtil;

/**
 * Utility class used to register the application with the ILog JViews
 * runtime, required to "unlock" the ILog JViews jars
 */
public final class IlogRuntimeLicensing
{
    public static final String BUILD_TS = "27.November.2006 03:26:41";

    /**
     * main reports this as the licensed name, so it has to match the literal registered below.
     */
    public static final String APP_NAME = "IBM Tivoli";

    /**
     * Returns the failure instead of throwing, so startup can continue. Null means registration
     * succeeded. Any Throwable, including errors, is caught and printed to stderr.
     */
    public static final Throwable register()
    {
        Throwable result = null;

        try
        {
            /*
             * The name used to register the code has to match your
             * product name -- in this instance IBM Tivoli
             */
            IlvProductUtil.registerApplication( "IBM Tivoli" );
        }
        catch ( Throwable e )
        {
            e.printStackTrace( System.err );
            result = e;
        }

        return result;
    }

    /**
     * Prints the runtime library version and the licensed name. No registration is performed.
     */
    public static final void main(String[] args)
    {
        System.out.println( "\n"
            + "ILog JViews " + IlvFrameworkProduct.GetVersion() + "."
            + IlvFrameworkProduct.GetMinorVersion() + "."
            + IlvFrameworkProduct.GetSubMinorVersion() + "."
            + IlvFrameworkProduct.GetPatchLevel() + " [Date: "
            + IlvFrameworkProduct.GetReleaseDate() + ", Build: "
            + IlvFrameworkProduct.GetBuildNumber() + "]\n\n\t"
            + "- Deployed for use by IBM products on "
            + BUILD_TS + "\n\t"
            + "- Licensed to \""
            + IlogRuntimeLicensing.APP_NAME + "\""
        );
    }
}
