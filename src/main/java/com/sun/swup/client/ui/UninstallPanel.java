/*
 * Shows uninstall progress: a label with the current update name, a smaller label with time
 * remaining, a bar and footer with update counts and remaining size, and a cancel button. The
 * uninstaller's messenger sends property changes to InstallPropertyChangeListener, which moves
 * each one onto the Swing event thread and stores the value through a setter. Each setter then
 * reformats its label. The owning dialog is shown only once all progress values have arrived, and
 * it is hidden, disposed and followed by the summary dialog when the "finished" property arrives.
 * The cancel flag set by the dialog stops progress updates but still lets the finish event
 * through.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class UninstallPanel extends InsetPanel {
    /**
     * Marks a progress value not yet received; isInitialized treats any field still at this value
     * as missing.
     */
    private static final int UNDEFINED = -1;

    /**
     * Held weakly, so the panel alone does not keep the dialog reachable.
     */
    private WeakReference uninstallDialog;
    private JLabel majorLabel;
    private JLabel minorLabel;
    private JProgressBar progressBar;
    private JLabel footerLabel;
    private JButton cancelButton;

    private InsetPanel footerPanel;

    /**
     * Set by setCancelFlag after a cancel; while true, only the "finished" property is handled.
     */
    private boolean isCanceled = false;

    private PropertyChangeListener propertyChangeListener;

    private String sUpdateName = "";
    private int iSecondsRemaining = UNDEFINED;
    private int iKilobytesCompleted = UNDEFINED;
    private int iKilobytesTotal = UNDEFINED;
    private int iUpdateNumber = UNDEFINED;
    private int iUpdateTotal = UNDEFINED;
    private int iKilobytesRemaining = UNDEFINED;

    /**Constructor*/
    UninstallPanel(UninstallDialog uninstallDialog) {
        setUninstallDialog(uninstallDialog);

        createComponents();
        createLayout();

        propertyChangeListener = new InstallPropertyChangeListener();

        // initialize sizes the panels
        setMajorLabel("  ");
        setProgressValue(0);
        setFooterLabel("  ");

        // The empty name keeps isInitialized false, while the zeros below replace every UNDEFINED.
        // After construction, only a non-empty "update-name" event is still needed before the
        // dialog can be shown. This call also replaces the blank major label with the formatted
        // text.
        setUpdateName("");
        setUpdateNumber(0);
        setUpdateTotal(0);
        setSecondsRemaining(0);
        setKilobytesCompleted(0);
        setKilobytesTotal(0);
        setKilobytesRemaining(0);
    }

    JProgressBar getProgressBar() {
        return progressBar;
    }

    PropertyChangeListener getPropertyChangeListener() {
        return propertyChangeListener;
    }

    private void createComponents() {
        majorLabel = new JLabel();
        minorLabel = new JLabel();
        footerPanel = new InsetPanel();
        minorLabel.setFont(Utility.getReducedFont(minorLabel, "small-font-reduction"));
        progressBar = new JProgressBar();
        footerLabel = new JLabel();
        footerLabel.setFont(Utility.getReducedFont(footerLabel, "small-font-reduction"));
        // The button shares the dialog's "cancel" action, so the dialog must put that action into
        // its set before building this panel. The mnemonic is the first character of the localized
        // text.
        cancelButton = new JButton(getUninstallDialog().getActionSet().getAction("cancel"));
        cancelButton.setMnemonic(UninstallDialog.I18N.getString("cancel.mnemonic").charAt(0));
    }

    private void createLayout() {
        setInsets(Environment.getInsets("frame"));

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        majorLabel.setHorizontalAlignment(SwingConstants.LEFT);
        majorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(majorLabel);
        minorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(minorLabel);

        this.add(Box.createRigidArea(new Dimension(5,5)));

        progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(progressBar);

        this.add(Box.createRigidArea(new Dimension(5,5)));

        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
        footerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        footerPanel.add(footerLabel);
        // The glue pushes the cancel button to the right edge of the footer, away from the footer
        // label.
        footerPanel.add(Box.createHorizontalGlue());
        footerPanel.add(cancelButton);
        this.add(footerPanel);
    }

    public void setMajorLabel(String text) {
        majorLabel.setText(text);
    }

    public void setFooterLabel(String text) {
        footerLabel.setText(text);
    }

    public void setProgressValue(int percent) {
        progressBar.setValue(percent);
    }

    private void setUpdateName(String sUpdateName) {
        this.sUpdateName = sUpdateName;
        refreshMajorLabel();
    }

    private void setUpdateNumber(int iUpdateNumber) {
        // The bar takes the update index as its value; refreshFooterLabel sets its range.
        progressBar.getModel().setValue(iUpdateNumber);

        this.iUpdateNumber = iUpdateNumber;
        refreshFooterLabel();
    }

    private void setUpdateTotal(int iUpdateTotal) {
        this.iUpdateTotal = iUpdateTotal;
        refreshFooterLabel();
    }

    private void setSecondsRemaining(int iSecondsRemaining) {
        this.iSecondsRemaining = iSecondsRemaining;
        refreshMinorLabel();
    }

    private void setKilobytesCompleted(int iKilobytesCompleted) {
        this.iKilobytesCompleted = iKilobytesCompleted;
        refreshMinorLabel();
    }

    private void setKilobytesTotal(int iKilobytesTotal) {
        this.iKilobytesTotal = iKilobytesTotal;
        refreshMinorLabel();
    }

    private void setKilobytesRemaining(int iKilobytesRemaining) {
        this.iKilobytesRemaining = iKilobytesRemaining;
        // Remaining size is shown in the footer, not the minor label, so this refreshes the
        // footer.
        refreshFooterLabel();
    }

    private void refreshMajorLabel() {
        setMajorLabel(UninstallDialog.I18N.format("uninstalling-update", new Object[] { sUpdateName }));
    }

    private void refreshMinorLabel() {
        minorLabel.setText(getTimeRemaining());
    }

    /**
     * With update number 2 and total 5, the maximum becomes 5 and the value 2, so the bar is 40%
     * full. The footer is formatted with 2, 5 and the size text for the remaining kilobytes.
     */
    private void refreshFooterLabel() {
        // the bar counts the updates done
        progressBar.setMaximum(iUpdateTotal);
        setFooterLabel(UninstallDialog.I18N.format("update-progress", new Object[] {
                new Integer(iUpdateNumber), new Integer(iUpdateTotal), getSize(iKilobytesRemaining) }));
    }

    /**
     * Size formatting is delegated to UpdateUtility, which receives the kilobyte count as an
     * Integer.
     */
    private String getSize(int iSize) {
        return UpdateUtility.getUpdateSizeDisplayString(new Integer(iSize));
    }

    /**
     * Below 60 seconds the count is shown in seconds; otherwise it is shown in whole minutes
     * rounded down. For example, 1 gives the singular seconds text and 45 the plural, while 90
     * gives 1 minute (singular) and 130 gives 2 minutes (plural). Negative values also take the
     * seconds branch.
     */
    private String getTimeRemaining() {
        int iSeconds = iSecondsRemaining;
        String sString;

        if (iSeconds < 60) {
            Object[] aObject = new Object[]{new Integer(iSeconds)};

            if (iSeconds == 1) {
                sString = UninstallDialog.I18N.format("seconds-singular", aObject);
            }
            else {
                sString = UninstallDialog.I18N.format("seconds-plural", aObject);
            }
        }
        else {
            int iMinutes = iSeconds / 60;
            Object[] aObject = new Object[]{new Integer(iMinutes)};

            if (iMinutes == 1) {
                sString = UninstallDialog.I18N.format("minutes-singular", aObject);
            }
            else {
                sString = UninstallDialog.I18N.format("minutes-plural", aObject);
            }
        }

        return sString;
    }

    /**
     * True only when the update name is non-empty and no numeric field is UNDEFINED.
     */
    private boolean isInitialized() {
        if (!sUpdateName.equals("")
            && iSecondsRemaining != UNDEFINED
            && iKilobytesCompleted != UNDEFINED
            && iKilobytesTotal != UNDEFINED
            && iUpdateNumber != UNDEFINED
            && iUpdateTotal != UNDEFINED
            && iKilobytesRemaining != UNDEFINED) {
            return true;
        }
        else {
            return false;
        }
    }


    private void setUninstallDialog(UninstallDialog uninstallDialog) {
        this.uninstallDialog = new WeakReference(uninstallDialog);
    }

    private UninstallDialog getUninstallDialog() {
        return (UninstallDialog)uninstallDialog.get();
    }

    /**
     * Receives the messenger's property changes and handles each one on the Swing event thread
     * through invokeLater.
     */
    class InstallPropertyChangeListener implements PropertyChangeListener {
        /**
         * Once "finished" sets this, the visibility check below never shows the dialog again.
         */
        private boolean bUninstallFinished = false;

        public void propertyChange(final PropertyChangeEvent e) {
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    updateFields(e);
                }
            });
        }

        private void updateFields(PropertyChangeEvent e) {
            try {
                // Each value is cast to the type its property carries: a String for the name and
                // an Integer for every count. A value of the wrong type raises ClassCastException,
                // which is caught below.
                if ( !isCanceled &&  e.getPropertyName().equals("update-name")) {
                    setUpdateName((String)e.getNewValue());
                }
                else if (!isCanceled && e.getPropertyName().equals("update-number")) {
                    setUpdateNumber(((Integer)e.getNewValue()).intValue());
                }
                else if (!isCanceled &&  e.getPropertyName().equals("update-total")) {
                    setUpdateTotal(((Integer)e.getNewValue()).intValue());
                }
                else if (!isCanceled &&  e.getPropertyName().equals("kilobytes-completed")) {
                    setKilobytesCompleted(((Integer)e.getNewValue()).intValue());
                }
                else if (!isCanceled &&  e.getPropertyName().equals("kilobytes-total")) {
                    setKilobytesTotal(((Integer)e.getNewValue()).intValue());
                }
                else if (!isCanceled && e.getPropertyName().equals("kilobytes-remaining")) {
                    setKilobytesRemaining(((Integer)e.getNewValue()).intValue());
                }
                else if (!isCanceled &&  e.getPropertyName().equals("seconds-remaining")) {
                    setSecondsRemaining(((Integer)e.getNewValue()).intValue());
                }
                else if (e.getPropertyName().equals("finished")) {
                    bUninstallFinished = true;
                    //show the summary dialog
                    UninstallDialog uninstallDialog = getUninstallDialog();
                    uninstallDialog.refreshAvailableUpdates();
                    uninstallDialog.refreshInstalledUpdates();
                    uninstallDialog.setVisible(false);
                    uninstallDialog.dispose();

                    if (isCanceled) {
                        isCanceled = false;
                    }

                    UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
                    ud.displayUninstallSummaryDialog();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                System.err.println("error updating UninstallPanel UI: " + ex);
            }

            // Posted as a separate task so the check sees the state left by this event. The dialog
            // appears on the first event after all values are set, unless authentication is needed
            // or the uninstall has finished.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    UninstallDialog uninstallDialog = getUninstallDialog();

                    if (!uninstallDialog.isVisible() && !uninstallDialog.isAuthenticationNeeded() && isInitialized() && !bUninstallFinished) {
                        uninstallDialog.setVisible(true);
                    }
                }
            });
        }
    }

    class ProgressBarBoundedRangeModel extends DefaultBoundedRangeModel {
    }

    /**
     * Called with true by the dialog's workInterrupted; the "finished" event resets it to false.
     */
    public void setCancelFlag(boolean cancel) {
        isCanceled = cancel;
    }
}
