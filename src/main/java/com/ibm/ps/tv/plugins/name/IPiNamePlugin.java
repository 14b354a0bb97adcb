package com.ibm.ps.tv.plugins.name;

import com.ibm.ps.reuse.data.IRuCodePlugin;

/**
 * Plug-in to 'edit' a displayed name.
 * <p>This plug-in is typically designed to "make changes" to the actual entity name
 * so that it fits topology and/or UX requirements.<br>
 * Use the reuse <code>IRuCodePluginHierarchicalDataInit</code> interface to access
 * a <code>RuHierarchicalDataMap</code> object to extract property-file parameters. 
 * <p>There are 3 methods to 'edit' names: for nodes, links and connections.
 */
public interface IPiNamePlugin extends IRuCodePlugin {
    /**
     * Each method receives the current name and returns the name to display. The context supplies
     * the element and the app.
     */
    String editNodeName( String name, PiNamePluginContext piCtxt );
    String editLinkName( String name, PiNamePluginContext piCtxt );
    String editConnectionName( String name, PiNamePluginContext piCtxt );
}
