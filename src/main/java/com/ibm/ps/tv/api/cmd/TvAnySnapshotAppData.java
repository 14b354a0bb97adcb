/*
 * Writes a text snapshot of the app's top-layer application properties, resource types, statuses
 * and top-layer viewer properties to one file, each section headed by the app tag. The file opens
 * through getSnapshotWriter, which TvAnySnapshotDataModel also uses. Errors are printed with a
 * stack trace, not thrown, and the writer is closed in a finally block.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.apputil.TvWriterUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class TvAnySnapshotAppData extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    /**
     * Null makes commonProcessing generate a timestamped name.
     */
    private final transient String ivFile;

    public TvAnySnapshotAppData() {
        this(null);
    }
    
    public TvAnySnapshotAppData(String file) {
        super(SM_ANY_VIEWER);
        setRuntimeEnv("java");
        ivFile = file;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        // With no file given and a clock of 1000 ms this yields "snapshot.1000.app", a relative
        // path resolved against the working directory.
        String snapshotFile = ivFile == null ? "snapshot." + System.currentTimeMillis() + ".app" : ivFile;
        PrintWriter snapshotWriter = null;
        ITvApp app = cmdData.getApp();
        // For an app tagged "demo" the headings read "demo - Resource Types" and so on.
        String label = app.getTag() + " - ";
        
        try {
            File file = new File(snapshotFile);
            snapshotWriter = getSnapshotWriter(file);
            
            TvWriterUtil.write(app.getAppProperties().getTopLayer(), snapshotWriter, label + "Application Properties");
            TvWriterUtil.write(app.getResTypeList(), snapshotWriter, label + "Resource Types");
            TvWriterUtil.write(app.getStatusList(), snapshotWriter, label + "Status");
            TvWriterUtil.write(app.getViewerProperties().getTopLayer(), snapshotWriter, label + "Viewer Properties");
            System.out.println("\nSnapshot written to " + file.getAbsolutePath());
        }
        catch (Exception ex) {
            // Failures, including failing to open the file, are reported and swallowed, so the
            // command completes normally.
            System.out.println("Unable to snapshot to " + snapshotFile + "\n\nException: " + ex);
            ex.printStackTrace();
        }
        finally {
            // The writer is null when opening failed; errors while closing are ignored.
            if (snapshotWriter != null) {
                try {
                    snapshotWriter.close();
                } catch (Exception ex2) {}
            }
        }
    }
    
    /*
     * Create output writer whose underlying character encoding is UTF8.
     */
    static PrintWriter getSnapshotWriter(File file) throws IOException {
        OutputStreamWriter uoow = null;
        
        try {
            // Writes UTF-8; an UnsupportedEncodingException falls back to a FileWriter with the
            // platform default encoding.
            uoow = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            uoow = new FileWriter(file);
        }
        catch (IOException ex2) {
            // IOExceptions such as a missing directory pass to the caller.
            throw ex2;
        }
        
        // Output is buffered and only fully flushed on close, so callers must close the writer.
        return new PrintWriter(new BufferedWriter(uoow));
    }

}
