package com.ibm.ps.tv.plugins.name;

/**
 * This implementation of <code>IPiNamePlugin</code> returns names unchanged. 
 */
public class PiNamePluginAsIs implements IPiNamePlugin {
    /**
     * As-is implementation of this plugin method:
     * @param name the default name.
     * @return <code>name</code>
     */
    public String editNodeName( String name, PiNamePluginContext piCtxt ) {
        // The name is returned as given, null included, and the context is never read. The link
        // and connection methods behave the same way.
        return name;
    }
    /**
     * As-is implementation of this plugin method:
     * @param name the default name.
     * @return <code>name</code>
     */
    public String editLinkName( String name, PiNamePluginContext piCtxt ) {
        return name;
    }
    /**
     * As-is implementation of this plugin method:
     * @param name the default name.
     * @return <code>name</code>
     */
    public String editConnectionName( String name, PiNamePluginContext piCtxt ) {
        return name;
    }
    /**
     * No-operation implementation of this plugin interface method. No parameters are required.
     */
    public void initializeCodePlugin( String initData ) {}
}
