/*
 * Builds the non-modal window shown after an install run. The dialog creates an
 * InstallSummaryPanel that lists each update's outcome, and two actions, registered as "ok" and
 * "restart-system", carry the user's choice. The restart checkbox toggles a flag through
 * RestartSystemAction. OKAction reads that flag and either confirms and triggers a system restart
 * or simply closes. While it is built, the panel sets restartUpdatesInstalled, so that closing
 * without a restart can show a reminder.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.engine.solaris.SolarisUpdateCollection;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class InstallSummaryDialog extends GenericDialog {
  /**
   * Shared with the panel and the editor pane, which read their labels from the same install
   * string bundle.
   */
  static I18NHelper I18N = new I18NHelper(InstallSummaryDialog.class, "resources/strings/install");

  private InstallSummaryPanel installSummaryPanel;
  /**
   * Set only by RestartSystemAction from the checkbox state, and false until the box is ticked.
   */
  private boolean restartSystemNow;
  /**
   * Set true by the panel when a listed update needs a restart; it drives the reminder shown when
   * OK closes without restarting.
   */
  private boolean restartUpdatesInstalled;

  InstallSummaryDialog(Frame owner) {
    super(owner);

    setName("installSummary");
    setTitle(I18N.getString("installation-summary"));
    getAccessibleContext().setAccessibleName(InstallDialog.I18N.getString("installation-summary"));
    getAccessibleContext().setAccessibleDescription(InstallDialog.I18N.getString("installation-summary-description"));
    setResizable(true);
    setModal(false);
    // The action set must exist before createComponents, because the panel looks up "ok" and
    // "restart-system" in it when building its button and checkbox.
    setActionSet(new GenericActionSet());
    getActionSet().putAction("ok", new OKAction());
    getActionSet().putAction("restart-system", new RestartSystemAction());

    StateManager stateManager = Application.getInstance().getStateManager();
    // Sizing comes before the components are made, since the panel uses the dialog's current width
    // as the wrap width of its message areas; 610 by 400 is the fallback size.
    stateManager.restoreWindowSize(this, new Dimension(610, 400));
    createComponents();
    createLayout();

    addComponentListener(Application.getInstance().getStateManager());
    // Runs last so that the editor pane already exists inside the laid-out panel.
    prepareInstallSummary();
  }

  InstallSummaryPanel getInstallSummaryPanel() {
    return installSummaryPanel;
  }

  private void createComponents() {
    installSummaryPanel = new InstallSummaryPanel(this);
  }

  private void createLayout() {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(installSummaryPanel, BorderLayout.CENTER);
  }

  private void prepareInstallSummary() {
    getInstallSummaryPanel().getEditorPane().populate();
  }

  private void setRestartSystemNow(boolean restartSystemNow) {
    this.restartSystemNow = restartSystemNow;
  }

  private boolean getRestartSystemNow() {
    return restartSystemNow;
  }

  public void setRestartUpdatesInstalled(boolean restartUpdatesInstalled) {
    this.restartUpdatesInstalled = restartUpdatesInstalled;
  }

  public boolean restartUpdatesInstalled() {
    return this.restartUpdatesInstalled;
  }

  class OKAction extends GenericAction {
    OKAction() {
      super(I18N.getString("ok"), true);
    }

    public void actionPerformed(ActionEvent ae, boolean invokedLater) {
      // Stays NO_OPTION when no restart was requested, and that value later selects the reminder
      // message.
      int result = JOptionPane.NO_OPTION;
      if (getRestartSystemNow()) {
        result = Application.getInstance().getUpdateFrame().
            showConfirmDialog(InstallSummaryDialog.this, I18N.getString("restart-system-now-question"), I18N.getString("restart-system-now-title"));
        // Declining returns without hiding, so the dialog stays open for the user to untick the
        // box or press OK again.
        if (result != JOptionPane.OK_OPTION) {
          return;
        } else {
          // Cache invalidation failures are only printed, so they never stop the restart request.
          try {
            SolarisUpdateCollection.invalidateCachedData();
          } catch (final Throwable ex) {
            ex.printStackTrace();
          }
          UpdateUtility.restartSystemNow();
        }
      }
      InstallSummaryDialog.this.setVisible(false);
      InstallSummaryDialog.this.dispose();
      // Reached with NO_OPTION only when no restart was asked for; a confirmed restart leaves
      // result at OK_OPTION and skips the reminder.
      if( result == JOptionPane.NO_OPTION ) {
        if(restartUpdatesInstalled) {
          JOptionPane.showMessageDialog(Application.getInstance().getUpdateFrame(), I18N.getString("restart-system-now-info-message"));
        }
      }
    }
  }

  class RestartSystemAction extends GenericAction {
    RestartSystemAction() {
      super(I18N.getString("restart-system-now"), true);
    }

    public void actionPerformed(ActionEvent ae, boolean invokedLater) {
      // The cast holds because this action is attached only to the restart checkbox built by the
      // panel.
      JCheckBox restartCheckBox = (JCheckBox) ae.getSource();
      boolean isSelected = restartCheckBox.isSelected();
      if (isSelected) {
        setRestartSystemNow(true);
      } else {
        setRestartSystemNow(false);
      }
    }

  }
}
