package com.ibm.ps.tv.api.cmd;

/**
 * Manages constants that are used in the return codes in {@link TvCmdData}.
 * <p>
 * To determine if successful, check that the return code is >= 0.
 *
 */
public interface ITvCmdDataConstants {

    /* **************************************************************************
     * Return Codes
     * ************************************************************************** */
    /**
     *
     * A return code of 0 means that the processing completed normally and there are no warnings, just like zero defects.
     */
    public static final long RC_OK = 0;
    /**
     * By the ">= 0" rule above, wrong mode, warning and running-async all count as unsuccessful,
     * because only RC_OK is not negative.
     */
    public static final long RC_WRONG_MODE = -1; // Wrong mode
    public static final long RC_WARNING = -2; // A warning of some sort
    public static final long RC_RUNNING_ASYNC = -3; // The operation is running asynchronously
    /**
     * Codes from -100 downward are errors; -1 to -3 are outcomes that are neither OK nor errors.
     */
    public static final long RC_ERROR = -100; // An error (something failed)
    public static final long RC_DUP_TAG = -101; // A duplicate tag was found
    public static final long RC_GOTO_TAG_MISSING = -102; // No tag was found corresponding to a GOTO tag
    public static final long RC_UNCAUGHT_EXC = -103; // An uncaught / unexpected exception was caught
}
