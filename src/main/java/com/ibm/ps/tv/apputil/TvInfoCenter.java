/*
 * A vertical split pane with a viewer component on top and an info area below. The info area is a
 * TvInfoHtmlArea or a TvInfoArea, depending on the constructor flag; the shorter constructors
 * choose HTML and a divider at 0.25. clear, title bar, animation and update calls are passed
 * straight to that area. The proportional divider position is applied by a component listener on
 * the first resize, when the pane has a real height.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class TvInfoCenter extends JSplitPane {

    // --------------------------------------------------------------------------
    // Fields

    private final static String C = IUilConstants.COPYRIGHT;


    // --------------------------------------------------------------------------
    // Data Members

    private final ITvInfoArea ivInfoArea;
    private final double ivDividerLoc;


    // --------------------------------------------------------------------------
    // Constructors

    public TvInfoCenter(Component viewer, ITvInfoArea.formater format) {

	// Defaults: the divider at a quarter of the height and the HTML info area.
	this( viewer, format, 0.25d, true );
	}

    public TvInfoCenter(Component viewer, ITvInfoArea.formater format,
		    double dividerLoc) {

	this( viewer, format, dividerLoc, true );
	}

    public TvInfoCenter(Component viewer, ITvInfoArea.formater format,
		    double dividerLoc, boolean useHTMLPane) {

	super( JSplitPane.VERTICAL_SPLIT );

	if ( useHTMLPane ) {
	    // useHTMLPane picks the implementation once; it cannot be changed later.
	    ivInfoArea = new TvInfoHtmlArea( format );
	    }
	else {
	    ivInfoArea = new TvInfoArea( format );
	    }

	// Stored for ComponentEars. A proportion set before the pane has a size would be measured
	// against zero height.
	ivDividerLoc = dividerLoc;
	setDividerSize(6);

	setTopComponent(viewer);
	// The cast works because both implementations extend JPanel.
	setBottomComponent((JComponent)ivInfoArea);

	  /*
	   * The divider location is applied on the first resize.
	   */
	addComponentListener(new ComponentEars(this));
	// The HTML area ignores this call. TvInfoArea stores it until its panel exists.
	setAnimationOn(true);
	}


    // --------------------------------------------------------------------------
    // ITvInfoArea Methods

    public void clear() {
	ivInfoArea.clear();
	}

    public void clearTitleBar() {
	ivInfoArea.clearTitleBar();
	}

    public boolean isAnimationOn() {
	return ivInfoArea.isAnimationOn();
	}

    public void setAnimationOn(boolean animationOn) {
	ivInfoArea.setAnimationOn( animationOn );
	}

    public void updateInfoArea(ITvDisplayableElementInfo info) {
	ivInfoArea.updateInfoArea( info );
	}


    // --------------------------------------------------------------------------
    // ComponentEars Class

    private static class ComponentEars extends ComponentAdapter {

	// --------------------------------------------------------------------------
	// Data Members

	private final TvInfoCenter center;
	/**
	 * A one-shot flag, true until the divider has been placed.
	 */
	private boolean ivFirstResize;


	// --------------------------------------------------------------------------
	// Constructors

	private ComponentEars( TvInfoCenter center ) {
	    this.center = center;
	    ivFirstResize = true;
	    }


	// --------------------------------------------------------------------------
	// Methods

	public void componentResized(ComponentEvent evt) {
	    // The proportion is applied only on the first resize, so later resizes do not undo a
	    // divider the user moved. For a 400-pixel pane, 0.25 puts the divider about 100 pixels
	    // down.
	    if ( ivFirstResize ) {
		center.setDividerLocation( center.ivDividerLoc );
		ivFirstResize = false;
		}
	    }
	}
}
