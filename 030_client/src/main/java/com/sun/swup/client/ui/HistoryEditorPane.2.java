package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Font;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * A class that handles the contents of the history panel details area.
 */

class HistoryEditorPane extends GenericEditorPane {
    
    // data members
    private Update update;
        
    /**
     * Constructor.
     */

    HistoryEditorPane() {
        
        // editor pane customization
        setEditable(false);
        // The font must be set before modifyStyleSheet runs, because the style rule is built from
        // getFont(); moving this later would put the default font into the HTML body rule.
        setFont(Utility.getReducedFont(this, "small-font-reduction"));
        HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
        modifyStyleSheet(htmlEditorKit.getStyleSheet());
        // The style sheet is changed before the kit is installed, so text set through this kit
        // already uses the body rule.
        setEditorKit(htmlEditorKit);

        addHyperlinkListener(new UpdatesHyperlinkListener());

        // The update is still null here, so this only clears the text.
        populate();
    }

    /** 
     * Set the update object to be displayed in the editor pane.
     * @param update Update object
     */
    void setUpdate(Update update) {
        this.update = update;
        populate();
    }

    // modify the StyleSheet to use the editor pane font
    private void modifyStyleSheet(StyleSheet styleSheet) {
        Font font = getFont();
        String sFontFamily = font.getFamily();
        int iFontSize = font.getSize();
        styleSheet.addRule("body {font-family:" + sFontFamily + ";font-size:" + iFontSize + "pt;}");
    }

    // populate the text area
    private void populate() {
        if (update == null) {
            setText("");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("<html>");
            sb.append("<body>");
            sb.append(UpdateUtility.getUpdateStatusMessage(update.getUpdateStatus().intValue(), update));
            sb.append("</body>");
            sb.append("</html>");

            setText(sb.toString());
            // Without this the caret stays where it was in the previous text, which can leave the
            // view scrolled into the middle of the new details.
            setCaretPosition(0);
        }
    }

    /**
     * A listener to respond to link selection.
     */
    class UpdatesHyperlinkListener implements HyperlinkListener {
    
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // a link is selected
                String sURL = e.getURL().toString();
                // Only ACTIVATED (a click) opens the link; ENTERED and EXITED hover events are
                // ignored.
                Utility.openURL(sURL);
            }
        }
    
    }
    
}
