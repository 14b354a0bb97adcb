package com.ibm.ps.tv.impl;

import com.ibm.ps.uil.IUilConstants;

import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * <p>Selection object for objects of type TvNode. It selects the node's
 * label and renders the node in its selected form when the node's
 * render info allows it.
 */
public class TvNodeSelection extends IlvSelection
{
  //---------------- CONSTRUCTOR ----------------//
  private static final String C = IUilConstants.COPYRIGHT;
  /**
   * Constructor for TvNodeSelection
   * @param tvNode The object to draw when selected.
   */
  public TvNodeSelection(TvNode tvNode) {
    // Creating the selection also selects the node's label and brings it to the front.
    super(tvNode);
    ivNode = tvNode; 
    ivNode.selectLabel(true, true);
  }
    
  //---------------- METHODS ----------------//
  /**
   * {@inheritDoc}
   */
  public final IlvRect boundingBox(IlvTransformer t) {   
    // Selection bounds are the node's bounds under the same transformer.
    return ivNode.boundingBox(t);
  }
  
  /**
   * Draws the node in its selected form if selection rendering is enabled.
   * @param g Drawing space.
   * @param transformer Transformation from model to view coordinates.
   */
  public void draw(Graphics g, IlvTransformer transformer){
	// When the render info turns selection rendering off, the selection draws nothing.
	if( ivNode.getRenderInfo().renderSelection() ) ivNode.drawSelected(g,transformer);
  } 
 
  //---------------- VARIABLES/PRIVATE METHODS/INNER CLASSES ----------------//
  private final TvNode ivNode;
 
} // end TvNodeSelection class
