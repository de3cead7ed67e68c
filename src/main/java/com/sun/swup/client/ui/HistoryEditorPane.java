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
 * This class is an editor pane which can be used to present the
 * history of updates.
 */
class HistoryEditorPane extends GenericEditorPane {

  private Update update;

  /**
   * Constructs a <code>HistoryEditorPane</code>.
   */
  HistoryEditorPane() {
    super();
    //
    // Define the pane.
    //
    setEditable(false);
    // The font must be set before the style sheet is modified, because modifyStyleSheet reads
    // getFont().
    setFont(Utility.getReducedFont(this, "small-font-reduction"));

    HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
    // HTMLEditorKit's default style sheet is shared by all kits in the JVM, so this rule also
    // reaches other HTML panes.
    modifyStyleSheet(htmlEditorKit.getStyleSheet());
    setEditorKit(htmlEditorKit);

    addHyperlinkListener(new UpdatesHyperlinkListener());

    // With no update yet, this leaves the pane empty.
    populate();
  }

  /**
   * Sets the update.
   */
  void setUpdate(Update update) {
    this.update = update;
    populate();
  }

  /** Modifies the style sheet to use the font specified by this component. */
  private void modifyStyleSheet(StyleSheet styleSheet) {
    Font font = getFont();
    String sFontFamily = font.getFamily();
    int iFontSize = font.getSize();
    // For a font family Dialog at size 11, this gives "body {font-family:Dialog;font-size:11pt;}".
    String sRule = "body {font-family:" + sFontFamily + ";font-size:" + iFontSize + "pt;}";
    styleSheet.addRule(sRule);
  }

  /** Populates the history that is being presented in this text pane. */
  private void populate() {
     if (update == null) {
       setText("");
     } else {
       //
       // Instantiate the string that will be used to populate the document.
       //
       StringBuffer sb = new StringBuffer();
       sb.append("<html>");
       sb.append("<body>");
       //
       // Append the status message.
       //
       sb.append(UpdateUtility.getUpdateStatusMessage(update.getUpdateStatus().intValue(), update));
       sb.append("</body>");
       sb.append("</html>");
       //
       // Populate the pane.
       //
       setText(sb.toString());
       // Moves the caret back to the start, so a newly shown update is scrolled to the top.
       setCaretPosition(0);
     }
  }

  class UpdatesHyperlinkListener implements HyperlinkListener {

    public void hyperlinkUpdate(HyperlinkEvent e) {
      // Only clicks open a link; hover entered and exited events are ignored.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        Utility.openURL(e.getURL().toString());
      }
    }

  }

}
