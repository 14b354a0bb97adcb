package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Command - <STRONG>Pause...</STRONG>.
 * 
 */
public class TvAllPause
  extends ATvCmdWithCommonProcessing
  implements ITvLongRunning {
// ===================================================================
// Shared
// -------------------------------------------------------------------
private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
// ===================================================================
public static final int NO_PAUSE = 0;
/**
 * Equal to NO_PAUSE, so a valid value of 0 skips the sleep entirely.
 */
public static final int MIN_PAUSE = 0;
public static final int DEF_PAUSE = 1;
public static final int MAX_PAUSE = 10;
// ===================================================================
// Class specific
// -------------------------------------------------------------------
private final int ivSeconds;
// ===================================================================
/**
 * ctor.
 * 
 * @param inSeconds <I>Extra</I> Seconds to pause
 */
public TvAllPause(int inSeconds) {
  super(SM_ALL);
  // Negative values or values above 10 fall back to DEF_PAUSE, so 15 or -3 both pause 1 second.
  ivSeconds = inSeconds >= MIN_PAUSE && inSeconds <= MAX_PAUSE ?
    inSeconds : DEF_PAUSE;
} // end of constructor

// ===================================================================
public final void commonProcessing(TvCmdData inData) {

  try {
    if (ivSeconds != MIN_PAUSE) {
      // At most 10 * 1000 = 10000 ms, well within int range.
      Thread.sleep(ivSeconds * 1000); // Convert to milli
    } // end of we really do pause
    // OK is reported only after the full pause completes.
    TvCmdUtil.setOK(inData);
  } catch (Exception exc) {
    // Any failure, including being interrupted during the sleep, reports a warning instead of OK.
    TvCmdUtil.setWarning(inData, false);
  } // end of pause exception

} // end of commonProcessing

// ===================================================================
} // end of class TvAllPause
// ===================================================================
