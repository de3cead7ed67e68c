/*
 * Shows the readme of one Update as read-only HTML in an editor pane and opens activated links
 * through Utility.openURL. Setting an update runs a fetch through GetReadMeAction. The action
 * shows a wait cursor on the update frame, calls getUpdateReadme and renders the result. If the
 * fetch raises NotAuthenticatedException, authentication and a second fetch are queued on the
 * event thread. The readMeDisplayed flag records whether the last render had readme text, and a
 * null or empty readme clears the pane.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class ReadmeEditorPane extends GenericEditorPane
{

    //------------------------------------------------------------------------
    // constructs

    ReadmeEditorPane()
    {
        // initialise
        setEditable(false);
        // The font is set before the style sheet is changed, because modifyStyleSheet copies its
        // family and size into the body rule.
        setFont(Utility.getReducedFont(this, "small-font-reduction"));
        setBackground(Color.WHITE);
        HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
        modifyStyleSheet(htmlEditorKit.getStyleSheet());
        setEditorKit(htmlEditorKit);
        // The constructor's populate call runs while update is still null, so a new pane starts
        // cleared.
        addHyperlinkListener(new UpdatesHyperlinkListener());

        // Populate read me according to selected Update
        populate();
    }


    //------------------------------------------------------------------------
    // public methods

    void setUpdate(Update update)
    {
        this.update = update;

        // Delegate to private method
        populate();
    }

    public Update getUpdate( )
    {
        return this.update;
    }

    //------------------------------------------------------------------------
    // private methods

    private void modifyStyleSheet(StyleSheet styleSheet)
    {
        Font font = getFont();
        String sFontFamily = font.getFamily();
        int iFontSize = font.getSize();
        // For example, a 10-point Dialog font gives the rule body
        // {font-family:Dialog;font-size:10pt;}, so the HTML body matches the pane's reduced font.
        styleSheet.addRule("body {font-family:"+sFontFamily+";font-size:"+iFontSize+"pt;}");
    }

    /*
     * Returns true when a read me was found
     * in the last populate request, otherwise false.
     *
     */
    public boolean isReadMeDisplayed( )
    {
        return readMeDisplayed;
    }

    /**
     * With no update the pane is only cleared. Otherwise the fetch runs at once on the calling
     * thread through GetReadMeAction, with a synthetic ACTION_PERFORMED event.
     */
    private void populate( )
    {
        // Check if a null update was set
        if ( update == null )
            populate( null );
        else
        {
            // Get the ReadMe
            GetReadMeAction action = new GetReadMeAction( );
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
            action.actionPerformed(e);
        }
    }

    private void populate( String sReadMe )
    {
        // Null or empty text clears the pane and marks that no readme is displayed.
        if ( ( sReadMe == null ) || ( sReadMe.length( ) == 0 ) )
        {
            readMeDisplayed = false;
            setText( "" );
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<body>");

            sb.append("<b>");
                sb.append("<u>");
                // The heading text comes from UpdateFrame's bundle, not Application's.
                sb.append(UpdateFrame.I18N.getString("available-readme"));
                sb.append("</u>");
            sb.append("</b>");
            sb.append("<br>");
            sb.append("<br>");

        if ( sReadMe != null )
        {
            // Newlines become br tags because HTML would otherwise collapse them; the rest of the
            // text is inserted as it is, so any markup in it is rendered.
            sReadMe=sReadMe.replaceAll("\n", "<br>");

            sb.append( sReadMe );
        }
        sb.append("</body>");
        sb.append("</html>");
        setText(sb.toString());
        // Moves the caret to the start so a new readme is shown from its first line.
        setCaretPosition(0);
        readMeDisplayed = true;
    }


    //------------------------------------------------------------------------
    // hyperlink listener class

    class UpdatesHyperlinkListener implements HyperlinkListener
    {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            // Only ACTIVATED events open a link; hover events and links whose URL could not be
            // formed are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
                Utility.openURL(e.getURL().toString());
        }
    }


    class GetReadMeAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // The cursor is reset after the try on every path, but in the authentication case that
            // reset happens before the queued retry runs.
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try
            {
                String sReadMe = update.getUpdateReadme();
                populate( sReadMe );
            }
            catch (final NotAuthenticatedException ex)
            {
                // Authentication is queued on the event thread, and the readme is fetched once
                // more if it succeeds. If the retry fails, a warning is shown and the pane is
                // cleared.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AuthenticationManager.getInstance().setAction(null);
                        // A true result retries the fetch; false takes the cancelled branch, which
                        // clears the pane.
                        boolean bSuccess = AuthenticationManager.getInstance().authenticate();
                        if (bSuccess)
                        {
                            if (UMData.getDebug())
                                System.out.println("auth for read me succeeded");
                            try
                            {
                                String sReadMe = update.getUpdateReadme();
                                populate( sReadMe );
                            }
                            catch (Throwable t )
                            {
                                // A failed retry shows a warning and then clears the pane. The
                                // clearing is wrapped in its own try, so a failure there shows a
                                // second warning instead of escaping the event task.
                                Application.getInstance().getUpdateFrame().
                                    showWarningDialog( t, null );
                                try
                                {
                                    populate( null );
                                }
                                catch ( Throwable tr )
                                {
                                    Application.getInstance().getUpdateFrame().
                                        showWarningDialog( tr, null );
                                }
                            }

                        }
                        else
                        {
                            if (UMData.getDebug())
                                System.out.println("auth for read me cancelled");
                            populate( null );
                        }
                    }
                });
            }
            catch ( Throwable t )
            {
                // Any other failure on the first fetch shows a warning and clears the pane.
                Application.getInstance().getUpdateFrame().
                    showWarningDialog( t, null );

                populate( null );
            }

            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }


    //------------------------------------------------------------------------
    // properties

    private Update update;

    /**
     * Starts false and is set only by populate(String).
     */
    private boolean readMeDisplayed = false;
}
