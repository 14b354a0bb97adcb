/*
 * Listener base class for data model changes: modelChanged does nothing by default, and each
 * instance takes its own sequence number from RuSeqNumber once, at construction.
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.uil.IUilConstants;

/**
 * Used to receive notification whenever TvDataModel data is 
 * changed
 *
 */
abstract class TvDataModelAdapter implements ITvDataModelListener, IRuSeqNumber {
	private static final String C = IUilConstants.COPYRIGHT;

	public void modelChanged(TvDataModelEvent event) {}

	/**
	 * Set once by the field initializer, so getSeqNumber returns the same value for the object's
	 * whole life.
	 */
	private final transient long ivSeq = RuSeqNumber.next();

	public final long getSeqNumber() {
		return ivSeq;
	}

}
