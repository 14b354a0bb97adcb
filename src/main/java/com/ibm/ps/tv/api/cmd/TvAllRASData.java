package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.ras.RuRASDataForFormatting;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuAttrSet;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.tv.impl.TvAppImpl;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Display popup to allow user to view current RAS 
 * statistics/status.  Can also force a "refresh".
 */
public class TvAllRASData extends ATvCmdWithCommonProcessing {
    
	/**
     * Copyright
     */
	private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Fixed titles
     */
    private static final String TITLE_BASE = "Instrumentation";
    private static final String TITLE_READY = TITLE_BASE + " - ";
    private static final String TITLE_INIT = TITLE_READY + "Processing";

    /**
     * Possible keyword definitions.
     */
    public static final String DISPLAY_APP = "app";
    public static final String DISPLAY_VIEWER = "viewer";
    /**
     * Joins both keywords with the decode item separator, so an RuAttributes built from it has
     * both "app" and "viewer" defined.
     */
    public static final String DISPLAY_ALL = DISPLAY_APP + IRuDecode.KVS_SEP_ITEMS + DISPLAY_VIEWER;

    
    /**
     * Field data
     */
    private final RuAttributes ivAtt;
    
    
    /**
     * Constructor utilizing default attributes (display all).
     * 
     * @see TvAllRASData(String)
     */
    public TvAllRASData() {
        this(DISPLAY_ALL);
        
        // Only the no-argument constructor sets the runtime environment; the String constructor
        // keeps whatever the superclass sets.
        setRuntimeEnv(SE_APP_APPLET);
    }
    
    /**
     * Constructor
     * @param theAttributes   how to interpret contents to display.  Can include:
     *                 <li> app = show application RAS
     *                 <li> viewer = show viewer RAS
     */
    public TvAllRASData(String theAttributes) {
        super(SM_ALL);
        
        this.ivAtt = new RuAttributes(theAttributes);
    }
    
    
	/**
     * Common processing...display as Dialog
     */
    public final void commonProcessing(TvCmdData theCmdData) {

        // The dialog is non-modal, so this returns right after showing it while the data is still
        // being gathered.
        UI ui = new UI(this, theCmdData, this.ivAtt);
        
		ui.setVisible(true);
    }
    
	
    /**
     * Dialog displaying the RAS data as HTML.
     */
    static class UI extends JDialog {
        
		private final TvCmdData ivData;
        private final RuAttributes ivAtt;
        private final TvAllRASData ivOwner;
        private JEditorPane ivHTML;
        private RuHtmlWriter ivHW;
        private final RuHtmlWriter ivProgress;

        
		UI(TvAllRASData theOwner, final TvCmdData theCmdData, RuAttributes theAtt) {
            super(TvCmdUtil.getOwningFrame(theCmdData), TITLE_INIT, false);
            this.ivOwner = theOwner;
            // Must be created before generateClientArea runs, because that method configures this
            // pane and shows the progress page in it.
            this.ivHTML = new JEditorPane();
            // Built once and shown again at the start of every refresh.
            this.ivProgress = new RuHtmlWriter().startHTML().startFONT(RuAttrSet.FONT_1_BIGGER)
            	.startP().startP().text("Gathering instrumentation...").startP().endHTML();
            
            this.ivData = theCmdData;
            this.ivAtt = theAtt;
            
            RuUIUtil.center(this, 50, 80, 50, 80);

            // Build the panel
            JPanel cp = new JPanel(new BorderLayout());

            // Client area
            cp.add(generateClientArea(theCmdData), BorderLayout.CENTER);

            // Button area
            cp.add(generateButtonArea(theCmdData), BorderLayout.SOUTH);

            // Finalize
            getContentPane().add(cp);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Starts the first gathering thread from the constructor, before the dialog is made
            // visible.
            this.refresh();
        }
        
        /**
         * Rebuild model/data to get current RAS values.
         */
        final void refresh() {
            
            this.inProgress();
            // A new writer for each refresh, so output from an earlier run is not appended to.
            this.ivHW = new RuHtmlWriter();
            Thread pop = new Thread(new Populater(this.ivHW));
            pop.start();
        }
        
        /**
         * Update dialog to reflect that the display is being populated.
         */
        private void inProgress() {
            
            this.setTitle(TITLE_INIT);
            this.displayNewHTML(this.ivProgress);
        }
        
        /**
         * Display HTML
         */
        private void displayNewHTML(RuHtmlWriter theHW) {
            
            this.ivHTML.setText(theHW.toString());
            // Moves the caret to the start so the scroll pane shows the top of the new page.
            this.ivHTML.setCaretPosition(0);
        }
        
        /**
         * Generate client area
         */
        final JComponent generateClientArea(TvCmdData theCmdData) 
        {
            JPanel client = new JPanel(new BorderLayout());
            
            this.ivHTML.setContentType("text/html");
            this.ivHTML.setEditable(false);
            inProgress();
            
            client.add(new JScrollPane(ivHTML), BorderLayout.CENTER);
            return client;
        }
        
        /**
         * Generate button area.
         */
        final JComponent generateButtonArea(TvCmdData theCmdData) 
        {
            UilButtonPanelBean buttonPanel = new UilButtonPanelBean();
            
            JButton dblb = new JButton("Refresh");
            dblb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent theEvent) {
                    refresh();
                }
            });
            buttonPanel.add(dblb);
            
            
            dblb = new JButton("Cancel");
            dblb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent theEvent) {
                    dispose();
                }
            });
            dblb.requestFocus();
            // Cancel is the default button, so pressing Enter closes the dialog.
            SwingUtilities.getRootPane(this).setDefaultButton(dblb);		
            buttonPanel.add(dblb);
            
            return buttonPanel;
        }
        
        /**
         * Called upon completion of model being populated prior to display.
         * MUST be executed on AWT event queue.
         */
        final void completelyPopulated() {
            
            this.displayNewHTML(this.ivHW);
            // Title becomes "Instrumentation - " followed by the completion time.
            this.setTitle(TITLE_READY + new Date());
        }
        
        
        /**
         * Class to work off the AWT event queue
         */
        class Populater implements Runnable {
            
            private final RuHtmlWriter hw;
            
            Populater(RuHtmlWriter theHW) {
                this.hw = theHW;
            }
            
            public final void run() {
                // Runs off the event thread and only writes into its own writer; the pane is
                // updated later through invokeLater.
                RuRASDataForFormatting rasFmt = 
                    new RuRASDataForFormatting(hw);
                
                hw.startHTML();
                // The app is cast to TvAppImpl. Any exception here ends this thread before
                // invokeLater, so the dialog keeps showing the progress page.
                if (ivAtt.isKeywordDefined(DISPLAY_APP)) {
                    ((TvAppImpl)ivData.getApp()).provideRASData().formatRASData(rasFmt);
                    // A horizontal rule separates the app section from the viewer section.
                    hw.startP().HR();
                }
                // The viewer section needs both the keyword and an existing viewer; without them
                // the page holds only the app section, or nothing.
                if (ivAtt.isKeywordDefined(DISPLAY_VIEWER) && ivData.hasViewer()) {
                    TvInternalCmdUtil.getViewerImpl(ivData).provideRASData().formatRASData(rasFmt);
                }
                hw.endHTML();

                // Ensure update occurs on AWT event queue
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (hw == ivHW) {
                            completelyPopulated();
                        }
                    }
                });
            }
        }
    }
}
