package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * <i>Abstract</i> base class used to <i>provide</i> <code><b>DragSource</b></code> capabilities for a
 * {@link JComponent JComponent} or any other {@link Component Component} that is a source of <i>drag</i>s,
 * which is to be extended to supply the transfer data for a drag and to receive start and end notifications.
 *
 * @see ARuDndDropTarget
 */
public abstract class ARuDndDragSource
implements DragGestureListener, DragSourceListener
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Constructs a new object for a given <code>c</code>omponent that supports <code>actions</code>.
     *
     * @param actions the allowable <i>drag</i> <code>actions</code>, a combination of <code><b>DnDConstants</b></code> actions
     * @param c the source component
     * @param ignore <code><b>true</b></code> to start no drag at all when no transfer data is provided
     */
    public ARuDndDragSource(int actions, Component c, boolean ignore)
    {
        // ivSource is set by its field initializer, which runs before this body, so it is ready
        // here. The recognizer keeps this object as its DragGestureListener.
        ivRecognizer = ivSource.createDefaultDragGestureRecognizer(c, actions, this);
        ivIgnore = ignore;
        // Each flag is true only if its bit is in actions; for example actions 3 (COPY|MOVE) gives
        // copy and move but not link.
        ivWantCopy = (actions & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY;
        ivWantMove = (actions & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE;
        ivWantLink = (actions & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK;
    }

    /**
     * Constructs a new object for a given Swing component <code>c</code>.
     */
    public ARuDndDragSource(int actions, JComponent c, boolean ignore)
    {
        this(actions, (Component)c, ignore);
    }

    /* The rich drag source */
    private final DragSource ivSource = new RuDragSource();
    /* The drag gesture recognizer */
    private final DragGestureRecognizer ivRecognizer;
    /* Ignore flag */
    private final boolean ivIgnore;
    /* The wants-copy flag */
    private final boolean ivWantCopy;
    /* The wants-move flag */
    private final boolean ivWantMove;
    /* The wants-link flag */
    private final boolean ivWantLink;
    /* The flag to tell if dragging in progress */
    private boolean ivDragging;
    /* An empty transferable */
    private static final RuEmptyTransferable ET = new RuEmptyTransferable();
    /* The drag image icon's offset */
    private static final Point DI_OFFSET = new Point(2, 2);

    /**
     * Retrieves the <i>user-set</i> source actions
     *
     * @return the actions -- <em>i.e.<small>,</small></em> some <i>encoded</i> combo of ORed actions
     */
    public final int getActions()
    {
        return ivRecognizer.getSourceActions();
    }

    /**
     * Retrieves the source component previously supplied
     */
    public final Component getComponent()
    {
        return ivRecognizer.getComponent();
    }

    /**
     * Retrieves the source Swing component previously supplied
     */
    public final JComponent getJComponent()
    {
        Component c = getComponent();
        // Null when the component is not a Swing component.
        return c instanceof JComponent ? (JComponent) c : null;
    }

    /**
     * Provides the drag data for this source upon gesture recognition.
     *
     * @param dge the triggering {@link DragGestureEvent DragGestureEvent} which can be used to decide an action
     *
     * @return the transfer data, or <code><b>null</b></code> if there is nothing to drag
     */
    public abstract TransferData provideTransferData(DragGestureEvent dge);

    /**
     * User hook: The drag has begun.
     */
    public void dragHasStarted()
    {
    }

    /**
     * User hook: The drag has ended.
     */
    public void dragHasEnded(boolean success)
    {
    }

    /**
     * Retrieves <b><code>true</code></b> if drag-n-drop is in progress
     *
     * @return dragging in progress
     */
    public final boolean isDragInProgress()
    {
        return ivDragging;
    }

    /**
     * Starts a drag for a recognized gesture.
     */
    public final void dragGestureRecognized(DragGestureEvent dge)
    {
        /* The default */
        TransferData xsd = null;
        /* The selected action code */
        int action = DnDConstants.ACTION_NONE;
        /* Flag to decide if a transferable is needed */
        boolean needTransferable = true;
        /* Start drag? */
        boolean start = false;
        /* Get the event */
        InputEvent  e = dge.getTriggerEvent();
        /* Query if control was down */
        boolean isControlKey = e.isControlDown();
        /* Query if shift was down */
        boolean isShiftKey = e.isShiftDown();
        /* Set the applicable action via keyboard hint */
        if (ivWantCopy && isControlKey && !isShiftKey) action = DnDConstants.ACTION_COPY;
        else if (ivWantMove && !isControlKey && !isShiftKey) action = DnDConstants.ACTION_MOVE;
        else if (ivWantLink && isControlKey && isShiftKey) action = DnDConstants.ACTION_LINK;
        else needTransferable = false;
        /* Ask for the transfer data */
        if (needTransferable) xsd = provideTransferData(dge);
        /* Do a real drag only when there is a transferable to send */
        start = xsd != null;
        /* Get cursor */
        Cursor cursor = RuDndUtil.getActionCursor(action, start);
        /* Start drag */
        if (start) {
            // The modifiers chose the action above: Ctrl alone copies, no modifier moves,
            // Ctrl+Shift links, each only if allowed. Shift alone or a disallowed choice leaves
            // ACTION_NONE, and no transfer data is asked for.
            if (xsd.isDragImageDefined()) {
                // The image origin sits at DI_OFFSET, 2 pixels right of and below the pointer at
                // the trigger.
                dge.startDrag(cursor, xsd.getDragImage(), DI_OFFSET, xsd.getTransferable(), this);
            } else {
                // Without an image the plain startDrag is used, with the drop cursor for the
                // chosen action.
                dge.startDrag(cursor, xsd.getTransferable(), this);
            }
        } else {
            /* Ignore? Otherwise drag an empty transferable */
            if (!ivIgnore) {
                // No data but dragging allowed: the shared empty transferable is dragged. Its
                // cursor was chosen with start false, so it is the no-drop variant; with
                // ACTION_NONE that is the copy no-drop cursor.
                start = true;
                dge.startDrag(cursor, ET, this);
            }
        }
        /* Set and notify */
        if (start) {
            // Set only when startDrag was actually called, so a later dragDropEnd pairs with it;
            // with ivIgnore and no data nothing is flagged or notified.
            ivDragging = true;
            dragHasStarted();
        }
    }

    /*-----------------------------------------------------------------------------------------------------
     * Drag source listener notifications
     */
    
    /**
     * Does nothing.
     *
     * @param dsde the drag source drag event
     */
    public final void dragEnter(DragSourceDragEvent dsde)
    {
    }

    /**
     * Does nothing.
     *
     * @param dsde the drag source drag event
     */
    public final void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    /**
     * Does nothing.
     *
     * @param dsde the drag source drag event
     */
    public final void dragOver(DragSourceDragEvent dsde)
    {
    }

    /**
     * Does nothing.
     *
     * @param dse the drag source event
     */
    public final void dragExit(DragSourceEvent dse)
    {
    }

    /**
     * <i>Overridable</i><br>
     * Ends the drag and reports the drop success.
     *
     * @param dsde the drag source drop event
     *
     * @see #dragHasEnded
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        // Cleared before the hook runs, so dragHasEnded sees isDragInProgress() as false. An
        // override must call this method or the flag stays set.
        ivDragging = false;
        dragHasEnded(dsde.getDropSuccess());
    }

    /*----------------------------------------------------------------------------------------------------- 
     * The private rich drag source class
     */

    /**
     * A <code><small>DragSource</small></code> subclass to handle overrides of drag source context.
     */
    private static class RuDragSource extends DragSource
    {
        private static final String C = ARuDndDragSource.C;

        /* The default singleton */
        private static DragSource cvDefault;

        public static DragSource getDefaultDragSource()
        {
            // Created on the first call; every later call returns that one instance.
            if (cvDefault == null) cvDefault = new RuDragSource();
            return cvDefault;
        }

        /**
         * Override to install a special drag source context.
         *
         * @return a {@link RuDragSourceContext RuDragSourceContext}
         */
        protected DragSourceContext createDragSourceContext(
                                                            DragGestureEvent      dge,
                                                            Cursor                c,
                                                            Image                 i, 
                                                            Point                 o,
                                                            Transferable          t,
                                                            DragSourceListener    dsl)
        {
            // Every drag started through ivSource gets this context, which supplies the
            // image-based cursor.
            return new RuDragSourceContext(dge, c, i, o, t, dsl);
        }

    } // RuDragSource

    /**
     * A special drag source context to allow a custom cursor hosting an argument image.
     */
    private static class RuDragSourceContext
    extends DragSourceContext
    {
        private static final String C = ARuDndDragSource.C;
    
        /**
         * Constructs an output drag context
         *
         * @param dge       the gesture event
         * @param c         the cursor
         * @param i         the image
         * @param o         the offset
         * @param t         the source transferable
         * @param dsl       the source drag source listener
         */
        protected RuDragSourceContext(
                                      DragGestureEvent      dge,
                                      Cursor                c,
                                      Image                 i,
                                      Point                 o,
                                      Transferable          t,
                                      DragSourceListener    dsl)
        {
            // The custom cursor is built only when a drag image was given. Its hotspot is the
            // middle of a 24 by 24 cursor, (12, 12), whatever the image's own size.
            super(dge, c, i, o, t, dsl);
            /* Create the cursor */
            if (i != null) ivCustomCursor = java.awt.Toolkit.getDefaultToolkit().createCustomCursor(i, CURSOR_HOTSPOT, CURSOR_NAME);
        }
    
        /**
         * An override to assign a custom cursor
         *
         * @param a0 the source actions
         * @param a1 the target actions
         * @param ua the drag status
         */
        protected void updateCurrentCursor(int a0, int a1, int ua)
        {
            /* This cursor */
            Cursor c = null;
            /* Outside of enter, over and changed no target action applies */
            switch (ua) {
                // The cursor comes from a0 & a1. Zero gives a no-drop cursor chosen link before
                // move before copy from the source actions; for example a0 = 3 with a1 = LINK
                // gives move no-drop. Any overlap gives the custom cursor if one exists, else the
                // drop cursor for the overlap; for example a0 = 3 with a1 = 2 gives move drop.
                case ENTER:
                case OVER:
                case CHANGED:
                    break;
                default:
                    // Outside enter, over and changed the target actions count as none, so a0 & a1
                    // is zero and a no-drop cursor is shown.
                    a1 = DnDConstants.ACTION_NONE;
                    break;
            }
            /* Accum the action settings */
            int da = a0 & a1;
            /* Choose the no-drop cursor based on the source's actions */
            if (da == DnDConstants.ACTION_NONE) c = (a0 & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK ? DragSource.DefaultLinkNoDrop :
            						        		(a0 & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE ? DragSource.DefaultMoveNoDrop :
            						        			DragSource.DefaultCopyNoDrop;
            /* Set the custom cursor... */
            else if (ivCustomCursor != null) c = ivCustomCursor;
            /* ...or choose the normal cursor */
            else c = (da & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK ? DragSource.DefaultLinkDrop :
            		 (da & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE ? DragSource.DefaultMoveDrop :
            			DragSource.DefaultCopyDrop;
            /* Set the cursor */
            setCursor(c);
        }

        /* The custom cursor */
        private Cursor ivCustomCursor;
        
        /* The custom cursor name */
        private static final String CURSOR_NAME = "customDragCursor";

        /* The cursor width */
        private static final int CURSOR_W = 24;

        /* The cursor height */
        private static final int CURSOR_H = 24;

        /* The hotspot point */
        private static Point CURSOR_HOTSPOT;

        static
        {
            // Computed once when the class loads; with 24 by 24 it is (12, 12).
            CURSOR_HOTSPOT = new Point(CURSOR_W / 2, CURSOR_H / 2);
        }

    } // RuDragSourceContext

    /*----------------------------------------------------------------------------------------
     * The transfer data class
     */

    /**
     * Transfer data.
     */
    public static final class TransferData
    {
        private static final String C = ARuDndDragSource.C;

    	/**
   	 	 * Constructs a new object with no drag image
   	 	 *
   	    * @param tran the transferable
   	    */
    	public TransferData(RuDndTransferable tran)
    	{
        	// A null image makes isDragImageDefined false, so the drag starts without an image.
        	this(tran, null);
    	}

    	/**
    	 * Constructs a new object with an argument drag image.
    	 *
    	 * @param tran the transferable
    	 * @param dragImage an <i>untransformed</i> icon for the drag <i>image</i>
    	 */
    	public TransferData(RuDndTransferable tran, ImageIcon dragImage)
    	{
        	ivTransferable = tran;
        	ivDragImage = dragImage;
    	}

    	/**
    	 * Retrieves the transferable previously supplied.
    	 */
    	public final RuDndTransferable getTransferable()
    	{
        	return ivTransferable;
    	}

    	/**
    	 * Retrieves the drag image icon if defined
    	 */
    	public final ImageIcon getDragImageIcon()
    	{
        	return ivDragImage;
    	}

    	/**
    	 * Retrieves the drag image if defined
    	 */
    	public final Image getDragImage()
    	{
        	// Null when no icon was given.
        	return isDragImageDefined() ? ivDragImage.getImage() : null;
    	}

    	/**
   	 	 * Retrieves an indication of whether or not the drag image is defined
   	 	 *
   	 	 * @return <b><code>true</code></b> if defined
   	    */
    	public final boolean isDragImageDefined()
    	{
        	return ivDragImage != null;
    	}

    	/**
    	 * Data
    	 */
    	private final RuDndTransferable ivTransferable;
    	private final ImageIcon ivDragImage;

	}

} // ARuDndDragSource
