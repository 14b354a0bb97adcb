package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * <B>UilDialog</B> is a subclass of JDialog with a few additions that are used to make Dialogs easier.
 */
public class UilDialog extends JDialog {
	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------

    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

    /**
     * Created once per dialog in init() and put into the action map on each show(). It is
     * transient, so it is not written when the dialog is serialized.
     */
    private transient cancelAction cancelMe_ = null;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------
	/**
	 * Constructs a new, initially invisible Dialog box without a specified owner.
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 */
	public UilDialog() throws HeadlessException {
		super();
		// init() runs after super() because the root pane it binds Escape on is built by the
		// JDialog constructor. Every constructor ends this way, and a new one should too.
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Frame.
	 * @param owner - the Frame from which the dialog is displayed
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Frame owner) throws HeadlessException {
		super(owner);
		init();
	}

	/**
	 * Constructs a new dialog with the specified modality and with the Frame specified as its owner. If modality is set to false, the constructed dialog will be
	 * modeless.
	 * @param owner - the Frame from which the dialog is displayed
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown.If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Frame and a title.
	 * @param owner - the Frame from which the dialog is displayed
	 * @param title - the String to display in the dialog's title bar
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless()
	 */
	public UilDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		init();
	}

	/**
	 * Constructs a new dialog with the specified owner Frame, title, and modality.
	 * @param owner - the Frame from which the dialog is displayed
	 * @param title - the String to display in the dialog's title bar
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown. If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Frame, title, modality, and GraphicsConfiguration.
	 * @param owner - the Frame from which the dialog is displayed or null if this dialog has no owner
	 * @param title - the String to display in the dialog's title bar or null if the dialog has no title
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown. If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @param gc - the GraphicsConfiguration of the target screen device. If gc is null, the system default GraphicsConfiguration is assumed
	 */
	public UilDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Dialog.
	 * @param owner - the Dialog from which the dialog is displayed
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Dialog owner) throws HeadlessException {
		super(owner);
		init();
	}

	/**
	 * Constructs a new dialog with the specified modality and with the Dialog specified as its owner. If modality is set to false, the constructed dialog will be
	 * modeless.
	 * @param owner - the Dialog from which the dialog is displayed
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown. If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Dialog and a title.
	 * @param owner - the Dialog from which the dialog is displayed
	 * @param title - the String to display in the dialog's title bar
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless()
	 */
	public UilDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		init();
	}

	/**
	 * Constructs a new dialog with the specified owner Dialog, title, and modality.
	 * @param owner - the Dialog from which the dialog is displayed
	 * @param title - the String to display in the dialog's title bar
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown. If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public UilDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		init();
	}

	/**
	 * Constructs a new, initially invisible Dialog box with the specified owner Dialog, title, modality, and GraphicsConfiguration.
	 * @param owner - the Dialog from which the dialog is displayed or null if this dialog has no owner
	 * @param title - the String to display in the dialog's title bar or null if the dialog has no title
	 * @param modal - specifies whether dialog blocks user input to other top-level windows when shown. If false, the dialog is modeless. If true, the modality
	 *            type property is set to DEFAULT_MODALITY_TYPE
	 * @param gc - the GraphicsConfiguration of the target screen device. If gc is null, the system default GraphicsConfiguration is assumed
	 */
	public UilDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		init();
	}

    /**
     * Binds Escape to the name "cancelAction" for the whole focused window. The name reaches an
     * action only while show() has put cancelMe_ into the action map. Before the first show, or
     * after dispose(), Escape does nothing.
     */
    private void init() {
    	cancelMe_ = new cancelAction(this);

    	// Escape anywhere in the dialog triggers the cancel action
    	this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
    						put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelAction");
    }

    /**
     * Registers the cancel action before showing the dialog.
     * @see java.awt.Dialog#show()
     */
    public void show() {
    	// Registered here rather than in init(), so each show after a dispose() links Escape
    	// again. Overriding show() also covers setVisible(true), which AWT routes through show().
    	this.getRootPane().getActionMap().put("cancelAction", cancelMe_);
    	super.show();
    }

    public void dispose() {
    	// Unbinds the action so Escape no longer reaches a disposed dialog. The input map entry
    	// stays, and the next show() links it again.
    	this.getRootPane().getActionMap().remove("cancelAction");
		super.dispose();
	}

    /**
     * Static nested class with an explicit dialog field, so the action refers only to the dialog
     * it cancels.
     */
    private static class cancelAction extends AbstractAction {
        private final UilDialog dialog;

        private cancelAction(UilDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Escape disposes the dialog rather than hiding it, so the unbinding in dispose() runs
         * too.
         */
        public void actionPerformed(ActionEvent e) {
            dialog.dispose();
        }
    }

}
