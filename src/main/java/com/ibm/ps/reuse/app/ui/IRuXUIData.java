package com.ibm.ps.reuse.app.ui;

/**
  * Implemented by all Xml Address Represenations that contain data which can be used by {@link
  * RuUIData} objects.
  */

public interface IRuXUIData
   {
   /*************************************************
    * @return An attribute set for the action ID.  This is required. 
    */

   String XAD_ID = "_ID";

   /*************************************************
    * @return An attribute value for the action's help information. 
    * This is for things like status line text.
    */

   String XAD_FH = "_FH";

   /*************************************************
    * @return An attribute value for the action's icon name (aka internal key). 
    */

   String XAD_IC = "_IC";

   /*************************************************
    * @return An attribute value for the action's icon when indicating that the item cannot be used.
    */

   String XAD_IR = "_IR";

   /*************************************************
    * @return An attribute value for the action's icon for being pushed. 
    */

   String XAD_IP = "_IP";

   /*************************************************
    * @return An attribute value for the action's keyboard accelerator. 
    */

   String XAD_AC = "_AC";

   /*************************************************
    * @return An attribute value for the action's help ID. 
    */

   String XAD_HID = "_HI";

   /*************************************************
    * @return An attribute value for the action's mnemonic. 
    */

   String XAD_MN = "_MN";

   /*************************************************
    * @return An attribute value for the action's label.  This is what the
    * end user will read in the menus and tooltips.  This is required.
    */

   String XAD_TX = "";

   /*************************************************
    * @return An attribute value for an action's tooltip.  If not specified, the
    * text will be used.
    */

   String XAD_TT = "_TT";

   /*************************************************
    * @return An attribute value for an action's placement.
    */

   String XAD_PL = "_PL";
   }
