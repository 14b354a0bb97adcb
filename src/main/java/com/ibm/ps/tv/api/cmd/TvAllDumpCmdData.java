package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Command (CLASS) - Dump the entire contents of the command data.
 * 
 */
public class TvAllDumpCmdData
  extends ATvCmdWithCommonProcessing {
// ===================================================================
// Shared
// -------------------------------------------------------------------
private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
// ===================================================================
private final boolean ivOnlyDebug, ivVerbose;
// ===================================================================
// ===================================================================
/**
 * Default - always dump.
 */
public TvAllDumpCmdData() {
  // Dumps every time, in concise form.
  this(false);
} // end of constructor(0)

// ===================================================================
/**
 * Construct with explicit debug flag.
 * 
 * @param inOnlyDebug True -- only print if debug
 */
public TvAllDumpCmdData(boolean inOnlyDebug) {
  this(inOnlyDebug, false);
} // end of constructor(1)

// ===================================================================
/**
 * ctor.
 */
public TvAllDumpCmdData(boolean inOnlyDebug,
                        boolean inVerbose) {
  super(ATvCmdWithCommonProcessing.SM_ALL);
  ivOnlyDebug = inOnlyDebug;
  ivVerbose = inVerbose;
} // end of constructor

// ===================================================================
/**
 * Perform the action.
 * 
 * <p><em>COMMON</em> command processing.</p>
 * 
 */
public final void commonProcessing(TvCmdData inData) {

  // inData must not be null. The debug flag is consulted only when dumping is restricted to debug
  // mode.
  if (!ivOnlyDebug || inData.inDebugMode()) {
    if (ivVerbose) {
      // The int overload of toString is used for the fuller verbose output.
      System.out.println(inData.toString(-1));
    } else { // More concise
      System.out.println(inData.toString());
    } // end of compressed
  } // end of we are DEBUG or ok for logging

} // end of commonProcessing

// ===================================================================
} // end of class TvAllDumpCmdData
// ===================================================================
