package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

/**
 * Abstract base class used to <i>provide</i> <code><b>DropTarget</b></code> capabilities to a
 * {@link JComponent JComponent} or any other {@link Component Component} that receives <i>drop</i>s.
 * It intercepts and re-casts those useful features used for a <i>rich drop</i> operation.
 *
 * @see ARuDndDragSource ARuDndDragSource
 */
public abstract class ARuDndDropTarget
implements DropTargetListener
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Constructs a new object for a given <code>c</code>omponent that supports <b><i><code>actions</code></i></b>
     * which determine the drops that are accepted.
     *
     * @param actions the <i>allowable</i> <i>drop</i> <code>actions</code>, a combination of <code><b>DnDConstants</b></code> actions
     * @param c the drop component
     */
    public ARuDndDropTarget(int actions, Component c)
    {
        // The DropTarget registers on c and sends its drop events to this listener. actions become
        // its default actions, which getActions reports.
        ivDropTarget = new DropTarget(c, actions, this);
    }

    /**
     * Constructs a new object for a given Swing component <b><i><code>c</code></i></b>.
     */
    public ARuDndDropTarget(int actions, JComponent c)
    {
        this(actions, (Component)c);
    }

	/** The relay Java AWT drop target */
	private final DropTarget ivDropTarget;

    /** A flag to indicate if a drop is even acceptable */
    private boolean ivDropAcceptable;

    /**
     * Retrieves the <i>set</i> drop target
     *
     * @return the target
     */
    public final DropTarget getDropTarget()
    {
        return ivDropTarget;
    }
	
    /**
     * Retrieves the <i>set</i> drop component
     *
     * @return the base component
     */
    public final Component getComponent()
    {
        return ivDropTarget.getComponent();
    }

    /**
     * Retrieves the <i>set</i> drop JComponent
     *
     * @return the component
     */
    public final JComponent getJComponent()
    {
		Component c = getComponent();
		// Null when the component is not a Swing component.
		return c instanceof JComponent ? (JComponent) c : null;
    }

    /**
     * Retrieves the <i>user-set</i> target actions
     *
     * @return the actions -- <em>i.e.<small>,</small></em> some <i>encoded</i> combo of ORed actions
     */
    public final int getActions()
    {
        return ivDropTarget.getDefaultActions();
    }

    /**
     * User hook to supply accepted data flavors.
     *
     * @return the array of accepted data flavors
     * @see RuDndDataFlavors
     */
    public abstract DataFlavor[] provideAcceptableDataFlavors();

    /**
     * User hook to handle an accepted drop.
     *
     * @param dtde the accepting drop event which is set to the <b><code>accept</code></b>-ed state
     * @return the success flag, <b><code>true</code></b> for success
     */
    public abstract boolean handleDrop(DropTargetDropEvent dtde);

    /**
     * Called when a drag enters the target.
     *
     * @param dtde the drop target drag event
     */
    public final void dragEnter(DropTargetDragEvent dtde)
    {
        /* Compute and save whether the drop is acceptable */
        updateTargetState(dtde, ivDropAcceptable = isDropAcceptable(dtde));
    }

    /* Utility method to reject the drag when it is not acceptable */
    private final void updateTargetState(DropTargetDragEvent dtde, boolean acceptable)
    {
        /* Reject if not acceptable */
        if (!acceptable) dtde.rejectDrag();
    }

    /* Utility method to check the drop action and the data flavors */
    private final boolean isDropAcceptable(DropTargetDragEvent dtde)
    {
        /* An <i>action</i> code */
        int action = dtde.getDropAction();
        /* The <i>action</i> ok */
        boolean actionOk = RuDndUtil.isAcceptableAction(getActions(), action);
        /* Constructs a list of data flavors */
        DataFlavor[] flavors = null;
        /* Data flavor ok */
        boolean flavorOk = false;
        /* Loop for flavorOk */
        if (actionOk) {
            // Flavors are asked for only when the action passes. The loop stops at the first
            // flavor the drag supports, and an empty array leaves the drop unacceptable.
            flavors = provideAcceptableDataFlavors();
            for (int i = 0; !flavorOk && i < flavors.length; i++)
            	flavorOk = dtde.isDataFlavorSupported(flavors[i]);
        }
        /* Return computed result */
        return actionOk && flavorOk;
    }

    /**
     * Re-applies the acceptance state saved by the last <code>dragEnter</code> or
     * <b><code>dropActionChanged</code></b>, without checking the data flavors again.
     *
     * @param dtde the drop target drag event
     */
    public final void dragOver(DropTargetDragEvent dtde)
    {
        // The saved flag avoids querying flavors on every move; only dragEnter and
        // dropActionChanged compute it again.
        updateTargetState(dtde, ivDropAcceptable);
    }

    /**
     * Notification of change in drop action; the acceptance is computed again.
     *
     * @param dtde the drop target drag event
     */
    public final void dropActionChanged(DropTargetDragEvent dtde)
    {
        // A new drop action may fail the action check, so both checks run again and the saved flag
        // is replaced.
        updateTargetState(dtde, ivDropAcceptable = isDropAcceptable(dtde));
    }

    /**
     * Does nothing.
     */
    public final void dragExit(DropTargetEvent dte)
    {
    }

    /**
     * Accepts an acceptable drop and passes it to {@link #handleDrop handleDrop}, otherwise rejects it.
     *
     * @param dtde the drop target drop event
     */
    public final void drop(DropTargetDropEvent dtde)
    {
        // done carries handleDrop's result to dropComplete, which the source sees as
        // getDropSuccess in dragDropEnd.
        boolean done = false;
        boolean accepted = false;
        int action = dtde.getDropAction();
        try {
            // The decision comes from the last dragEnter or dropActionChanged, not from this
            // event.
            if (ivDropAcceptable) {
            /* Accept the drop */
            dtde.acceptDrop(action);
            accepted = true;
            /* Let the user handle the drop */
            done = handleDrop(dtde);
            /* Indicate being done to the source */
            dtde.dropComplete(done);
            } else {
            /* Indicate being done to the source */
            dtde.rejectDrop();
            // An unacceptable drop is both rejected and completed as failed.
            dtde.dropComplete(done = false);
            }
        } catch (Exception e) {
            // An exception from accepting, handling or completing is printed and the drop
            // completed as failed once accepted, otherwise rejected, instead of reaching AWT.
            e.printStackTrace();
            if (accepted) dtde.dropComplete(false); else dtde.rejectDrop();
        }
    }
 	
}
