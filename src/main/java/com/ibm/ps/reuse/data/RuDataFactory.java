package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.gen.RuBoolUtil;
import com.ibm.ps.reuse.gen.RuColorUtil;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuDecode;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Font;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 * This is a static factory class for meta-data based objects, and contains convenience methods
 * for handy conversion of data formats. 
 */
public class RuDataFactory implements IRuDecode
	{
	private	static final String	C = IUilConstants.COPYRIGHT;

	//-----------------------------------------------------------------------------------------

	private static final String JCN = RuRasUtil.classOf(RuDataFactory.class);
	private static final int    MAX_CLASS = 128;

	/**
	 * Plugin spec keys: "class" is bounded 1..MAX_CLASS, so it must be non-empty. "default" and
	 * "related" may be empty, and "init" allows up to 1024 characters.
	 */
	private	static final RuMetaData  cvMdPlugin = new RuMetaData(JCN+"_Plugin");
	private	static final RuMetaData  cvMdColor;
	private	static final RuMetaData  cvMdFont;
	private	static final RuMetaData  cvMdPoint;

	static
		{
		// "Classname,CtorParm"
		cvMdPlugin.add(new RuMetaData.STRING("class"  , 1, MAX_CLASS, "-?-"));
		cvMdPlugin.add(new RuMetaData.STRING("default", 0, MAX_CLASS, ""));
		cvMdPlugin.add(new RuMetaData.STRING("init"   , 0, 1024     , ""));
		cvMdPlugin.add(new RuMetaData.STRING("related", 0, MAX_CLASS, ""));

		// "r=0..255;g=0..255;b=0..255;a=0..255"
		// ... RGB is same as r,g,b; e.g. 16711680 ==  0xFF0000 <==> 255,0,0
		cvMdColor = new RuMetaData(JCN+"_Color");
		// makeColor checks "name" first, then "rgb", then r/g/b, so a name overrides any numeric
		// parts given in the same source.
		cvMdColor.add(new RuMetaData.STRING("name" , 1, 80, ""));

		// Alpha is kept apart from rgb, whose range stops at 0xFFFFFF. For example
		// "rgb=16711680;a=128" gives half-transparent red.
		cvMdColor.add(new RuMetaData.NUMBER("a"    , 0, 255, 255));  // alpha (255 == opaque, 0 == transparent)
		cvMdColor.add(new RuMetaData.NUMBER("rgb"  , 0, 0x00FFFFFF, RuColorUtil.getDefaultColorRGB())); // feeds r,g,b only
		cvMdColor.add(new RuMetaData.NUMBER("r"    , 0, 255, 0));   // red
		cvMdColor.add(new RuMetaData.NUMBER("g"    , 0, 255, 0));  // green
		cvMdColor.add(new RuMetaData.NUMBER("b"    , 0, 255, 0));  //  blue

		// "name=Dialog;size=12;style=bold"
		cvMdFont = new RuMetaData(JCN+"_Font");
		cvMdFont.add(new RuMetaData.STRING("name" , 1, 80, ""));
		// Sizes are bounded 6..200; without a "size" key makeFont keeps 12.
		cvMdFont.add(new RuMetaData.NUMBER("size" , 6, 200, 12));
		// The style value is decoded again as attributes, and only the presence of the keys "bold"
		// and "italic" matters.
		cvMdFont.add(new RuMetaData.STRING("style", 1, 80, ""));
		
		// Factory; supports "x,y or at"
		cvMdPoint = new RuMetaData(JCN+"_Point");
		// x and y span the full int range, which matches the int casts in makePoint.
		cvMdPoint.add(new RuMetaData.NUMBER("x" , Integer.MIN_VALUE, Integer.MAX_VALUE, 0));
		cvMdPoint.add(new RuMetaData.NUMBER("y" , Integer.MIN_VALUE, Integer.MAX_VALUE, 0));
		// An "at" value takes precedence over x and y in makePoint.
		cvMdPoint.add(new RuMetaData.STRING("at", 1, 80, ""));
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuAttributes objects, decoding the attribute data from the "decoded"
	 * string arguments. 
	 * @param aSource the attribute definitions; e.g. "x=10;y=20;abc=English"
	 * @return the RuAttributes
	 */
	public static final RuAttributes makeAttributes(final String aSource)
		{
		RuAttributes rv = null;
		rv = new RuAttributes(aSource);
		return rv;
		}


	/**
	 * Factory method for RuAttributes objects, decoding the attribute data from the "decoded"
	 * string arguments. 
	 * @param aSource the attribute definitions; e.g. "x=10;y=20;abc=English"
	 * @param aMeta some RuMetaData that describes the keys (names) allowed in the source and the data types
	 * @return the RuAttributes
	 */
	public static final RuAttributes makeAttributes(final String aSource, final RuMetaData aMeta)
		{
		RuAttributes rv = null;
		rv = new RuAttributes(aSource, aMeta);
		return rv;
		}

	//-----------------------------------------------------------------------------------------

	/** 
	 * Factory method for Boolean objects (Java wrapper for the native boolean type).
	 * The default value (false) is returned for invalid input.
	 * @param aValue the (text-)value to be interpreted
	 * @return a Boolean, never null
	 */
	public static final Boolean makeBoolean(final String aValue)
		{
		return makeBoolean(aValue, false);
		}


	/** 
	 * Factory method for Boolean objects (Java wrapper for the native boolean type).
	 * The default value is returned for invalid input.
	 * @param aValue the (text-)value to be interpreted
	 * @param aDefault the default value, in case <code>aValue</code> is not valid
	 * @return a Boolean, never null
	 */
	public static final Boolean makeBoolean(final String aValue, final boolean aDefault)
		{
		Boolean rv = RuBoolUtil.getBoolean(aValue);
		// Unrecognised text falls back to the caller's default, so the result is never null.
		return rv == null ? makeBoolean(aDefault) : rv;
		}


	/**
	 * Static method to produce Boolean objects (Java wrapper class of the native boolean).
	 * This method defines a true constant, rather than calling new Boolean.
	 * 
	 * @param aValue The <code>boolean</code> value
	 * @return A constant (per VM) <code>Boolean</code> object.
	*/
	public static final Boolean makeBoolean(final boolean aValue)
		{
		// Returns the shared constants instead of allocating, so identity comparison with
		// Boolean.TRUE holds.
		return aValue ? Boolean.TRUE : Boolean.FALSE;
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuCodePlugin objects, decoding the plugin data from the "decoded"
	 * string arguments. 
	 * @param aSource the plugin definitions; e.g. "class=my.data.Point;default=0,0;init=registry:x"
	 * @return the RuCodePlugin
	 */
	public static final RuCodePlugin makeCodePlugin(final String aSource)
		{
		RuCodePlugin rv = null;
		RuAttributes a = makeAttributes(aSource, cvMdPlugin);
		String sCN = a.getString("class");
		String sDC = a.getString("default");
		String sIC = a.getString("init");

		// An empty "default" selects the two-argument constructor, so a blank default is never
		// passed on as a value.
		rv = sDC.length() == 0 
			? new RuCodePlugin(sCN, sIC)
			: new RuCodePlugin(sCN, sIC, sDC);
		return rv;
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuColor objects, using the current (global; application-wide)
	 * default color if the original data is not parsable into a RuColor.
	 * @param aSource the color definitions; e.g. "r=255;g=0;b=0"
	 * @return the RuColor
	 */
	public static final RuColor makeColor(final String aSource)
		{
		return makeColor(aSource, RuColorUtil.getDefaultColor());
		}


	/**
	 * Factory method for RuColor objects, decoding the correct color object
	 * from the attributes found in aSource. Works for names like <code>aSource="name=Aquamarine"</code>,
	 * and elswhere like <code>aSource="r=128;g=128;b=128"</code>.
	 * 
	 * @param aSource the color definitions; e.g. "rgb=16711680;a=128" (optionally with alpha)
	 * @param aDefault a color to specify the default in case <code>aSource</code> is not parsable. 
	 * @return the RuColor
	 */
	public static final RuColor makeColor(final String aSource, final RuColor aDefault)
		{
		RuColor rv = null;

		RuAttributes a = makeAttributes(aSource, cvMdColor);

		// A missing "a" counts as opaque. Only an alpha other than 255 selects the alpha-taking
		// constructors below.
		int iA = a.containsKey("a") ? (int)a.getNumber("a") : 255;

		// Precedence is name, then rgb, then r/g/b. Only the first form present is used.
		if (a.containsKey("name"))
			{
			String sCN = a.getString("name");
			RuColor c = RuColorUtil.getColorByJavaName(sCN);
			rv = iA == 255 ? new RuColor(c) : new RuColor(c, iA);
			}
		else if (a.containsKey("rgb"))
			{
			// rgb packs red in the top byte: 16711680 == 0xFF0000 gives 255,0,0.
			int d = (int)a.getNumber("rgb");
			rv = iA == 255 ? new RuColor(d) : new RuColor(d, iA);
			}
		else
			{ // standardized attribute names fed into this very method:
			int iR = (int)a.getNumber("r"),
			    iG = (int)a.getNumber("g"),
    			iB = (int)a.getNumber("b");
			rv = iA == 255 ? new RuColor(iR, iG, iB) : new RuColor(iR, iG, iB, iA);
			}

		return rv == null ? aDefault : rv; 
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuFont objects, decoding the font data from the attributes to the best extend possible.
	 * @param aSource the font definitions; e.g. "name=Dialog;size=12;style=bold"
	 * @return the RuFont
	 */
	public static final RuFont makeFont(String aSource)
		{
		// Standard default; "Dialog,Plain,12"
		String        sN = "Dialog";
		// 0 is Font.PLAIN, and the flags below are OR-ed onto it. Bold plus italic gives
		// BOLD|ITALIC == 3.
		int           iS = 0;
		int           iZ = 12;

		RuAttributes a = makeAttributes(aSource, cvMdFont);

		if (a.containsKey("name" )) sN = a.getString("name" );
		if (a.containsKey("size" )) iZ = (int)a.getNumber("size" );

		if (a.containsKey("style"))
			{
			// Decoded without metadata, so any key is accepted and only "bold" and "italic" are
			// looked at.
			RuAttributes s = makeAttributes(a.getString("style"));
			if (s.containsKey("bold"  )) iS |= Font.BOLD;
			if (s.containsKey("italic")) iS |= Font.ITALIC;
			}

		return new RuFont(sN, iS, iZ);
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuPoint objects, decoding the point data from the "decoded"
	 * string arguments. 
	 * @param aSource the point definitions; e.g. "x=100;y=42"
	 * @return the RuPoint
	 */
	public static final RuPoint makePoint(String aSource)
		{
		RuPoint rv = null;
 		RuAttributes a = makeAttributes(aSource, cvMdPoint);

		// "at" wins over x/y; its text is trimmed and handed to the RuPoint string constructor.
		if (a.containsKey("at"))
			{
			String sAt = a.getString("at").trim();
			rv = new RuPoint(sAt);
			}
		else
			{
			long x = a.getNumber("x");
			long y = a.getNumber("y");
			rv = new RuPoint((int)x, (int)y);
			}

		return rv;
		}

	//-----------------------------------------------------------------------------------------

	/**
	 * Factory method for RuPointList objects, decoding the attribute data from the "decoded"
	 * string arguments; gets aString tokenized by KVS_SEP_SEQ_ITEMS and tries to parse pairs of integer numbers.
	 * @param aSource the point list definitions; a sequence of x and y values
	 * @return the RuPointList
	 */
	public static final RuPointList makePointList(final String aSource)
		{
		RuPointList rv = new RuPointList();

		long xi, yi;
		// A null source throws here because StringTokenizer needs a string; an empty source gives
		// an empty list.
		StringTokenizer st = new StringTokenizer(aSource, KVS_SEP_SEQ_ITEMS);
		while (st.hasMoreTokens())
			{
			// Reset per pair, so with an odd token count the last point gets y == 0.
			xi = 0; yi = 0;
			// Bounds are the int range, matching the int casts below.
			xi = RuDecode.asNumber(st.nextToken(),0, Integer.MIN_VALUE, Integer.MAX_VALUE);
			if (st.hasMoreTokens()) yi = RuDecode.asNumber(st.nextToken(),0, Integer.MIN_VALUE, Integer.MAX_VALUE);
			rv.add(new Point((int)xi, (int)yi));
			}

		return rv;
		}

	}
