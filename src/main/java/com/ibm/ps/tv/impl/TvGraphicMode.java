/*
 * A graphic viewer mode backed by a TvTopoView component. The mode creates the view, registers it
 * for housekeeping and names it after the mode's jag name. It then forwards refresh and selection
 * requests to the view, and before a snapshot it runs a data model update command through the
 * viewer.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.TvGraphicUpdateDataModel;
import com.ibm.ps.uil.IUilConstants;

import javax.swing.JComponent;

class TvGraphicMode extends ATvViewerMode {
			private static final String C = IUilConstants.COPYRIGHT;
			private static final String JAG_PREFIX = "TvGraphic";
			private transient TvTopoView ivGUI;

			/**
			 * The view must exist before it is registered for housekeeping and named.
			 */
			TvGraphicMode(TvViewerImpl viewer, boolean live) {
				super(viewer, "graphic", JAG_PREFIX, live);
				ivGUI = new TvTopoView(viewer, live);
				addHouseKeeping(ivGUI);
				ivGUI.setName(getJagName());
			}

			public JComponent getGuiComponent() {
				return ivGUI;
			}

			public JComponent getPrimaryComponent() {
				return ivGUI;
			}

			ATvViewerMode.SNAPSHOT snapshot() {
				// The update command runs through the viewer before the base class takes the
				// snapshot.
				getViewer().executeCmd(new TvGraphicUpdateDataModel());
				return super.snapshot();
			}

			void applySnapshot(SNAPSHOT vt) {
				ivGUI.saveSnapshot(vt);
			}

			public final void objectHouseKeeping() {
				super.objectHouseKeeping();
				ivGUI = null;
			}

			public final void applyMonitoredChanges(boolean what) {
				// true asks for a full view refresh, false only refreshes the topology objects.
				if (what)
					ivGUI.refreshView();
				else
					ivGUI.refreshTopologyObjects();
			}

			public final void deselectAll() {
				ivGUI.deselectAll(true);
			}

			public final void invertSelection() {
				ivGUI.invertSelection();
			}

			public final TvViewerContentList querySelection() {
				return ivGUI.getCurrentlySelected();
			}

			public final void selectAll() {
				// Brackets the clear and the two selections in one adjustment. Only the final
				// selectAllLinks passes true.
				ivGUI.startContentsAdjusting();
				ivGUI.deselectAll(false);
				ivGUI.selectAllNodes(false);
				ivGUI.selectAllLinks(true);
				ivGUI.completeContentsAdjusting();
			}

			public final void selectAllLinks() {
				// Clearing first makes the result contain only links, not links added to the
				// earlier selection.
				ivGUI.deselectAll(false);
				ivGUI.selectAllLinks(true);
			}

			public final void selectAllNodes() {
				ivGUI.deselectAll(false);
				ivGUI.selectAllNodes(true);
			}

			public final void select(TvViewerContentList contents, boolean addToExisting) {
				ivGUI.select(contents, addToExisting);
			}
		} // TvGraphicMode
