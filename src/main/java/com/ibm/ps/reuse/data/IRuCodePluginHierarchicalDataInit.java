package com.ibm.ps.reuse.data;

/**
 * A code plugin that takes a second initialisation step: it is handed the application's
 * hierarchical data (properties) after {@link IRuCodePlugin#initializeCodePlugin(String)}.
 */
public interface IRuCodePluginHierarchicalDataInit extends IRuCodePlugin
{
    void initializeCodePlugin(RuHierarchicalDataMap data);
}
