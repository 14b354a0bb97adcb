package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvTableUI;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Associate a key sequence with a command.
 * The command will then be executed when the key sequence is entered in
 * the viewer.
 */
public class TvAnyKeyboardAccelerator extends ATvCmd {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final KeyStroke ivKeystroke;
   private final ATvCmd ivCmd;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Creates a command given the keyboard sequence, which when pressed
    * will trigger the execution of the command given using
    * {@link ITvViewer#executeCmd(ATvCmd)}.
    * <p>
    * The runtime environment of this command is set to SE_APP_APPLET.
    * The accelerator is installed in both the graphic and the table mode.
    *
    * @param pKeystroke the keyboard sequence that must be pressed
    * @param pCmd the command to execute
    */
   public TvAnyKeyboardAccelerator(KeyStroke pKeystroke, ATvCmd pCmd) {
      this(pKeystroke, pCmd, false);
   }

   /**
    * Creates a command given the keyboard sequence, which when pressed
    * will trigger the execution of the command given using
    * {@link ITvViewer#executeCmd(ATvCmd)}.
    * <p>
    * The runtime environment of this command is set to SE_APP_APPLET.
    *
    * @param pKeystroke the keyboard sequence that must be pressed
    * @param pCmd the command to execute
    * @param pUseSwing true if only the table accelerator should be used
    */
   public TvAnyKeyboardAccelerator(KeyStroke pKeystroke, ATvCmd pCmd, boolean pUseSwing) {
      this(pKeystroke, pCmd, pUseSwing, false);
   }

   TvAnyKeyboardAccelerator(KeyStroke pKeystroke, ATvCmd pCmd, boolean pUseSwing,
                            boolean pDisallowGUI) {
      // With useSwing true the mode is "table", or "" when pDisallowGUI is also true. With
      // useSwing false it is "graphic" when pDisallowGUI is true, otherwise both graphic and
      // table.
      super(pUseSwing ? (pDisallowGUI ? "" : "table") : (pDisallowGUI ? "graphic" : SM_GRAPHIC_TABLE));

      // The command is restricted to the SE_APP_APPLET runtime environment.
      setRuntimeEnv(SE_APP_APPLET);

      ivKeystroke = pKeystroke;
      ivCmd = pCmd;
   }

   //--------------------------------------------------------------------------
   // protected methods
   //--------------------------------------------------------------------------

   public final void graphicImpl(TvCmdData pData) {
      IlvManagerView lMV = TvInternalCmdUtil.getGraphicUI(pData).getManagerView();

      // The wrapper keeps the viewer from this command data, so a later key press runs ivCmd in
      // that same viewer.
      lMV.getManager().addAccelerator(new GraphicAccelWrapper(this, pData.getViewer()));
   }

   public final void tableImpl(TvCmdData pData) {
      TvTableUI lTU = TvInternalCmdUtil.getTableUI(pData);
      Action lTA = new TableAccelWrapper(this, pData.getViewer());
      // The generated tag links the input-map entry to the action-map entry, giving each
      // installation its own binding name.
      String lNavTag = (String)lTA.getValue(Action.ACTION_COMMAND_KEY);

      // A Swing InputMap holds one binding per keystroke, so putting the same keystroke again
      // replaces the earlier entry.
      lTU.getInputMap().put(ivKeystroke, lNavTag);
      lTU.getActionMap().put(lNavTag, lTA);
   }

   /**
    * Graphic accelerator that runs the command using
    * {@link ITvViewer#executeCmd}.
    */
   private static class GraphicAccelWrapper extends IlvAccelerator {
      private ITvViewer viewer;
      private final TvAnyKeyboardAccelerator owner;
      GraphicAccelWrapper(TvAnyKeyboardAccelerator pOwner, ITvViewer pViewer) {
         // The keystroke's on-release flag selects the event type, so a release keystroke fires on
         // KEY_RELEASED and not on KEY_PRESSED.
         super(pOwner.ivKeystroke.isOnKeyRelease() ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED,
               pOwner.ivKeystroke.getKeyCode(),
               pOwner.ivKeystroke.getModifiers());

         owner = pOwner;
         viewer = pViewer;
      }

      protected boolean handleEvent(IlvManagerView pView) {
         viewer.executeCmd(owner.ivCmd);

         return true;
      }
   }

   private static class TableAccelWrapper extends AbstractAction {
      private ITvViewer viewer;
      private final TvAnyKeyboardAccelerator owner;

      TableAccelWrapper(TvAnyKeyboardAccelerator pOwner, ITvViewer pViewer) {
         owner = pOwner;
         viewer = pViewer;
         // tableImpl reads this value back as the key for both the input map and the action map.
         putValue(Action.ACTION_COMMAND_KEY, RuSeqNumber.nextTag(TableAccelWrapper.class.getName()));
      }

      public void actionPerformed(ActionEvent e) {
         viewer.executeCmd(owner.ivCmd);
      }
   }
}
