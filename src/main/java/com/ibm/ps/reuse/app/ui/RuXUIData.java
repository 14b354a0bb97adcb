package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.reuse.app.util.RuMegaImageLoader;
import com.ibm.ps.reuse.gen.RuNlsUtil;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.util.ResourceBundle;

/**
 * This class provides a convenient way to instantiate RuUIData instance which can be 
 * looked up by a ID. Furthermore this object when constructed assumes the elements 
 * of this objects instance are associated with an NLS bundle and thus represented
 * here in ready-to-use object form that shows this RuXUIData instance in the User
 * Interface as text, tooltip, icon, disabledIcon, pressedIcon, rollOverIcon, fieldHelp, placement 
 * and/or keyStroke
 *
  */

public class RuXUIData
    extends RuUIData
    implements 	IRuXUIData
{
	static private final String C = IUilConstants.COPYRIGHT;   

	/**
	 * Creates a new RuXUIData() instance with option not to search for icons.
	 * @param: aKey (String) unique name for this UI instance (component)--case does matter
	 * @param: aRB (ResourceBundle) the NLS bundle that represents by tandem tag/value pairs
	 *       whose format is aKey<suffix> where suffix is: <suffix> = ...
	 *		(none)	 	  represents the component's name or label
	 *		_TT			  represents the component's tooltip
	 *		_FH			  represents a label that appears when the user requests additional information
	 *		_PL 		  represents the placement within a container instance
	 *		_MN  		  represents the mnemonic assignment which creates an underline under the given char
	 *		_AC			  represents the accelerator (hotkey) combinaton e.g. "ctrl-n"
	 *		_IC			  represents an Image-Icon
	 *		_ID			  represents disabled Image-Icon
	 *		_IP			  represents pressed Image-Icon
	 *		_IR			  represents RollOver Image-Icon
	 * @see:	RuUIData
	 */
	public RuXUIData( String aKey, ResourceBundle aRB )
	{
		// Icons are not looked up through this constructor.
		this( aKey,aRB, false );
	}

	/**
	 * Creates a new RuXUIData()
	 * @param: aKey (String) unique name for this UI instance (component)--case does matter
	 * @param: aRB (ResourceBundle) the NLS bundle that represents by tandem tag/value pairs
	 *       whose format is aKey<suffix> where suffix is: <suffix> = ...
	 *		(none)	 	  represents the component's name or label
	 *		_TT			  represents the component's tooltip
	 *		_FH			  represents a label that appears when the user requests additional information
	 *		_PL 		  represents the placement within a container instance
	 *		_MN  		  represents the mnemonic assignment which creates an underline under the given char
	 *		_AC			  represents the accelerator (hotkey) combinaton e.g. "ctrl-n"
	 *		_IC			  represents an Image-Icon
	 *		_ID			  represents disabled Image-Icon
	 *		_IP			  represents pressed Image-Icon
	 *		_IR			  represents RollOver Image-Icon
	 * @param: searchForIcons whether or not to attemptto build image icons
	 * @see:	RuUIData
	 */	
	public  RuXUIData( String aKey, ResourceBundle aRB, boolean searchForIcons )
	{
		// The superclass sets both the ID and the text to aKey before the null checks run.
		super( aKey );

		RuAssert.isNotNull( aKey, "base 'Key' for this UI element" );
		RuAssert.isNotNull( aRB, "NLS resource bundle" );

		// The base key's value replaces the ID as the display text.
		String tmpString = RuNlsUtil.get( aKey, aRB ).trim();
		setText( tmpString );
		

		String tmpKey = aKey + "_AC";
		tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
		// Each optional suffix is applied only when the trimmed value differs from the lookup key.
		// A value equal to the key counts as missing, and the RuUIData default stays.
		if ( !tmpString.equals( tmpKey ) )
		{
			setAccelerator( tmpString );
		}

		// field help
		tmpKey = aKey + "_FH";
		tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
		if ( !tmpString.equals( tmpKey ) )
		{
			setFieldHelp( tmpString );
		}

		tmpKey = aKey + "_MN";
		tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
		if ( !tmpString.equals( tmpKey ) )
		{
			// Only the first character of the value is used, and an all-space value clears the
			// mnemonic.
			setMnemonic( tmpString );
		}
		tmpKey = aKey + "_PL";
		tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
		if ( !tmpString.equals( tmpKey ) )
		{
			setPlacement( tmpString );
		}
		//
		// --- Tooltip(TT) values
		tmpKey = aKey + "_TT";
		tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
		if ( !tmpString.equals( tmpKey ) )
		{
			setTooltip( tmpString );
		}
		// --- Icon(IC) value
		if ( searchForIcons )
		{
			tmpKey = aKey + "_IC";
			tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
			if ( !tmpString.equals( tmpKey ) )
			{
				setIcon( RuMegaImageLoader.load( tmpString, aRB ) );
			}

			tmpKey = aKey + "_IR";
			tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
			if ( !tmpString.equals( tmpKey ) )
			{
				setRollOverIcon( RuMegaImageLoader.load( tmpString,aRB ) );
			}
			tmpKey = aKey + "_ID";
			tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
			if ( !tmpString.equals( tmpKey ) )
			{
				setDisabledIcon( RuMegaImageLoader.load( tmpString, aRB ) );
			}
			tmpKey = aKey + "_IP";
			tmpString = RuNlsUtil.get( tmpKey, aRB ).trim();
			if ( !tmpString.equals( tmpKey ) )
			{
				setPressedIcon( RuMegaImageLoader.load( tmpString, aRB ) );
			}
		}
	}
}
