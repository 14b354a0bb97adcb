/*
 * Declares a plugin that supplies the adornment sets a renderer applies to connections, links and
 * nodes, each as a raw list.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.IRuCodePlugin;

import java.util.List;

public interface ITvTopologyRendererPlugin extends IRuCodePlugin {
    public List getConnectionAdornmentSets();

    public List getLinkAdornmentSets();

    public List getNodeAdornmentSets();
}
