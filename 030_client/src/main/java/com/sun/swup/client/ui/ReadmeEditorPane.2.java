package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Shows the current update's readme as escaped HTML, and keeps the background in step with the
 * foreground colour.
 */
class ReadmeEditorPane extends GenericEditorPane implements PropertyChangeListener {

    private Update update;
    private String readMe;
    private boolean readMeDisplayed = false;

    ReadmeEditorPane() {
	setEditable(false);
        // Must precede modifyStyleSheet, which reads getFont for the body rule.
        setFont(Utility.getReducedFont(this, "small-font-reduction"));

	HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
	StyleSheet styleSheet = htmlEditorKit.getStyleSheet();
	modifyStyleSheet(styleSheet);
	
	setEditorKit(htmlEditorKit);
        addHyperlinkListener(new UpdatesHyperlinkListener());
	// With no update yet, this just sets empty text.
	populate();
    }
    
    public void addNotify() {
        super.addNotify();
        // The background is derived from the foreground. The listener repeats this on later
        // foreground changes.
        setBackground(Utility.getBackgroundColor(getForeground()));
        addPropertyChangeListener(this);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("foreground")) {
            Color c = (Color)evt.getNewValue();
            setBackground(Utility.getBackgroundColor(c));
        }
    }
    
    public void removeNofity() {
        super.removeNotify();
        removePropertyChangeListener(this);
    }

    void setUpdate(Update update) {
	this.update = update;
	// Clears the cached readme so that populate fetches it for the new update.
	readMe = null;
	populate();
    }    

    public Update getUpdate() {
        return update;
    }
    
    private void modifyStyleSheet(StyleSheet styleSheet){
        Font font = this.getFont();
	String sFontFamily = font.getFamily();
	int iFontSize = font.getSize();
	
	styleSheet.addRule("body {font-family:"+ sFontFamily +";font-size:"+ iFontSize +"pt;}");

    }
    
    public String getReadMe() {
        return readMe;
    }

    public boolean isReadMeDisplayed() {
        return readMeDisplayed;
    }

    private void populate() {
	if (update == null) setText("");
	else if (readMe != null) {
	    populate(readMe);
	} else {
	    // The fetch runs on the calling thread.
	    GetReadMeAction action = new GetReadMeAction();
	    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
	    action.actionPerformed(e);
	}
    }

    private void populate(String sReadMe) {
	// Does readMe exist?
        if (sReadMe == null || sReadMe.length()==0) {
            readMeDisplayed = false;
	    readMe = null;
            setText("");
	// readMe does exist
        } else {
	    readMe = sReadMe;
            StringBuffer sb = new StringBuffer();
            sb.append("<html>");
	    sb.append("<body>");
            sb.append("<b>");
	    sb.append("<u>");
	    sb.append(UpdateFrame.I18N.getString("available-readme"));
	    sb.append("</u>");
	    sb.append("</b>");
	    sb.append("<br>");
	    sb.append("<br>");
	    if (sReadMe != null) {
                // Escaping comes before inserting <br>, so the tags survive. For example, "a<b\nc"
                // becomes "a&lt;b<br>c".
                sReadMe = escapeHtml(sReadMe).replaceAll("\n", "<br>");
                sb.append(sReadMe);
	    }
	    sb.append("</body>");
	    sb.append("</html>");
            setText(sb.toString());
            // Scrolls to the top of the new text.
            setCaretPosition(0);
            readMeDisplayed = true;
	}
    }

    private static String escapeHtml(String s) {
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    class GetReadMeAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {

	    // Set cursor
	    Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	

	    try {

		// Get ReadMe
		String sReadMe = update.getUpdateReadme();
		populate(sReadMe);

	    } catch (NotAuthenticatedException ex) {
		// Re-authentication is deferred to the event thread. The cursor is reset before it runs.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			AuthenticationManager.getInstance().setAction(null);
			boolean bSuccess = AuthenticationManager.getInstance().authenticate();
			if (bSuccess) {
			    if (UMData.getDebug()) System.out.println("auth for read me succeeded");
		            try {
			        String sReadMe = update.getUpdateReadme();
			        populate(sReadMe);
		            } catch (Throwable throwable) {
			       // A failed refetch clears the pane. A warning is shown only if clearing itself
			       // fails.
			       try { populate(null); } catch (Throwable tr) {
		                   Application.getInstance().getUpdateFrame().showWarningDialog(tr, null);
		               }
		            }
			} else {
			    if (UMData.getDebug()) System.out.println("auth for read me cancelled");
			    populate(null);
			}
		    } 
		});
	    } catch (Throwable throwable) {
		Application.getInstance().getUpdateFrame().showWarningDialog(throwable, null);
		// Other failures warn, then clear the pane.
		populate(null);
	    }

	    // Reset cursor
	    Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
	}
    }

    class UpdatesHyperlinkListener implements HyperlinkListener {
        
        public void hyperlinkUpdate(HyperlinkEvent e) {
            // Only activated links are opened. Hover enter and exit events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                Utility.openURL(e.getURL().toString());
            }
        }
    }

}
