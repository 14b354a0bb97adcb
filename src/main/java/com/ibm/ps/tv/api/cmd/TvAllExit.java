package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Command - Ensure command sequence termination.
 * 
 * <p>The exit is forced in <code>commonProcessing</code> by 
 * throwing an exit exception; subclasses may override 
 * <code>performExit</code> to decide whether to exit.</p>
 * 
 */
public class TvAllExit
  extends ATvCmdWithCommonProcessing {
// ===================================================================
// Shared
// -------------------------------------------------------------------
private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
// -------------------------------------------------------------------
// Constants
// -------------------------------------------------------------------
private static final String MODES = TvAllExit.SM_ALL;
// ===================================================================
/**
 * Default constructor.
 */
public TvAllExit() {
  // Applies in all modes.
  super(MODES);

} // end of constructor(0)

// ===================================================================
/**
 * Construct with specific identification.
 *
 * @param inName General name (Ex: &quot;step #5&quot;)
 */
public TvAllExit(String inName) {
  super(MODES, inName);

} // end of constructor(1)

// ===================================================================
/**
 * Overridden (if <code>TRUE</code>), this normally exits!
 * 
 * @return <code>TRUE</code> - exit now
 */
protected boolean performExit(TvCmdData inData) {
  
  // The base class always exits. Subclasses override this to make the exit conditional.
  return true;
} // end of performExit

// ===================================================================
/**
 * Perform the command - abort the command sequence if requested.
 * 
 * @param inData Command specific data
 */
public final void commonProcessing(TvCmdData inData) {

  // Abort current (and ALL inner sequences), then TV GUI/application...
  if (performExit(inData)) {
    // Unwinds the current sequence and every enclosing one. The message carries the runtime class
    // name, so subclasses report their own name.
    throw new TvCmdSequence.ExitException(this.getClass().getName());

  } // end of 'yes' abort

} // end of commonProcessing

// ===================================================================
} // end of class TvAllExit
// ===================================================================
