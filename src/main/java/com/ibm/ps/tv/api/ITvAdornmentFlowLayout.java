package com.ibm.ps.tv.api;

/**
 * Flow layout settings for adornments: a compass start position, a flow direction, spacing, and an
 * x and y offset, all passed as bytes.
 */
public interface ITvAdornmentFlowLayout
	extends ITvAdornmentLayout {

	/**
	 * The positions run clockwise from NORTH 1 to NW 8, with CENTER 0, the same numbers the
	 * regional layout uses.
	 */
	public final static byte NORTH		    = 1;
	public final static byte SOUTH		    = 5;
	public final static byte EAST		    = 3;
	public final static byte WEST		    = 7;
	public final static byte NE			    = 2;
	public final static byte NW			    = 8;
	public final static byte SE			    = 4;
	public final static byte SW			    = 6;
	public final static byte CENTER		    = 0;

	public final static byte DIRECTION_UP	=0;
	public final static byte DIRECTION_DOWN	=1;
	public final static byte DIRECTION_LEFT	=2;
	public final static byte DIRECTION_RIGHT=3;
	
	public void setAdornmentSpacing(byte spacing);
	public void setLayoutFlowDirection(byte direction);
	public void setLayoutStartPosition(byte position);
	public void setLayoutOffset(byte xOffset, byte yOffset);
}
