package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.uil.IUilConstants;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Holds the display attributes of one UI element under a single ID. Every attribute other than the
 * ID, text and placement is absent while it holds its null or zero sentinel below.
 */
public class RuUIData
{

	static private final String C = IUilConstants.COPYRIGHT;   
	
	// Private constant values
	private static final KeyStroke NO_ACCELERATOR = null;
	/**
	 * The has... methods compare these sentinels by reference, so an empty string still counts as
	 * a value that is set.
	 */
	private static final String    NO_FIELD_HELP  = null;
	private static final ImageIcon NO_ICON        = null;
	private static final int       NO_MNEMONIC    = 0;
	/**
	 * Also the initial value of the ID and text fields. Only this exact string marks placement as
	 * absent.
	 */
	private static final String    NO_PLACEMENT   = "-?-";
	private static final String    NO_TOOLTIP     = null;

	// Private instance variables
	private String      ivID        = NO_PLACEMENT;
	private String 		ivText      = NO_PLACEMENT;
	private String      ivFH        = NO_FIELD_HELP;
	private String		ivPL		= NO_PLACEMENT;
	private String      ivTT        = NO_TOOLTIP;
	private ImageIcon   ivIcon      = NO_ICON;
	private ImageIcon   ivDisabled  = NO_ICON;
	private ImageIcon   ivPressed   = NO_ICON;
	private ImageIcon   ivRollOver  = NO_ICON;
	private int         ivMnemonic  = NO_MNEMONIC;
	private KeyStroke   ivAcc       = NO_ACCELERATOR;


	/**
	 * Creates a new RuUIData instance. This object is a central location
	 * to put all things related to a User Interface component by putting
	 * them in one object and associating all values by use of a single 
	 * identifier (ID).
	 * @param: aID (String) unique name for this UI instance (component)--case does matter
	 * @see:	methods setIcon(ImageIcon), setDisabledIcon(ImageIcon), setPressedIcon(ImageIcon)
	 * @see:	setRollOverIcon(ImageIcon), setFieldHelp(String), setPlacement(String), setTooltip(String)
	 * @see:	setAccelerator(String), 
	 * @see:	setAccelerator(KeyStroke), setMnemonic(int), setMnemonic(String), 
	 */
	public RuUIData( String aID )
	{
		setID( aID ); 
		// The display text defaults to the ID until a subclass or caller replaces it.
		setText( aID );
	}

	/**
	 * Creates a new RuUIData instance.
	 * @param: aID (String) unique name for this UI instance (component)--case does matter
	 * @param: aMnemonic the char where charsequential display 0 based
	 * @see:	methods setIcon(ImageIcon), setDisabledIcon(ImageIcon), setPressedIcon(ImageIcon)
	 * @see:	setRollOverIcon(ImageIcon), setFieldHelp(String), setPlacement(String), setTooltip(String)
	 * @see:	setAccelerator(String), 
	 * @see:	setAccelerator(KeyStroke), setMnemonic(int), setMnemonic(String), 
	 */
	public RuUIData( String aID, int aMnemonic) 
	{
		this( aID );
		setMnemonic( aMnemonic );
	}

	/**
	 * Creates a new RuUIData instance.
	 * @param: aID (String) unique name for this UI instance (component)--case does matter
	 * @param: keyStroke the Key Stroke to use when activating the given component
	 * @see:	methods setIcon(ImageIcon), setDisabledIcon(ImageIcon), setPressedIcon(ImageIcon)
	 * @see:	setRollOverIcon(ImageIcon), setFieldHelp(String), setPlacement(String), setTooltip(String)
	 * @see:	setAccelerator(String), setMnemonic(int), setMnemonic(String), 
	 */
	public RuUIData( String aID, String keyStroke )
	{
		this( aID );
		setAccelerator( keyStroke );
	}

	/**
	 * Creates a new RuUIData instance.
	 * @param: aID (String) unique name for this UI instance (component)--case does matter
	 * @param: aMnemonic the char where charsequential display 0 based
	 * @param: keyStroke the Key Stroke to use when activating the given component
	 * @see:	methods setIcon(ImageIcon), setDisabledIcon(ImageIcon), setPressedIcon(ImageIcon)
	 * @see:	setRollOverIcon(ImageIcon), setFieldHelp(String), setPlacement(String), setTooltip(String)
	 * @see:	setAccelerator(String), setAccelerator(KeyStroke), setMnemonic(int), setMnemonic(String), 
	 */
	public RuUIData( String aID, int mnemonic, String keyStroke )
	{
		this( aID, mnemonic );
		setAccelerator( keyStroke );
	}
	
	/**
	 * Returns unique string ID for this UI item
	 * @return: aID unique name for this UI instance (component)
	 */
	public final String getID()
	{
		return ivID;
	}

	/**
	 * Sets unique string ID for this UI item
	 * @param: ID unique name for this UI instance (component)
	 */	
	final RuUIData setID( String ID )
	{
		ivID = ID;
		return this;
	}

	/**
	 * Returns the string shown by the user interface as label/text.
	 * @returns The text used by this RuUIData.
	 */
	public final String getText()
	{
		return ivText;
	}

	/**
	 * Sets the string shown by the user interface as label/text.
	 * @returns this RuUIData.
	 */
	protected final RuUIData setText( String aText )
	{
		ivText = aText;
		return this;
	}

	/**
	 * Returns the help string shown by the user interface as tooltip.
	 * @return: The help string associated with this RuUIData.
	 */	
	public final String getTooltipText()
	{
		return ivTT;
	}	
	
	/**
	 * Returns the tooltip if set, otherwise returns the text
	 * @return: The help string associated with this RuUIData.
	 */	
	public final String getUsableTooltip()
	{
		// Falls back to the display text only when the tooltip is null. An empty tooltip is
		// returned as it is.
		return hasTooltip() ? getTooltip() : getText();
	}
	
	/**
	 * Returns the string used internally by the object placement of components within containers
	 * @returns The internal string used by this RuUIData indicating placement within a container
	 */
	public final String getPlacement()
	{
		return ivPL;
	}

		/**
	 * Returns whether placement located in ivPL
	 * @returns boolean		whether placement located in ivPL
	 */
	public final boolean hasPlacement()
	{
		// Only "-?-" means no placement, so a placement set to null reports true here.
		return !NO_PLACEMENT.equals( getPlacement() );
	}


	/**
	 * Sets the string indicating placement within a container.
	 * @returns this RuUIData.
	 */
	public final RuUIData setPlacement( String aPL )
	{
		ivPL = aPL;
		return this;
	}	
	/**
	 * Returns the help string shown by the user interface as tooltip.
	 * @return: The help string associated with this RuUIData.
	 */	
	public final String getTooltip()
	{
		return ivTT;
	}	
	/**
	 * Enhanced method to determine (verify) if the given tooltip instance is not null if so it 
	 * indicates this is a valid instance otherwise false indicating instance is null.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setTooltip( String aTooltip)
	 */
	public final boolean hasTooltip()
	{
		return getTooltip() != NO_TOOLTIP;
	}

	/**
	 * Sets the help string shown by the user interface as tooltip.
	 * @param: tooltip (String) The help string to associate with this RuUIData.
	 */	
	public final RuUIData setTooltip( String aTT )
	{
		ivTT = aTT;
		return this;
	}

	/**
	 * Returns the long help string shown by the user interface as tooltip.
	 * @return: The long help string associated with this RuUIData.
	 */	
	public final String getFieldHelp()
	{
		return ivFH;
	}	

	/**
	 * Determine if this object has field help/popup.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setFieldHelp( String help )
	 */
	public final boolean hasFieldHelp()
	{
		return getFieldHelp() != NO_FIELD_HELP;
	}

	/**
	 * Sets the long help string shown by the user interface as tooltip.
	 * @param: fieldHelp (String) The help string to associate with this RuUIData.
	 */	
	public final RuUIData setFieldHelp( String aFH )
	{
		ivFH = aFH;
		return this;
	}

	/**
	 * Returns the Keystroke associated with thos RuUIData
	 * @return: javax.swing.KeyStroke
	 */
	public final KeyStroke getAccelerator()
	{
		return ivAcc;
	}

	/**
	 * Determine if this object has a keyStroke branded.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setAccelerator( String keyStroke )
	 */
	public final boolean hasAccelerator()
	{
		return getAccelerator() != NO_ACCELERATOR;
	}
	/**
	 * Sets the accelerator key combo shown by the user interface to activate this RuUIData
	 * through interface's menu selections.
	 * @param: keyState String in the form of ( "ctrl-o")
	 * @see:	setAccelerator(KeyStroke)
	 */
	public final RuUIData setAccelerator( String keyStroke )
	{
		// KeyStroke.getKeyStroke returns null for a null or badly formatted string. In that case
		// hasAccelerator() is false.
		return setAccelerator(KeyStroke.getKeyStroke(keyStroke));
	}

	/**
	 * Sets the accelerator key combo shown by the user interface to activate this RuUIData
	 * through interface's menu selections.
	 * @param: accelerator KeyStroke instance that is unique to all other branded object instances.
	 */
	public final RuUIData setAccelerator( KeyStroke ks )
	{
		ivAcc = ks;
		return this;
	}

	/**
	 * Returns the ImageIcon instance to show influence this RuUIData instance.
	 * @return The ImageIcon instance that uniquely represents this instance
	 */
	public final ImageIcon getIcon()
	{
		return ivIcon;
	}
	/**
	 * Determine if this object has an icon.
	 * @return true notNull/valid instance, false otherwise.
	 */
	public final boolean hasIcon()
	{
		return getIcon() != NO_ICON;
	}	
	/**
	 * Sets ImageIcon instance to show influence this RuUIData instance.
	 * @param: imageIcon The ImageIcon instance that uniquely represents this instance
	 */	
	 public final RuUIData setIcon( ImageIcon aIcon )
	 {
		 ivIcon = aIcon;
		 return this;
	 }
	 
	/**
	 * Returns the ImageIcon instance shown when disabled
	 * @return The ImageIcon instance that uniquely represents this instance when the 
	 * instance is shown as disabled
	 */
	 public final ImageIcon getDisabledIcon()
	 {
		 return ivDisabled;
	 }	 
	 
	/**
	 * Determine if this object represents nothing other than a null state.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setDisabledIcon(ImageIcon)
	 */
	public final boolean hasDisabledIcon()
	{
		return getDisabledIcon() != NO_ICON;
	}
	 /**
	  * Sets the ImageIcon instance to show influence this RuUIData instance.
	  * @param: imageIcon (ImageIcon) The ImageIcon instance that uniquely represents this instance
	  */
	 public final RuUIData setDisabledIcon( ImageIcon aDisabled )
	 {
		 ivDisabled = aDisabled;
		 return this;
	 }

	/**
	 * Returns the ImageIcon instance to show influence this RuUIData instance.
	 * @return The ImageIcon instance that uniquely represents this instance when selected
	 */
	public final ImageIcon getPressedIcon()
	{
		return ivPressed;
	}
	/**
	 * Determine if this object represents nothing other than a null state.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setPressedIcon(ImageIcon)
	 */
	public final boolean hasPressedIcon()
	{
		return getPressedIcon() != NO_ICON;
	}

	/**
	 * Sets the ImageIcon instance to show influence this RuUIData instance.
	 * @param: imageIcon (ImageIcon) The ImageIcon instance that uniquely represents this instance
	 */
	public final RuUIData setPressedIcon( ImageIcon aPressed )
	{
		ivPressed = aPressed;
		return this;
	}
	
	/**
	 * Returns the ImageIcon instance to show influence this RuUIData instance.
	 * @return The ImageIcon instance that uniquely represents this instance when the
	 *                       mouse rolls over it.
	 */
	public final ImageIcon getRollOverIcon()
	{
		return ivRollOver;
	}
	/**
	 * Determine if this object represents nothing other than a null state.
	 * @return true notNull/valid instance, false otherwise.
	 * @see setRollOverIcon(ImageIcon)
	 */
	public final boolean hasRollOverIcon()
	{
		return getRollOverIcon() != NO_ICON;
	}

	/**
	 * Sets the ImageIcon instance to show influence this RuUIData instance.
	 * @param: aRollOver (ImageIcon) The ImageIcon instance that uniquely represents this
	 *                        instance when the mouse rolls over it.
	 * @return instance fo Object
	 */
	public final RuUIData setRollOverIcon( ImageIcon aRollOver )
	{
		ivRollOver = aRollOver;
		return this;
	}
	
	/**
	 * Returns the uniqueMnenmonic char associated with this RuUIData instance.
	 *         setting if not set. When using setMnemonic( String aMnemonic )
	 *         the first char of the string is set as the value of the 
	 *         mnemonic for this object.
	 */
	public int getMnemonic()
	{
		return ivMnemonic;
	}
	
	/**
	  * Determine if this RuUIData instance represents nothing other than a null state then
	  * it indicates this UI element has no associated mnemonic.
	  * @return true notNull/valid instance, false otherwise.
	  * @see setMnemonic()
	  */
	 public final boolean hasMnemonic()
	 {
		 // 0 means no mnemonic, so a mnemonic of char 0 cannot be distinguished from none.
		 return getMnemonic() != NO_MNEMONIC;
	 }

	
	public RuUIData setMnemonic( String aMnemonic )
	{
		// aMnemonic must not be null. An empty or all-space string clears the mnemonic. Otherwise
		// the first character is used, so " File" gives 'F' (70).
		aMnemonic = aMnemonic.trim();
		return setMnemonic( 0 == aMnemonic.length() ? NO_MNEMONIC : aMnemonic.charAt( 0 ) );
	}
	/**
	 * Sets the uniqueMnenmonic char  instance to show influence this RuUIData instance.
	 * @param: aMnemonic (int) The uniqueMnemonic char instance used to branding this RuUIData instance.
	 * This parameter should the char as int where charsequential display 0 based
	 * @returns instance of RuUIData
	 */
	public RuUIData setMnemonic( int aMnemonic )
	{
		// Stored without validation. Any int, including a negative one, is kept as given.
		ivMnemonic = aMnemonic;
		return this;
	}
}
