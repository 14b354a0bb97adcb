package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Font;

/**
 * An enhanced/extended/specific type of font class:
 * It applies text encoding like RuColor and RuPoint. 
 */
public class RuFont extends Font
	{
	private	static final String C = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------

	/** Factory; implicit conversion; worksover from the standard class (the superclass). */
	public RuFont(Font aFont)
		{
		// Only name, style and size are carried over; any other attributes of aFont are not kept.
		this(aFont.getName(), aFont.getStyle(), aFont.getSize());
		}

	/** Factory; standard ctor ... same as in superclass. */
	public RuFont(String aName, int aStyle, int aSize)
		{
		super(aName, aStyle, aSize);
		}

	//-----------------------------------------------------------------------------------------
	// toString()
	/** @return the encoded text form of this font. */
	public String toString() { return RuEncode.asString(this); }

	}
