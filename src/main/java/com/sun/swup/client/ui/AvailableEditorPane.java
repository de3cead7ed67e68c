package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * AvailableEditorPane is the editor pane containing information about the selected update  
 */
class AvailableEditorPane extends GenericEditorPane {
    /**
     * A null update shows empty text, and populate(String) reads update without a check, so call
     * it only when update is set.
     */
    Update update;

    /**
     * Creates the AvailableEditorPane
     */ 
    AvailableEditorPane() {
        // configure
        setEditable(false);
        // This must run before modifyStyleSheet, which reads getFont() to build the body rule.
        setFont(Utility.getReducedFont(this, "small-font-reduction"));

        // create/configure the editor kit
        HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
        // This copies the pane's reduced font into the HTML body rule, because HTML text ignores
        // the component font.
        modifyStyleSheet(htmlEditorKit.getStyleSheet());
        setEditorKit(htmlEditorKit);

        // listen for hyperlinks
        addHyperlinkListener(new UpdatesHyperlinkListener());

        // set default text
        populate();
    }

    /**
     * Sets the update associated with this AvailableEditorPane
     */ 
    void setUpdate(Update update) {
        this.update = update;
        populate();
    }

    /**
     * Modifies the style sheet used by the AvailableEditorPane
     * @param styleSheet the stylesheet
     */ 
    private void modifyStyleSheet(StyleSheet styleSheet) {
        Font font = getFont();
        String sFontFamily = font.getFamily();
        int iFontSize = font.getSize();

        // modify the style sheet
        styleSheet.addRule(new StringBuffer().append("body {font-family:").append(sFontFamily).append(";font-size:").append(iFontSize).append("pt;}").toString());
    }

    /**
     * Populates the AvailableEditorPane with information about the update
     */ 
    private void populate() {
        if (update == null) {
            setText("");
        } else {
            // get the read me for the selected update
            // and then populate this editor pane with it
            GetReadMeAction action = new GetReadMeAction(this);
            // The action runs at once on the caller's thread, so the readme fetch blocks until it
            // returns.
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, null);
            action.actionPerformed(e);
        }
    }

    /**
     * Populates the AvailableEditorPane with data
     * @param sReadMe the contents of the read me file
     */ 
    final void populate(String sReadMe) {
        // build the html
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<body>");
        sb.append("<b>");
        sb.append(update.getName());
        sb.append("</b>");
        sb.append("<br>");
        sb.append(UpdateFrame.I18N.getString("available-detail-released"));
        // When the date is missing, the "released" label is still written with nothing after it.
        if (update.getAvailableDate() != null) {
            sb.append(UpdateFrame.formatDateString(update.getAvailableDate()));
        }
        sb.append("<br>");
        sb.append("<br>");
        sb.append(update.getDescription());
        sb.append("<br>");
        Object[] aObject = {UpdateUtility.getUpdateSizeDisplayString(update.getSize())};
        sb.append(UpdateFrame.I18N.format("available-detail-install-file-size", aObject));
        sb.append("<br>");
        sb.append("<br>");
        if (sReadMe != null) {
            //NOTE: this is to get the string to display nicely
            sReadMe = sReadMe.replaceAll("\n", "<br>");
            sb.append(sReadMe);
        }
        sb.append("</body>");
        sb.append("</html>");
        setText(sb.toString());

        // This scrolls back to the top after the text is replaced; otherwise the view stays where
        // the last update's text left it.
        setCaretPosition(0);
    }

    /**
     * Gets the readme file from the server to display
     */ 
    static class GetReadMeAction extends AbstractAction {
        /**
         * The pane's update is read each time the action runs, so a deferred retry uses whatever
         * update is set by then.
         */
        final AvailableEditorPane pane;

        /**
         * Creates the GetReadMeAction
         * @param pane the editor pane
         */ 
        GetReadMeAction(AvailableEditorPane pane) {
            this.pane = pane;
        }

        /**
         * Gets the read me and populates the editor pane with it
         */ 
        public void actionPerformed(ActionEvent e) {
            // wait cursor
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The authentication retry is posted with invokeLater, so the cursor below is reset
            // before that retry runs.
            try {
                String sReadMe = pane.update.getUpdateReadme();
                pane.populate(sReadMe);
            } catch (NotAuthenticatedException ex) {
                // if we need to authenticate then try to do so
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AuthenticationManager.getInstance().setAction(null);
                        boolean bSuccess = AuthenticationManager.getInstance().authenticate();

                        if (bSuccess) {
                            if (UMData.getDebug())
                                System.out.println("auth for read me succeeded");
                            // try again
                            try {
                                String sReadMe = pane.update.getUpdateReadme();
                                pane.populate(sReadMe);
                            } catch (Throwable tr) {
                                // If the retry fails, a warning appears and the details are
                                // still shown without the readme.
                                Application.getInstance().getUpdateFrame().showWarningDialog(tr, null);
                                try {
                                    pane.populate(null);
                                } catch (Throwable trFinal) {
                                    // show some dialog
                                    Application.getInstance().getUpdateFrame().showWarningDialog(trFinal, null);
                                }
                            }
                        } else {
                            if (UMData.getDebug())
                                System.out.println("auth for read me cancelled");
                            // just display without the read me text
                            pane.populate(null);
                        }
                    }
                } );
            } catch (Throwable tr) {
                // just display a dialog if we've got an exception
                Application.getInstance().getUpdateFrame().showWarningDialog(tr, null);
            }
            // default cursor
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Hyperlink update controller
     */ 
    class UpdatesHyperlinkListener implements HyperlinkListener {
        /**
         * Called when an event of type HyperlinkEvent occurs.  
         */ 
        public void hyperlinkUpdate(HyperlinkEvent e) {
            // Only clicks open a link; hover enter and exit events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // try go to the link web page..
                Utility.openURL(e.getURL().toString());
            }
        }
    }
}
