package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.uil.IUilConstants;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
  * This is an abstract component for various "north, south, et al" button arrangements.
  */

public abstract class ARuDirectionComponent extends JPanel
   {
   /***********************************************************
    * This overriding works to keep the 3 by 3 grid in LTR order.  In bidirectional interfaces,
    * the direction icons are demonstrative of an absolute, not relative, direction.
    */

   public final void setComponentOrientation(ComponentOrientation rsNeverCalled)
      {
      // The argument is always ignored and left-to-right is forced. GridLayout fills cells in the
      // container's orientation, so right-to-left would put North West at the top right. The
      // method is final so subclasses cannot undo this.
      super.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }

   /***********************************************************
    * This is where all the components are added, and by reference to their positioning constants
    * only.
    * @see #getButtonSet
    */

   private void createButtons(Object rsDC)
      {
      // Buttons of a group exclude each other. This only shows for ToggleButton; RepeatingButton
      // is a JButton and is never left selected.
      ButtonGroup lcBG = new ButtonGroup();
      // This runs from the constructor, before subclass field initialisers. The array must hold at
      // least 9 buttons, indexed by ID_NW..ID_SE; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      AbstractButton[] lcBS = getButtonSet(rsDC);
      // GridLayout ignores the name constraint and places components in add order, row by row.
      // These nine adds must keep this order, since their sequence alone puts each button in its
      // cell.
      add(NAME_NW, lcBS[0]);
      lcBG.add(lcBS[0]);
      add(NAME_N, lcBS[1]);
      lcBG.add(lcBS[1]);
      add(NAME_NE, lcBS[2]);
      lcBG.add(lcBS[2]);
      add(NAME_W, lcBS[3]);
      lcBG.add(lcBS[3]);
      add(NAME_C, lcBS[4]);
      lcBG.add(lcBS[4]);
      add(NAME_E, lcBS[5]);
      lcBG.add(lcBS[5]);
      add(NAME_SW, lcBS[6]);
      lcBG.add(lcBS[6]);
      add(NAME_S, lcBS[7]);
      lcBG.add(lcBS[7]);
      add(NAME_SE, lcBS[8]);
      lcBG.add(lcBS[8]);
      }

   /***********************************************************
    * Subclasses must implement this to create each of the 9 buttons.  Although each is indeed
    * actually a JComponent, this method will only be called by this class' constructor.
    * 
    * The buttons must be returned in sequential positiioning ID order.
    * 
    * @see #createButtons
    */

   protected abstract AbstractButton[] getButtonSet(Object rsDC);

   /***********************************************************
    * Boiler plate for the button creation.
    */

   private static void initButton(AbstractButton aoButton, int aiID)
      {
      // An ID outside 0..8 has no entry in the lookup and trips the assertion.
      DBData lcData = getDataForID(aiID);
      // Name and action command are both the direction name, so a listener can map the command
      // back with getIDFromName.
      aoButton.setName(lcData.ivName);
      aoButton.setActionCommand(lcData.ivName);
      aoButton.setIcon(lcData.ivNormImg);
      aoButton.setPressedIcon(lcData.ivPressedImg);
      aoButton.setRolloverIcon(lcData.ivMouseImg);
      aoButton.setDisabledIcon(lcData.ivDisabledImg);
      // Alignment pushes each icon toward the center cell. For example, North West is aligned
      // right and bottom.
      aoButton.setHorizontalAlignment(lcData.ivHAlign);
      aoButton.setVerticalAlignment(lcData.ivVAlign);
      aoButton.setMargin(cvInsets);
      aoButton.setBorder(cvBorder);
      // With no border, margin, focus ring or filled content area, only the icons show.
      aoButton.setFocusPainted(false);
      aoButton.setBorderPainted(false);
      aoButton.setContentAreaFilled(false);
      }

   /**
    * A button that supports common behaviors required for the application.
    * 
    */
   
   public interface IButton
      {
      /** Returns the positioning ID for this button. */
      public int getID();
      }

   /**
    * Defines the rules for repeating button behavior.
    */
    
   public static class RepeatingButton extends JButton implements IButton, ActionListener
      {
      /**
       * The ID of this button on the direction component UI.
       */
      
      private final int ivID;

      /**
       * The repeating button action events firer.
       */

      private transient Timer ivEventTimer;

      /**
       * The default number of milliseconds between events.
       */

      private static final int DEFAULT_REPEAT_RATE = 150;

      /**
       * Constructor for the RepeatingButton class.
       *
       * @param value The positioning ID for the button.
       */

      public RepeatingButton(int value)
         {
         // The ID is assigned before initButton, which reads it.
         ivID = value;
         initButton( this, ivID );

         // Create the timer for this button.

         ivEventTimer = new Timer( DEFAULT_REPEAT_RATE, this );

         // Create the event ears for this button.

         addMouseListener( new MouseEars(this) );

         // Add this button as a button event listener.

         addActionListener( this );
         }

      /**
       * ActionListener interface method programmed to fire an expected
       * action event off of this button.
       *
       * @param event Used to extract useful details concerning the
       * event that was fired.
       */
       
      public void actionPerformed(ActionEvent event)
         {
         // The timer's event has the timer as its source. This re-fires it with the button as
         // source and the direction name as command, keeping the original modifiers.
         if ( event.getSource() == this ) { return; }
         fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED,
                                               getActionCommand(), event.getModifiers() ) );
         }
         
      public int getID()
         {
         return ivID;
         }

      /**
       * Sets the repeat rate for this button.
       *
       * @param value The new repeat rate, in milliseconds.
       */

      public void setRepeatRate(int value)
         {
         // The old timer is stopped before it is replaced so that it does not keep firing. The
         // running state is carried over to the new timer. A Timer built with a delay uses it for
         // both the first tick and the repeats, e.g. 150 ms by default.
         boolean isRunning = ivEventTimer.isRunning();
         if ( isRunning ) { ivEventTimer.stop(); }
         ivEventTimer = new Timer( value, this );
         if ( isRunning ) { ivEventTimer.start(); }
         }

      /**
       * The repeating button action event ears.  The ears make the
       * show go on, duh.
       */

      private static class MouseEars extends MouseAdapter
         {
         /**
          * The owner of these ears.
          */

         private final RepeatingButton owner;

         /**
          * The constructor for the MouseEars class.
          *
          * @param rsButton, the owner of these ears.
          */

         private MouseEars(RepeatingButton rsButton)
            {
            owner = rsButton;
            }

         /**
          * Picks up the mouse pressed UI event and starts
          * the associated event timer.
          *
          * @param event Used to extract useful details concerning the
          * UI event that was fired to hear about.
          */

         public void mousePressed(MouseEvent event)
            {
            // The field is read at each press, so a timer swapped in by setRepeatRate is used.
            // Ticks continue until release.
            if ( owner.isEnabled() ) { owner.ivEventTimer.start(); }
            }

         /**
          * Picks up the mouse released event and stops
          * the associated event timer.
          *
          * @param event Used to extract useful details concerning the
          * UI event that was fired to hear about.
          */

         public void mouseReleased(MouseEvent event)
            {
            // Stopping on release ends the repeat. A press with no matching release keeps the
            // timer running.
            owner.ivEventTimer.stop();
            }
         }
      }

   /**
    * Defines the rules for toggle button behavior.
    */
    
   public static class ToggleButton extends JToggleButton implements IButton
      {
      /**
       * The ID of this button on the direction component UI.
       */
      
      private final int ivID;

      /**
       * Constructor for the ToggleButton class.
       *
       * @param value The positioning ID for the button.
       */

      public ToggleButton(int value)
         {
         ivID = value;
         // Toggle buttons get the same icons and look as repeating buttons, with selection handled
         // by the ButtonGroup.
         initButton( this, ivID );
         }
      
      public int getID()
         {
         return ivID;
         }
      }

   public ARuDirectionComponent()
      {
      // Subclasses receive null in getButtonSet.
      this( null );
      }
   
   public ARuDirectionComponent(Object rsDC)
      {
      // Three rows of three with no gaps. Cell index = row * 3 + column, e.g. South West = 2 * 3 +
      // 0 = 6, which is ID_SW.
      super( new GridLayout(3, 3, 0, 0) );
      createButtons(rsDC);     
      }
   
   private static class DBData
      {
      final int ivID;
      final int ivHAlign;
      final int ivVAlign;
      final String ivName;
      final ImageIcon ivNormImg;
      final ImageIcon ivPressedImg;
      final ImageIcon ivMouseImg;
      final ImageIcon ivDisabledImg;
      
      public DBData(int aiID, String as, String asNI, String asPI, String asMI, String asDI, int aiHA, int aiVA)
         {
         ivID = aiID;
         ivName = as;
         // Each of the four images is loaded once per direction, when the lookup is first filled.
         ivNormImg = RuUilSingletons.loadImageByKey(asNI);
         ivPressedImg = RuUilSingletons.loadImageByKey(asPI);
         ivMouseImg = RuUilSingletons.loadImageByKey(asMI);
         ivDisabledImg = RuUilSingletons.loadImageByKey(asDI);
         ivHAlign = aiHA;
         ivVAlign = aiVA;
         }
      }
   
   /***********************************************************
    * Convenience factory method to dynamically build the name lookup database.
    */

   private static final void lazyDataInit()
      {
      // Only the ID map's size is checked. Both maps are filled in the same pass, so the name map
      // is full whenever this one is.
      if ( cvLookupByID.size() == 0 )
         {
         DBData lcData;

         // Each entry is stored under its name and its ID. Names and IDs must stay one-to-one, or
         // a later put replaces an earlier entry.
         lcData = new DBData( ID_NW, NAME_NW, "ICON_TB_UP_LEFT_16", "ICON_TB_UP_LEFT_PUSHED_16", "ICON_TB_UP_LEFT_MOUSEOV_16", "ICON_TB_UP_LEFT_UNAVAIL_16", SwingConstants.RIGHT, SwingConstants.BOTTOM );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_N, NAME_N, "ICON_TB_UP_16", "ICON_TB_UP_PUSHED_16", "ICON_TB_UP_MOUSEOV_16", "ICON_TB_UP_UNAVAIL_16", SwingConstants.CENTER, SwingConstants.BOTTOM );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_NE, NAME_NE, "ICON_TB_UP_RIGHT_16", "ICON_TB_UP_RIGHT_PUSHED_16", "ICON_TB_UP_RIGHT_MOUSEOV_16", "ICON_TB_UP_RIGHT_UNAVAIL_16", SwingConstants.LEFT, SwingConstants.BOTTOM );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_W, NAME_W, "ICON_TB_BACK_16", "ICON_TB_BACK_PUSHED_16", "ICON_TB_BACK_MOUSEOV_16", "ICON_TB_BACK_UNAVAIL_16", SwingConstants.RIGHT, SwingConstants.CENTER );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_C, NAME_C, "ICON_TB_CENTER_16", "ICON_TB_CENTER_PUSHED_16", "ICON_TB_CENTER_MOUSEOV_16", "ICON_TB_CENTER_UNAVAIL_16", SwingConstants.CENTER, SwingConstants.CENTER );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_E, NAME_E, "ICON_TB_FORWARD_16", "ICON_TB_FORWARD_PUSHED_16", "ICON_TB_FORWARD_MOUSEOV_16", "ICON_TB_FORWARD_UNAVAIL_16", SwingConstants.LEFT, SwingConstants.CENTER );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_SW, NAME_SW, "ICON_TB_DOWN_LEFT_16", "ICON_TB_DOWN_LEFT_PUSHED_16", "ICON_TB_DOWN_LEFT_MOUSEOV_16", "ICON_TB_DOWN_LEFT_UNAVAIL_16", SwingConstants.RIGHT, SwingConstants.TOP );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_S, NAME_S, "ICON_TB_DOWN_16", "ICON_TB_DOWN_PUSHED_16", "ICON_TB_DOWN_MOUSEOV_16", "ICON_TB_DOWN_UNAVAIL_16", SwingConstants.CENTER, SwingConstants.TOP );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );

         lcData = new DBData( ID_SE, NAME_SE, "ICON_TB_DOWN_RIGHT_16", "ICON_TB_DOWN_RIGHT_PUSHED_16", "ICON_TB_DOWN_RIGHT_MOUSEOV_16", "ICON_TB_DOWN_RIGHT_UNAVAIL_16", SwingConstants.LEFT, SwingConstants.TOP );
         cvLookupByName.put( lcData.ivName, lcData );
         cvLookupByID.put( new Integer( lcData.ivID ), lcData );
         }
      }

   /***********************************************************
    * Convert the known component name into the universal ID.
    * @see #NAME_NW
    * @see #NAME_N
    * @see #NAME_NE
    * @see #NAME_W
    * @see #NAME_C
    * @see #NAME_E
    * @see #NAME_SW
    * @see #NAME_S
    * @see #NAME_SE
    */

   public static final int getIDFromName(String as)
      {
      lazyDataInit();
      // Names must match the NAME_ constants exactly, including case and spaces. Any other string,
      // or null, finds no entry and trips the assertion.
      DBData lcData = (DBData) cvLookupByName.get(as);
      RuAssert.isNotNull(lcData, "Invalid direction name: " + as);
      return lcData.ivID;
      }
   
   private static final DBData getDataForID(int aiID)
      {
      lazyDataInit();
      DBData lcData = (DBData) cvLookupByID.get( new Integer( aiID ) );
      RuAssert.isNotNull( lcData, "Invalid direction ID: " + aiID );
      return lcData;
      }

   /***********************************************************
    * Convert the known universal ID into the component name.
    * @see #ID_NW
    * @see #ID_N
    * @see #ID_NE
    * @see #ID_W
    * @see #ID_C
    * @see #ID_E
    * @see #ID_SW
    * @see #ID_S
    * @see #ID_SE
    */

   public static final String getNameFromID(int aiID)
      {
      // Accepts only 0..8, like initButton.
      return getDataForID(aiID).ivName;
      }

   /** The copyright notice. */
   private static final String C = IUilConstants.COPYRIGHT;

   /** The ID of the northwest  (upper left)  component position */
   public static final int ID_NW = 0;
   /** The ID of the north      (upper middle) component position */
   public static final int ID_N = 1;
   /** The ID of the northeast  (upper right) component position */
   public static final int ID_NE = 2;
   /** The ID  of the west      (middle left) component position */
   public static final int ID_W = 3;
   /** The ID  of the center    (middle center) component position */
   public static final int ID_C = 4;
   /** The ID of the east      (middle right) component position  */
   public static final int ID_E = 5;
   /** The ID of the southwest  (lower left) component position */
   public static final int ID_SW = 6;
   /** The ID of the south      (lower middle) component position */
   public static final int ID_S = 7;
   /** The ID of the southeast  (lower right) component position */
   public static final int ID_SE = 8;
   /** The total number of components contained in this button system */
   public static final int ID_TOTAL = 9;

   /** The named position of the northwest  (upper left) component */
   public static final String NAME_NW = "North West";
   /** The named position of the north      (upper middle) component */
   public static final String NAME_N = "North";
   /** The named position of the northeast  (upper right) component */
   public static final String NAME_NE = "North East";
   /** The named  position of the west      (middle left) component */
   public static final String NAME_W = "West";
   /** The named  position of the center    (middle center) component */
   public static final String NAME_C = "Center";
   /** The named position of the east      (middle right) component  */
   public static final String NAME_E = "East";
   /** The named position of the southwest  (lower left) component */
   public static final String NAME_SW = "South West";
   /** The named position of the south      (lower middle) component */
   public static final String NAME_S = "South";
   /** The named position of the southeast  (lower right) component */
   public static final String NAME_SE = "South East";

   /** The default button ToolTip text */
   public static final String[] getDefaultToolTipText()
      {
      // A new array is built on each call and indexed by ID, so callers may change it freely.
      String[] lcTT = new String[ID_TOTAL];
      lcTT[ID_NW] = NAME_NW;
      lcTT[ID_N] = NAME_N;
      lcTT[ID_NE] = NAME_NE;
      lcTT[ID_W] = NAME_W;
      lcTT[ID_C] = NAME_C;
      lcTT[ID_E] = NAME_E;
      lcTT[ID_SW] = NAME_SW;
      lcTT[ID_S] = NAME_S;
      lcTT[ID_SE] = NAME_SE;
      return lcTT;
      }

   /** Used by all instances of this class */
   private static final Insets cvInsets = new Insets(0, 0, 0, 0);

   /** Used by all instances of this class */
   private static final Border cvBorder = BorderFactory.createEmptyBorder();

   /** Used to dispatch the correct button settings, based on its name */
   private static final HashMap cvLookupByName = new HashMap();

   /** Same as the other lookup, accessible by ID */
   private static final HashMap cvLookupByID = new HashMap();
   }
