package com.ibm.ps.tv.plugins.name;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;

/**
 * Context object for the <code>IPiNamePlugin</code> interface methods.
 * <p>It gives access to the displayable element in question and to the app object.
 */
public class PiNamePluginContext {
    private final ITvDisplayableElementInfo ivDEI;
    private final ITvApp ivApp;
    /**
     * Both references are stored without checks. PiNamePluginByRules calls getDEI() and uses the
     * result unconditionally, so the element must not be null there.
     */
    public PiNamePluginContext( ITvDisplayableElementInfo ivDEI, ITvApp ivApp) {
        this.ivDEI = ivDEI;
        this.ivApp = ivApp;
    }
    /**
     * Provides access to the displayable element in question.
     */
    public final ITvDisplayableElementInfo getDEI() { return ivDEI; }
    /**
     * Provides access to the app object.
     */
    public final ITvApp getApp() { return ivApp; }
}
