package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvGraphic;
import ilog.views.IlvSelection;
import ilog.views.IlvSelectionFactory;
import ilog.views.IlvUnresizeableDrawSelection;

/**
 * TopoView should use this factory to create
 * a selection for any graphic object.
 */
public class TvSelectionFactory
	implements IlvSelectionFactory {
	
	private static final String copyright = IUilConstants.COPYRIGHT;
	
	public TvSelectionFactory(){
		super();
	} // constructor()
  
	/**
	 * TV graphic objects create their own selection; all other
	 * graphics get an unresizeable draw selection.
	 */
	public IlvSelection makeSelection( IlvGraphic g ){
    	// Graphics implementing ITvGraphicObject build their own selection; every other graphic
    	// gets an unresizeable draw selection.
    	return g instanceof ITvGraphicObject ?
    		((ITvGraphicObject) g).makeSelection() :
    		(IlvSelection) new IlvUnresizeableDrawSelection( g);
	} // makeSelection( IlvGraphic )
} // TvSelectionFactory
