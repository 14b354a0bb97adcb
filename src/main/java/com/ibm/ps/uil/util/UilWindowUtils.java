package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

public class UilWindowUtils implements IUilConstants
{
	private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Moves the given Window to the center of the screen.
	 *
	 * @param window The Window to center.
	 */
	public static void centerOnScreen(Window window)
	{
		// This uses integer division, and a window larger than the screen gets a negative
		// position. A 400 x 300 window on a 1280 x 1024 screen goes to (440, 362).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = window.getSize();
		Point location = new Point();
		location.x = (screenSize.width - windowSize.width) / 2;
		location.y = (screenSize.height - windowSize.height) / 2;
		window.setLocation(location);
	}

	/**
	 * Moves the given window to the center of the reference window. If the
	 * reference window is null or not showing, centerOnScreen is called instead.
	 */
	public static void centerOnWindow(Window window, Window reference)
	{
		if(reference==null || !reference.isShowing())
		{
			centerOnScreen(window);
		}
		else
		{
			Dimension windowSize = window.getSize();
			Dimension referenceSize = reference.getSize();
			// Offsets are added to the reference's location and go negative when the window is
			// larger than the reference.
			Point location = new Point(reference.getLocation());
			location.x += (referenceSize.width - windowSize.width) / 2;
			location.y += (referenceSize.height - windowSize.height) / 2;
			window.setLocation(location);
		}
	}

	/**
	 * Utility method that finds the Frame containing the specified Component.
	 *
	 * @param component The component relative to the containing Frame.
	 * @return The component itself if it is a Frame, else its nearest Frame
	 * ancestor, or null if there is none.
	 */
	public static Frame frameForComponent(Component component)
	{
		Frame frame = null;
		if(component != null)
		{
			if(component instanceof Frame)
			{
				frame = (Frame)component;
			}
			else
			{
				// The loop walks up through getParent and stops at the first Frame. It returns
				// null when the chain ends without one.
				Container parent = component.getParent();
				while(parent != null)
				{
					if(parent instanceof Frame)
					{
						frame = (Frame)parent;
						break;
					}
					else
					{
						parent = parent.getParent();
					}
				}
			}
		}
		return frame;
	}
}
