package com.ibm.ps.reuse.data;

/**
 * Simple reader interface for RuMetaData regarding a special meta data file.
 * The implementor can write the needed code to load the data
 * from a dummy meta data file like a property file.
 * <pre>
 *final IRuMetaDataReader rdr = new IRuMetaDataReader()
 *    {
 *        IRuDataMap ivUiMeta= null;
 *        public Object readInstance(String group)
 *        {
 *            ivUiMeta = UiService.defaultFactory().getPropertyList("class" + SEP + group, null, loader);
 *            return ivUiMeta;
 *        }
 *    };
 *</pre>
 */
public interface IRuMetaDataReader
{
    /**
     * Read meta data instance.
     * 
     * @param qualifier      meta data instance identifier
     * @return reference to the read instance
     */
    Object  readInstance(String qualifier);
    
}
