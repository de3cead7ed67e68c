/*
 * Builds the body of the dependencies dialog: a header with an uninstall confirmation and a
 * dependency note, a scrollable editor pane listing the dependencies, and OK and Cancel buttons
 * driven by the dialog's action set. The constructor reads the dependency type from the update
 * frame's delegate and the dependency count from the dialog. It then calls createComponents before
 * createLayout, because the layout adds the fields that createComponents fills in. Later,
 * setDependencies stores the array and rewrites the note text with the array's real length.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.MessageTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This panel is responsible for presenting the dependencies
 * to the user.
 */
class DependenciesPanel extends InsetPanel {

  /**
   * Held weakly so this panel does not keep the dialog alive; getDependenciesDialog returns null
   * once the dialog has been collected.
   */
  private WeakReference dependenciesDialog;

  private JLabel noteLabel;
  private JLabel confirmLabel;
  private MessageTextArea messageTextArea;
  private MessageTextArea uninstallMessageTextArea;
  private DependenciesEditorPane dependenciesEditorPane;
  private JScrollPane dependenciesScrollPane;
  private JButton okButton;
  private JButton cancelButton;

  private Dependency[] aDependency;
  private int dependencyType;
  private int dependenciesCount;

  /**
   * Constructs a <code>DependenciesPanel</code>.
   */
  DependenciesPanel(DependenciesDialog dependenciesDialog) {
    //
    // Initialize instance variables.
    //
    setDependenciesDialog(dependenciesDialog);
    // The type is read once here and fixed for the panel's lifetime; createComponents and
    // createLayout treat 2 as uninstall, while setDependencies treats 1 as install and every other
    // value as uninstall.
    UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();
    dependencyType = updateDelegate.getDependencyType();
    // A count of zero leaves noteLabel and messageTextArea null, so every later use of them is
    // guarded by the same count test.
    dependenciesCount = dependenciesDialog.getDependenciesCount();
    //
    // Delegate the creation of user interface components
    // and the layout of those components to other methods.
    //
    createComponents();
    // Must follow createComponents, since the layout adds the labels, text areas, scroll pane and
    // buttons created there.
    createLayout();
  }

  /** @see java.awt.Component#addNotify */
  public void addNotify() {
    // The colour copy runs after super.addNotify, once the panel is part of a displayable
    // hierarchy and its background can be read.
    super.addNotify();
    //
    // Give the message areas a copy of this panel's background color.
    //
    Color c = null;
    if (messageTextArea != null) {
      c = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(),
				    getBackground().getAlpha());
      messageTextArea.setBackground(c);
    }
    if (uninstallMessageTextArea != null) {
      // Builds the colour only if the first branch did not, so both text areas share one Color
      // instance.
      if (c == null) {
        c = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(),
				    getBackground().getAlpha());
      }
      uninstallMessageTextArea.setBackground(c);
    }
  }

  DependenciesEditorPane getEditorPane() {
    return dependenciesEditorPane;
  }

  void setDependencies(Dependency[] aDependency) {
    this.aDependency = aDependency;
    // The count is the array length, so three dependencies format the note with 3; a null array
    // throws here before any text is set.
    Object[] aObject = { new Integer(aDependency.length) };
    if (dependencyType == 1) {
      // Skipped when the dialog reported no dependencies, because messageTextArea was never
      // created in that case.
      if (dependenciesCount > 0) {
        messageTextArea.setText(DependenciesDialog.I18N.format("note-install-message", aObject));
      }
    } else {
      if (dependenciesCount > 0) {
        messageTextArea.setText(DependenciesDialog.I18N.format("note-uninstall-message", aObject));
      }
    }
  }

  Dependency[] getDependencies() {
    return aDependency;
  }

  /**
   * Creates the user interface components, including buttons, text fields,
   * labels, and so forth.
   */
  private void createComponents() {
    //
    // Define some temporary variables.
    //
    GenericActionSet actionSet = getDependenciesDialog().getActionSet();
    // The initial note is formatted with a count of 1000; setDependencies later replaces that text
    // using the actual array length.
    Object[] aObject = new Object[] { new Integer(1000) };
    String sString;
    //
    // Instantiate the header labels and message areas.
    //
    if (dependencyType == 2) {
      // Only the uninstall type gets the confirmation label and the extra explanatory text area.
      ImageIcon confirmIcon = Environment.getImageIcon(Images.HELP_MEDIUM_ICON);
      confirmLabel = new JLabel(DependenciesDialog.I18N.getString("confirm-uninstall-message"),confirmIcon,JLabel.LEFT);
      String uninstallMessage = DependenciesDialog.I18N.getString("uninstall-message");
      // Uses the dialog's width at construction time as the reference width for wrapping the
      // message text.
      int iReferenceWidth = getDependenciesDialog().getSize().width;
      uninstallMessageTextArea = new MessageTextArea(uninstallMessage, iReferenceWidth);
      uninstallMessageTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
      sString = DependenciesDialog.I18N.format("note-uninstall-message", aObject);
    } else {
      sString = DependenciesDialog.I18N.format("note-install-message", aObject);
    }
    // The note label and its text area exist only when the count is positive, which is the same
    // test createLayout and setDependencies use.
    if (dependenciesCount > 0) {
      ImageIcon warnIcon = Environment.getImageIcon(Images.WARNING_MEDIUM_ICON);
      noteLabel = new JLabel(DependenciesDialog.I18N.getString("note"),warnIcon,JLabel.LEFT);
      int iReferenceWidth = getDependenciesDialog().getSize().width;
      messageTextArea = new MessageTextArea(sString, iReferenceWidth);
      messageTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
    }
    //
    // Instantiate an editor pane to present the list of dependencies.
    //
    dependenciesEditorPane = new DependenciesEditorPane(getDependenciesDialog());
    // The layout adds this scroll pane rather than the editor pane itself.
    dependenciesScrollPane = dependenciesEditorPane.getScrollPane();
    //
    // Instantiate the *OK* button.
    //
    okButton = new JButton(actionSet.getAction("ok"));
    okButton.setMnemonic(DependenciesDialog.I18N.getString("continue.mnemonic").charAt(0));
    okButton.setDefaultCapable(true);
    // Making OK the root pane's default button lets the Enter key trigger the "ok" action.
    getDependenciesDialog().getRootPane().setDefaultButton(okButton);
    //
    // Instantiate the *Cancel* button.
    //
    cancelButton = new JButton(actionSet.getAction("cancel"));
    cancelButton.setMnemonic(DependenciesDialog.I18N.getString("cancel.mnemonic").charAt(0));
  }

  /**
   * Lays out the user interface this panel presents.
   */
  private void createLayout() {
    //
    // Define the header.
    //
    InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.setAlignmentY(0);
    // The confirmation block goes above the note, so an uninstall with dependencies shows both,
    // stacked vertically.
    if (dependencyType == 2) {
      InsetPanel confirmPanel = new InsetPanel(new Insets(6, 6, 6, 6));
      confirmPanel.setLayout(new BorderLayout(0, 4));
      confirmPanel.add(confirmLabel, BorderLayout.NORTH);
      confirmPanel.add(uninstallMessageTextArea, BorderLayout.CENTER);
      headerPanel.add(confirmPanel);
    }
    if (dependenciesCount > 0) {
      InsetPanel notePanel = new InsetPanel(new Insets(6, 6, 6, 6));
      notePanel.setLayout(new BorderLayout(0, 4));
      notePanel.add(noteLabel, BorderLayout.NORTH);
      notePanel.add(messageTextArea, BorderLayout.CENTER);
      headerPanel.add(notePanel);
    }
    //
    // Define the footer.
    //
    InsetPanel footerPanel = new InsetPanel(new Insets(8, 0, 0, 0));
    footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
    // Horizontal glue pushes both buttons to the right edge of the footer.
    footerPanel.add(Box.createHorizontalGlue());
    footerPanel.add(okButton);
    footerPanel.add(Box.createRigidArea(Environment.getDimension("inter-button")));
    footerPanel.add(cancelButton);
    //
    // Lay out this panel.
    //
    setInsets(new Insets(13, 13, 13, 13));
    // The header and footer take their preferred heights, and the dependency list in CENTER gets
    // all the remaining space.
    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(dependenciesScrollPane, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);
  }

  private void setDependenciesDialog(DependenciesDialog dependenciesDialog) {
    this.dependenciesDialog = new WeakReference(dependenciesDialog);
  }

  private DependenciesDialog getDependenciesDialog() {
    return (DependenciesDialog) dependenciesDialog.get();
  }

}
