/*
 * Renders a read-only HTML table that summarizes how each update in the delegate's uninstall
 * summary list turned out. The constructor sets a reduced font first and then adds a body style
 * rule built from that font, so the HTML set later uses the same face and size. populate builds
 * the whole document in one string buffer, with one row per update and an extra message row for
 * each failure. It then replaces the pane's text and scrolls to the top. The owning dialog is held
 * only through a weak reference.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Font;
import java.lang.ref.WeakReference;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class UninstallSummaryEditorPane extends GenericEditorPane {
    /**
     * Weak so this pane does not by itself keep the dialog reachable; the getter returns null once
     * the dialog has been collected.
     */
    private WeakReference uninstallSummaryDialog;



    UninstallSummaryEditorPane(UninstallSummaryDialog uninstallSummaryDialog) {
        super();

        setUninstallSummaryDialog(uninstallSummaryDialog);

        setEditable(false);
        // Must come before modifyStyleSheet, which reads getFont(); in the other order the style
        // rule would take the default font instead.
        setFont(Utility.getReducedFont(this, "small-font-reduction"));

        // The body rule is added before the kit is installed, so the HTML that populate sets is
        // rendered in the pane's font.
        HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
        modifyStyleSheet(htmlEditorKit.getStyleSheet());
        setEditorKit(htmlEditorKit);
    }



    void populate() {
       
        // Columns are a 5% warning-icon cell, a 10% name cell, a description cell that takes the
        // remaining width, and a 15% status cell.
        StringBuffer sb = new StringBuffer();



        sb.append("<html>");
        sb.append("<body><table width=\"100%\">");

        // If the delegate's summary array was never set, the length access throws and is caught
        // below. The closing tags are appended after the try, so any rows already built are still
        // shown.
        try {
            
            UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
            Update[] aUpdates = ud.getUninstallSummaryUpdates();
            for (int i = 0; i < aUpdates.length; i++) {

                int operateStatus = aUpdates[i].getUpdateOperateStatus();

                sb.append("<tr>");

                // status 1 marks a failed uninstallation
                sb.append("<td width=\"5%\">");
                // Only status 1 gets the warning icon here, and only status 1 gets the message row
                // below.
                if (operateStatus == 1) {
                    sb.append("<img src=\"");
                    sb.append(Environment.getImageIconSource("warning_medium.gif"));
                    sb.append("\">");
                    sb.append("</img>");
                }
                sb.append("</td>");

                sb.append("<td width=\"10%\">");
                sb.append(Utility.checkNull(aUpdates[i].getName()));
                sb.append("</td>");

                sb.append("<td>");
                sb.append(Utility.checkNull(aUpdates[i].getDescription()));
                sb.append("</td>");

                sb.append("<td width=\"15%\" align=\"left\">");

                // Example: -1 shows the not-set text, 0 success, 1 failed and 5 canceled; any
                // other value, such as 3, shows the failed text with no icon and no message row.
                switch (operateStatus) {
                    case -1:
                        sb.append(UninstallSummaryDialog.I18N.getString("uninstallation-summary-not-set"));        // --- LOCALIZE ---
                        break;

                    case 0:
                        sb.append("<img src=\"");
                        sb.append(Environment.getImageIconSource("success_task.gif"));
                        sb.append("\">");
                        sb.append("</img>");

                        sb.append(UninstallSummaryDialog.I18N.getString("uninstallation-summary-success"));           
                        break;

                    case 1:
                        sb.append("<img src=\"");
                        sb.append(Environment.getImageIconSource("failed_task.gif"));
                        sb.append("\">");
                        sb.append("</img>");

                        sb.append(UninstallSummaryDialog.I18N.getString("uninstallation-summary-failed"));            
                        break;

                    case 5:
                        sb.append("<img src=\"");
                        sb.append(Environment.getImageIconSource("cancelled_task.gif"));
                        sb.append("\">");
                        sb.append("</img>");

                        sb.append(UninstallSummaryDialog.I18N.getString("uninstallation-summary-canceled"));           
                        break;

                    default:
                        sb.append(UninstallSummaryDialog.I18N.getString("uninstallation-summary-failed"));              // --- LOCALIZE ---
                }

                sb.append("</td>");
                sb.append("</tr>");

                // The operate message sits under the description column, and the empty cells keep
                // the four-column alignment. The message is passed through escapeHtml before
                // insertion.
                if (operateStatus == 1) {

                    sb.append("<tr>");

                    sb.append("<td></td>");
                    sb.append("<td></td>");

                    sb.append("<td>");
                    sb.append(ReadmeEditorPane.escapeHtml(aUpdates[i].getUpdateOperateMessage()));
                    sb.append("</td>");

                    sb.append("<td></td>");

                    sb.append("</tr>");
                }
            }
        }
        catch (Exception e) {
	    System.err.println("error populating UnInstallSummaryEditorPane...");
        }

        sb.append("</table></body>");
        sb.append("</html>");

        if (UMData.getDebug()) {
            System.out.println("UnInstall Summary:" + sb.toString());
        }

        setText(sb.toString());

        // Reset after setText so the view opens at the first row.
        setCaretPosition(0);
    }



 
    /**
     * Example: a 12-point font in the Dialog family yields "body
     * {font-family:Dialog;font-size:12pt;}". Java font sizes are in points, so the value is used
     * unchanged.
     */
    private void modifyStyleSheet(StyleSheet styleSheet) {

        Font font = getFont();
        String sFontFamily = font.getFamily();
        int iFontSize = font.getSize();

        styleSheet.addRule("body {" +
            "font-family:" + sFontFamily + ";" +
            "font-size:" + iFontSize + "pt;" +
        "}");
    }

 

    private void setUninstallSummaryDialog(UninstallSummaryDialog uninstallSummaryDialog) {
        this.uninstallSummaryDialog = new WeakReference(uninstallSummaryDialog);
    }



    private UninstallSummaryDialog getUninstallSummaryDialog() {
        return (UninstallSummaryDialog)uninstallSummaryDialog.get();
    }
}
