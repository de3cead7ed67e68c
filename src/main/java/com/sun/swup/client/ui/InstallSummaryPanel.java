/*
 * Lays out the summary dialog's content in three parts. The header holds a completion label and,
 * for each outcome category found among the updates, an icon label plus explanatory text. The
 * editor pane's scroll pane sits in the center, and the footer holds an optional restart checkbox
 * and the OK button. checkForUpdateTypes scans the delegate's updates first and sets three flags;
 * component creation and layout both follow those flags, so a category's widgets are built and
 * added only when some update falls into it. The panel also tells the dialog when restart-needing
 * updates exist, which OKAction relies on.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.MessageTextArea;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class InstallSummaryPanel extends InsetPanel {
  /**
   * Weak, so the panel does not keep the dialog reachable; the dialog is still being constructed,
   * and so strongly held, while this panel is built.
   */
  private WeakReference installSummaryDialog;
  private JLabel processCompleteLabel;
  private JLabel failedInstallLabel;
  private JLabel downloadOnlyLabel;
  private JLabel restartRequiredLabel;
  private MessageTextArea failedInstallInfoTextArea;
  private MessageTextArea downloadOnlyInfoTextArea;
  private MessageTextArea restartRequiredInfoTextArea;
  private JScrollPane installSummaryScrollPane;
  private InstallSummaryEditorPane installSummaryEditorPane;
  private JButton okButton;
  private JCheckBox restartCheckBox;
  /**
   * Category flags stay false until checkForUpdateTypes finds a matching status, and they must be
   * set before createComponents and createLayout read them.
   */
  private boolean downloadOnlyType = false;
  private boolean failedInstallType = false;
  private boolean restartRequiredType = false;

  InstallSummaryPanel(InstallSummaryDialog installSummaryDialog) {
    setInstallSummaryDialog(installSummaryDialog);
    createComponents();
    createLayout();
  }

  /**
   * Runs when the panel joins a displayable hierarchy, by which point its inherited background is
   * known.
   */
  public void addNotify() {
    super.addNotify();

    Color color = null;

    // Set the background of the text areas to the the background color of this container
    // so that the text blends into the content background and does not stand out.
    if (failedInstallInfoTextArea != null) {
      // A new Color copy of the background is built once and reused for whichever text areas
      // exist; only the areas created for categories that are present are non-null.
      color = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(), getBackground().getAlpha());
      failedInstallInfoTextArea.setBackground(color);
    }

    if (downloadOnlyInfoTextArea != null ) {
      if (color == null) {
        color = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(), getBackground().getAlpha());
      }
      downloadOnlyInfoTextArea.setBackground(color);
    }

    if (restartRequiredInfoTextArea != null ) {
      if (color == null) {
        color = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(), getBackground().getAlpha());
      }
      restartRequiredInfoTextArea.setBackground(color);
    }
  }

  InstallSummaryEditorPane getEditorPane() {
    return installSummaryEditorPane;
  }

  private void createComponents() {
    // Requires the dialog to have registered its "ok" and "restart-system" actions already.
    GenericActionSet actionSet = getInstallSummaryDialog().getActionSet();

    ImageIcon infoImageIcon = Environment.getImageIcon("info_medium.gif");
    processCompleteLabel = new JLabel(InstallSummaryDialog.I18N.getString("process-complete"), infoImageIcon, SwingConstants.LEFT);

    // Must run before the creation blocks below, which are gated on the flags it sets.
    checkForUpdateTypes();

    // the text areas use the dialog width as their reference width
    int iReferenceWidth = getInstallSummaryDialog().getSize().width;

    // The reference width computed above is the dialog's size at this moment, already restored by
    // the dialog before it built the panel.
    if (downloadOnlyType) {
      ImageIcon downloadImageIcon = Environment.getImageIcon("download-only.png");
      downloadOnlyLabel = new JLabel(InstallSummaryDialog.I18N.getString("download-only-manual-installation-required"), downloadImageIcon, SwingConstants.LEFT);
      MessageFormat msgFmt = new MessageFormat(InstallSummaryDialog.I18N.getString("download-only-manual-installation-required-message"));
      // Stays null if the lookup throws; the trace is then printed and the message is still
      // formatted with that null argument.
      String downloadDirectory = null;
      try{
         downloadDirectory = PatchProWrapper.getInstance().get("patchpro.download.directory");
      }catch(CMDExecutionException cmdex){
         cmdex.printStackTrace();
      }
      Object[] msgArgs = {downloadDirectory };
      // The directory fills the pattern's {0} placeholder, so the message names the folder holding
      // the downloaded updates.
      String sString = msgFmt.format(msgArgs);
      downloadOnlyInfoTextArea = new MessageTextArea(sString, iReferenceWidth);
      downloadOnlyInfoTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
      downloadOnlyInfoTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    if (restartRequiredType) {
      ImageIcon restartImageIcon = Environment.getImageIcon("restart-required.png");
      restartRequiredLabel = new JLabel(InstallSummaryDialog.I18N.getString("restart-required-title"), restartImageIcon, SwingConstants.LEFT);
      String sString = InstallSummaryDialog.I18N.getString("installation-summary-restart-message");
      restartRequiredInfoTextArea = new MessageTextArea(sString, iReferenceWidth);
      restartRequiredInfoTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
      restartRequiredInfoTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    if (failedInstallType) {
      ImageIcon failedImageIcon = Environment.getImageIcon("warning_medium.gif");
      failedInstallLabel = new JLabel(InstallSummaryDialog.I18N.getString("failed-installation"), failedImageIcon, SwingConstants.LEFT);
      String sString = InstallSummaryDialog.I18N.getString("failed-installation-message");
      failedInstallInfoTextArea = new MessageTextArea(sString, iReferenceWidth);
      failedInstallInfoTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
      failedInstallInfoTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    installSummaryEditorPane = new InstallSummaryEditorPane(getInstallSummaryDialog());
    installSummaryScrollPane = installSummaryEditorPane.getScrollPane();

    // Informing the dialog lets OK show a reminder when no restart is chosen; the checkbox exists
    // only in this case, and layout adds it under the same flag.
    if (restartRequiredType) {
      getInstallSummaryDialog().setRestartUpdatesInstalled(true);
      restartCheckBox = new JCheckBox(actionSet.getAction("restart-system"));
      // The mnemonic is the first character of the localized mnemonic string.
      restartCheckBox.setMnemonic(InstallSummaryDialog.I18N.getString("restart-system-now.mnemonic").charAt(0));
    }

    okButton = new JButton(actionSet.getAction("ok"));
    okButton.setDefaultCapable(true);
    // Making OK the root pane's default button lets Enter trigger it.
    getInstallSummaryDialog().getRootPane().setDefaultButton(okButton);
    okButton.setMnemonic(InstallSummaryDialog.I18N.getString("ok.mnemonic").charAt(0));
  }

  private void createLayout() {
    InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.setAlignmentY(TOP_ALIGNMENT);
    headerPanel.add(processCompleteLabel);
    headerPanel.add(Box.createRigidArea(Utility.VGAP10));
    // The header order is failed, then download-only, then restart, each block followed by the
    // VGAP10 spacer.
    if (failedInstallType) {
      headerPanel.add(failedInstallLabel);
      headerPanel.add(failedInstallInfoTextArea);
      headerPanel.add(Box.createRigidArea(Utility.VGAP10));
    }

    if (downloadOnlyType) {
      headerPanel.add(downloadOnlyLabel);
      headerPanel.add(downloadOnlyInfoTextArea);
      headerPanel.add(Box.createRigidArea(Utility.VGAP10));
    }
    if (restartRequiredType) {
      headerPanel.add(restartRequiredLabel);
      headerPanel.add(restartRequiredInfoTextArea);
      headerPanel.add(Box.createRigidArea(Utility.VGAP10));
    }

    InsetPanel footerPanel = new InsetPanel(new Insets(8, 0, 0, 0));
    footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
    if (restartRequiredType) {
      footerPanel.add(restartCheckBox);
    }
    // Glue pushes OK to the right edge and leaves the checkbox, when present, on the left.
    footerPanel.add(Box.createHorizontalGlue());
    footerPanel.add(okButton);

    setInsets(new Insets(13, 13, 13, 13));
    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    // The scroll pane takes the center, so it absorbs extra height when the resizable dialog
    // grows.
    add(installSummaryScrollPane, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);
  }

  private void checkForUpdateTypes() {
    UpdateDelegate delegate = Application.getInstance().getUpdateFrame().getDelegate();
    Update[] aUpdates = delegate.getInstallSummaryUpdates();

    // Flags only ever turn on: one update with status 3 sets downloadOnlyType, 2 or 4 sets
    // restartRequiredType, and 1 sets failedInstallType. Statuses 0, 5 and other values set none,
    // and an empty array leaves all three false, so only the completion label appears.
    for (int i = 0; i < aUpdates.length; i++) {
      int operateStatus = aUpdates[i].getUpdateOperateStatus();
      if (operateStatus == 3) {
        downloadOnlyType = true;
      } else if (operateStatus == 2 || operateStatus == 4) {
        restartRequiredType = true;
      } else if (operateStatus == 1) {
        failedInstallType = true;
      }
    }
  }

  private void setInstallSummaryDialog(InstallSummaryDialog installSummaryDialog) {
    this.installSummaryDialog = new WeakReference(installSummaryDialog);
  }

  private InstallSummaryDialog getInstallSummaryDialog() {
    // Returns null if the dialog has been garbage collected.
    return (InstallSummaryDialog) installSummaryDialog.get();
  }
}
