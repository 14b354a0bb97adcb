package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.uil.IUilConstants;

/**
 * The basic structure for commands that do the same processing for apps, graphics and tables.
 * 
 */
public abstract class ATvCmdWithCommonProcessing extends ATvCmd {
    /* ========================================================================
     * Constant(s)
     * ======================================================================== */
    private static final String C = IUilConstants.COPYRIGHT;


    /* ========================================================================
     * Constructor(s)
     * ======================================================================== */
    /**
     * Create a command that supports the specified scope.
     * @param pvScope The name of the scope that "supports" this command
     */
    protected ATvCmdWithCommonProcessing(String pvScope) {
        // Leaves the runtime environment to ATvCmd; a subclass can still set it afterwards, as
        // TvAllConfigServiceability does with setRuntimeEnv.
        super(pvScope);
    }

    /**
     * Create a command that supports the specified runtime environment.
     * @param pvScope The name of the scope that "supports" this command
     * @param pvRuntimeEnv The name of the environment that is in effect when this command is invoked.
     */
    protected ATvCmdWithCommonProcessing(String pvScope, String pvRuntimeEnv) {
        super(pvScope, pvRuntimeEnv);
    }


    /* ========================================================================
     * Process
     * ======================================================================== */
    /**
     * @see com.ibm.ps.tv.api.cmd.ATvCmd#appImpl(TvCmdData)
     */
    public final void appImpl(TvCmdData cd) {
         // The three mode entry points are final and identical, so any per-mode difference has to
         // be decided inside commonProcessing, e.g. by checking CDS_MODE as ATvOnOffToggleCmd
         // does.
         commonProcessing(cd);
    }

    /**
     * @see com.ibm.ps.tv.api.cmd.ATvCmd#graphicImpl(TvCmdData)
     */
    public final void graphicImpl(TvCmdData cd) {
        // Graphic mode gets no separate handling here.
        commonProcessing(cd);
    }

    /**
     * @see com.ibm.ps.tv.api.cmd.ATvCmd#tableImpl(TvCmdData)
     */
    public final void tableImpl(TvCmdData cd) {
        // Table mode gets no separate handling here.
        commonProcessing(cd);
    }

    /**
     * Perform the processing that this command is supposed to perform. If an exception is thrown (uncaught),
     * it will set the RC to be an exception so that the exception will be shown to
     * the user.
     * @param pvCmdData The command data object that is being processed.
     */    
    public abstract void commonProcessing(TvCmdData pvCmdData);


}
