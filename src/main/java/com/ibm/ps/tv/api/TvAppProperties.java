/*
 * Holds the application-wide properties as a metadata-backed data map with change support, and
 * reads and writes them in an external text form under the tag "app". Reading merges every stored
 * instance found under that tag into one result. Writing puts the tag, padded to width 8, in front
 * of each record.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuDataMapWithPCS;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.apputil.TvExternalInstanceCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class TvAppProperties extends RuDataMapWithPCS implements
        ITvAppPropertyFields {

    /**
     * Built from the "attr" attributes on the first request; every later call returns that same
     * object.
     */
    private TvPerfAttributes ivPerf;

    public final TvPerfAttributes getPerfAttributes() {

        if (ivPerf == null) {
            ivPerf = new TvPerfAttributes(getAttributes("attr"));
        }
        // cached object
        return ivPerf;
    }

    public TvAppProperties(RuMetaData md) {
        super(md);
    }

    public static final String XI = "app";

    private static final String XI_WRITE = RuStringUtil.pad(XI, 8);

    public static final TvAppProperties readExternalInstance(RuMetaData md,
            TvExternalInstanceCache in) {
        TvAppProperties result = new TvAppProperties(md);
        // When the cache has no bucket for this tag, the fresh instance built from md is returned
        // unchanged.
        List instances4Id = in.getBucket(XI);
        if (instances4Id != null) {
            Iterator iter = instances4Id.iterator();
            String wk;
            // merge all stored instances into one
            while (iter.hasNext()) {
                wk = (String) iter.next();
                // Each stored string is parsed into its own instance first, and its fields are
                // then merged into the result, in bucket order.
                TvAppProperties tmpResult = new TvAppProperties(md);
                tmpResult.readInstance(wk);
                ((result)).mergeAllFields(tmpResult);
            }
        }
        return result;
    }

    public void writeInstance(PrintWriter p) throws IOException {
        // The padded tag goes before the inherited field output, and a line break ends the record.
        p.print(XI_WRITE);
        super.writeInstance(p);
        p.println();
    }
}
