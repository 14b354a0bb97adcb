/*
 * Runs the main method of several programs with no arguments, captures what they print to
 * System.out and checks it for known text; one more test starts a program that opens a dialog and
 * waits for the dialog to show.
 */
package com.ibm.ps;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Each program prints its listing. */
public class ProgramsTest
{
    /**
     * Lets a static main method be passed as a method reference.
     */
    interface Main { void run(String[] args) throws Exception; }

    private static String run(Main m) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush sends each print to the buffer at once, and the restore in finally puts
        // System.out back even when main throws.
        System.setOut(new PrintStream(b, true));
        try {
            m.run(new String[0]);
        } finally {
            System.setOut(old);
        }
        // Decoded with the platform default charset.
        return b.toString();
    }

    @Test
    public void programsPrintTheirListings() throws Exception
    {
        assertTrue(run(com.ibm.ps.uil.BuildInfo::main).contains("Build Date:      20070416_1153"));
        // trim removes surrounding white space such as a line end.
        assertEquals("PS Java Topology 3.6.0.5", run(com.ibm.ps.uil.UilVersion::main).trim());
        String status = run(com.ibm.ps.uil.util.UilStatusInfoHelper::main);
        assertTrue(status.contains("status.9.text.label\t--> Critical"));
        assertTrue(status.contains("--> /com/ibm/ps/uil/nls/status_red2_16.gif"));
        assertTrue(run(com.ibm.ps.reuse.data.RuPoint::main).contains("15. northwest   (8)"));
        // Compared without trim, so the program must print the identifier and nothing else.
        assertEquals(com.ibm.rational.gm.BuildInfo.BUILD_ID, run(com.ibm.rational.gm.BuildInfo::main));
    }

    @Test
    public void viewerProgramsPrintTheirListings() throws Exception
    {
        assertTrue(run(com.ibm.ps.tv.api.cmd.TvGraphicLayer::main).contains("tag=textimage"));
        String layouts = run(com.ibm.ps.tv.api.cmd.TvGraphicLayout::main);
        assertTrue(layouts.contains("TvBus$Algorithm[ tag=bus") && layouts.contains("tag=rerun"));
        assertTrue(run(com.ibm.ps.tv.apputil.TvDemoUtil::main).contains("#zoom "));
        assertTrue(run(com.ibm.ps.tv.vendor.IlogRuntimeLicensing::main).contains("Licensed to \"" + com.ibm.ps.tv.vendor.IlogRuntimeLicensing.APP_NAME + "\""));
    }

    @Test
    public void documentationDialogOpensStandalone() throws Exception
    {
        com.ibm.ps.tv.api.cmd.TvAllDocumentation.main(new String[0]);
        java.awt.Window shown = null;
        // Polls up to 50 times at 100 ms, about five seconds, because main can return before the
        // dialog is shown.
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof javax.swing.JDialog && w.isShowing())
                    shown = w;
        }
        assertNotNull(shown);
        // Closed so the dialog does not stay open after the test.
        shown.dispose();
    }
}
