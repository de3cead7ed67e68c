/*
 * Shows install progress as labels and a bar: the update being installed, the time left, the
 * position among all updates with the remaining size, and a cancel button. The installer's
 * messenger sends named property events to InstallPropertyChangeListener, which handles each on
 * the event thread, stores the value and rebuilds the affected label. After each event the panel
 * shows its hidden dialog once enough data has arrived, unless authentication is pending or the
 * install is over. A finished event refreshes the dialog's tables, disposes it and opens the
 * install summary.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.NAUtils;
import com.sun.swup.client.common.NotificationException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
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

class InstallPanel extends InsetPanel {

	/**
	 * Marks a field no value has set yet; isInitialized checks for it.
	 */
	private static final int UNDEFINED = -1;

	/**
	 * Held weakly, so the panel alone does not keep the dialog reachable; getInstallDialog returns
	 * whatever the reference still holds.
	 */
	private WeakReference installDialog;

	private JLabel majorLabel;

	private JLabel minorLabel;

	private JProgressBar progressBar;

	private JLabel footerLabel;

	private JButton cancelButton;

	private InsetPanel footerPanel;

	/**
	 * While true, progress values are ignored and only the finished event is handled, which also
	 * clears it.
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

	InstallPanel(InstallDialog installDialog) {
		setInstallDialog(installDialog);
		createComponents();
		createLayout();

		propertyChangeListener = new InstallPropertyChangeListener();

		// These setters replace the UNDEFINED defaults of every numeric field with 0, so until an
		// event sets one back to -1 isInitialized waits only on a non-empty update name.
		setMajorLabel("  ");
		setProgressValue(0);
		setFooterLabel("  ");
		setUpdateName("");
		setUpdateNumber(0);
		setUpdateTotal(0);
		setSecondsRemaining(0);
		setKilobytesCompleted(0);
		setKilobytesTotal(0);
		setKilobytesRemaining(0);
	}

	//
	// INNER CLASS: ProgressBarBoundedRangeModel
	//

	class ProgressBarBoundedRangeModel extends DefaultBoundedRangeModel {

	}

	//
	// INNER CLASS: InstallPropertyChangeListener
	//

	class InstallPropertyChangeListener implements PropertyChangeListener {

		/**
		 * Set by the finished event so the deferred show step below does not reopen the disposed
		 * dialog.
		 */
		private boolean bInstallFinished = false;

		public void propertyChange(PropertyChangeEvent e) {
			// Each event is handled later on the event thread, where Swing components may be
			// changed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateFields(e);
				}
			});
		}

		private void updateFields(PropertyChangeEvent e) {
			try {
				// Each branch casts the new value to the type its setter needs; a value of another
				// type throws and is only printed by the catch below.
				if (!isCanceled && e.getPropertyName().equals("update-name")) {
					setUpdateName((String) e.getNewValue());
				} else if (!isCanceled && e.getPropertyName().equals("update-number")) {
					setUpdateNumber(((Integer) e.getNewValue()).intValue());
				} else if (!isCanceled && e.getPropertyName().equals("update-total")) {
					setUpdateTotal(((Integer) e.getNewValue()).intValue());
				} else if (!isCanceled && e.getPropertyName().equals("kilobytes-completed")) {
					setKilobytesCompleted(((Integer) e.getNewValue()).intValue());
				} else if (!isCanceled && e.getPropertyName().equals("kilobytes-total")) {
					setKilobytesTotal(((Integer) e.getNewValue()).intValue());
				} else if (!isCanceled && e.getPropertyName().equals("kilobytes-remaining")) {
					setKilobytesRemaining(((Integer) e.getNewValue()).intValue());
				} else if (!isCanceled && e.getPropertyName().equals("seconds-remaining")) {
					setSecondsRemaining(((Integer) e.getNewValue()).intValue());
				} else if (e.getPropertyName().equals("finished")) {
					bInstallFinished = true;
					// The available table is refreshed first, storing the checked updates on the
					// delegate as the summary that refreshInstalledUpdates then asks for; after a
					// cancel, only the available table is updated.
					InstallDialog installDialog = getInstallDialog();
					installDialog.refreshAvailableUpdates();
					if (!isCanceled) {
						installDialog.refreshInstalledUpdates();
					}

					// Except on Solaris 8 or 9, the notification application is restarted on a
					// later event-thread turn; a failure there is shown as a warning with no
					// owner.
					if (!UpdateMgrUtil.isSolaris8or9()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								try {
									NAUtils.restartNotApp(UMData.getDebug());
								} catch (NotificationException ne) {
									Application.getInstance().getUpdateFrame().showWarningDialog(ne, null);
									if (UMData.getDebug()) {
										ne.printStackTrace();
									}
								}
							}
						});
					}
					installDialog.setVisible(false);
					installDialog.dispose();
					setCancelFlag(false);

					UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
					ud.displayInstallSummaryDialog();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Runs after every event: the dialog is shown only if it is hidden, no authentication
			// is pending, the name and all counters are set, and no finished event has come. As
			// the dialog is modal, setVisible(true) blocks this runnable until the dialog is
			// hidden, while Swing keeps dispatching other events.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					InstallDialog installDialog = getInstallDialog();

					if (!(installDialog.isVisible())) {
						if (!installDialog.isAuthenticationNeeded()) {

							// Only set pop up the install panel if we've
							// gotten at least one message

							if (isInitialized()) {
								if (!bInstallFinished) {
									installDialog.setVisible(true);
								}
							}
						}
					}
				}
			});
		}

	}

	//
	// PACKAGE
	//

	JProgressBar getProgressBar() {
		return progressBar;
	}

	PropertyChangeListener getPropertyChangeListener() {
		return propertyChangeListener;
	}

	//
	// PRIVATE: Initialization
	//

	private void createComponents() {
		majorLabel = new JLabel();
		minorLabel = new JLabel();
		footerPanel = new InsetPanel();
		minorLabel.setFont(Utility.getReducedFont(minorLabel, "small-font-reduction"));
		progressBar = new JProgressBar();
		footerLabel = new JLabel();
		footerLabel.setFont(Utility.getReducedFont(footerLabel, "small-font-reduction"));
		// Requires the dialog's action set to already hold the cancel action, from which the
		// button takes its text and enabled state; the mnemonic is the first character of the
		// localized string.
		cancelButton = new JButton(getInstallDialog().getActionSet().getAction("cancel"));
		cancelButton.setMnemonic(InstallDialog.I18N.getString("cancel.mnemonic").charAt(0));
	}

	private void createLayout() {
		setInsets(Environment.getInsets("frame"));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		majorLabel.setHorizontalAlignment(SwingConstants.LEFT);
		majorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(majorLabel);
		minorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(minorLabel);
		add(Box.createRigidArea(new Dimension(5, 5)));

		add(Box.createRigidArea(new Dimension(5, 5)));

		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(progressBar);

		add(Box.createRigidArea(new Dimension(5, 5)));

		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		footerPanel.add(footerLabel);
		footerPanel.add(Box.createHorizontalGlue());
		footerPanel.add(cancelButton);
		add(footerPanel);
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
		// The bar's value is the current update number; refreshFooterLabel sets its maximum to the
		// update total.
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
		refreshFooterLabel();
	}

	private void refreshMajorLabel() {
		setMajorLabel(InstallDialog.I18N.format("installing-update", new Object[] { sUpdateName }));
	}

	private void refreshMinorLabel() {
		minorLabel.setText(getTimeRemaining());
	}

	private void refreshFooterLabel() {
		// the bar counts the updates done
		progressBar.setMaximum(iUpdateTotal);
		setFooterLabel(InstallDialog.I18N.format("update-progress", new Object[] {
				new Integer(iUpdateNumber), new Integer(iUpdateTotal), getSize(iKilobytesRemaining) }));
	}

	private String getSize(int iSize) {
		return UpdateUtility.getUpdateSizeDisplayString(new Integer(iSize));
	}

	/**
	 * Below 60 seconds the count is shown in seconds, otherwise in whole minutes rounded down.
	 * Example: 1 gives the singular seconds text, 0 or 45 the plural, 60 to 119 one minute
	 * singular, 125 gives 2 minutes plural.
	 */
	private String getTimeRemaining() {
		String sString;
		int iSeconds = iSecondsRemaining;
		if (iSeconds < 60) {
			Object[] aObject = new Object[] { new Integer(iSeconds) };
			if (iSeconds == 1) {
				sString = InstallDialog.I18N.format("seconds-singular", aObject);
			} else {
				sString = InstallDialog.I18N.format("seconds-plural", aObject);
			}
		} else {
			int iMinutes = iSeconds / 60;
			Object[] aObject = new Object[] { new Integer(iMinutes) };
			if (iMinutes == 1) {
				sString = InstallDialog.I18N.format("minutes-singular", aObject);
			} else {
				sString = InstallDialog.I18N.format("minutes-plural", aObject);
			}
		}
		return sString;
	}

	/**
	 * True only once the update name is non-empty and no counter holds UNDEFINED.
	 */
	private boolean isInitialized() {
		if (sUpdateName.equals("") || iSecondsRemaining == UNDEFINED || iKilobytesCompleted == UNDEFINED
				|| iKilobytesTotal == UNDEFINED || iUpdateNumber == UNDEFINED || iUpdateTotal == UNDEFINED
				|| iKilobytesRemaining == UNDEFINED) {
			return false;
		}

		return true;
	}

	private void setInstallDialog(InstallDialog installDialog) {
		this.installDialog = new WeakReference(installDialog);
	}

	private InstallDialog getInstallDialog() {
		return (InstallDialog) installDialog.get();
	}

	/**
	 * Set true by InstallDialog when the worker is interrupted and reset to false by the finished
	 * handler.
	 */
	public void setCancelFlag(boolean cancel) {
		isCanceled = cancel;
	}
}
