package com.ibm.ps.reuse.data;

/**
 * An object whose content is described by a metadata document.
 */
public interface IRuMetaDataDefined
{
    RuMetaData getMetaData();
}
