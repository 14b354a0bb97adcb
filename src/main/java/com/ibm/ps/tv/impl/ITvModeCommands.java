package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.TvViewerContentList;

/**
 * Common selection and command facilities of a mode. This interface does not
 * contain mode or tool specific commands.
 * 
 */

public interface ITvModeCommands {

	/**
	 * Perform a activities needed to make sure that the monitored attributes
	 * (at attribute level) in the model are restored and are in and identical
	 * state to the ones seen by the view.
	 * 
	 * @param fromActiveWindow
	 *            If <code>TRUE</code> then action is taken from the active
	 *            window; else it is from the viewer.
	 */
	void applyMonitoredChanges(boolean fromActiveWindow);

	/**
	 * Deselect ALL Elements for the Active Data Model, Graphic Document and
	 * Window.
	 */
	void deselectAll();

	/**
	 * Invert the Selection State of all Elements (that can be selected) for the
	 * Active Data Model, Graphic Document and Window.
	 */
	void invertSelection();

	/**
	 * Query the selection source by any active tools.
	 * 
	 * @return The Content List that is associated with the Active Mode
	 */
	TvViewerContentList querySelection();

	/**
	 * Select ALL Elements (that can be selected) for the Active Data Model,
	 * Graphic Document and Window.
	 */
	void selectAll();

	/**
	 * Select ALL Link Elements (that can be selected) for the Active Data
	 * Model, Graphic Document and Window.
	 */
	void selectAllLinks();

	/**
	 * Select ALL Node Elements (that can be selected) for the Active Data
	 * Model, Graphic Document and Window.
	 */
	void selectAllNodes();

	/**
	 * Select or deselect the specified collection of global names
	 * 
	 * @param cl
	 *            List of one or more Content that needs to be toggled. All
	 *            global names that can be selected will be toggle and others
	 *            will be ignored.
	 * @param how
	 *            <code>true</code> if all names are to be selected;
	 *            <code>false</code> if all names are to be deselected.
	 */
	void select(TvViewerContentList cl, boolean how);
}
