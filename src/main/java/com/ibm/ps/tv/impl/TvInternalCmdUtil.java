package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ITvLongRunning;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.uil.IUilConstants;

/**
 * Utility class for command implementations.
 * Convenience methods to reach the viewer, its mode and its UI components.
 */
public final class TvInternalCmdUtil {
	private static final String copyright = IUilConstants.COPYRIGHT;

	/**
	 * Get the viewer implementation of the command data.
	 * @param cmdData the command data to get viewer from
	 */
	public static final TvViewerImpl getViewerImpl(TvCmdData cmdData) {
		// The viewer must be a TvViewerImpl, otherwise a ClassCastException is thrown.
		return (TvViewerImpl) cmdData.getViewer();
	}

	/**
	 * Get the graphic UI for this command.
	 * @param cmdData the command data to get viewer from
	 */
	public static final TvTopoView getGraphicUI(TvCmdData cmdData) {
		return getGraphicUI(cmdData.getViewer());
	}

	/**
	 * Get the graphic UI for this viewer.
	 * @param viewer the viewer to get UI from
	 */
	public static final TvTopoView getGraphicUI(ITvViewer viewer) {
		// getTableUI casts the same primary component, so each method works only in a mode whose
		// primary component has the matching type.
		return (TvTopoView)((TvViewerImpl)viewer).getViewerMode().getPrimaryComponent();
	}

	/**
	 * Get the tablular UI.
	 * @param cmdData the command data to get viewer from
	 */
	public static final TvTableUI getTableUI(TvCmdData cmdData) {
		return getTableUI(cmdData.getViewer());
	}

	/**
	 * Get the tabular UI.
	 * @param viewer the viewer to get the UI from
	 */
	public static final TvTableUI getTableUI(ITvViewer viewer) {
		return (TvTableUI)((TvViewerImpl)viewer).getViewerMode().getPrimaryComponent();
	}

	/**
	 * Returns the mode for a given cmd data.
	 * @param cmdData the command data to get viewer from.
	 * @return the mode for this viewer.
	 */
	public static final ATvViewerMode getMode(TvCmdData cmdData) {
		return getViewerImpl(cmdData).getViewerMode();
	}

	/**
	 * Is this a long running command or sequence?
	 * @param cmd the verb who's time span we'd like to check
	 */
	public static final boolean isLongRunning(ATvCmd cmd) {
		// ITvLongRunning wins over everything else. A sequence answers for itself, and any other
		// command, or null, is not long running.
		boolean isLongRunning=false;
		if (cmd instanceof ITvLongRunning){
			isLongRunning=true;
		}
		else if (cmd instanceof com.ibm.ps.tv.api.cmd.TvCmdSequence){
			isLongRunning=((com.ibm.ps.tv.api.cmd.TvCmdSequence)cmd).isLongRunning();
		}
		return(isLongRunning);
	}
}
