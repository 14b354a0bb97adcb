package com.ibm.ps.tv.api.cmd;

/**
 * Manages/declares the names of the key fields that are used in a command data object.
 * 
 */
public interface ITvCmdDataFields {
    // =="booleans"================================================================================================
    /**
     * The name of the field in which the boolean flag, that indicates if written command sequences (via "ui.audit") are being ignored, is located. If this field
     * exists with a true value, it means any commands that result from written command sequences will be ignored/not executed.
     */
    public static final String CDB_IN_CMD_SEQ = "cd.cmdSeq.active";

    /**
     * The name of the field in which the boolean flag that indicates if written command sequences (via "ui.audit") should be shown as they are
     * being read. If this field exists and its value is true, each command that comes out of a written command sequence will be shown using a simple message dialog.
     */
    public static final String CDB_DEBUG_CMD_SEQ = "cd.cmdSeq.debug";
   
    /**
     * The name of the field in which the graphic's zoom level is located.
     */
    public static final String CDD_ZOOM_LEVEL = "cd.graphic.zoom";

    // =="longs"================================================================================================
    /**
     * The name of the field in which the command's return code is to be placed/located. Its value should be the value defined on {@link ITvCmdDataConstants}.
     */
    public static final String CDN_RC = "cd.rc";

    // =="various objects"==============================================================================================
    /* *** Application interface *** */
    /**
     * The name of the field in which the {@link ITvApp} is located. This field is basically an alias for the runtime environment.
     */
    public static final String CDO_APP = "cd.app";

    /**
     * The name of the field in which the most recent mouse event {@link TvMouseEvent} is located. The mouse event is used for common event processing
     * in whichever mode the application/command was launched in (if any). Thus, this could be null.
     */
    public static final String CDO_MOUSE_EVENT = "cd.mouseEvent";

    /**
     * The name of the field where the VCL is located. The value of the field should be non-null a {@link TvViewerContentList}.
     */
    public static final String CDO_VCL = "cd.vcl";
    /**
     * Like the other keys this sits under the "cd." prefix; ATvOnOffToggleCmd writes its results
     * under "attr.old." and "attr.new.", so those fields never clash with these keys.
     */
    public static final String CDO_RUL = "cd.rul";

    /* *** Window interface *** */
    /**
     * The name of the field in which the viewer's environment is located. The value of the field should be of type {@link ITvRuntimeEnv}. If the
     * message returns true for {@link ITvRuntimeEnv#isViewerEnv()}, the object specified will support additional operations.
     */
    public static final String CDS_ENV = "cd.env";

    /**
     * The name of the field in which the mode that the application/command was "launched" in is located (e.g.: "graphic").
     */
    public static final String CDS_MODE = "cd.mode";

    /**
     * The name of the field in which the viewer that is supporting the command is located. The value of the field may be null, implying that there
     * is no viewer supporting this command (e.g.: the command is running in the application at large, not in a particular viewer). However, if the
     * value in this field is non-null, it will always be a {@link ITvViewer}.
     */
    public static final String CDO_VIEWER = "cd.viewer";

    /**
     * The name of the field in which the point to use when managing the focus (when focus mode is active) is located. The value in this field should be
     * "dropped" at the end of processing.
     */
    public static final String CDP_FOCUS_POINT = "cd.focus.point";

    /**
     * The name of the field in which the coordinate associated with the command is located.
     */
    public static final String CDP_COORDINATE = "cd.coordinate";

}
