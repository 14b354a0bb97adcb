package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * Command that does nothing: a step with nothing to do, or a command that only carries a scope
 * (for instance for the enablement of an action).
 */
public class TvAllNop extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

    /** A no-op in every mode. */
    public TvAllNop() {
        super(SM_ALL);
    }

    /**
     * A no-op in the given modes.
     * @param ok accepted for the callers that pass it; doing nothing always ends with RC_OK
     * @param scope the modes in which the command is supported
     */
    public TvAllNop(boolean ok, String scope) {
        super(scope);
    }

    public final void commonProcessing(TvCmdData cmdData) {
    }
}
