/*
 * Shows a modal, non-resizable dialog that displays a gather operation's progress message through
 * a GatherPanel. The constructor registers a cancel action that starts out disabled, builds and
 * adds the panel, and calls pack last so the size reflects the finished layout. When the cancel
 * action runs, it first shows a "canceling" message and then asks the PatchPro wrapper's cancel
 * action to stop the gather.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Modal dialog that presents the progress message of a gather operation.
 */
class GatherDialog extends GenericDialog {

  static I18NHelper I18N =
    new I18NHelper(GatherDialog.class, "resources/strings/gather");

  private GatherPanel gatherPanel;

  /**
   * Constructs a <code>GatherDialog</code>.
   */
  GatherDialog(Frame owner) {
    super(owner);
    setResizable(false);
    setModal(true);
    //
    // Define the action set.
    //
    setActionSet(new GenericActionSet());
    getActionSet().putAction("cancel", new CancelAction());
    // The cancel action starts out disabled; nothing in this class enables it.
    getActionSet().getAction("cancel").setEnabled(false);
    createComponents();
    createLayout();
    pack();
  }

  /** @see java.awt.Component#getPreferredSize */
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    // Only the width is overridden, with the configured dialog width; the height still comes from
    // the packed layout.
    d.width = Environment.getInteger("preferred-dialog-width");
    return d;
  }

  GatherPanel getGatherPanel() {
    return gatherPanel;
  }

  void setMessage(String sMessage) {
    getGatherPanel().setMessage(sMessage);
  }

  private void createComponents() {
    gatherPanel = new GatherPanel(this);
  }

  private void createLayout() {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(gatherPanel, BorderLayout.CENTER);
  }

  class CancelAction extends GenericAction {

    CancelAction() {
      super(I18N.getString("cancel"));
    }

    public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
      String sMessage = GatherDialog.I18N.getString("message-canceling-gather");
      setMessage(sMessage);
      // The message is updated before the cancel request, so the user sees feedback even if the
      // cancellation takes time.
      PatchProWrapper.getInstance().getCancelAction().cancel();
    }
  }

}
