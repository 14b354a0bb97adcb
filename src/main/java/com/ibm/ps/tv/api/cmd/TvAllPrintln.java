package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Print out the string whenever this command is executed.
 * This is useful for debug purposes.
 */
public class TvAllPrintln extends ATvCmdWithCommonProcessing {
    
    /** Copyright */
    private static final String C = IUilConstants.COPYRIGHT;

    
    /**
     * Field data
     */
    private final String ivString;
    private final boolean ivOnlyDebug;
    
    
    /**
     * Print out string (used for debugging purposes)
     * @param theString   string to display
     */
    public TvAllPrintln(String theString) {
        // This form always prints, whatever the debug mode.
        this(theString, false);
    }

    /**
     * Print out string (used for debugging purposes) - but if running
     * outside of debug, then only print out if not limiting output to 
     * debug-related only.
     * 
     * @param theString      string to display
     * @param thePrintOnlyInDebugMode    should we only display if in debug mode?
     */
    public TvAllPrintln(String theString, boolean thePrintOnlyInDebugMode) {
        super(SM_ALL);
        this.ivString = theString;
        this.ivOnlyDebug = thePrintOnlyInDebugMode;
    }

    
    /** 
     * @see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing#commonProcessing(com.ibm.ps.tv.api.cmd.TvCmdData)
     */
    public final void commonProcessing(TvCmdData theCmdData) {
        // Prints unless the debug-only flag is set; with the flag set, prints only when the
        // command data reports debug mode.
        if (!ivOnlyDebug || theCmdData.inDebugMode()) {
            System.out.println(this.ivString);
        }
    }
    
}
