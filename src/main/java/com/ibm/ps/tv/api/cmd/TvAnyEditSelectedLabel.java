package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.gen.RuNlsCache;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.apputil.TvDataModelUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilBiDiUtils;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilLabelledComponentBean;
import com.ibm.ps.uil.util.UilLimitedSizeDocument;
import com.ibm.ps.uil.util.UilWindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/** Provides a dialog for manipulating the label of the selected items.  It is
    up to you to make sure there is only one object selected...

@see com.ibm.ps.tv.api.cmd.ATvCmd
@see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing
*/
public class TvAnyEditSelectedLabel
     extends ATvCmdWithCommonProcessing
{
   private static final String COPYRIGHT =  IUilConstants.COPYRIGHT;


   /*****************************************************************/


   /** Code associated with the ITvCmdData that can be used to acquire
       the label.
   */
   public static final String LABEL = "cd.label";


   /*****************************************************************/


   private static final Color BG_COLOR = new Color(240, 240, 240);
   private static final Border BORDER_PANEL = new EmptyBorder(4, 4, 4, 4);
   private static final Border BORDER_SC = new EmptyBorder(0, 0, 0, 0);
   private static final Border BORDER_BUTTON = new EmptyBorder(3, 0, 0, 2);


   /*****************************************************************/


   private final PARMS ivParms;


   /** Construct a TvAnyEditSelectedLabel command.
   */
   public TvAnyEditSelectedLabel(PARMS parms)
   {
      super(SM_ANY_VIEWER);
      setRuntimeEnv(SE_APP_APPLET);
      ivParms = parms;
   }


   /** Set the label.  Typically called by the Editor.
   */
   private final static void setCmdDataField(TvCmdData data, String label)
   {
      // A null label clears the field.
      data.setString(LABEL, label);
   }


   /** And here we go...
       @param data The command data.
       @return void
   */
   @Override // ATvCmdWithCommonProcessing
   public final void commonProcessing(TvCmdData data)
   {
      // The field is cleared first. It stays null when the selection is not exactly one item or
      // nothing is applied. After Apply and then Cancel, it holds the last applied label.
      setCmdDataField(data, null);

      // Both queries run in this order in one sequence. The element list is then read from the
      // data returned by the viewer under "cd.deiList".
      TvCmdSequence cmd = new TvCmdSequence(data.getRuntimeMode());
      cmd.add(new TvAnySelectionQuery())
         .add(new TvAnyQueryDEIData())
         ;
      final TvDisplayableElementInfoList deis = (TvDisplayableElementInfoList)data.getViewer().executeCmd(cmd).getObject("cd.deiList");

      // With zero or several selected items no dialog is shown, and no relayout happens.
      if (deis.size() == 1)  // quick sanity check
      {
         ITvDisplayableElementInfo dei = (ITvDisplayableElementInfo)deis.get(0);
         RuMetaData.STRING field;
         // Connections (201) and texts (301) take the name field from the element, others from the resource.
         if (dei.getType() == 201 || dei.getType() == 301)
         {
            // The field definition supplies the minimum and maximum lengths used by validation and
            // by the input document.
            field = (RuMetaData.STRING)dei.getElement().getMetaData().getFieldDefinition("name");
         }
         else
         {
            field = (RuMetaData.STRING)dei.getRes().getMetaData().getFieldDefinition("name");
         }

         // Create, show and we be done...
         final Frame f = TvCmdUtil.getOwningFrame(data);
         Editor e = new Editor(ivParms, f, dei, data, field);
         // Orientation is applied before pack, and centering happens after pack, so the final size
         // is known when centering.
         UilBiDiUtils.applyComponentOrientation(e, f);
         e.pack();
         UilWindowUtils.centerOnWindow(e, f);
         // The editor is modal, so this blocks until the dialog closes. The relayout below
         // therefore sees any applied label.
         e.show();

         // In graphic mode, lay out the label again (except for texts)...
         if (data.getRuntimeMode().equals("graphic"))
         {
            // The relayout also runs when the edit was cancelled.
            if (dei.getType() != 301)
            {
               data.getViewer().executeCmd(new TvGraphicLayout(TvGraphicLayout.LABEL));
            }
         }
      }  // number of items selected == 1
      return;
   }


   /////////////////////////////////////////////////////////////////


   /** The "label" editor.
   */
   static class Editor
        extends JDialog
   {
      private final PARMS ivParms;
      private final ITvDisplayableElementInfo ivDEI;
      private final TvCmdData ivData;
      private final RuMetaData.STRING ivField;

      private JTextComponent ivLabel;
      private JButton ivOK;
      private JButton ivApply;


      /** Construct an Edit dialog.
          @param data The command data.
          @param dei The displayable component information.
          @param field The field that we will be editing...
      */
      Editor(PARMS parms, Frame frame, ITvDisplayableElementInfo dei, TvCmdData data, RuMetaData.STRING field)
      {
         // Modal, which is what makes commonProcessing wait for the user.
         super(frame, true);
         ivParms = parms;
         ivDEI = dei;
         ivData = data;
         ivField = field;

         setTitle(ivParms.ivTitle);
         setBackground(BG_COLOR);
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);

         JPanel panel = getEditorPanel();
         Container contentPane = getContentPane();
         contentPane.setLayout(new BorderLayout());
         contentPane.add(panel, BorderLayout.CENTER);

         // Escape closes the dialog without applying anything, whichever component holds the focus.
         getRootPane().registerKeyboardAction(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               cancelAction();
            }
         }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
         return;
      }


      /** Apply the label.
          @return true If the label is applied, false otherwise.
      */
      private final boolean applyAction()
      {
         String s = ivLabel.getText();
         boolean ok = validateLabel();
         if (ok)
         {
            // The model is changed before the command data records the label. On failure neither
            // is touched, focus returns to the input and a beep sounds.
            TvDataModelUtil.setNewName(ivData.getViewer().getModel(), ivDEI, s);
            setCmdDataField(ivData, s);
         }
         else
         {
            ivLabel.requestFocus();
            RuUIUtil.beep(4);  // warning!!!
         }
         return ok;
      }


      /** Get off the screen DOT!!!..
      */
      final void cancelAction()
      {
         // The dialog is hidden before disposal. This is also the only path by which OK closes it.
         hide();
         dispose();
      }


      /** If the label is applied, get off the screen!!!
      */
      private final void okAction()
      {
         // An invalid label keeps the dialog open.
         if (applyAction())
         {
            cancelAction();
         }
      }


      /** @return The editor panel.
      */
      private final JPanel getEditorPanel()
      {
         RuNlsCache cache = RuUilSingletons.cacheOfResources();

         // Panel to hold everything...
         JPanel panel = new JPanel();
         panel.setBorder(BORDER_PANEL);

         // Text areas
         JComponent current = getCurrentComponent();
         JComponent nu = getNewComponent();

         // Button Bar...
         JPanel buttonBar = new UilButtonPanelBean();
         buttonBar.setBorder(BORDER_BUTTON);

         ivOK = new JButton(cache.get("BUTTON_OK"));
         ivOK.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               okAction();
            }
         });
         buttonBar.add(ivOK);

         // Apply leaves the dialog open, so a label can be applied several times before OK or
         // Cancel.
         if (ivParms.ivApply)
         {
            ivApply = new JButton(cache.get("BUTTON_APPLY"));
            ivApply.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  applyAction();
               }
            });
            buttonBar.add(ivApply);
         }

         JButton button = new JButton(cache.get("BUTTON_CANCEL"));
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               cancelAction();
            }
         });
         buttonBar.add(button);

         // Ok, set everything up...
         panel.setOpaque(false);
         panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         panel.add(current);
         panel.add(Box.createVerticalStrut(4));
         panel.add(nu);
         panel.add(Box.createVerticalStrut(4));
         panel.add(buttonBar);
         panel.add(Box.createVerticalGlue());

         return panel;
      }


      /** @return The "current" label area.
      */
      private final JComponent getCurrentComponent()
      {
         JComponent js = null;
         JPanel panel = new JPanel(new BorderLayout());
         panel.setBorder(BORDER_SC);

         JTextComponent tc;
         // The same rows test is used for the new label, so both boxes are always the same kind.
         if (ivParms.ivRows == 1)
         {
            // Read-only and skipped by focus traversal, so Tab goes straight to the new label.
            tc = new JTextField(ivDEI.getUnEditedName(), ivParms.ivColumns)
            {
               public boolean isFocusTraversable()
               {
                  return false;
               }
            };
            panel.add(tc, BorderLayout.NORTH);
            // Keeps the panel at least 80 pixels wide and adds a 4 pixel gap under the single-line
            // field.
            panel.add(Box.createRigidArea(new Dimension(80, 4)), BorderLayout.CENTER);
         }
         else
         {
            tc = new JTextArea(ivDEI.getUnEditedName(), ivParms.ivRows, ivParms.ivColumns)
            {
               public boolean isFocusTraversable()
               {
                  return false;
               }
            };
            js = new JScrollPane(tc);
            panel.add(js, BorderLayout.CENTER);
         }
         tc.setEditable(false);

         return new UilLabelledComponentBean(ivParms.ivCurrent, panel);
      }


      /** @return The "new" lable text area.
      */
      private final JComponent getNewComponent()
      {
         JComponent js = null;
         JPanel panel = new JPanel(new BorderLayout());

         JTextComponent tc;
         // The document caps input at the field's maximum length. The minimum length is checked
         // only on apply.
         UilLimitedSizeDocument doc = new UilLimitedSizeDocument(ivField.getMaxLength());
         if (ivParms.ivRows == 1)
         {
            tc = new JTextField(doc, ivDEI.getUnEditedName(), ivParms.ivColumns);
            ivLabel = tc;
            ((JTextField)ivLabel).addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  okAction();
               }
            });
            panel.add(ivLabel, BorderLayout.NORTH);
         }
         else
         {
            tc = ivLabel = new JTextArea(doc, ivDEI.getUnEditedName(), ivParms.ivRows, ivParms.ivColumns)
            {
               // Returning false lets Tab move focus out of the area instead of inserting a tab.
               public boolean isManagingFocus()
               {
                  return false;
               }
            };
            // Only the multi-line form starts fully selected, so typing replaces the old label.
            ivLabel.selectAll();
            js = new JScrollPane(ivLabel);
            panel.add(js, BorderLayout.CENTER);
         }

         return new UilLabelledComponentBean(ivParms.ivNew, panel);
      }


      /** Perform simple validation on the label.
          @return true If the label is valid, false otherwise.
      */
      private final boolean validateLabel()
      {
         String lbl = ivLabel.getText();

         int len = lbl.length();
         // A label shorter than the minimum fails before any character check. An empty label
         // passes only when the minimum is 0.
         boolean ok = len >= ivField.getMinLength();
         int type = ivDEI.getType();

         // The loop stops at the first rejected character.
         for (int ii=0; ok && ii < len; ii++)
         {
            char ch = lbl.charAt(ii);
            // Types other than 100, 200, 201 and 301 leave ok unchanged, so only the length rule
            // applies to them.
            switch (type)
            {
               case 100:  // node
                  ok = ivParms.isValidForNode(ch, ii, ivDEI);
               break;

               case 200:  // link
                  ok = ivParms.isValidForLink(ch, ii, ivDEI);
               break;

               case 201:  // connection
                  ok = ivParms.isValidForConnection(ch, ii, ivDEI);
               break;

               case 301:  // text
                  ok = ivParms.isValidForText(ch, ii, ivDEI);
               break;
            }
         }
         return ok;
      }

   }  // end of inner class EDITOR


   /////////////////////////////////////////////////////////////////


   /** Parameters about the label editor...
   */
   public static class PARMS
   {
      private static final String COPYRIGHT =  TvAnyEditSelectedLabel.COPYRIGHT;

      /** The title for the dialog. */
      public String ivTitle = "Edit Label";

      /** The label above the "current label" text area. */
      public String ivCurrent = "Current Label";

      /** The label above the "new label" text area. */
      public String ivNew = "New Label";

      /** The initial row size of the text areas. */
      public byte ivRows = 1;

      /** The initial column size of the text areas. */
      public byte ivColumns = 32;

      /** Turn on the apply button.  Defaults to true. */
      public boolean ivApply = true;


      /*****************************************************************/


      /** Determines if the specified character is character that
          you might find in a node's label.
          @param ch The character to validate.
          @param index The current character index.
          @param dei The displayable element info.
          @return true if the character is valid for a node.
      */
      public boolean isValidForNode(char ch, int index, ITvDisplayableElementInfo dei)
      {
         // Every character is accepted by default. Links and connections delegate here, so
         // overriding this method changes all three; texts do not.
         return true;
      }


      /** Determines if the specified character is character that
          you might find in a link's label.
          @param ch The character to validate.
          @param index The current character index.
          @param dei The displayable element info.
          @return true if the character is valid for a link.
      */
      public boolean isValidForLink(char ch, int index, ITvDisplayableElementInfo dei)
      {
         return isValidForNode(ch, index, dei);
      }


      /** Determines if the specified character is character that
          you might find in a connection's label.
          @param ch The character to validate.
          @param index The current character index.
          @param dei The displayable element info.
          @return true if the character is valid for a connection.
      */
      public boolean isValidForConnection(char ch, int index, ITvDisplayableElementInfo dei)
      {
         return isValidForNode(ch, index, dei);
      }


      /** Determines if the specified character is character that
          you might find in a text's "label".
          @param ch The character to validate.
          @param index The current character index.
          @param dei The displayable element info.
          @return true if the character is valid for a text.
      */
      public boolean isValidForText(char ch, int index, ITvDisplayableElementInfo dei)
      {
         return true;
      }
   }  // end of inner class PARMS
}
