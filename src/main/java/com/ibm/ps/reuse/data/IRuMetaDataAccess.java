package com.ibm.ps.reuse.data;

import java.util.Map;

/**
 * Access to a map of data fields that are checked against their metadata field definitions.
 */
public interface IRuMetaDataAccess extends IRuDataAccess, IRuMetaDataAccessGet, IRuMetaDataAccessSet, Map
{
    /**
     * @return the field definition for the tag, or null when the metadata defines no such field
     */
    RuMetaData.AField getFieldDefinition(String tag);
}
