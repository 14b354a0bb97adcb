package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvLink;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvNodeForResList;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResList;

/**
 * Column displaying the name of the resource 
 * at a link's "to" node.
 */
public class PiToColumn
    extends APiColumn {


    /** Column ID. */
    public static final String IDENTIFIER = IDENTIFIER_PREFIX + "to";


	/**
	 * Preferred constructor.
	 * @param viewer (Non-null).
	 */
	public PiToColumn(ITvViewer viewer) {
		this(viewer, "com.ibm.ps.tv.ref.res.to");
	}


	/**
	 * NLS key using constructor.
	 * @param viewer (Non-null).
	 * @param key (Non-null).
	 */
	public PiToColumn(ITvViewer viewer, String key) {
		// Uses "tv.to". Subclasses such as PiFromColumn pass their own identifier through the
		// protected constructor.
		this(viewer, IDENTIFIER, key);
	}


    /**
     * Constructor to be used by subclasses
     * @param viewer (Non-null).
	 * @param identifier 
     * @param key (Non-null).
     */
    protected PiToColumn(
    	ITvViewer viewer, 
    	String identifier, 
    	String key) {
        super(viewer, identifier, key);
    }


    /**
     * Override by subclass if they wish to obtain the node from 
     * location rather than the node to location. We use the 
     * "to" definition by default.
     * @return String (Non-null). Node's reference tag.
     */
    protected String getNodeRef(ITvLink link) {
        return link.getToRefTag();
    }


    /**
     * Obtain the column's value. 
	 * @param data Presumably a link.
     * @return Object (Optional).
     */
    public final Object getValue(ITvDisplayableElementInfo data) {
        // Elements of type 100 show an empty value:
        String value = "";
        // Elements of type 100 show an empty string and are never treated as links. Data must be
        // non-null.
        if (data.getType() == 100) {
            return value;
        }
        // It is a link: obtain the location of a node:
        String ref = getNodeRef((ITvLink)data.getElement());
        // "-?-" remains when no node is found for the reference.
        value = "-?-";
        TvNodeForRes node = locateNode(ref);
        if (node != null) {
            // A secure node shows an empty value rather than its resource name.
            if (node.getUIStates().isSecure()) {
                value = "";
            }
            else {
                TvRes res = locateRes(node.getResRefTag()); 
                // An unknown resource keeps "-?-". A found resource without a defined name shows
                // empty.
                if (res != null) {
                    value = res.isNameDefined() ? res.getName() : "";
                }
            }
        }
        return value;
    }


    /**
     * Obtain the node at specified absolute reference from
     * the model (Note: possibly null)
     * @param ref The reference
     * @return TvNodeForRes (Optional).
     */
    private final TvNodeForRes locateNode(String ref) {
        TvNodeForResList nodes = getViewer().getModel().getModelData().getNodeForResList();
        // With no node list, null is returned, so the cell shows "-?-".
        return nodes == null ? null : nodes.findNodeForRes(ref);
    }


    /**
     * Obtain the res at the specified absolute reference from
     * the model (may be null)
     * @param ref The reference
     * @return TvRes (Optional).
     */
    private final TvRes locateRes(String ref) {
        TvResList reses = getViewer().getModel().getModelData().getResList();
        return reses == null ? null : reses.findRes(ref);
    }


}
