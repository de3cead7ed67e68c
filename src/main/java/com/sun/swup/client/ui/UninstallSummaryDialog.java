/*
 * Shows the uninstall summary in a non-modal, resizable dialog whose size is restored from and
 * tracked by the application's state manager. The constructor builds the summary panel and then
 * has its editor pane populate itself once, during construction. The OK action hides and disposes
 * the dialog.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

class UninstallSummaryDialog extends GenericDialog {
    static I18NHelper I18N = new I18NHelper(UninstallSummaryDialog.class, "resources/strings/uninstall");

    private UninstallSummaryPanel uninstallSummaryPanel;

    /**Constructor*/
    UninstallSummaryDialog(java.awt.Frame owner) {
        super(owner);

        setName("uninstallSummary");
        setTitle(I18N.getString("uninstallation-summary"));
        setResizable(true);
        setModal(false);
        getAccessibleContext().setAccessibleName(UninstallDialog.I18N.getString("uninstallation-summary"));
        getAccessibleContext().setAccessibleDescription(UninstallDialog.I18N.getString("uninstallation-summary-description"));

        setActionSet(new GenericActionSet());
        getActionSet().putAction("ok", new OKAction());

        StateManager stateManager = Application.getInstance().getStateManager();
        // 750 by 500 is the default size passed to the state manager.
        stateManager.restoreWindowSize(this, new Dimension(750,500));

        createComponents();
        createLayout();

        // Registered after the layout is built, so the state manager receives this dialog's later
        // resize and move events.
        addComponentListener(Application.getInstance().getStateManager());

        prepareUninstallSummary();
    }

    UninstallSummaryPanel getUninstallSummaryPanel() {
        return uninstallSummaryPanel;
    }

    private void createComponents() {
        uninstallSummaryPanel = new UninstallSummaryPanel(this);
    }

    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(uninstallSummaryPanel, BorderLayout.CENTER);
    }

    private void prepareUninstallSummary() {
        // Must run after createComponents, which creates the panel this call reads.
        getUninstallSummaryPanel().getEditorPane().populate();
    }

    class OKAction extends GenericAction {
        OKAction() {
            super(I18N.getString("ok"), true);
        }

        /**
         * Hides and disposes the dialog; since it is non-modal, no caller is blocked waiting for
         * this.
         */
        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            setVisible(false);
            dispose();
        }
    }
}
