package com.ibm.ps.reuse.data;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Interface declaring methods to write factory data to a selected output device.
 * Implementation of this interface can be used to write some useful information in the
 * desired format about data defined in a factory including the description (<em>cook book</em>)
 * and actual data stored in the instance.
 *
 */
public interface IRuMetaDataWriter
{
    /**
     * Method prints data description for an associated factory (can either be 
     * plain text, HTML source code or any other document).
     */
    void writeDocumentation(RuMetaDataDocData mdDocData);
    
    /**
     * Method writes data defined in the factory to selected output writer.
     */
    void writeInstance(PrintWriter writer) throws IOException;
    
}
