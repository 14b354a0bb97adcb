package com.ibm.ps.tv;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.example.TvViewerExample;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Base of the viewer tests: the example's viewer on the sample files, in its frame. */
public abstract class TvViewerFixture
{
    protected static final String D = "examples/com/ibm/ps/tv/example/";
    protected ITvViewer viewer;

    @Before
    public void openViewer() throws Exception
    {
        viewer = TvViewerExample.start(new String[] {
            D + "statuses.txt", D + "restypes.txt", D + "app.txt", D + "viewer.txt", D + "content.txt" });
    }

    @After
    public void closeViewer() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /** Runs a command on the Swing thread, as the host does, and returns its data. */
    protected TvCmdData run(ATvCmd cmd) throws Exception
    {
        TvCmdData[] cd = new TvCmdData[1];
        SwingUtilities.invokeAndWait(() -> cd[0] = viewer.executeCmd(cmd));
        return cd[0];
    }
}
