package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

import javax.swing.KeyStroke;

/**
 * A command which handles an input keystroke and invokes a graphic command.
 *
 */
public class TvGraphicKeyboardAccelerator extends TvAnyKeyboardAccelerator {
	private static final String C = IUilConstants.COPYRIGHT;
   /**
    * Constructor from impl-data.
    *
    * @param keyStroke the keystroke that triggers the action
    *
    * @param routeTo the command to run
    *
    */
   public TvGraphicKeyboardAccelerator(KeyStroke keyStroke, ATvCmd routeTo) {
      // The two flags are fixed, so only the keystroke and the target command vary between graphic
      // accelerators.
      super(keyStroke, routeTo, false, true);
   }
}
