package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.tv.impl.TvOverviewComponent;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Display the Tviews &quot;overview&quot; for the
 * &quot;active&quot; viewer.  Each invocation toggles the visibility
 * of the overview dialog; the dialog is created on first use.
 * <p>
 * The command registers itself for house-keeping with the viewer mode,
 * so the dialog is cleaned up when the viewer goes away.
 * @see TvOverviewComponent
 */
public class TvGraphicOverview extends ATvCmd implements IRuHouseKeeping
{
    private final static String C = IUilConstants.COPYRIGHT;

    private final transient String ivTitle;

    private transient JDialog ivOverview;
    private transient TvOverviewComponent ivComponent;
    private transient TvViewerImpl ivViewer;

    public TvGraphicOverview (String title)
    {
        super("graphic");
        setRuntimeEnv(SE_APP_APPLET);

        ivTitle = title;
    }

    public void graphicImpl (TvCmdData data)
    {
        // Only the first run builds the dialog and registers for house-keeping. Later runs just
        // toggle visibility.
        if (ivOverview == null)
        {
            ivViewer = TvInternalCmdUtil.getViewerImpl(data);
            TvTopoView graphicUI = TvInternalCmdUtil.getGraphicUI(data);
    
            ivOverview = new JDialog(
                TvCmdUtil.getOwningFrame(data),
                ivTitle
            );
    
            JPanel content = new JPanel(new BorderLayout());
    
            ivComponent = new TvOverviewComponent(graphicUI);
            content.add(ivComponent, BorderLayout.CENTER);
    
            ivOverview.getContentPane().add(content);
            ivOverview.setSize(RuUIUtil.percentageSize(25, 25, 20, 20));
            // Closing the window disposes the dialog and unregisters the command, so the next run
            // builds a fresh dialog.
            ivOverview.addWindowListener(new WindowAdapter() {
                public void windowClosing (WindowEvent evt)
                {
                    TvGraphicOverview.this.objectHouseKeeping(true);
                }
            });

            // The viewer mode will later call the no-argument objectHouseKeeping, which passes
            // false and leaves this registration alone.
            ivViewer.getViewerMode().addHouseKeeping(this);
        }
        // A new JDialog starts hidden, so the first run shows it and each later run flips it.
        ivOverview.setVisible(!ivOverview.isVisible());
    }

    public final boolean hasBeenCreated ()
    {
        return ivOverview != null;
    }

    public final boolean isVisible ()
    {
        return hasBeenCreated() ? ivOverview.isVisible() : false;
    }
    /**
     * Do &quot;house cleaning&quot; for this command object: hide and
     * dispose of the overview dialog and release its component.  When
     * <b>remove</b> is true, the command is also unregistered from the
     * viewer mode's house-keeping.
     */
    final void objectHouseKeeping (boolean remove)
    {
        // Fields are cleared even when nothing was created, so repeated calls do no harm.
        if (hasBeenCreated())
        {
            ivOverview.setVisible(false);
            ivOverview.dispose();
            ivComponent.objectHouseKeeping();
            // Unregisters only on the window-closing path, where remove is true.
            if (remove && ivViewer != null)
            {
                ivViewer.getViewerMode().removeHouseKeeping(this);
            }
        }
        ivViewer = null;
        ivOverview = null;
        ivComponent = null;
    }
    /**
     * @see IRuHouseKeeping
     */
    public final void objectHouseKeeping ()
    {
        objectHouseKeeping(false);
    }
}
