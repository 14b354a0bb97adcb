package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.IRuCodePlugin;

import javax.swing.JComponent;

public interface ITvBusyPlugin extends IRuCodePlugin {

	/**
	 * A busy indicator is obtained per viewer; start and stop control it, and getComponent exposes
	 * its component.
	 */
	public interface BUSY {
		/**
		 * Start the component
		 */
		void start();

		/**
		 * Stop component
		 */
		void stop();

		/**
		 * If instance should be managed outside the view...
		 * 
		 * @return
		 */
		JComponent getComponent();

		/**
		 * prefered orientation
		 * 
		 * @return
		 */
		int getComponentOrientation();
	}

	/**
	 * Get the busy indicator for a viewer
	 * 
	 * @param viewer
	 */
	BUSY getBusy(ITvViewer viewer);
}
