/*
 * Runs the uninstall of the updates chosen in the main window and shows its progress in a modal
 * dialog. beginUninstall runs BeginUninstallAction, which expands the chosen updates against the
 * installed table and hands the result to UninstallWorker. The worker's construct step calls the
 * uninstaller with the UninstallPanel's listener attached, so progress events reach the panel. The
 * bAuthenticationNeeded flag is shared: BeginUninstallAction clears it, construct sets it on
 * NotAuthenticatedException, and workFinished and the panel read it to drop this dialog and rerun
 * the action after authentication. When the panel sees the finish event, it calls
 * refreshInstalledUpdates to prune the installed table.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.engine.solaris.SolarisUpdateCollection;
import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Worker;
import com.sun.swup.client.ui.foundation.WorkerEvent;
import com.sun.swup.client.ui.foundation.WorkerListener;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class UninstallDialog extends GenericDialog {
    /**
     * Shared with UninstallPanel and CancelAction for all strings from the uninstall resource
     * bundle.
     */
    static I18NHelper I18N = new I18NHelper(UninstallDialog.class, "resources/strings/uninstall");

    private UninstallPanel uninstallPanel;
    private UninstallWorker worker;
    /**
     * Set true by the worker when the uninstaller throws NotAuthenticatedException, and reset at
     * the start of each BeginUninstallAction.
     */
    private boolean bAuthenticationNeeded;

    /**Constructor*/
    UninstallDialog(java.awt.Frame owner) {
        super(owner);

        setTitle(I18N.getString("title"));
        setResizable(false);
        setModal(true);
        getAccessibleContext().setAccessibleName(I18N.getString("title"));
        getAccessibleContext().setAccessibleDescription(I18N.getString("uninstall-dialog-description"));

        // The action set must hold "cancel" before createComponents runs, because the
        // UninstallPanel constructor builds its cancel button from this action.
        setActionSet(new GenericActionSet());
        getActionSet().putAction("cancel", new CancelAction());
        getActionSet().getAction("cancel").setEnabled(true);

        createComponents();
        createLayout();

        // pack sizes the dialog through getPreferredSize below.
        pack();
    }

    /**Preferred size*/
    public Dimension getPreferredSize() {
        // Keeps the laid-out height but replaces the width with the configured
        // "preferred-dialog-width" value.
        Dimension d = super.getPreferredSize();
        d.width = Environment.getInteger("preferred-dialog-width");
        return d;
    }

    boolean isAuthenticationNeeded() {
        return bAuthenticationNeeded;
    }

    /**
     * Runs BeginUninstallAction directly on the calling thread with a synthetic event whose source
     * is this dialog. It returns once the worker is started, not when the uninstall ends.
     */
    void beginUninstall() {
        BeginUninstallAction action = new BeginUninstallAction();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(e);
    }

    UninstallPanel getUninstallPanel() {
        return uninstallPanel;
    }

    void refreshAvailableUpdates() {
    }

    /**
     * Called by the panel on the "finished" event. It passes the checked updates of the installed
     * table to the delegate as the summary contents, then removes from the table only those with
     * an operate status of 0. For example, with checked A (status 0) and B (status 2), only A is
     * removed from the table, A is dropped from other updates' remove-dependency lists and A's
     * status is reset, while B stays.
     */
    void refreshInstalledUpdates() {
        //HACK: notify the Installed table of what we've just successfully uninstalled
        InstalledTable table = Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
        InstalledTableModel model = (InstalledTableModel) table.getModel();
        //check expanded uninstall updates
        Update[] checkedUpdates = model.getCheckedUpdates();
        UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
        ud.setUninstallSummaryUpdates(checkedUpdates);
        List uninstalledUpdateList = new ArrayList();
        for (int i=0; i<checkedUpdates.length; i++) {
            int status = checkedUpdates[i].getUpdateOperateStatus();
            if (UMData.getDebug()) {
                System.out.println("Patch id:" + checkedUpdates[i].getName() + " ,Status: " + status);
            }
            if (status == 0) {
                uninstalledUpdateList.add(checkedUpdates[i]);
            }
        }

        // Stays null when no checked update reached status 0, which skips both the removal and the
        // status reset.
        Update[] uninstalledUpdates = null;
        if (uninstalledUpdateList.size() > 0) {
            uninstalledUpdates = new Update[uninstalledUpdateList.size()];
            for (int j=0; j<uninstalledUpdateList.size(); j++) {
                uninstalledUpdates[j] = (Update)uninstalledUpdateList.get(j);
            }
            table.removeUninstalledUpdates(uninstalledUpdates);
            removeUninstalledDependency(uninstalledUpdates);
            model.uncheckAll();
        }
        if (uninstalledUpdates != null){
            for (int k=0; k<uninstalledUpdates.length; k++) {
                uninstalledUpdates[k].resetUpdateStatus();
            }
        }
        // Unchecks every row whether or not anything was removed.
        model.uncheckAll();
    }

    /**
     * For each installed update, removes every entry of its remove-dependency list that equals one
     * of the uninstalled updates, so no installed update still points at one that is gone. A null
     * list is skipped by the loop condition.
     */
    private void removeUninstalledDependency(Update[] uninstalledUpdates) {
        InstalledTable table = Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
        InstalledTableModel model = (InstalledTableModel) table.getModel();
        Update[] installedUpdates = model.getUpdates();
        for (int i=0; i<installedUpdates.length; i++) {
            for (int j=0; j<uninstalledUpdates.length; j++) {
                //get removed dependency
                List dUpdates = installedUpdates[i].getRemoveDependencyList();
                for (int k=0; dUpdates != null && k<dUpdates.size(); k++) {
                    Update update = (Update)dUpdates.get(k);
                    if (uninstalledUpdates[j].equals(update))
                      installedUpdates[i].removeRemoveDependency(update);
                }
            }
        }
    }

    private void createComponents() {
        uninstallPanel = new UninstallPanel(this);
    }

    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(uninstallPanel, BorderLayout.CENTER);
    }

    /**
     * Asks the user to confirm and, on YES, interrupts the running worker, which leads to
     * workInterrupted.
     */
    class CancelAction extends GenericAction {
        CancelAction() {
            super(I18N.getString("cancel"));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            String localizedQuestionMsg = UpdateFrame.I18N.getString("cancel-question");
            String localizedTitle = UpdateFrame.I18N.getString("cancel-title");

            // The confirmation is parented to the uninstall dialog held by the delegate.
            int n = Application.getInstance().getUpdateFrame().showConfirmDialog(Application.getInstance().getUpdateFrame().getDelegate().getUninstallDialog(), localizedQuestionMsg, localizedTitle);

            if (n == JOptionPane.YES_OPTION) {
                worker.interrupt();
            }
        }
    }

    /**
     * Also handed to AuthenticationManager in workFinished, so the same steps run again after the
     * user authenticates.
     */
    class BeginUninstallAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Cleared on each run so a flag left by an earlier unauthenticated attempt does not
            // close the dialog again.
            bAuthenticationNeeded = false;

            Update[] aUpdates = Application.getInstance().getUpdateFrame().getDelegate().getUninstallUpdates();

            InstalledTable iTable = Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
            InstalledTableModel iTableModel = (InstalledTableModel)iTable.getModel();
            Update[] iUpdates = iTableModel.getUpdates();

            Update[] expandedUpdates;
            try {
                // The uninstaller builds the final list from the updates chosen through the
                // delegate and from all updates in the installed table.
                expandedUpdates = DataController.getInstance().getUninstaller().getExpandedUninstallList(aUpdates, iUpdates);
            } catch (com.sun.cns.authentication.CMDExecutionException cee) {
                // A non-empty error message from the command is shown as is; otherwise a generic
                // message asks for a refresh.
                if (cee.getErrorMessage() != null &&
                    cee.getErrorMessage().length() > 0) {
                    Application.getInstance().getUpdateFrame().showWarningDialog("", cee.getErrorMessage());
                }
                else {
                    Application.getInstance().getUpdateFrame().showWarningDialog("", I18N.getString("uninstall-needs-refresh"));
                }
                //refresh the installed panel
                Application.getInstance().getUpdateFrame().getInstalledPanel().forceRefresh();
                // Returns before any worker is created, so the uninstall does not start.
                return;
            }

            // Each run replaces the worker field that CancelAction interrupts.
            worker = new UninstallWorker();
            worker.work(expandedUpdates);
        }
    }

    /**
     * Listens to its own events because the constructor registers it, so workFinished and
     * workInterrupted act on this dialog's state.
     */
    class UninstallWorker extends Worker implements WorkerListener {
        private Update[] aUpdate;

        UninstallWorker() {
            addWorkerListener(this);
        }

        public void workStarted(WorkerEvent e) {
        }

        /**
         * Invalidates the cached analysis when UpdateMgrUtil reports a new analysis is needed.
         * Errors from that check are only printed, so the authentication handling below still
         * runs.
         */
        public void workFinished(WorkerEvent e) {
            //invalidate analysis cache if a new analysis is required
            try {
                if (UpdateMgrUtil.newAnalysisRequired()) {
                    SolarisUpdateCollection.invalidateCachedData();
                }
            } catch (CMDExecutionException cmdex) {
                cmdex.printStackTrace();
            } catch (NotAuthenticatedException notex) {
                notex.printStackTrace();
            }
            // When authentication was needed, this dialog is hidden and disposed. The
            // authentication request is then posted to the Swing event thread with a fresh
            // BeginUninstallAction to rerun.
            if (bAuthenticationNeeded) {
                setVisible(false);
                dispose();

                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        AuthenticationManager.getInstance().setAction(new BeginUninstallAction());
                        AuthenticationManager.getInstance().authenticate();
                    }
                });
            }
        }

        /**
         * Removes the cancel action so it cannot be chosen twice and sets the panel's cancel flag
         * so later progress events are ignored. It then asks the uninstaller to cancel and
         * replaces the content with the cancel notice.
         */
        public void workInterrupted(WorkerEvent e) {

            getActionSet().getAction("cancel").setEnabled(false);
            getActionSet().removeAction("cancel");
            getUninstallPanel().setCancelFlag(true);

            //cancel operation
            Uninstaller uninstaller = DataController.getInstance().getUninstaller();
            uninstaller.cancelUninstall();

            //notification
            Application.getInstance().getUpdateFrame().createCancelDialogContentPanel(UninstallDialog.this);
        }

        /**
         * Stores the list for construct, posts the STARTED event to the Swing event thread, then
         * starts the worker.
         */
        void work(Update[] aUpdate) {
            this.aUpdate = aUpdate;
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    fireWorkerEvent(WorkerEvent.STARTED, this);
                }
            });
            start();
        }

        /**
         * The returned object is only a placeholder. The outcome is carried by
         * bAuthenticationNeeded, by the messenger's events and by the warning dialog.
         */
        public Object construct() {
            Object obj = new Object();

            Uninstaller uninstaller = DataController.getInstance().getUninstaller();

            try {
                // The listener is set before beginUninstall so the panel receives every progress
                // event the messenger sends.
                uninstaller.getMessenger().setPropertyChangeListener(getUninstallPanel().getPropertyChangeListener());
                uninstaller.beginUninstall(aUpdate);
            }
            catch (NotAuthenticatedException e) {
                bAuthenticationNeeded = true;
            }
            catch (Throwable throwable) {
                // Any other failure tells the messenger the uninstall finished and shows the
                // failure in a warning dialog over this dialog, posted to the Swing event thread.
                uninstaller.getMessenger().uninstallFinished();
                final Throwable failure = throwable;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Application.getInstance().getUpdateFrame().showWarningDialog(failure, UninstallDialog.this);
                    }
                });
                return obj;
            }

            return obj;
        }

        /**
         * Fires FINISHED, which reaches workFinished through the listener added in the
         * constructor.
         */
        public void finished() {
            this.fireWorkerEvent(WorkerEvent.FINISHED, this);
        }
    }
}
