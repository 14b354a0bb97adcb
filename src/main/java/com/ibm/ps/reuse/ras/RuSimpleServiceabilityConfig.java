package com.ibm.ps.reuse.ras;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilBiDiUtils;
import com.ibm.ps.uil.util.UilButtonPanelBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Configuration dialog for the most basic serviceability capability.
 */
public class RuSimpleServiceabilityConfig extends JDialog
{
    //      ======
    //                public static oriented definitions
    //      ======

    /**
     * Static copyright notice.
     */
    private static final String
    // ------------
    COPYRIGHT = IUilConstants.COPYRIGHT;

    /**
     * Static title.
     */
    private final static String
    //          ------
    TITLE = "Configure Serviceability";

    //      ======
    //                Fields.
    //      ======
    /**
     * The managed Serviceability instance.
     */
    private final RuSimpleServiceability
    //              -----
    ivSO;

    /**
     * Create a configuration dialog.
     *
     * @param frame parent frame.
     * @param ras the serviceability object to be configured.
     */
    public RuSimpleServiceabilityConfig (Frame frame, RuSimpleServiceability ras)
    {
        // Modal: setVisible(true) blocks the caller until the dialog is hidden.
        super (frame, TITLE, true);

        //
        //  Capture the serviceability object.
        ivSO = ras;

        //
        //  The layout.
        JPanel top = new JPanel (new BorderLayout ());
        top.setBorder (BorderFactory.createEmptyBorder (2, 4, 2, 4));
        top.add (generateClientArea (), BorderLayout.CENTER);
        top.add (generateButtonArea (), BorderLayout.SOUTH);
        getContentPane ().add (top);

        //
        //  Get the orientation.
        UilBiDiUtils.applyComponentOrientation (this, frame);

        //
        //  Set up the close.
        setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
        // Escape behaves like Cancel: it closes the dialog without applying the checkbox states.
        getRootPane ().registerKeyboardAction (
            //
        new ActionListener ()
        //
        {
       public void actionPerformed (ActionEvent e)
       {
           doCancel ();
       }
        },
        KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW
        );
    }

    /**
     * Generate the client area.  This method drives that on
     * {@link RuSimpleServiceability}.
     *
     * @return this dialog's client area
     */
    final JComponent generateClientArea ()
    {
        final JPanel cp = new JPanel (new BorderLayout ());
        final Box body = Box.createVerticalBox ();

        //
        //    Enumerate.
        RuSimpleServiceability ras = ivSO;
        // One checkbox per FlagInfo in array order, so verbose can be edited here even though
        // toString does not show it.
        RuSimpleServiceability.FlagInfo[] m = RuSimpleServiceability.getFlagInfo ();
        for (int i = 0; i < m.length; ++i)
        {
            //
            //    Build.
            FlagUI fi = new FlagUI (this, m[i]);
            JPanel p = new JPanel (new FlowLayout (FlowLayout.LEADING));
            p.add (fi);

            // Field initializers run before the constructor body, so ivFlags is non-null here even
            // though it is declared below the constructor.
            ivFlags.add (fi);

            body.add (p);
        }

        body.add (Box.createVerticalGlue ());
        cp.add (body, BorderLayout.CENTER);
        return cp;
    }

    /**
     * Create and return the grouping for the button area. 
     * <p> We provide Configure, Apply and Cancel buttons.</p>
     *
     * @return a button panel with defaults set.
     */
    final JComponent generateButtonArea ()
    {
        //
        //    Configure.
        UilButtonPanelBean bp  = new UilButtonPanelBean ();
        JButton configure = new JButton ("Configure");
        configure.setMnemonic ('C');
        configure.addActionListener (
        //
        new ActionListener ()
        //
        {
       public void actionPerformed (ActionEvent ev)
       {
           doConfigure ();
       }
        }
        );
        bp.add (configure);

        //
        //    Apply.
        final JButton apply = new JButton ("Apply");
        apply.setMnemonic ('A');
        apply.addActionListener (
        //
        new ActionListener ()
        //
        {
       public void actionPerformed (ActionEvent ev)
       {
           doApply ();
       }
        }
        );
        bp.add (apply);

        //
        //    Cancel.
        final JButton cancel = new JButton ("Cancel");
        cancel.addActionListener (
        //
        new ActionListener ()
        //
        {
       public void actionPerformed (ActionEvent ev)
       {
           doCancel ();
       }
        }
        );
        // Cancel is the default button, so Enter closes the dialog without applying.
        cancel.requestFocus ();
        SwingUtilities.getRootPane (this).setDefaultButton (cancel);
        bp.add (cancel);

        return bp;
    }

    /**
     * Apply the settings.
     */
    private final void doApply ()
    {
        // These lines always go to System.out, whatever writer or flags the serviceability object
        // uses. The verbose flag does not appear in them.
        System.out.println ("\nBefore: " + ivSO);

        for (Iterator i = ivFlags.iterator (); i.hasNext (); )
        {
            FlagUI ui = (FlagUI)i.next ();
            // Every checkbox is written back, changed or not, so flags altered elsewhere since the
            // dialog opened are overwritten.
            ui.applyCurrentValue ();
        }

        System.out.println ("\nAfter:  " + ivSO);
    }

    /**
     * Close the dialog without applying anything further.
     */
    final void doCancel ()
    {
        // Cancel only closes; anything already applied with Apply stays in effect.
        setVisible (false);
        dispose ();
    }

    /**
     * Apply the settings from this dialog and then close it.
     */
    private final void doConfigure ()
    {
        // Order matters: applying after disposal would still work, but applying first keeps the
        // before/after lines together with the action.
        doApply ();
        doCancel ();
    }

    /**
     * Table of UI components;
     */
    private final List
    //              -----
    ivFlags = new ArrayList ();

    /**
     * Provides UI for flag fields managed by {@link RuSimpleServiceability}.
     */
    private static class FlagUI extends JCheckBox
    {
        /**
         * Create FlagUI for specified field of ras.
         */
        FlagUI (RuSimpleServiceabilityConfig c, RuSimpleServiceability.FlagInfo fi)
        {
            // The initial state is read once, when the dialog is built, and is not refreshed if
            // the flags change afterwards.
            super (fi.ivDesc, c.ivSO.getFlag (fi.ivFlag));
            config = c;
            ivFI = fi;
            char m = fi.ivMnemonic;
            // '\0' marks "no mnemonic"; every shown FlagInfo supplies one.
            if (m != '\0')
                setMnemonic (m);
        }

        /**
         * Take the current UI checkbox state, and write it back
         * into the ivSO field as appropriate.
         */
        void applyCurrentValue ()
        {
            // The flag index comes from FlagInfo, so the checkbox and the flag stay paired
            // regardless of array order.
            config.ivSO.setFlag (ivFI.ivFlag, isSelected ());
        }

        /**
         * The field information.
         */
        private final RuSimpleServiceability.FlagInfo
        //          ------
        ivFI;

        /**
         * Parent.
         */
        private final RuSimpleServiceabilityConfig
        //          ----------------------------
        config;
    }


} //    RuSimpleServiceabilityConfig
