package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Font;
import java.lang.ref.WeakReference;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Read-only HTML list of the dependencies handed to the dependencies panel: each selected update
 * with its name and description, followed by the updates it depends on (install) or that depend
 * on it (uninstall).
 */
class DependenciesEditorPane extends GenericEditorPane {
  private WeakReference dependenciesDialog;

  DependenciesEditorPane(DependenciesDialog dependenciesDialog) {
    this.dependenciesDialog = new WeakReference(dependenciesDialog);
    setEditable(false);
    setFont(Utility.getReducedFont(this, "small-font-reduction"));
    HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
    modifyStyleSheet(htmlEditorKit.getStyleSheet());
    setEditorKit(htmlEditorKit);
  }

  /**
   * Rebuilds the list from the dependencies the panel currently holds.
   */
  void populate() {
    Dependency[] aDependency = getDependenciesDialog().getDependenciesPanel().getDependencies();
    StringBuffer sb = new StringBuffer();
    sb.append("<html><body>");
    for (int i = 0; aDependency != null && i < aDependency.length; i++) {
      Dependency dependency = aDependency[i];
      sb.append("<p><b>");
      sb.append(Utility.checkNull(dependency.getUpdateName()));
      sb.append("</b> ");
      sb.append(Utility.checkNull(dependency.getUpdateDesc()));
      sb.append("</p><ul>");
      for (int k = 0; k < dependency.getDependantsCount(); k++) {
        Update update = dependency.getDependant(k);
        sb.append("<li>");
        sb.append(Utility.checkNull(update.getName()));
        sb.append(" ");
        sb.append(Utility.checkNull(update.getDescription()));
        sb.append("</li>");
      }
      sb.append("</ul>");
    }
    sb.append("</body></html>");
    setText(sb.toString());
    setCaretPosition(0);
  }

  private void modifyStyleSheet(StyleSheet styleSheet) {
    Font font = getFont();
    styleSheet.addRule("body {font-family:" + font.getFamily() + ";font-size:" + font.getSize() + "pt;}");
  }

  private DependenciesDialog getDependenciesDialog() {
    return (DependenciesDialog) dependenciesDialog.get();
  }
}
