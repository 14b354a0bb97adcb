/*
 * Base for viewer modes: each mode holds its viewer, a name, a prefix for generated tags and a
 * first-use flag, and subclasses supply its Swing components. A mode saves and restores its
 * selection by running command sequences on the viewer that read and write the selection under the
 * "mode.snapshot.selection" key of a SNAPSHOT. Housekeeping goes through an internal service,
 * after which the mode drops its viewer.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.IRuHouseKeepingService;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuHouseKeepingService;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.cmd.TvAllPause;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.uil.IUilConstants;

import javax.swing.JComponent;

/**
 * base class for viewer mode implementations.
 */
public abstract class ATvViewerMode implements IRuHouseKeeping, IRuHouseKeepingService, IRuToString, IRuSeqNumber, ITvModeCommands {

    /**
     * Command data that carries the selection between snapshot and applySnapshot; VCL_SELECTION
     * names the key both sequences use.
     */
    static class SNAPSHOT extends TvCmdData {

        static final String VCL_SELECTION = "mode.snapshot.selection";

    }

    //~-- static initializers ------------------------------------------------

    private static final String copyright = IUilConstants.COPYRIGHT;

    private transient TvViewerImpl ivViewer;
    private final transient String ivName;
    private final transient String ivJAG;
    private final transient boolean ivFirstUse;

    ATvViewerMode(TvViewerImpl viewer, String name, String jagPrefix, boolean first)
    {
        ivViewer = viewer;
        ivName = name;
        ivJAG = jagPrefix;
        ivFirstUse = first;
    }

    public final TvViewerImpl getViewer()
    {
        return ivViewer;
    }

    public final String getName()
    {
        return ivName;
    }

    final String getJagPrefix()
    {
        return ivJAG;
    }

    /**
     * Asks RuSeqNumber for the next tag built from the prefix on every call rather than returning
     * a stored name.
     */
    final String getJagName()
    {
        return RuSeqNumber.nextTag(getJagPrefix());
    }

    final String getJagName(String localVar)
    {
        return RuSeqNumber.nextTag(getJagPrefix(), localVar);
    }

    void realizeGuiComponent()
    {
    }

    public abstract JComponent getGuiComponent();

    public abstract JComponent getPrimaryComponent();

    void applySnapshot(SNAPSHOT snapshot)
    {
        defaultApplySnapshot(snapshot);
    }

    /**
     * A null snapshot is ignored. Otherwise the sequence pauses with 0 and then selects from the
     * stored key, using the snapshot as the command data.
     */
    final void defaultApplySnapshot(SNAPSHOT snapshot)
    {
        if(snapshot != null)
        {
            final TvCmdSequence snapshotSeq = new TvCmdSequence(getName());
            snapshotSeq.add(new TvAllPause(0)).add(new TvAnySelectVCL("mode.snapshot.selection"));
            getViewer().executeCmd(snapshotSeq, snapshot);
        }
    }

    /**
     * Queries the current selection into the snapshot key of a new SNAPSHOT and returns it for
     * applySnapshot.
     */
    SNAPSHOT snapshot()
    {
        final SNAPSHOT result = new SNAPSHOT();
        final TvCmdSequence snapshotSeq = new TvCmdSequence(getName());
        snapshotSeq.add(new TvAnySelectionQuery("mode.snapshot.selection"));
        getViewer().executeCmd(snapshotSeq, result);
        return result;
    }

    public final boolean isFirstUse()
    {
        return ivFirstUse;
    }

    public void objectHouseKeeping()
    {
        ivViewer = null;
    }

    public final void addHouseKeeping(IRuHouseKeeping ho)
    {
        ivHKS.addHouseKeeping(ho);
    }

    public final void addHouseKeeping(IRuHouseKeepingService hks)
    {
        ivHKS.addHouseKeeping(hks);
    }

    public final void removeHouseKeeping(IRuHouseKeeping ho)
    {
        ivHKS.removeHouseKeeping(ho);
    }

    public final void removeHouseKeeping(IRuHouseKeepingService hks)
    {
        ivHKS.removeHouseKeeping(hks);
    }

    /**
     * Registered objects and services are handled first, and only then does this mode release its
     * viewer.
     */
    public final void performHouseKeeping()
    {
        ivHKS.performHouseKeeping();
        objectHouseKeeping();
    }

    public String toString()
    {
        return toString(0x8000000);
    }

    public String toString(int flags)
    {
        // The default flags 0x8000000 lack the 0x10000000 bit, so plain toString starts with a
        // 500-character buffer.
        final int expectLen = (flags & 0x10000000) != 0 ? 8000 : 500;
        final StringBuffer result = new StringBuffer(expectLen);
        result.append(RuRasUtil.classOf(getClass())).append("@").append(getSeqNumber()).append("[name=").append(getName()).append(", first?=").append(isFirstUse()).append(", jag=").append(getJagPrefix()).append(", viewer@").append(ivViewer == null ? 0L : ivViewer.getSeqNumber());
        return result.toString();
    }

    /**
     * Field initializers run before the constructor body, so ivHKS and ivSeq are ready even though
     * they are declared last.
     */
    private final transient IRuHouseKeepingService ivHKS = new RuHouseKeepingService.Adapter();
    public long getSeqNumber()
    {
        return ivSeq;
    }

    private final transient long ivSeq = RuSeqNumber.next();
}
