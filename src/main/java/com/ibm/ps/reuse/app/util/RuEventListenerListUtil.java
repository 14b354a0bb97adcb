/*
 * Empties a Swing EventListenerList by removing its first class and listener pair until none are
 * left.
 */
package com.ibm.ps.reuse.app.util;

import com.ibm.ps.uil.IUilConstants;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

public final class RuEventListenerListUtil {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	private RuEventListenerListUtil() {}

	public static final void removeAll(EventListenerList pvELL) {

		while (pvELL.getListenerCount() != 0) {
			// The array alternates class and listener, and it is fetched again on each pass
			// because removal replaces it.
			Object[] cls = pvELL.getListenerList();
			pvELL.remove((Class) cls[0], (EventListener) cls[1]);
		}

	}

}
