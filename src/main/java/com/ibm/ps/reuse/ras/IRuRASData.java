package com.ibm.ps.reuse.ras;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.gen.IRuSeqNumber;

/**
 * Serviceability data that writes itself as an HTML section.
 */
public interface IRuRASData extends IRuTagged, IRuSeqNumber
{
    /**
     * @return a short description of this data
     */
    String aboutRASData();

    /**
     * Writes this data into data's HTML writer.
     */
    void formatRASData(RuRASDataForFormatting data);
}
