package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.dnd.ARuDndDragSource;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;

/**
 * There are two dndDropRequested overloads: one gets only the drop event, the other also gets the
 * transferable that interprets the data.
 */
public interface ITvDndCallbacks {
	
	/**
	 * Get the flavors understood.
	 */
	public DataFlavor[] dndAcceptableDropDataFlavors(); 

	/**
	 * Get the data after a drag is requested.
	 * 
	 * @param tx
	 */
	public  ARuDndDragSource.TransferData dndDragRequested(TvDndTransferable tx);

	/** 
	 * Get notified after a drop was requested.
	 * 
	 * @param dtde
	 * @return
	 */
	public boolean dndDropRequested(DropTargetDropEvent dtde);
	
	
	/**
	 * Get notified then the RuUDndTransferable interprets the data.
	 * 
	 * @param dtde
	 * @return
	 */
	public boolean dndDropRequested(DropTargetDropEvent dtde, TvDndTransferable tx);
}
