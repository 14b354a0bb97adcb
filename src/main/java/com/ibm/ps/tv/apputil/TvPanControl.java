/*
 * Builds a nine-button panning control for a viewer. The constructor hands the superclass a
 * UserObject holding the viewer and the optional tool-tips, and getButtonSet casts its argument
 * back to that type to create the buttons at grid positions 0 to 8. Eight of the buttons each keep
 * one TvGraphicPan with a fixed direction and run it on the viewer when their action fires. The
 * center button runs a center-in-window command instead.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.app.ui.ARuDirectionComponent;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.TvGraphicCenterInWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicPan;
import com.ibm.ps.uil.IUilConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * A user interface component used for Panning a viewer graphic, with
 * optional tool-tips for its buttons.
 */
public class TvPanControl
	extends ARuDirectionComponent
{

	/**
	 * Packs the viewer and the tool-tip array into one object, so both travel through the
	 * superclass's single constructor argument.
	 */
	private static class UserObject
	{
		final ITvViewer ivViewer;
		final String [] ivToolTip;

		UserObject(ITvViewer view, String tt[])
		{
			super();
			ivViewer=view;
			ivToolTip=tt;
		}

	}

	public TvPanControl(ITvViewer viewer)
	{
		// Builds the control with no tool-tips.
		this(viewer, null);
	}

	/**
	 * Creates pan buttons. The directions go: pan (viewer, 8); pan
	 * (viewer, 1); etc. The tool-tips are optional and are indexed by
	 * the button position (0 to 8, the center button at 4); missing
	 * entries are ignored.
	 */
	public TvPanControl(ITvViewer viewer, String [] tagTT)
	{
		super(new UserObject(viewer, tagTT));
	}

	
	/**
	 * The array index is the grid position, and the last PanButton argument is its pan direction;
	 * for example, position 3 pans in direction 7. The cast fails for anything other than a
	 * UserObject.
	 */
	protected AbstractButton[] getButtonSet(Object passed)
	{
		UserObject uo=(UserObject)passed;
		AbstractButton set[]=new AbstractButton[9];
		set[0]=new PanButton(0, uo,8);
		set[1]=new PanButton(1, uo,1);
		set[2]=new PanButton(2, uo,2);
		set[3]=new PanButton(3, uo,7);
		set[4]=new CenterButton(uo);
		set[5]=new PanButton(5, uo,3);
		set[6]=new PanButton(6, uo,6);
		set[7]=new PanButton(7, uo,5);
		set[8]=new PanButton(8, uo,4);
		return set;
	}

	
	/**
	 * A null array gives no tool-tips. An index past the end of the array throws and is ignored,
	 * so a five-entry array leaves buttons 5 to 8 without tips.
	 */
	private static void addToolTip(RepeatingButton button, UserObject uo)
	{
		if (uo.ivToolTip!=null)
		{
			int index=button.getID();
			try
			{
				button.setToolTipText(uo.ivToolTip[index]);
			}
			catch (Exception ignore)
			{}
		}
	}


	private static class PanButton
		extends RepeatingButton
		implements ActionListener
	{
		private final ITvViewer ivViewer;
		private final TvGraphicPan ivCmd;

		PanButton(int which, UserObject uo, int dir)
		{
			super(which);
			ivViewer=uo.ivViewer;
			ivCmd=new TvGraphicPan(dir);
			addToolTip(this, uo);
		}
		public final void actionPerformed(ActionEvent ae)
		{
			ivViewer.executeCmd(ivCmd);
		}
	};



	private static class CenterButton
		extends RepeatingButton
		implements ActionListener
	{
		private final ITvViewer ivViewer;

		public CenterButton(UserObject uo)
		{
			super(4);
			ivViewer=uo.ivViewer;
			addToolTip(this, uo);
		}

		public final void actionPerformed(ActionEvent e)
		{
			ivViewer.executeCmd(ivCenter);
		}
		/**
		 * Set by the instance initializer below, once per button, and reused on every action.
		 */
		private final TvGraphicCenterInWindow ivCenter;
		{
			ivCenter=new TvGraphicCenterInWindow();
		}
	};

	private static final String COPYRIGHT=IUilConstants.COPYRIGHT;
}
