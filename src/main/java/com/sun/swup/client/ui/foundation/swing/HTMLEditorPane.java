package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.interfaces.HTMLFormatter;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTMLEditor class used to display HTML-formatted text in a nicely styled
 * scrollable field
 */

public class HTMLEditorPane extends GenericEditorPane implements
	PropertyChangeListener {

    /**
     * Constructor assembles desired components.
     */

    public HTMLEditorPane() {
		setEditable(false);
		HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
		// HTMLEditorKit hands out one default style sheet shared by every HTMLEditorKit, so this
		// body rule also reaches other HTML panes. The font is read once, here, so a later setFont
		// does not change the body font.
		modifyStyleSheet(htmlEditorKit.getStyleSheet());
		setEditorKit(htmlEditorKit);

		// Add a hyperlink listener for if/when the user clicks on
		// hyperlinks in the editor, then actually make the link work
		addHyperlinkListener(new HTMLHyperlinkListener());
    }

    public void addNotify() {
	super.addNotify();
	setBackground(Utility.getBackgroundColor(getForeground()));
	// The background is set here rather than in the constructor so it follows the foreground the
	// pane has once displayed. The listener is added here and removed in removeNotify, so it is
	// registered once per display.
	addPropertyChangeListener(this);
    }

    public void removeNotify() {
	super.removeNotify();
	removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
	// make sure the background color is consistent with the
	// foreground color
	if (evt.getPropertyName().equals("foreground")) {
	    // Keeps the background derived from the foreground whenever the foreground changes after
	    // display.
	    Color c = (Color) evt.getNewValue();
	    setBackground(Utility.getBackgroundColor(c));
	}
    }

    /**
     * Change the default style of the <body> to be the same as that of the rest
     * of the application: one font family and a common font size
     * 
     * @param styleSheet
     *            modify the style sheet to use the correct font
     */

    private void modifyStyleSheet(StyleSheet styleSheet) {
		// use the font of this component
		Font font = getFont();
		String sFontFamily = font.getFamily();
		int iFontSize = font.getSize();
	
		// add style rules to the CSS for the HTML document
		styleSheet.addRule("body {font-family:" + sFontFamily + ";font-size:"
			+ iFontSize + "pt;}");
    }

    /**
     * Fill the editor with specifed HTML content
     * 
     * @param formatter
     *            object providing a formatted HTML string
     */

    public void populate(HTMLFormatter formatter) {
		StringBuffer sb = new StringBuffer();
		// wrap text in HTML and BODY tags
		sb.append("<html>");
		sb.append("<body>");
		// The formatter's string is inserted unescaped between the body tags, so any markup it
		// contains is rendered as HTML.
		sb.append(formatter.format());
		sb.append("</body>");
		sb.append("</html>");
		setText(sb.toString());

		// move caret back to start of the text
		setCaretPosition(0);
    }

    /**
     * HTMLHyperlinkListener inner class provides a listener to be notified of
     * Hyperlink events in the HTMLPane
     */

    class HTMLHyperlinkListener implements HyperlinkListener {

		/**
		 * HTML link has been activated, so open the URL
		 * 
		 * @param e
		 *            hyperlink event
		 */
	
		public void hyperlinkUpdate(HyperlinkEvent e) {
	
		    // Only clicks open a link; ENTERED and EXITED hover events are ignored.
		    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		    	Utility.openURL(e.getURL().toString());
		    }
		}
    }
}
