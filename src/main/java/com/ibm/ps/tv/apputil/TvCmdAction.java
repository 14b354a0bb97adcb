package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.app.ui.ARuSelfContainedAction;
import com.ibm.ps.reuse.app.ui.RuUIData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Action object used to invoke a command as if it were selected from a menu.
 * <P>
 * Note: The TvCmdAction content limits its senstivity based on an even more
 *      sensitive set of functions if so defined by the Enablement object
 *      set via setExtendedEnablement.
 *       
 *
 */
public class TvCmdAction extends ARuSelfContainedAction implements IRuHouseKeeping
{
   private final static String          COPYRIGHT                     = IUilConstants.COPYRIGHT;

   /** Name of client property for the mouse event in menu's */
   public  static final String          MOUSE_EVENT                   = "TvCmdAction.mouseEvent";

   private transient ATvCmd             ivCmd;
   private transient ITvViewer          ivViewer;	

   public TvCmdAction(RuUIData uid,ATvCmd cmd,ITvViewer viewer)
   {
      super(uid);

      ivCmd = cmd;
      ivViewer = viewer;
   }

   public final void actionPerformed(ActionEvent evt)
   {
      // Prepare the Command Data object

      TvCmdData tcd = ivViewer.createCmdData();

      // Only a menu item inside a JPopupMenu can carry a mouse event, stored on the popup under
      // MOUSE_EVENT. Buttons, keyboard activation, or a popup without that property set no point.
      MouseEvent mouseEvt=null;
      Object o=evt.getSource();
      if (o instanceof JComponent)
      {
        JComponent comp=(JComponent)o;
        Container c=comp.getParent();
        if (c instanceof JPopupMenu)
          mouseEvt=(MouseEvent)((JPopupMenu)c).getClientProperty(MOUSE_EVENT);
      }

      if (mouseEvt!=null)
      {
        // Both the focus point and the raw event go to the command, so it can act at the location
        // where the popup was opened.
        tcd.setPoint("cd.focus.point",new RuPoint(mouseEvt.getPoint()));

        tcd.setObject("cd.mouseEvent",mouseEvt);
      }

      // Invoke it

      ivViewer.executeCmd(ivCmd,tcd);
   }
   
   public void updateEnablement(String runtimeEnv,TvViewerContentList thisVCL)
   {
      boolean wasEnabled = isEnabled();
      // Extended enablement can only narrow runtime-mode support, never widen it. Because of &&,
      // vclBasedEnablement is not called when the mode is unsupported, so its counts are not
      // refreshed.
      boolean nowEnabled = ivCmd.isRuntimeModeSupported(runtimeEnv);

      if (ivExtended!=null)
      {
         nowEnabled = nowEnabled && ivExtended.vclBasedEnablement(thisVCL);
      }

      if (nowEnabled!=wasEnabled)
      {
         setEnabled(nowEnabled);
      }
   }

   // <<extended enablement>>

   public interface Enablement
   {
      /**
       * Invoked to update the enablement.
       * @param thisVCL The currently selected objects
       * @return <code>true</code> if enabled, <code>false</code> otherwise
       * @see ATvExtendedEnablement#vclBasedEnablement(TvViewerContentList)
       */
      boolean vclBasedEnablement(TvViewerContentList thisVCL);
   }

   private transient Enablement  ivExtended = null;

   /** Sets the extended enablement 
     * @param xe the Extended Enablement
     * @return this instance */

   public final TvCmdAction setExtendedEnablement(Enablement xe)
   {
      // Passing null removes the extended check, leaving only the runtime-mode test.
      ivExtended = xe;
      return this;
   }
    
    /**
     * Returns supported command.
     * @return supported command
     */
    public final ATvCmd getSupportedCmd()
    {
        return ivCmd;
    }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(400);

      sb.append( super.toString() );
      sb.append(", viewer@").append(((TvViewerImpl)ivViewer).getSeqNumber());
      sb.append("\ncmd=").append(ivCmd);
      sb.append("; xEnb=").append(ivExtended);
      
      return sb.toString();
   }

   // ====================================== Housekeeping ==================================

   public void objectHouseKeeping()
   {
      // The command is cleaned up only if it supports housekeeping itself.
      if (ivCmd instanceof IRuHouseKeeping)
      {
         ((IRuHouseKeeping)ivCmd).objectHouseKeeping();
      }

      // After housekeeping, actionPerformed and updateEnablement would dereference null, so the
      // action must not be used again.
      ivCmd = null;
      ivViewer = null;
      ivExtended = null;
   }
}
