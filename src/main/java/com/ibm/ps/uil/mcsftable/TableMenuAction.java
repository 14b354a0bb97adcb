/*
 * Swing action that forwards each firing to one stored ActionListener as a new ActionEvent with
 * the original source and the command stored in the action; the protected setters fill the
 * action's key-value map with name, mnemonic, accelerator and command.
 */
package com.ibm.ps.uil.mcsftable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

class TableMenuAction extends AbstractAction
{
	ActionListener listener = null;

	protected TableMenuAction(ActionListener listener)
	{
		setActionListener(listener);
	}
	public void actionPerformed(ActionEvent aE)
	{    
		// The incoming event's command is replaced by the stored one, which is null unless
		// setActionCommand was called.
		listener.actionPerformed(new ActionEvent(aE.getSource(),ActionEvent.ACTION_PERFORMED, getActionCommand()));
	}

	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	protected void setMnemonic(int mnemonic)
	{
		// The mnemonic is stored boxed as an Integer under MNEMONIC_KEY.
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
	}

	protected void setActionCommand(String actionCommand)
	{
		putValue(Action.ACTION_COMMAND_KEY, actionCommand);
	}
	protected String getActionCommand()
	{
		return (String)getValue(Action.ACTION_COMMAND_KEY);
	}
	protected void setActionName(String actionName)
	{
		putValue(Action.NAME, actionName);
	}
	protected String getActionName()
	{
		return (String)getValue(Action.NAME);
	}
	protected void setAccelerator(KeyStroke accelerator)
	{
		putValue(Action.ACCELERATOR_KEY, accelerator);
	}
}
