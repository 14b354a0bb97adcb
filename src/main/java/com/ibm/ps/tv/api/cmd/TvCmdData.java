package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuSimpleData;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilityProvider;

/**
 * Keyed data passed between commands. Well-known fields use "cd." keys for the return code, app,
 * viewer, runtime mode and environment, and command sequence flags.
 */
public class TvCmdData extends RuSimpleData implements ITvCmdDataConstants, ITvCmdDataFields, IUilServiceabilityProvider {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    public TvCmdData() {}

    /*
     * Accessor methods for well known fields
     */
    
    /**
     * Get the last return code in the data.
     * @return The long code.
     */
    public final long getRC() {
        return getNumber("cd.rc");
    }
    
    /**
     * Set a return code into the data.
     * @param aRc The code.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setRC(long aRc) {
        setNumber("cd.rc", aRc);
        return this;
    }

    /**
     * Get the <code>ITvApp</code> that is being processed.
     * @return The instance.
     */
    public final ITvApp getApp() {
        return (ITvApp) getObject("cd.app");
    }

    /**
     * Set the <code>ITvApp</code> to use.
     * @param anApp The instance.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setApp(ITvApp anApp) {
        setObject("cd.app", anApp);
        return this;
    }
    
    /**
     * Get the runtime mode for a command.
     * @return The mode.
     */
    public final String getRuntimeMode() {
        // The viewer's mode takes priority. When a viewer is present and its mode name differs
        // from "cd.mode", the stored mode is overwritten before returning, so this getter can
        // change the data.
        String mode = getString("cd.mode");
        
        if (hasViewer()) {
            String vMode = getViewer().getModeName();
            if (!mode.equals(vMode)) {
                mode = vMode;
                setRuntimeMode(vMode);
            }
        }
        
        return mode;
    }

    /**
     * Set the runtime mode into the data.
     * @param aMode The mode.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setRuntimeMode(String aMode) {
        setString("cd.mode", aMode);
        return this;
    }

    /**
     * Get the environment that we are running in.
     * @return The environment.
     */
    public final String getRuntimeEnv() {
        return getString("cd.env");
    }

    /**
     * Set the environment into the data.
     * @param anEnv The environment.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setRuntimeEnv(String anEnv) {
        setString("cd.env", anEnv);
        return this;
    }

    /**
     * See if this data has a viewer.
     * @return <code>true</code> if it does.
     */
    public final boolean hasViewer() {
        return containsKey("cd.viewer");
    }
    
    /**
     * Get the current viewer.
     * @return The instance. This may be null.
     */
    public final ITvViewer getViewer() {
        return (ITvViewer) getObject("cd.viewer");
    }
    
    /**
     * Set a viewer into the data. This also sets the <code>ITvApp</code>
     * that is being used with the viewer.
     * @param viewer The instance.
     * @return This <code>TvCmdData</code>
     */
    public final TvCmdData setViewer(ITvViewer viewer) {
        // The app is taken from the viewer, replacing any app set before. A null viewer fails here
        // because getApp is called on it.
        setObject("cd.viewer", viewer);
        setApp(viewer.getApp());
        return this;
    }

    /**
     * In a command sequence?
     * @return <code>true</code> if yes.
     */
    public final boolean inCmdSequence() {
        // An absent key reads as false.
        return containsKey("cd.cmdSeq.active") ? getBoolean("cd.cmdSeq.active") : false;
    }

    /**
     * In a command sequence?
     * @param aCmdSeq <code>true</code> if yes.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setInCmdSequence(boolean aCmdSeq) {
        setBoolean("cd.cmdSeq.active", aCmdSeq);
        return this;
    }

    /**
     * Get whether to run in debug mode.
     * @return <code>true</code> if in debug.
     */
    public final boolean inDebugMode() {
        // An absent key reads as false.
        return containsKey("cd.cmdSeq.debug") ? getBoolean("cd.cmdSeq.debug") : false;
    }

    /**
     * Set whether to run in debug mode.
     * @param aDebug <code>true</code> to debug.
     * @return This <code>TvCmdData</code>.
     */
    public final TvCmdData setInDebugMode(boolean aDebug) {
        setBoolean("cd.cmdSeq.debug", aDebug);
        return this;
    }
    
    /*
     * Implement IUilServiceabilityProvider 
     */
    
    public final boolean isServiceabilityAvailable() {
        // With no app in the data, every serviceability query returns false or null.
        ITvApp app = getApp();
        return app == null ? false : app.isServiceabilityAvailable();
    }
    
    public final boolean isServiceabilityActive() {
        ITvApp app = getApp();
        return app == null ? false : app.isServiceabilityActive();
    }
    
    public final IUilServiceability getServiceability() {
        ITvApp app = getApp();
        return app == null ? null : app.getServiceability();
    }
}
