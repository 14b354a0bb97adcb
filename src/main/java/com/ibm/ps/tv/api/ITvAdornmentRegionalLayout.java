/*
 * Regional adornment layout whose positions are Integer objects (clockwise from NORTH 1 to NW 8,
 * CENTER 0), plus a flag set through setLayoutOnOutside.
 */
package com.ibm.ps.tv.api;

public interface ITvAdornmentRegionalLayout extends ITvAdornmentLayout {

	public final static Integer NORTH		= new Integer(1);
	public final static Integer SOUTH		= new Integer(5);
	public final static Integer EAST		= new Integer(3);
	public final static Integer WEST		= new Integer(7);
	public final static Integer NE			= new Integer(2);
	public final static Integer NW			= new Integer(8);
	public final static Integer SE			= new Integer(4);
	public final static Integer SW			= new Integer(6);
	public final static Integer CENTER		= new Integer(0);

	public void setLayoutOnOutside(boolean outside);
}
