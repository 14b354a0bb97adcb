package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

/**
 * Take a snapshot of the status in the <code>ITvDataModel</code> within an
 * <code>ITvViewer</code>. The result will be set into the command data as a
 * <code>SnapshotList</code> with the field defined by the constant
 * <code>CDO_STATUS_SNAPSHOT</code>. The list is ordered by the order of the
 * <code>TvStatus</code> in the <code>ITvApp</code>.
 */
public class TvAnyStatusSnapshot extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    public final static String CDO_STATUS_SNAPSHOT = "cd.statusSnapshot";
    
    /**
     * Class of Snapshot, loaded by name when the first SnapshotList is built and reused
     * afterwards.
     */
    private static Class SNAPSHOT_CLS;
    
    public TvAnyStatusSnapshot() {
        super(SM_ANY_VIEWER);
        setRuntimeEnv(SE_APP_APPLET);
    }

    public final void commonProcessing(TvCmdData cmdData) {
        SnapshotList snapshot = performSnapshot(cmdData.getViewer());
        cmdData.setObject(CDO_STATUS_SNAPSHOT, snapshot);
    }
    
    /**
     * Counts model resources by status. A resource whose status is in the app's list raises that
     * Snapshot's count and the included total. Any other resource raises the not-included total.
     * With statuses A and B and resources of status A, A and C: A=2, B=0, included 2, not included
     * 1. A model with no resources gives all zeros.
     */
    public final static SnapshotList performSnapshot(ITvViewer viewer) {
        SnapshotList snapshotList = new SnapshotList(viewer.getApp().getStatusList());
        
        TvViewerContentList vcl = viewer.getModel().getModelData();
        if (vcl.hasRes()) {
            Iterator resIt = vcl.getResList().iterator();
            while (resIt.hasNext()) {
                TvRes res = (TvRes) resIt.next();
                Snapshot snapshot = snapshotList.findSnapshot(res.getStatus());
                if (snapshot == null) {
                    snapshotList.incrementNotIncluded();
                } else {
                    snapshot.increment();
                    snapshotList.incrementIncluded();
                }
            }
        }
        
        return snapshotList;
    }
    
    /**
     * Counter for one status, tagged with the status tag. count_ starts at zero.
     */
    public static class Snapshot extends RuTagged {
        private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


        public final TvStatus status_;
        
        public int count_;
        
        public Snapshot(TvStatus status) {
            super(status.getTag());
            status_ = status;
        }
        
        final void increment() {
            count_++;
        }
    }
    
    /**
     * Holds one Snapshot per app status, in the app's order, plus totals and the creation time in
     * milliseconds. Included plus not included equals the number of resources counted.
     */
    public static class SnapshotList extends RuTaggedList {
        private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


        private final long timestamp_;
        private int included_;
        private int notIncluded_;
        
        public SnapshotList(TvStatusList statusList) {
            // RuTaggedList takes the element class. It is resolved lazily and cached in
            // SNAPSHOT_CLS.
            super(SNAPSHOT_CLS == null ? SNAPSHOT_CLS = classForName("com.ibm.ps.tv.api.cmd.TvAnyStatusSnapshot$Snapshot") : SNAPSHOT_CLS);
            timestamp_ = System.currentTimeMillis();
            
            Iterator statusIt = statusList.iterator();
            while (statusIt.hasNext()) {
                add(new Snapshot((TvStatus) statusIt.next()));
            }
        }
        
        /**
         * Find the <code>Snapshot</code> for a status in the list.
         * @param tag The status value.
         * @return The found object or <code>null</code>.
         */
        public final Snapshot findSnapshot(long tag) {
            // makeTag turns the status value into the tag form the list is keyed by.
            return (Snapshot) find(TvStatus.makeTag(tag));
        }
        
        /**
         * Get the timestamp of the snapshot.
         * @return The timestamp.
         */
        public final long getTimestamp() {
            return timestamp_;
        }
        
        /**
         * How many <code>TvRes</code> in the <code>TvViewerContentList</code> in
         * the model were included in this snapshot.
         * @return The included count.
         */
        public final int getIncluded() {
            return included_;
        }
        
        final void incrementIncluded() {
            included_++;
        }
        
        /**
         * How many <code>TvRes</code> in the <code>TvViewerContentList</code> in
         * the model were <b>NOT</b> included in this snapshot.
         * @return The not included count.
         */
        public final int getNotIncluded() {
            return notIncluded_;
        }
        
        final void incrementNotIncluded() {
            notIncluded_++;
        }
    }
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, so callers need not handle a checked
     * exception.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException notFoundEx) {
            throw new NoClassDefFoundError(notFoundEx.getMessage());
        }
    }
}
