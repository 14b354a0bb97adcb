package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

import java.util.Arrays;

/**
 * Base of every command. A command names the runtime modes it applies to (its scope: "app",
 * "graphic", "table") and the environments it may run in ("java", "applet"). execute checks both
 * against the command data and dispatches to appImpl, graphicImpl or tableImpl.
 * <p>
 * Instances are reused, so they keep no per-run state.
 */
public abstract class ATvCmd implements java.io.Serializable {
    private static final String C = IUilConstants.COPYRIGHT;

    /** Every runtime mode: the application and both viewer modes. */
    public static final String SM_ALL = "app,graphic,table";
    /** Any viewer mode. */
    public static final String SM_ANY_VIEWER = "graphic,table";
    /** Exactly the graphic and table viewer modes. */
    public static final String SM_GRAPHIC_TABLE = "graphic,table";
    /** Both environments: an application and an applet. */
    public static final String SE_APP_APPLET = "java,applet";

    private final String ivScope;
    private final String ivTag;
    private String ivRuntimeEnv = SE_APP_APPLET;

    /**
     * @param scope the modes, separated by commas, in which this command runs
     */
    protected ATvCmd(String scope) {
        this(scope, "");
    }

    /**
     * @param scope the modes, separated by commas, in which this command runs
     * @param tag the tag that a TvCmdSequence can go to; null is taken as none
     */
    protected ATvCmd(String scope, String tag) {
        ivScope = scope;
        ivTag = (tag == null) ? "" : tag;
    }

    /**
     * @param env the environments, separated by commas, in which this command may run
     */
    protected void setRuntimeEnv(String env) {
        ivRuntimeEnv = env;
    }

    public String getTag() {
        return ivTag;
    }

    public boolean isRuntimeModeSupported(String mode) {
        return contains(ivScope, mode);
    }

    /**
     * Runs this command in the data's runtime mode. A mode or environment outside this command's
     * scope sets RC_WRONG_MODE, which lets a sequence go on.
     */
    public final void execute(TvCmdData data) {
        String mode = data.getRuntimeMode();
        if (!contains(ivRuntimeEnv, data.getRuntimeEnv()) || !isRuntimeModeSupported(mode)) {
            data.setRC(ITvCmdDataConstants.RC_WRONG_MODE);
            return;
        }
        data.setRC(ITvCmdDataConstants.RC_OK);
        if ("app".equals(mode))
            appImpl(data);
        else if ("graphic".equals(mode))
            graphicImpl(data);
        else
            tableImpl(data);
    }

    public void appImpl(TvCmdData data) {
        data.setRC(ITvCmdDataConstants.RC_WRONG_MODE);
    }

    public void graphicImpl(TvCmdData data) {
        data.setRC(ITvCmdDataConstants.RC_WRONG_MODE);
    }

    public void tableImpl(TvCmdData data) {
        data.setRC(ITvCmdDataConstants.RC_WRONG_MODE);
    }

    public String toString() {
        return new StringBuffer(200).append(getClass().getName())
            .append("[scope=").append(ivScope)
            .append(", env=").append(ivRuntimeEnv)
            .append(", tag=").append(ivTag)
            .append(", ").toString();
    }

    private static boolean contains(String list, String item) {
        return item != null && item.length() > 0 && Arrays.asList(list.split(",")).contains(item);
    }
}
