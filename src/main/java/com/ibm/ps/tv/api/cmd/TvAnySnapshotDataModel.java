/*
 * Writes the viewer model's content list to a UTF-8 text file named by the constructor or
 * "snapshot.<millis>.viewer". In the "graphic" runtime mode the graphic UI's updateDataModel runs
 * first, before the model data is read. Errors are printed with a stack trace rather than thrown,
 * and the writer is always closed.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.apputil.TvWriterUtil;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.File;
import java.io.PrintWriter;

public class TvAnySnapshotDataModel extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final transient String ivFile;

    public TvAnySnapshotDataModel() {
        this(null);
    }

    public TvAnySnapshotDataModel(String file) {
        super(SM_ANY_VIEWER);
        setRuntimeEnv("java");
        ivFile = file;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        String snapshotFile = ivFile == null
                            ? "snapshot." + System.currentTimeMillis() + ".viewer"
                            : ivFile;
        
        // getRuntimeMode also replaces the stored mode with the viewer's current mode name when
        // they differ.
        if (cmdData.getRuntimeMode().equals("graphic")) {
            TvInternalCmdUtil.getGraphicUI(cmdData).updateDataModel();
        }
        // Read only after the graphic update above, so it reflects that update.
        TvViewerContentList vcl = cmdData.getViewer().getModel().getModelData();
        
        PrintWriter snapshotWriter = null;
        try {
            File file = new File(snapshotFile);
            // Reuses the shared writer; IOExceptions from opening reach the catch below.
            snapshotWriter = TvAnySnapshotAppData.getSnapshotWriter(file);
            TvWriterUtil.writeViewerContent(vcl, snapshotWriter);
            System.out.println("\nSnapshot written to " + file.getAbsolutePath());
        }
        catch (Exception ex) {
            System.out.println("Unable to snapshot to " + snapshotFile + "\n\nException: " + ex);
            ex.printStackTrace();
        }
        finally {
            if (snapshotWriter != null) {
                try {
                    snapshotWriter.close();
                } catch (Exception ex2) {}
            }
        }
    }

}
