package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Command to set a <code>TvResUpdateList</code> into the <code>TvCmdData</code>.
 * The RUL is set into the field of "cd.rul" by default.
 */
public class TvAnySetResUpdateList extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    private final TvResUpdateList ivRul;
    private final String ivField;

    public TvAnySetResUpdateList(TvResUpdateList rul) {
        this(rul, "cd.rul");
    }

    public TvAnySetResUpdateList(TvResUpdateList rul, String field) {
        super(SM_ANY_VIEWER);
        ivRul = rul;
        ivField = field;
    }

    /**
     * Every run stores the same list instance given to the constructor. The default field is
     * "cd.rul".
     */
    public final void commonProcessing(TvCmdData cmdData) {
        cmdData.setObject(ivField, ivRul);
    }
}
