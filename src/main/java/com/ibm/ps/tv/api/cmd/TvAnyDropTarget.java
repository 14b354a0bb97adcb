package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.dnd.ARuDndDropTarget;
import com.ibm.ps.reuse.dnd.RuDndTransferable;
import com.ibm.ps.reuse.dnd.RuDndUtil;
import com.ibm.ps.reuse.text.IRuString;
import com.ibm.ps.tv.api.TvDndTransferable;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Provides a Generic Drop Target...

@see com.ibm.ps.tv.api.cmd.ATvCmd
@see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing
*/
public class TvAnyDropTarget
     extends ATvCmdWithCommonProcessing
{
   private static final String COPYRIGHT =  IUilConstants.COPYRIGHT;

   private final String ivActions;
   private boolean ivRejectAll;

   /** Construct a TvAnyDropTarget command.
       @param actions The acceptable drop actions.
       @see java.awt.dnd.DnDConstants
       @see com.ibm.ps.reuse.dnd.RuDndUtil#decodeAction(String)
   */
   public TvAnyDropTarget(final String actions)
   {
      // The command may run with any viewer type, and only in the runtime environment set on the
      // next line.
      super(SM_ANY_VIEWER);
      setRuntimeEnv(SE_APP_APPLET);
      // Kept as the raw string. It is decoded only when a dialog is built, so each run decodes it
      // again.
      ivActions = actions;
   }


   /** Create and show the UI and we are done.
       @param data The command data.
       @return void
   */
   @Override // ATvCmdWithCommonProcessing
   public final void commonProcessing(final TvCmdData data)
   {
      // Each run opens a new dialog. The dialog is not modal, so this method returns while the
      // dialog stays open.
      Frame frame = TvCmdUtil.getOwningFrame(data);
      UI ui = new UI(this, frame);
      Dimension id = RuUIUtil.percentageSize(40, 25, 50, 30);
      // The dialog is always placed at 10,10 on screen. Only its size comes from the percentage
      // helper.
      ui.setBounds(10, 10, id.width, id.height);
      ui.setVisible(true);
      return;
   }


   /** Turn on the switch that will result in all accepted data flavors
       being tossed away.  This allows one to see the drop actions
       that in turn are directly affected by the accepted data flavors.
   */
   public final void rejectAllDropRequests()
   {
      // There is no way to turn this back off. The flag is read on every flavor query, so it also
      // affects dialogs that are already open.
      ivRejectAll = true;
      return;
   }


   ///////////////////////////////////////////////////////////////////


   /** The UI to interactively test the drop target facility.
   */
   static class UI
        extends JDialog
   {
      /////////////////////////////////////////////////////////////////


      private final TvAnyDropTarget target;

      final JTextArea ivTarget;
      final DndDropTarget ivDropTarget;

      private final JCheckBox ivVerbose;


      /////////////////////////////////////////////////////////////////


      /** Construct this UI.
          @param target The parent command.
      */
      UI(final TvAnyDropTarget target, final Frame owner)
      {
         // The false makes the dialog non-modal, so commonProcessing returns at once while the
         // tester stays usable.
         super(owner, "Generic DnD Drop Tester", false);
         this.target = target;

         ivVerbose = new JCheckBox("Verbose");
         // The text area must exist before generateClientArea wraps it and before the drop target
         // is bound to it.
         ivTarget = new JTextArea();

         JPanel panel = new JPanel(new BorderLayout());
         panel.add(generateHeaderArea(), BorderLayout.NORTH);
         panel.add(generateClientArea(), BorderLayout.CENTER);
         panel.add(generateButtonArea(), BorderLayout.SOUTH);
         getContentPane().add(panel);
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);

         // The buttons are built before ivDropTarget is assigned. The Drop Data listener only
         // reads the field when clicked, and by then it is set.
         int actions = RuDndUtil.decodeAction(target.ivActions);
         ivDropTarget = new DndDropTarget(this, actions, ivTarget);
         return;
      }


      /** @return The header area for the UI.
      */
      private final JComponent generateHeaderArea()
      {
         JLabel label = new JLabel("Drag and drop onto the text area below...");
         label.setForeground(Color.blue);
         label.setHorizontalAlignment(JLabel.CENTER);
         label.setFont(new Font("dialog", Font.BOLD, 16));

         return label;
      }


      /** @return The client area for the UI.
      */
      private final JComponent generateClientArea()
      {
         JComponent comp = new JScrollPane(ivTarget);
         // A fixed-width font keeps the separator lines and numbered flavor lists aligned.
         ivTarget.setFont(new Font("Monospaced", Font.PLAIN, 12));
         return comp;
      }


      /** @return The button area for the UI.
      */
      private final JComponent generateButtonArea()
      {
         JPanel panel = new UilButtonPanelBean();

         JButton button = new JButton("Clear");
         button.setMnemonic('c');
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // This only empties the text. The drop target and the reject switch keep their
               // state.
               ivTarget.setText("");
            }
         });
         panel.add(button);

         button = new JButton("Drop Data");
         button.setMnemonic('d');
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               ivDropTarget.docDragData();
            }
         });
         panel.add(button);

         button = new JButton("Close");
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               dispose();
            }
         });
         button.requestFocus();
         panel.add(button);
         // Close is the default button, so Enter dismisses the dialog.
         SwingUtilities.getRootPane(this).setDefaultButton(button);

         JPanel panel2 = new JPanel(new BorderLayout());
         // BEFORE_LINE_BEGINS follows component orientation, so the checkbox sits on the leading
         // side for both left-to-right and right-to-left layouts.
         panel2.add(ivVerbose, BorderLayout.BEFORE_LINE_BEGINS);
         panel2.add(panel, BorderLayout.CENTER);

         return panel2;
      }


      ///////////////////////////////////////////////////////////////////


      /** The Drop Target...
      */
      static class DndDropTarget
           extends ARuDndDropTarget
      {
         private final UI ui;

         /**
          * The empty array means no flavor is acceptable, which lets the tester see how drop
          * actions change when nothing is accepted.
          */
         private final DataFlavor[] ivRejectFlavors;
         private final DataFlavor[] ivAcceptFlavors;

         /** Construct a drop target bound to the UI.
             @param ui The associated UI.
             @param actions The acceptable drop actions.
                    @see java.awt.dnd.DnDConstants
         */
         public DndDropTarget(final UI ui, int actions, final JTextArea area)
         {
            super(actions, area);
            this.ui = ui;
            ivRejectFlavors = new DataFlavor[0];
            // This order is the order docDragData numbers the flavors in, starting at 1.
            ivAcceptFlavors = new DataFlavor[] {  TvDndTransferable.transferDataFlavor(),
                                                  DataFlavor.javaFileListFlavor,
                                                  DataFlavor.plainTextFlavor,
                                                  DataFlavor.stringFlavor };
         }


         /** @return The JTextArea component that we gotta know about....
                     @see javax.swing.JTextArea
         */
         public final JTextArea getJTextArea()
         {
            return (JTextArea)getJComponent();
         }


         /** Determines the data flavors this target accepts.
             @return The acceptable data flavors.
         */
         @Override // ARuDndDropTarget
         public final DataFlavor[] provideAcceptableDataFlavors()
         {
            // Chosen on every call, so the reject switch takes effect for the next drop without
            // rebuilding the target.
            return ui.target.ivRejectAll ? ivRejectFlavors : ivAcceptFlavors;
         }


         /** A drag action has been initiated for the drop target.
         */
         public final void startNewData()
         {
            // Output is only ever appended. Each entry opens with a separator, a timestamp and
            // another separator.
            getJTextArea().append("\n"+IRuString.SEP+"\n"+(new Date())+"\n"+IRuString.SEP+"\n");
            return;
         }


         /** A drag action has been initiated for the drop target,
             document it.
         */
         public final void docDragData()
         {
            startNewData();
            final JTextArea tv = getJTextArea();
            // These are the actions decoded once at construction, not the actions of any current
            // drag.
            tv.append("Drop Actions: "+RuDndUtil.getAllActionText(getActions())+"\n");
            tv.append("DataFlavors:\n");
            DataFlavor[] df = provideAcceptableDataFlavors();
            for (int ii=0; ii < df.length; ii++)
            {
               tv.append((ii+1)+". "+df[ii].toString()+"\n");
            }
         }


         /** Handle the drop of data.
             @param dtde The drag and drop event.
             @return true If successful.
         */
         @Override // ARuDndDropTarget
         public final boolean handleDrop(final DropTargetDropEvent dtde)
         {
            // Only an exception escaping the outer try makes the result false. Failures while
            // reading a single flavor do not.
            boolean success = true;
            final JTextArea tv = getJTextArea();
            // The separator is written before the try, so even a failed drop leaves a marked
            // entry.
            startNewData();

            try
            {
               // Document the drop action...
               tv.append("Source Actions....."+dtde.getSourceActions()+"\n");
               tv.append("Drop   Actions..."+dtde.getDropAction()+"\n");

               // Get our transferable...
               Transferable tr = dtde.getTransferable();

               TvDndTransferable my = null;
               // The generic flavor is checked first and then narrowed. Any other
               // RuDndTransferable is handled like a foreign drop, so only its flavors are listed.
               if (tr.isDataFlavorSupported(RuDndTransferable.transferDataFlavor()))
               {
                  RuDndTransferable d = (RuDndTransferable)tr.getTransferData(RuDndTransferable.transferDataFlavor());
                  if (d instanceof TvDndTransferable)
                  {
                     my = (TvDndTransferable)d;
                  }
               }
               final boolean fromTV = my != null ? true : false;

               // Determine if we are going to be verbose.
               // If the drag came from a TV, it depends on the setting of the checkbox.
               // Otherwise, we always write the data.
               final boolean writeDataFlavors = fromTV ? ui.ivVerbose.isSelected() : true;

               // Process the TV stuff...
               if (fromTV)
               {
                  // Dump some drag and vcl data..
                  TvViewerContentList vcl = my.getVCL();
                  // my is non-null here, because fromTV is true only when the narrowing succeeded.
                  tv.append("Drag Application..."+my.getOriginatingApp()+"\n");
                  tv.append("Drag Coordinate...."+my.getOriginatingCoordinate()+"\n\n");
                  tv.append(vcl.asString()+"\n");
               }

               // If we are being verbose, write the data.
               if (writeDataFlavors)
               {
                  DataFlavor[] df = tr.getTransferDataFlavors();
                  for (int ii=0; ii < df.length; ii++)
                  {
                     DataFlavor flavor = df[ii];
                     // A blank line goes between entries, but not before the first.
                     if (ii > 0)
                     {
                        tv.append("\n");
                     }
                     tv.append((ii+1)+". "+flavor+"\n");
                     // Each flavor is fetched on its own. A failure is written in place and the
                     // loop moves on to the next flavor.
                     try
                     {
                        Object o = tr.getTransferData(flavor);
                        tv.append("\t"+o+'\n');
                     }
                     catch (Exception e)
                     {
                        tv.append("\t"+e+'\n');
                     }
                  }
               }
            }
            catch (Exception e)
            {
               // Any failure here, such as the cast of the transfer data, ends the dump. Text
               // already appended stays in the area.
               tv.append("\n"+e+"\n");
               success = false;
            }
            return success;
         }
      }  // end of inner UI.DndDropTarget class
   }  // end of inner UI class
}
