/*
 * Sends one progress update, a percentage plus a major and a footer message, to whichever progress
 * dialog is showing, reached through the application's update frame. A single lazily created
 * instance is shared by all callers. The install dialog is checked first, then the uninstall
 * dialog, then the analyze dialog, and only the first visible one is updated.
 */
package com.sun.swup.client.ui;

/**
 * Manages the current progress screen/dialog
 */
public class ProgressManager {
    /**
     * Null until the first getInstance call creates the shared instance.
     */
    private static ProgressManager progressManager = null;
    private ProgressManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ProgressManager getInstance() {
        if (progressManager == null) {
            progressManager = new ProgressManager();
        }
        return progressManager;
    }

    /**
     * If no dialog is visible, the update is dropped without any effect.
     */
    public void updateProgress(
        int percentComplete,
        String firstMessage,
        String secondMessage) {
        // The order of checks sets priority: if install and uninstall dialogs were both visible,
        // only the install panel changes.
        if (
            Application.getInstance().getUpdateFrame().getDelegate().isInstallDialogVisible()) {
            Application.getInstance().getUpdateFrame().getDelegate().getInstallDialog().getInstallPanel().setProgressValue(percentComplete);
            Application.getInstance().getUpdateFrame().getDelegate().getInstallDialog().getInstallPanel().setMajorLabel(firstMessage);
            Application.getInstance().getUpdateFrame().getDelegate().getInstallDialog().getInstallPanel().setFooterLabel(secondMessage);
        } else if (
            Application.getInstance().getUpdateFrame().getDelegate().isUninstallDialogVisible()) {
            Application.getInstance().getUpdateFrame().getDelegate().getUninstallDialog().getUninstallPanel().setProgressValue(percentComplete);
            Application.getInstance().getUpdateFrame().getDelegate().getUninstallDialog().getUninstallPanel().setMajorLabel(firstMessage);
            Application.getInstance().getUpdateFrame().getDelegate().getUninstallDialog().getUninstallPanel().setFooterLabel(secondMessage);
        } else if (
            Application.getInstance().getUpdateFrame().
            getAvailablePanel().isAnalyzeDialogVisible()) {
            // Visibility is tested on the available panel's analyze dialog, but the values are
            // written to the gather dialog's panel.
            Application.getInstance().getUpdateFrame().getGatherDialog().getGatherPanel().setProgressValue(percentComplete);
            Application.getInstance().getUpdateFrame().getGatherDialog().getGatherPanel().setMajorLabel(firstMessage);
            Application.getInstance().getUpdateFrame().getGatherDialog().getGatherPanel().setFooterLabel(secondMessage);
        }
    }
}
