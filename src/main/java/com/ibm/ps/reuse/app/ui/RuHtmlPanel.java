/*
 * Shows an HTML string read-only in a scrolling editor framed by a 2-pixel empty border, and keeps
 * hyperlinks inside the same page. The nested editor listens to its own link events and, when one
 * is activated, scrolls itself to the named anchor instead of loading a new document.
 */
package com.ibm.ps.reuse.app.ui;

import com.ibm.ps.uil.IUilConstants;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class RuHtmlPanel
       extends JPanel
{
	static private final String C = IUilConstants.COPYRIGHT;   
	
	private final LinkingEditor ivHTML;
	
	public RuHtmlPanel( String aHTML )
	{
		super( new BorderLayout() );
		setBorder( cvBorder );
		ivHTML = new LinkingEditor( aHTML );
		ivHTML.setEditable( false );
		// Puts the caret at the start so the scroll pane opens on the top of the document.
		ivHTML.setCaretPosition( 0 );
		add( new JScrollPane( ivHTML ), BorderLayout.CENTER );
	}
	
	public String getHtmlDocument()
	{
		return ivHTML.getText();
	}
	
	static public class LinkingEditor
	               extends JEditorPane
			 implements HyperlinkListener 
	{
		static final private String C = RuHtmlPanel.C;
		
		public LinkingEditor( String aName )
		{
			super( "text/html", aName ); 
			addHyperlinkListener( this ); 
		}

		public void hyperlinkUpdate( HyperlinkEvent e ) 
		{
			if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) 
			{ 
				URL url = e.getURL();
				// Without a parsed URL (as with a bare "#intro" href), the raw description is
				// used, and the check below turns "#intro" into "intro". Otherwise the URL's
				// fragment is used.
				String ref = ( url == null ) ? e.getDescription() : url.getRef();
				if ( ref != null && ref.length() > 0 && ref.charAt( 0 ) == '#' )
				{
					ref = ref.substring( 1 );
				}
				scrollToReference( ref );
			} 
		}		
	}
	
	/**
	 * Being static, this is set when the class loads, before any constructor reads it.
	 */
	static final Border cvBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
}
