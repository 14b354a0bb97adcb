package com.ibm.ps.reuse.data;

/** 
 * Code plugin interface. this defines a callable by reflection which
 * is used in the framework. Users must provide their class implementing this
 * interface so that the default implementation can be exchanged with it.
 */

public interface IRuCodePlugin
{
    /**
     * Initialization provided by the framework when the plugin is defined.
     * 
     * @param initData  init data provided with the plugin
     */
    void initializeCodePlugin(String initData);
}
