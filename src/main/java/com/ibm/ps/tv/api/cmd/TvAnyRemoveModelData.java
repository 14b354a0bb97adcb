/*
 * Removes a viewer content list, read from a command-data field, from the viewer's data model.
 * When built with removeRes true and the model holds resources, it first builds a new list from
 * the given content plus the model resources that back each matching node and link, reached
 * through their "ref.r" key, so those resources are removed too. The field defaults to "cd.vcl"
 * and removeRes to false.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvDataModel;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;

public class TvAnyRemoveModelData extends ATvCmdWithCommonProcessing {
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;


    /**
     * When true and the model has resources, backing resources of the removed nodes and links are
     * removed along with them.
     */
    private final boolean ivRemoveRes;
    private final String ivField;

    public TvAnyRemoveModelData() {
        this("cd.vcl");
    }
    
    public TvAnyRemoveModelData(String rulField) {
        this(rulField, false);
    }
    
    public TvAnyRemoveModelData(boolean removeRes) {
        this("cd.vcl", removeRes);
    }
    
    public TvAnyRemoveModelData(String field, boolean removeRes) {
        super(SM_ANY_VIEWER);
        
        ivField = field;
        ivRemoveRes = removeRes;
    }

    public final void commonProcessing(TvCmdData cmdData) {
        // An absent field gives null, and then the model is left unchanged.
        TvViewerContentList obj = (TvViewerContentList) cmdData.getObject(ivField);
        if (obj != null) {
            ITvDataModel model = cmdData.getViewer().getModel();
            TvViewerContentList modelVCL = model.getModelData();
            // Without resources in the model there is nothing to resolve, so the original list is
            // removed as is.
            if (ivRemoveRes && modelVCL.hasRes()) {
                TvViewerContentList modelUpdate = new TvViewerContentList();
                modelUpdate.add(obj);
                
                TvResList modelRes = modelVCL.getResList();
                // Nodes are resolved first, then links; both append to the same update list.
                removeBackingResources(modelUpdate, modelRes, modelVCL.getNodeForResList(), obj.getNodeForResList());
                removeBackingResources(modelUpdate, modelRes, modelVCL.getLinkForResList(), obj.getLinkForResList());
                
                obj = modelUpdate;
            }
            model.removeModelData(obj);
        }
    }
    
    /**
     * For each instance in objs, looks up the model instance with the same tag; if it has "ref.r",
     * that string is resolved in modelRes and the resource is appended to vcl. Example: node N1
     * whose model copy has ref.r "R7", with R7 in the resource list, adds R7. Null lists,
     * unmatched tags, missing keys and unresolved resources are skipped silently.
     */
    private final void removeBackingResources(TvViewerContentList vcl, TvResList modelRes,
                                              ATvMetaDataInstanceList modelObjs, ATvMetaDataInstanceList objs) {
        if (objs != null && modelObjs != null) {
            Iterator objsIt = objs.iterator();
            while (objsIt.hasNext()) {
                ATvMetaDataBasedInstance obj = (ATvMetaDataBasedInstance) objsIt.next();
                ATvMetaDataBasedInstance modelObj = (ATvMetaDataBasedInstance) modelObjs.find(obj.getTag());
                if (modelObj != null && modelObj.containsKey("ref.r")) {
                    TvRes backingRes = modelRes.findRes(modelObj.getString("ref.r"));
                    if (backingRes != null) {
                        vcl.add(backingRes);
                    }
                }
            }
        }
    }

}
