/*
 * A Swing panel that shows a titled information block for one displayable element. The RuInfoPanel
 * is created on the first setInfoArea call and reused afterwards. updateInfoArea formats the body
 * through the supplied formater, then colours the title bar from the element's current status
 * colour, with black or white text chosen for contrast. Until the panel exists, clear and
 * clearTitleBar do nothing and the animation flag is kept in a field. FormaterAdapter is a default
 * formater that builds the HTML body from status text, timestamp, elapsed time and resource type
 * text.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.app.ui.RuInfoPanel;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.gen.RuDateUtil;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class TvInfoArea extends JPanel implements ITvInfoArea {

    // --------------------------------------------------------------------------
    // Fields

    private final static String C = IUilConstants.COPYRIGHT;
    /**
     * A minimal HTML document holding a single space. It blanks the panel body, and
     * FormaterAdapter returns it for null info.
     */
    private final static String EMPTY_DOC = "<html> </html>";


    // --------------------------------------------------------------------------
    // Data Members

    private RuInfoPanel ivInfoPanel;
    private formater ivFormater;


    // --------------------------------------------------------------------------
    // Constructors

    public TvInfoArea(formater format) {
	// BorderLayout lets the info panel, added later, fill the CENTER area.
	super(new BorderLayout());

	ivFormater = format;
	}


    // --------------------------------------------------------------------------
    // ITvInfoArea Methods

    public void clear() {

	// The panel exists only after the first setInfoArea call, so before that there is nothing to
	// clear.
	if (getInfoPanel() != null) {
	    getInfoPanel().setInfo(EMPTY_DOC);
	    }

	clearTitleBar();
	}

    public void clearTitleBar() {

	if (getInfoPanel() != null) {
	    // These are the same light gray and black that updateInfoArea uses for type 201 elements.
	    getInfoPanel().setTitleBackgroundColor(Color.lightGray);
	    getInfoPanel().setTitleColor(Color.black);
	    getInfoPanel().setTitle(null);
	    getInfoPanel().setTitleIcon(null);
	    }
	}


    private void createInfoPanel(ImageIcon icon, String title, String info) {

	ivInfoPanel = new RuInfoPanel(icon, title, info);
	// Carries over any setAnimationOn value given before the panel existed, so an early call is
	// not lost.
	ivInfoPanel.setAnimationOn(ivAnimationOn);

	add(ivInfoPanel, BorderLayout.CENTER);
	// The child is added after this panel may already be on screen, and revalidate plus repaint
	// make Swing lay it out and draw it now.
	revalidate();
	repaint();
	}

    private RuInfoPanel getInfoPanel() {

	return ivInfoPanel;
	}

    /**
     * A component counts as bright only when it is above 128. For example, (200, 200, 50) has two
     * bright components and gets black text, while (100, 150, 100) has one and gets white; 128
     * itself counts as dark.
     */
    private final Color getTextColor(Color color) {
	/*
	 * Pick black or white text by counting the bright
	 * red, green and blue components of the background.
	 */
	int whites = 0;

	if (color.getRed() > 128) {
	    whites++;
	    }

	if (color.getGreen() > 128) {
	    whites++;
	    }

	if (color.getBlue() > 128) {
	    whites++;
	    }

	if (whites >= 2) {
	    return Color.black;
	    }
	else {
	    return Color.white;
	    }
	}

    public void updateInfoArea(ITvDisplayableElementInfo info) {

	if (info == null) {
	    clear();
	    }
	else {
	    // setInfoArea creates the panel on the first call, so getInfoPanel is non-null in the
	    // lines below. Component orientation sets the text direction of the formatted body.
	    setInfoArea(info.getResTypeImage1(), info.getUnEditedName(),
		ivFormater.getInfoString(info, getComponentOrientation().isLeftToRight()));

	    // Only elements whose type is not 201 have their status colour applied to the title bar.
	    if (info.getType() != 201) {
		RuColor statcolor = info.getCurrentStatus().getColor();

		getInfoPanel().setTitleBackgroundColor(statcolor);
		getInfoPanel().setTitleColor(getTextColor(statcolor));
		}
	    else {
		getInfoPanel().setTitleBackgroundColor(Color.lightGray);
		getInfoPanel().setTitleColor(Color.black);
		}
	    }
	}

    public void updateInfoArea(String title, String msg) {

	// Resets the colours first, so a status colour from an earlier element does not stay behind a
	// plain message; the icon is passed as null.
	clearTitleBar();
	setInfoArea(null, title, msg);
	}

    public boolean isAnimationOn() {

	// Before the panel exists, the value comes from the stored flag.
	return getInfoPanel() != null ? getInfoPanel().isAnimationOn() : ivAnimationOn;
	}

    public void setAnimationOn(boolean animationOn) {

	if (getInfoPanel() != null) {
	    getInfoPanel().setAnimationOn(animationOn);
	    }
	else {
	    // Once the panel exists the field is no longer updated, because isAnimationOn reads from
	    // the panel.
	    ivAnimationOn = animationOn;
	    }
	}

    /**
     * The first call builds the panel from all three values. Later calls update the body, title
     * and icon in place.
     */
    public void setInfoArea(ImageIcon icon, String title, String info) {

	if (getInfoPanel() == null) {
	    createInfoPanel(icon, title, info);
	    }
	else {
	    getInfoPanel().setInfo(info);
	    getInfoPanel().setTitle(title);
	    getInfoPanel().setTitleIcon(icon);
	    }
	}

    /**
     * Animation starts on unless it is changed before the panel is created.
     */
    private boolean ivAnimationOn = true;


    // --------------------------------------------------------------------------
    // FormaterAdapter Class

    public static class FormaterAdapter implements formater {

	// --------------------------------------------------------------------------
	// Methods

	public String getInfoString(ITvDisplayableElementInfo info, boolean isLeftToRight) {
	
	    // A null element gives the blank document, so callers always get valid HTML.
	    if (info == null) {
		return EMPTY_DOC;
		}
	
	    // Start the HTML document.
	
	    RuHtmlWriter html = new RuHtmlWriter();
	    html.startHTML().setTextDirection(isLeftToRight);
	
	    // Status text, timestamp and elapsed time since that timestamp are written only for types
	    // other than 201, each followed by a line break.
	    if (info.getType() != 201) {
		ITvDisplayableElementInfo.StatusInfo status = info.getCurrentStatus();
		Date now = new Date();
		Date when = status.getTS();
	
		html.text(status.getFullText()).BR().object(when).BR();
		html.object(RuDateUtil.elapsedTime(now, when)).BR();
		}
	
	    // The resource type text is written for every element and closes the document.
	    html.text(info.getResTypeText());
	    html.endHTML();
	
	    // Return the HTML text.
	
	    return html.toString();
	    }
	}
}
