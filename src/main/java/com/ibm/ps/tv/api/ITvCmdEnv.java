package com.ibm.ps.tv.api;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;

/**
 * Something that commands run in: an application or a viewer.
 */
public interface ITvCmdEnv {

    /** @return new command data prepared for this environment */
    public TvCmdData createCmdData();

    /** @return the command data after the run, or null for a long-running command */
    public TvCmdData executeCmd(ATvCmd cmd);

    /** @return the given command data after the run, or null for a long-running command */
    public TvCmdData executeCmd(ATvCmd cmd, TvCmdData cmdData);
}
