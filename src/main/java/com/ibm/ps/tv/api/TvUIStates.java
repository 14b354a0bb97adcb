package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

/**
 * UI states for a resource: visibility, secure, delete and edit switches, backed by
 * an attributes object.
 */
public class TvUIStates
{
   //-----------------------------------------------------------------------------------------------
   // Constants
   //-----------------------------------------------------------------------------------------------
   
   // copyright
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * UI user behaviour key: secure flag.
    */
	public static final String UIB_KEY_SECURE = "secure";

   /**
    * UI user behaviour key: delete enabled.
    */
	public static final String UIB_KEY_DELETE = "delete";
   

   /** 
    * UI behaviour key: edit flag.
    */
	public static final String UIB_KEY_EDIT = "edit";
   

   /**
    * UI behaviour key: visibilty switch.
    */
	public static final String UIE_KEY_VIS = "vis";
   

   /**
    * UI visibility switch value: resource is fully visible.
    */
	public static final int UI_VIS_FULL = 1;

	/**
	 * UI visibility switch value: resource is "basic" partially visible.
	 */
  	public static final int UI_VIS_PARTIAL = 2;

   /**
    * UI visibility switch value: resource is not visible.
    */
	public static final int UI_VIS_NONE = 3;

	/**
	 * UI visibility switch value: resource is "enhanced" partially visible.
	 */   
  	public static final int UI_VIS_ENHANCED_PARTIAL = 4;

   /** UI state range start (inclusive) - first valid UI state value */
	private static final int UI_VIS_RANGE_START = UI_VIS_FULL;

   /** UI state range end (inclusive) - last valid UI state value */
	private static final int UI_VIS_RANGE_END = UI_VIS_ENHANCED_PARTIAL;



   //-----------------------------------------------------------------------------------------------
   // Members
   //-----------------------------------------------------------------------------------------------

   /* Attributes object - contains current visibilty value. */
   private final RuAttributes ivAttr;
   
   /** 
    * UI state switch Visibility (cache) 
    * Current value as it is kept in ivAttr. 
    */
   private int ivVis;
   
   /** Original visibility, as read from the attributes at construction. */
   private int ivVisOrig;
   
   
   /** 
    * UI state switch "secure" - if enabled, visibility cannot be increased beyond the
    * original visibility and the object is neither deletable, editable nor selectable.
    */
   private final boolean ivIsSecure;

   /** UI state switch "deletable" (cache) */
   private final boolean ivDeletable;

   /** UI state switch "editable" (cache) */
   private final boolean ivEditable;


   //-----------------------------------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------------------------------

   /**
    * Ctor - initializes the UI states from the specified attributes.
    */
   public TvUIStates(RuAttributes attr)
   {
      ivAttr = attr;
      // The enum must be present in attr. Current and original visibility both start from it, and
      // only setVisibility changes ivVis afterwards.
      ivVisOrig = ivVis = (int)ivAttr.getEnum(UIE_KEY_VIS).getValue(); // must be initialized from attributes
      // The three switches are read once and are final. Later changes to attr are not seen by this
      // object.
      ivIsSecure = ivAttr.getBoolean(UIB_KEY_SECURE);
      ivDeletable = ivAttr.getBoolean(UIB_KEY_DELETE);
      ivEditable = ivAttr.getBoolean(UIB_KEY_EDIT);
   }

   /*$2 Returns visibility switch. */
   public final int getVisibility()
   {
      return ivVis;
   }

   /*$2 Returns original visibility switch, i.e. the value read from the attributes at construction. */
   public final int getOriginalVisibility()
   {
      return ivVisOrig;
   }

   /*$2 Sets visibility switch; returns true if the visibility has changed. */
   public final boolean setVisibility(int value)
   {
      // Only 1 to 4 are valid visibility values.
      RuAssert.isTrue(isValidVisibility(value), "setVisibilty() - invalid visibility value");
      
      boolean changed = false;
      // An unchanged value returns false and writes nothing to the attributes.
      if ( getVisibility() != value )
      {
         // Visibility ranks NONE < PARTIAL < ENHANCED_PARTIAL < FULL. The numbers do not follow
         // this ranking (NONE is 3, PARTIAL is 2), so compare only through
         // wouldIncreaseVisibility, never with < or >.
         if ( wouldIncreaseVisibility(value) )
         {
            // A secure object may rise only up to its original level. For example, with original
            // PARTIAL and current NONE, PARTIAL is accepted but ENHANCED_PARTIAL returns false and
            // nothing changes.
            if ( isSecure() )
            {
               // increase beyond original visibility not allowed if object is 'secure'
               changed = !wouldIncreaseVisibility(value, getOriginalVisibility());
            }
            else
            {
               // increase OK
               changed = true;
            }
         }
         else
         {
            // decrease always allowed
            changed = true;
         }
      }

      if ( changed )
      {
         // now, change and write through to attributes
         ivVis = value;
         // Write-through keeps the attributes object in step with the cached ivVis.
         ivAttr.setEnum(UIE_KEY_VIS, ivVis);
      }
      
      return changed;
   }

   /*$2 Validates visibility value */
   public final boolean isValidVisibility(int value)
   {
      // Relies on valid values forming the contiguous range 1..4. A new value needs the range end
      // and the switch below updated.
      return (value >= UI_VIS_RANGE_START) && (value <= UI_VIS_RANGE_END);
   }

   /*$2 Returns true if new visibility setting increases visibility */
   public final boolean wouldIncreaseVisibility(final int newValue)
   {
      // compare with new visibility
      return wouldIncreaseVisibility(newValue, getVisibility());
   }

   /*$2 Returns true if new visibility setting increases visibility */
   public final boolean wouldIncreaseVisibility(final int newValue, final int currValue)
   {
      boolean result;
      
      // Applies the ranking NONE < PARTIAL < ENHANCED_PARTIAL < FULL.
      switch(currValue)
      {
         // Nothing ranks above FULL.
         case UI_VIS_FULL:
            result = false;
            break;            
         
         case UI_VIS_ENHANCED_PARTIAL:
            result = newValue == UI_VIS_FULL;
            break;
            
         case UI_VIS_PARTIAL:
            result = newValue == UI_VIS_FULL || newValue == UI_VIS_ENHANCED_PARTIAL;            
            break;
            
         // From NONE, any other value is an increase.
         case UI_VIS_NONE:
            result = newValue != UI_VIS_NONE;
            break;
            
         // For an unknown current value nothing counts as an increase. setVisibility then treats
         // any change as a decrease and allows it, even on a secure object.
         default:
            // SNH
            result = false;
      }
      
      return result;      
   }

   /**
    * Returns true if current visibility value is full.
    */
   public final boolean isFullyVisible()
   {
      return getVisibility() == UI_VIS_FULL;
   }
   
   /**
    * Returns true if current visibility value is UI_VIS_PARTIAL. 
    */
   public final boolean isPartiallyVisible()
   {
      return getVisibility() == UI_VIS_PARTIAL;
   }

   /**
    * Returns true if current visibility value is ENHANCED_PARTIAL.
    */
   public final boolean isEnhancedPartiallyVisible()
   {
      return getVisibility() == UI_VIS_ENHANCED_PARTIAL;
   }

   /**
    * Returns true if current visibility value is UI_VIS_NONE.
    */
   public final boolean isNotVisible()
   {
      return getVisibility() == UI_VIS_NONE;
   }
   
   /**
    * Returns true if visibility state is partial. 
    */
   public final boolean renderAsPartial()
   {
      int vis = getVisibility();
      // Both partial kinds render as partial.
      return (vis == UI_VIS_PARTIAL) || (vis == UI_VIS_ENHANCED_PARTIAL);
   }

   /**
    * Returns true if current visibility value is not UI_VIS_NONE. 
    */
   public final boolean isRenderable()
   {
      return getVisibility() != UI_VIS_NONE;
   }
   

   /**
    * Returns true if current visibility value is UI_VIS_FULL or UI_VIS_ENHANCED_PARTIAL. 
    */
   public final boolean isLabelRenderable()
   {
      int  vis = getVisibility();
      // Labels show for FULL and ENHANCED_PARTIAL but not for basic PARTIAL.
      return  vis == UI_VIS_FULL || vis == UI_VIS_ENHANCED_PARTIAL;
   }


   /**
    * Returns true if visibility can be set to UI_VIS_FULL, i.e. unless the object is secure and
    * full visibility would exceed its original visibility. 
    */
   public final boolean canBecomeFullyVisible()
   {      
      boolean result = true;
      // Same rule as setVisibility. The result is true when already FULL, or when the object is
      // not secure.
      if ( wouldIncreaseVisibility(UI_VIS_FULL) && isSecure() )
      {           
         result = !wouldIncreaseVisibility(UI_VIS_FULL, getOriginalVisibility());
      }
      
      return result;
   }
   

   //-----------------------------------------------------------------------------------------------
   // UI state switches 
   //-----------------------------------------------------------------------------------------------
   
   /**
    * Returns UI state switch "secure".
    * 
    * @return True if the object is secure.
    */   
   public final boolean isSecure()
   {
      return ivIsSecure;
   }

   /**
    * UI state switch returns true if the object can be deleted.
    * If delete switch is off or if the object is marked "secure", the result is false.
    * 
    * @return True if the object can be deleted.
    */
   public final boolean isDeletable()
   {
      // Secure overrides the delete switch.
      return !isSecure() && ivDeletable;
   }
   
   /**
    * UI state switch returns true if the object can be deleted.
    * If delete switch is off, if the object is marked "secure" or if the viewer is locked, the result is false.
    * 
    * @param vwr not null
    * @return True if the object can be deleted.
    */
   public final boolean isDeletable(ITvViewer vwr)
   {
      return isDeletable() && isModifable(vwr);
   }

   
   /**
    * UI state switch returns true if the object can be edited.
    * If edit switch is off or if the object is marked "secure", the result is false.
    * 
    * @return True if the object can be edited.
    */
   public final boolean isEditable()
   {
      // Secure overrides the edit switch.
      return !isSecure() && ivEditable;
   }
   
   /**
    * State switch returns true if the object can be edited.
    * If edit switch is off, if the object is marked "secure" or if the viewer property
    * "locked" is set, the result is false.
    * 
    * @param vwr not null
    * @return True if the object can be edited.
    */
   public final boolean isEditable(ITvViewer vwr)
   {
      return isEditable() && isModifable(vwr);
   }

   /**
    * Auxiliary method for isEditable(vwr) and isDeletable(vwr): true if the viewer is not locked.
    */
   private final boolean isModifable(ITvViewer vwr)
   {
      // Unlike the cached switches, the viewer's "locked" property is read at every call. vwr must
      // not be null.
      return !vwr.getViewerProperties().getBoolean("locked");
   }

   /**
    * State switch, returns true if the object can be selected by the user.
    * If the object is neither fully nor enhanced partially visible or if it is marked "secure", the result is false.
    */
   public final boolean isSelectable()
   {
      // Selection needs FULL or ENHANCED_PARTIAL and a non-secure object. Basic PARTIAL is never
      // selectable.
      return (isFullyVisible() || isEnhancedPartiallyVisible()) && !isSecure();
   }

   
   //-----------------------------------------------------------------------------------------------
   // Meta data
   //-----------------------------------------------------------------------------------------------


   /** 
    * View-specific attributes for links.
    */
   public static final RuMetaData.AField[] getMetaDataFieldsForLinks()
   {
      // Links get the very same array instance as nodes.
      return getMetaDataFieldsForNodes(); // same for nodes and links
   }


   /** 
    * View-specific attributes for nodes.
    */
   public static final RuMetaData.AField[] getMetaDataFieldsForNodes()
   {
      // Returns the shared static array itself.
      return cvNodeFields;
   }

   // visibility enum meta data
   private static final RuMetaData.ENUM cvVisMetaData;
   /**
    * Static initializers run in text order. This block must stay above cvNodeFields, which reads
    * cvVisMetaData and would otherwise hold null.
    */
   static Class tvUIStatesClass;
   static 
   {
      // Enum names: FULL "yes" (the default), PARTIAL "some", NONE "no", ENHANCED_PARTIAL
      // "enhanced".
      RuEnum.LIST el = new RuEnum.LIST();
      // The first item resolves the Class object; the other three items reuse the cached value.
      el.add(
            new RuEnum.ITEM
            (
               UI_VIS_FULL, "yes"
            ).setDefault().setDocData
            (
                  new RuMetaDataDocData.Data(tvUIStatesClass == null ?
      		  			(tvUIStatesClass= classForName("com.ibm.ps.tv.api.TvUIStates")): 
      		  			tvUIStatesClass, "UI_VIS_FULL", "Fully visible")
            )
      );      
      el.add
      (
            new RuEnum.ITEM
            (
                  UI_VIS_PARTIAL, "some"
            ).setDocData
            (
                  new RuMetaDataDocData.Data(tvUIStatesClass == null ?
            		  			(tvUIStatesClass= classForName("com.ibm.ps.tv.api.TvUIStates")): 
            		  			tvUIStatesClass, "UI_VIS_PARTIAL", "\"Basic\" partially visible")
                  )
      );      
      el.add
      (
            new RuEnum.ITEM
            (
                  UI_VIS_NONE, "no"
                  ).setDocData
                  (
                        new RuMetaDataDocData.Data(tvUIStatesClass == null ?
                      		  			(tvUIStatesClass= classForName("com.ibm.ps.tv.api.TvUIStates")): 
                      		  			tvUIStatesClass, "UI_VIS_NONE", "Not visible")
                        )
      );      
      el.add
      (
            new RuEnum.ITEM
            (
                  UI_VIS_ENHANCED_PARTIAL, "enhanced"
            ).setDocData
            (
                    new RuMetaDataDocData.Data(tvUIStatesClass == null ?
                  		  			(tvUIStatesClass= classForName("com.ibm.ps.tv.api.TvUIStates")): 
                  		  			tvUIStatesClass, "UI_VIS_ENHANCED_PARTIAL", "\"Enhanced\" partially visible")
                        )
      );      
      
      // The enum is stored under the key "vis", which the ctor and setVisibility read and write.
      cvVisMetaData = new RuMetaData.ENUM(UIE_KEY_VIS, el);
   }
   
   // field info: TV state validation
   private static final RuMetaData.AField[] cvNodeFields =
   {
      new RuMetaData.BOOL(UIB_KEY_DELETE, true),
      new RuMetaData.BOOL(UIB_KEY_EDIT,   true),  
      new RuMetaData.BOOL(UIB_KEY_SECURE, false),
      cvVisMetaData
   };
   
	static Class classForName(String className)
	{
		try
		{
			// Lookup failure is turned into an Error so the static initializer needs no
			// checked-exception handling.
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

}
