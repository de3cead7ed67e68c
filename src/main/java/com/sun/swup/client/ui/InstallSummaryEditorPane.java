/*
 * Renders the install results as an HTML table inside a read-only editor pane. populate asks the
 * update frame's delegate for the summary updates. For each one it writes a row with a category
 * icon, name, description and localized status, then a second row that carries the escaped operate
 * message under the description column. The constructor installs an HTMLEditorKit whose style
 * sheet copies the pane's reduced font, so the generated body text matches the rest of the dialog.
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

class InstallSummaryEditorPane extends GenericEditorPane {
  /**
   * Held weakly so that the pane does not keep the dialog alive by itself.
   */
  private WeakReference installSummaryDialog;

  InstallSummaryEditorPane(InstallSummaryDialog installSummaryDialog) {
    setInstallSummaryDialog(installSummaryDialog);
    setEditable(false);
    // Must come before modifyStyleSheet, which reads this font to build the body rule.
    setFont(Utility.getReducedFont(this, "small-font-reduction"));
    HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
    modifyStyleSheet(htmlEditorKit.getStyleSheet());
    setEditorKit(htmlEditorKit);
  }

  void populate() {
    UpdateDelegate delegate = Application.getInstance().getUpdateFrame().getDelegate();
    Update[] updates = delegate.getInstallSummaryUpdates();
    StringBuffer sb = new StringBuffer();

    int operateStatus;

    sb.append("<html>");
    sb.append("<body><table width=\"100%\">");

    // For each update, place update name and status into table cells.
      try {
    // Each update produces two table rows, so three updates give six rows.
    for (int i = 0; i < updates.length; i++) {
      operateStatus = updates[i].getUpdateOperateStatus();
      sb.append("<tr>");
      sb.append("<td width=\"5%\">");
      // The first cell follows the same grouping the panel uses for its headers: statuses 2 and 4
      // get the restart icon, 3 the download-only icon, 1 the warning icon, and any other status
      // leaves the cell empty.
      if (operateStatus == 2 || operateStatus == 4) {
        sb.append("<img src=\"");
        sb.append(Environment.getImageIconSource("restart-required.png"));
        sb.append("\">");
        sb.append("</img>");
      }
      else if (operateStatus == 3) {
        sb.append("<img src=\"");
        sb.append(Environment.getImageIconSource("download-only.png"));
        sb.append("\">");
        sb.append("</img>");
      }
      else if (operateStatus == 1) {
        sb.append("<img src=\"");
        sb.append(Environment.getImageIconSource("warning_medium.gif"));
        sb.append("\">");
        sb.append("</img>");
      } else {
        sb.append("");
      }
      sb.append("</td>");
      sb.append("<td width=\"10%\">");
          sb.append(Utility.checkNull(updates[i].getName()));
      sb.append("</td>");
      sb.append("<td>");
          sb.append(Utility.checkNull(updates[i].getDescription()));
          sb.append("</td>");

          if(UMData.getDebug())
             System.out.println("Update: "+updates[i].getName() +" Status: "+operateStatus);

          sb.append("<td width=\"15%\" align=\"left\">");
      // In the status cell, 0, 2, 4, 3 and 5 show an icon plus text, -1 shows only the not-set
      // text, and any unlisted value falls back to the failed text without an icon; for example,
      // status 4 yields the success icon with the pending-restart string.
      switch (operateStatus) {
        case -1:
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-not-set"));
          break;
        case 0:
          sb.append("<img src=\"");
          sb.append(Environment.getImageIconSource("success_task.gif"));
          sb.append("\">");
          sb.append("</img>");
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-success"));
          break;

        case 1:
          sb.append("<img src=\"");
          sb.append(Environment.getImageIconSource("failed_task.gif"));
          sb.append("\">");
          sb.append("</img>");
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-failed"));
          break;

        case 2:
              case 4:
          sb.append("<img src=\"");
          sb.append(Environment.getImageIconSource("success_task.gif"));
          sb.append("\">");
          sb.append("</img>");
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-pending-restart"));
          break;

        case 3:
          sb.append("<img src=\"");
          sb.append(Environment.getImageIconSource("success_task.gif"));
          sb.append("\">");
          sb.append("</img>");
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-downloaded"));
          break;
        case 5:
          sb.append("<img src=\"");
          sb.append(Environment.getImageIconSource("cancelled_task.gif"));
          sb.append("\">");
          sb.append("</img>");
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-canceled"));
          break;

        default:
          sb.append(InstallSummaryDialog.I18N.getString("installation-summary-failed"));
      }
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("<tr>");
      sb.append("<td></td><td></td>");
      sb.append("<td>");
          // The operate message is HTML-escaped, so characters such as < show as text rather than
          // being parsed as tags inside the table.
          sb.append(ReadmeEditorPane.escapeHtml(updates[i].getUpdateOperateMessage()));
          sb.append("</td>");
          sb.append("<td></td>");
          sb.append("</tr>");

    }
      }
      catch (Exception e) {
          // A failure partway through keeps the rows already appended, and the closing tags below
          // still complete the document, so the pane shows a partial table.
          System.err.println("error populating InstallSummaryEditorPane...");
      }

    sb.append("</table></body>");
      sb.append("</html>");

      if(UMData.getDebug()) System.out.println("Install Summary:"+sb.toString());

    setText(sb.toString());
    // Moves the caret to the start, so the view opens scrolled to the first update rather than to
    // the end of the inserted text.
    setCaretPosition(0);
  }

  private void modifyStyleSheet(StyleSheet styleSheet) {
    Font font = getFont();
    String sFontFamily = font.getFamily();
    int iFontSize = font.getSize();
    // For a font of family Dialog at size 11, this adds "body
    // {font-family:Dialog;font-size:11pt;}".
    styleSheet.addRule("body {font-family:" + sFontFamily + ";font-size:" + iFontSize + "pt;}");
  }

  private void setInstallSummaryDialog(InstallSummaryDialog installSummaryDialog) {
    this.installSummaryDialog = new WeakReference(installSummaryDialog);
  }

  private InstallSummaryDialog getInstallSummaryDialog() {
    // Returns null once the dialog has been garbage collected.
    return (InstallSummaryDialog) installSummaryDialog.get();
  }
}
