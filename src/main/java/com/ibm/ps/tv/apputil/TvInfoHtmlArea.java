/*
 * An info area that shows the formater's HTML output in a read-only JEditorPane. Title bar and
 * animation calls have no effect, and isAnimationOn always reports false. A null element clears
 * the text; otherwise the whole text is replaced by freshly formatted HTML.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class TvInfoHtmlArea extends JPanel implements ITvInfoArea {

    // --------------------------------------------------------------------------
    // Fields

    private final static String C = IUilConstants.COPYRIGHT;


    // --------------------------------------------------------------------------
    // Data Members

    private ITvInfoArea.formater ivFormater;


    // --------------------------------------------------------------------------
    // Constructors

    public TvInfoHtmlArea(ITvInfoArea.formater format) {

	super(new BorderLayout());

	// ivHTMLPanel is declared further down, but its initializer runs right after super, so it is
	// already non-null here.
	add( ivHTMLPanel, BorderLayout.CENTER );

	ivFormater = format;

	// Read-only, so the user cannot change the displayed text.
	ivHTMLPanel.setEditable(false);
	}


    // --------------------------------------------------------------------------
    // ITvInfoArea Methods

    public void clear() {
	// Clears to an empty string rather than a blank HTML document.
	ivHTMLPanel.setText( "" );
	}

    public void clearTitleBar() {
	// IGNORED
	}

    public boolean isAnimationOn() {
	return false;
	}

    public void setAnimationOn(boolean animationOn) {
	// IGNORED
	}

    public void updateInfoArea(ITvDisplayableElementInfo info) {

	if ( info == null ) {
	    clear();
	    }
	else {
	    // The text direction follows this component's orientation, so right-to-left locales are
	    // formatted to match.
	    String htmlText = ivFormater.getInfoString( info, getComponentOrientation().isLeftToRight() );

	    ivHTMLPanel.setText( htmlText );
	    }
	}


    // --------------------------------------------------------------------------
    // Data Members

    private final JEditorPane ivHTMLPanel = new JEditorPane("text/html", "");
}
