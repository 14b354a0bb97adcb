package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuFactory;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.BitSet;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
  * Any {@link javax.swing.Action} instances made for use by the application's bars can be made by
  * subclassing this class.  Each instance is {@linkplain IRuSeqNumber sequenced}.
  */
  
public abstract class ARuSelfContainedAction extends AbstractAction implements IRuSeqNumber
   {
   /*****************************************************
    * Define the components that make up this action.  Note that we
    * have various detection methods to support.
    */

   protected ARuSelfContainedAction(RuUIData aoUID)
      {
      this(aoUID.getID(), aoUID);
      }

   protected ARuSelfContainedAction(String asID, RuUIData aoUID)
      {
      super(aoUID.getText());
      RuAssert.isNotNull(asID, "access ID");
      ivID = asID;
      ivUID = aoUID;

      if (ivUID.hasAccelerator())
         {
         putValue(ACCELERATOR_KEY, ivUID.getAccelerator());
         }

      // The action command is a tag drawn from BASE_AC rather than the access ID, so it is drawn
      // afresh for each instance.
      putValue(ACTION_COMMAND_KEY, RuSeqNumber.nextTag(BASE_AC));

      if (ivUID.hasFieldHelp())
         {
         putValue(LONG_DESCRIPTION, ivUID.getFieldHelp());
         }

      if (ivUID.hasIcon())
         {
         putValue(SMALL_ICON, ivUID.getIcon());
         }

      if (ivUID.hasMnemonic())
         {
         // MNEMONIC_KEY takes its value boxed as an Integer.
         putValue(MNEMONIC_KEY, new Integer(ivUID.getMnemonic()));
         }

      if (ivUID.hasTooltip())
         {
         putValue(SHORT_DESCRIPTION, ivUID.getTooltip());
         }
      }

   public final RuUIData getUIData()
      {
      return ivUID;
      }

   /*****************************************************
    * Clients must override this.  The best bet here is to collect any source objects that you
    * might require beforehand instead of at action performance time.  At that instant, components
    * can be hidden, sited elsewhere, or called away.
    */

   public abstract void actionPerformed(ActionEvent aoAE);

   /*****************************************************
    * A unique identifier for this action.
    */

   public final String getAccessID()
      {
      return ivID;
      }

   /*****************************************************
    * Defines this action to be a button.  Note that it is possible to have a button and a menu
    * button for the same operation, for example a "redo" toolbar button and menu item.  In that
    * case, both need to be created separately.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsButton()
      {
      ivFlags.set(HAS_BUTTON_INFO);
      return this;
      }

   /*****************************************************
    * Defines this action to be a menu.
    *
    * @param asPIMAID The unique parent menu identifier with which to associate this menu.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsMenu(String asPIMAID)
      {
      ivFlags.set(HAS_MENU_INFO);
      ivParentMenuAccessID = asPIMAID;
      return this;
      }

   public final String getParentMenuAccessID()
      {
      return ivParentMenuAccessID;
      }

   /*****************************************************
    * Defines this action to be a normal menu item.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsMenuItem(String asPIMAID)
      {
      return actAsMI(asPIMAID, AS_REG_MI);
      }

   /*****************************************************
    * Defines this action to be a checkbox menu item.
    *
    * @param asPIMAID The unique parent menu identifier with which to associate this action.
    * @param abDefaultValue If true, the check box will begin checked.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsCheckedMenuItem(String asPIMAID, boolean abDefaultValue)
      {
      if (abDefaultValue)
         {
         ivFlags.set(IS_CHECKED);
         }

      return actAsMI(asPIMAID, AS_CHK_MI);
      }

   /*****************************************************
    * Defines this action to be a menu separator.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsSeparatorMenuItem(String asPIMAID)
      {
      return actAsMI(asPIMAID, AS_SEP_MI);
      }

   private final ARuSelfContainedAction actAsMI(String asPIMAID, int aiId)
      {
      // An action can be a menu or one kind of menu item, never both. Both checks run before any
      // state changes, so a rejected call leaves the flags as they were.
      RuAssert.isTrue(
         !actsAsMenu(), getUIData().getText() + ": menu item: already defined as a menu");
      RuAssert.isTrue(
         !actsAsMenuItem(), getUIData().getText() + ": menu item: already defined as a menu item");
      RuAssert.isNotNull(asPIMAID, "parent menu item: menu access ID not specified");
      // Menus and menu items share this field. It defaults to MAID_ROOT_MENU.
      ivParentMenuAccessID = asPIMAID;
      ivFlags.set(HAS_MENU_ITEM_INFO);

      // A plain item sets neither extra flag. The absence of both marks it as regular.
      if (aiId == AS_CHK_MI)
         {
         ivFlags.set(MENU_ITEM_IS_CHECKBOX);
         }
      else if (aiId == AS_SEP_MI)
         {
         ivFlags.set(MENU_ITEM_IS_SEPARATOR);
         }

      return this;
      }

   /*****************************************************
    * Defines this action to be a toolbar button.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsToolbar(String asPlacement)
      {
      return actAsTB(AS_REG_TB, asPlacement);
      }

   /*****************************************************
    * Defines this action to be a toolbar separator.
    *
    * @param abStandard If true, the standard toolbar separator is used; otherwise a wide one.
    * @param asPlacement An optional description to the placement of this action.
    *
    * @return The instance for method chaining.
    */

   public final ARuSelfContainedAction actAsToolbarSeparator(boolean abStandard, String asPlacement)
      {
      return actAsTB(abStandard ? AS_STD_SEP_TB : AS_WIDE_SEP_TB, asPlacement);
      }

   private final ARuSelfContainedAction actAsTB(int aiId, String asPlacement)
      {
      ivFlags.set(HAS_TOOLBAR_INFO);
      ivTbPlacement = asPlacement;

      if (aiId == AS_STD_SEP_TB)
         {
         ivFlags.set(TB_IS_SEP);
         }
      else if (aiId == AS_WIDE_SEP_TB)
         {
         // A wide separator sets both bits, so actsAsToolbarSeparator is true for either kind.
         ivFlags.set(TB_IS_SEP);
         ivFlags.set(TB_IS_WIDE_SEP);
         }

      return this;
      }

   public final String getToolbarPlacement()
      {
      return ivTbPlacement;
      }

   public AbstractButton getButtonUI()
      {
      RuAssert.isTrue(actsAsButton(), "not defined to acts as a button");
      return createButtonUI(false);
      }

   public JMenu getMenuUI()
      {
      RuAssert.isTrue(actsAsMenu(), "not defined to act as a menu");
      // Each call builds a new component bound to this action. The menu item, toolbar and button
      // getters behave the same way.
      return new JMenu(this);
      }

   public JComponent getMenuItemUI()
      {
      RuAssert.isTrue(actsAsMenuItem(), "not defined to act as a menu item");

      JComponent lcMenuItem = null;

      // The checkbox test comes first. The initial state is copied from IS_CHECKED; later toggling
      // of the item does not change the flag.
      if (actsAsCheckedMenuItem())
         {
         JCheckBoxMenuItem lcMI = new JCheckBoxMenuItem(this);
         lcMI.setState(isChecked());
         lcMenuItem = setMenuItemAccelerator(lcMI);
         }
      else if (ivFlags.get(MENU_ITEM_IS_SEPARATOR))
         {
         // A separator is not bound to the action, so text, icon and enabled state do not apply.
         lcMenuItem = new JSeparator();
         }
      else
         {
         JMenuItem lcMI = new JMenuItem(this);
         lcMenuItem = setMenuItemAccelerator(lcMI);
         }

      return lcMenuItem;
      }

   private final JMenuItem setMenuItemAccelerator(JMenuItem aoMI)
      {
      if (ivUID.hasAccelerator())
         {
         aoMI.setAccelerator(ivUID.getAccelerator());
         }

      return aoMI;
      }

   public JComponent getToolbarUI()
      {
      RuAssert.isTrue(actsAsToolbar(), "not defined to act as a toolbar contribution");

      AbstractButton lcTBC = null;

      // A separator is a bare button with the same image in every state and no action, so clicking
      // it does nothing.
      if (ivFlags.get(TB_IS_SEP))
         {
         if (ivFlags.get(TB_IS_WIDE_SEP))
            {
            lcTBC = createTBSeparator(getTallTBSeparatorImage());
            }
         else
            {
            lcTBC = createTBSeparator(getTinyTBSeparatorImage());
            }
         }
      else
         {
         lcTBC = createButtonUI(true);
         }

      // Borders are switched off only when the environment reports Java 1.4.
      if (RuFactory.makeExecEnv().isJava14())
         {
         lcTBC.setBorderPainted(false);
         }

      return lcTBC;
      }

   private final ImageIcon getTallTBSeparatorImage()
      {
      // Loaded on first use and cached in a static field shared by all instances.
      if (cvTBtallSep == null)
         {
         cvTBtallSep = RuUilSingletons.loadImageByKey("ICON_TB_SPACER_24");
         }

      return cvTBtallSep;
      }

   private final ImageIcon getTinyTBSeparatorImage()
      {
      if (cvTBtinySep == null)
         {
         cvTBtinySep = RuUilSingletons.loadImageByKey("ICON_TB_SPACER_TINY_24");
         }

      return cvTBtinySep;
      }

   private final AbstractButton createButtonUI(boolean abTB)
      {
      JButton lcBtn = new JButton(this);

      if (abTB)
         {
         // Toolbar buttons show only the icon. The tooltip carries the label instead.
         lcBtn.setText(null);
         lcBtn.setToolTipText(ivUID.getUsableTooltip());
         lcBtn.setBorder(cvBorder);
         lcBtn.setMargin(cvInsets);
         }

      if (ivUID.hasDisabledIcon())
         {
         lcBtn.setDisabledIcon(ivUID.getDisabledIcon());
         }

      if (ivUID.hasPressedIcon())
         {
         lcBtn.setPressedIcon(ivUID.getPressedIcon());
         }

      if (ivUID.hasRollOverIcon())
         {
         lcBtn.setRolloverIcon(ivUID.getRollOverIcon());
         // Rollover is enabled only when a rollover icon exists.
         lcBtn.setRolloverEnabled(true);
         }

      return lcBtn;
      }

   private final AbstractButton createTBSeparator(ImageIcon aoII)
      {
      JButton lcTBC = new JButton();
      lcTBC.setBorder(cvBorder);
      lcTBC.setMargin(cvInsets);
      lcTBC.setIcon(aoII);
      lcTBC.setDisabledIcon(aoII);
      lcTBC.setPressedIcon(aoII);
      lcTBC.setRolloverIcon(aoII);
      lcTBC.setRolloverEnabled(true);
      return lcTBC;
      }

   public final boolean actsAsMenu()
      {
      return ivFlags.get(HAS_MENU_INFO);
      }

   public final boolean actsAsMenuItem()
      {
      return ivFlags.get(HAS_MENU_ITEM_INFO);
      }

   public final boolean actsAsCheckedMenuItem()
      {
      return ivFlags.get(MENU_ITEM_IS_CHECKBOX);
      }

   public final boolean isChecked()
      {
      return ivFlags.get(IS_CHECKED);
      }

   public final boolean actsAsButton()
      {
      return ivFlags.get(HAS_BUTTON_INFO);
      }

   public final boolean actsAsToolbar()
      {
      return ivFlags.get(HAS_TOOLBAR_INFO);
      }

   public final boolean actsAsToolbarSeparator()
      {
      // The separator bit counts only together with the toolbar bit.
      return actsAsToolbar() && ivFlags.get(TB_IS_SEP);
      }

   public final boolean actsAsStandardToolbarSeparator()
      {
      return actsAsToolbarSeparator() && !ivFlags.get(TB_IS_WIDE_SEP);
      }

   public final boolean actsAsWideToolbarSeparator()
      {
      return actsAsToolbarSeparator() && ivFlags.get(TB_IS_WIDE_SEP);
      }

   public final boolean isSeparator()
      {
      return ivFlags.get(MENU_ITEM_IS_SEPARATOR);
      }

   public final long getSeqNumber()
      {
      return ivSeq;
      }

   /**
    * Made public and final so that code outside the action can notify its listeners.
    */
   public final void firePropertyChange(String p, Object o, Object n)
      {
      super.firePropertyChange(p, o, n);
      }

   public String toString()
      {
      final String C = ", ";
      StringBuffer lcR = new StringBuffer(400);
      lcR.append(getClass().getName());
      lcR.append("@");
      lcR.append(getSeqNumber());
      lcR.append("[id=");
      lcR.append(ivID);
      lcR.append(C);
      lcR.append("uid=");
      lcR.append(ivUID);
      lcR.append(C);
      lcR.append("maid=");
      lcR.append(ivMenuAccessID);
      lcR.append(C);
      lcR.append("pMaid=");
      lcR.append(ivParentMenuAccessID);
      lcR.append(C);
      lcR.append("flags=");
      lcR.append(ivFlags);
      return lcR.toString();
      }

   /*****************************************************
    * The copyright notice.
    */

   private static final String C = IUilConstants.COPYRIGHT;

   private static final String BASE_AC =
      "@@@" + RuRasUtil.classOf(ARuSelfContainedAction.class);

   /**
    * The regular kinds are 0 and set no extra flag. The menu item codes and toolbar codes are
    * separate ranges and are never compared with each other.
    */
   private static final int AS_REG_MI = 0; // fall through values

   private static final int AS_CHK_MI = 1;

   private static final int AS_SEP_MI = 2;

   private static final int AS_REG_TB = 0; // fall through values

   private static final int AS_STD_SEP_TB = 1;

   private static final int AS_WIDE_SEP_TB = 2;

   private static final Insets cvInsets = new Insets(0, 0, 0, 0);

   private static final Border cvBorder = BorderFactory.createEmptyBorder();

   private static ImageIcon cvTBtallSep = null;
   private static ImageIcon cvTBtinySep = null;

   private final String ivID;

   private final RuUIData ivUID;

   private final BitSet ivFlags = new BitSet();

   private String ivMenuAccessID = MAID_NONE;

   private String ivParentMenuAccessID = MAID_ROOT_MENU;

   /**
    * Shown until actAsTB sets a placement. actAsTB overwrites it even with null.
    */
   private String ivTbPlacement = "-?-";

   /**
    * Assigned during construction, before the constructor body runs.
    */
   private final long ivSeq = RuSeqNumber.next();

   /**
    * Bit indexes into ivFlags. Each must be distinct, or two roles would read the same bit.
    */
   private static final int HAS_BUTTON_INFO = 0;

   private static final int HAS_MENU_INFO = 1;

   private static final int HAS_MENU_ITEM_INFO = 2;

   private static final int HAS_TOOLBAR_INFO = 3;

   private static final int MENU_ITEM_IS_CHECKBOX = 4;

   private static final int MENU_ITEM_IS_SEPARATOR = 5;

   private static final int IS_CHECKED = 6;

   private static final int TB_IS_SEP = 7;

   private static final int TB_IS_WIDE_SEP = 8;

   private static final String MAID_NONE = "";

   public static final String MAID_ROOT_MENU = "maid.root.menu";

   public static final String MAID_ROOT_CONTEXT = "maid.root.contextMenu";
   }
