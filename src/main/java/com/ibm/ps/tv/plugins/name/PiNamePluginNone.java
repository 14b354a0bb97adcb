package com.ibm.ps.tv.plugins.name;

/**
 * This implementation of <code>IPiNamePlugin</code> does not display names. 
 */
public class PiNamePluginNone implements IPiNamePlugin {
    /**
     * No-name implementation of this plugin method.
     * @param name the default name.
     * @return "" - the empty String
     */
    public String editNodeName( String name, PiNamePluginContext piCtxt ) {
        // The input name and context are ignored. Every element kind gets the empty string, never
        // null.
        return "";
    }
    /**
     * No-name implementation of this plugin method.
     * @param name the default name.
     * @return "" - the empty String
     */
    public String editLinkName( String name, PiNamePluginContext piCtxt ) {
        return "";
    }
    /**
     * No-name implementation of this plugin method.
     * @param name the default name.
     * @return "" - the empty String
     */
    public String editConnectionName( String name, PiNamePluginContext piCtxt ) {
        return "";
    }
    /**
     * No-operation implementation of this plugin interface method. No parameters are required.
     */
    public void initializeCodePlugin( String initData ) {}
}
