/*
 * Holds a tag plus a description, default name and NLS key, all set once by the protected
 * constructor and returned by final getters. toString renders the class, tag and the three values
 * for diagnostics.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

public class TvBuiltinObject extends RuTagged implements ITvBuiltinObject {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected TvBuiltinObject(String tag, String desc, String defaultName, String nlsKey) {
        super(tag);
        ivDesc = desc;
        ivName = defaultName;
        ivNlsKey = nlsKey;
    }
    
    /*
     * Instance data
     */
    
    private final String ivDesc;
    private final String ivName;
    private final String ivNlsKey;
    
    /*
     * Accessor functions
     */
    
    public final String getDescription() {
        return ivDesc;
    }
    
    public final String getDefaultName() {
        return ivName;
    }

    public final String getNlsKeyForName() {
        return ivNlsKey;
    }
    
    /*
     * Object functions
     */
    
    public String toString() {
        // The 200 only sizes the initial buffer; longer text still grows it.
        return new StringBuffer(200)
                   .append(RuRasUtil.classOf(getClass()))
                   .append("[")
                   .append(" tag=").append(getTag())
                   .append(", name=\"").append(getDefaultName())
                   .append("\", desc=\"").append(getDescription())
                   .append("\", nlsKey=").append(getNlsKeyForName())
                   .toString();
    }
}
