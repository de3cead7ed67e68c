/*
 * Runs the install of the updates chosen in the main frame inside a modal progress dialog, and
 * afterwards moves the finished updates from the available table to the installed table.
 * BeginInstallAction takes the delegate's install list and adds the dependants of the delegate's
 * install dependencies. It hands the result to a fresh InstallWorker, whose construct calls the
 * installer while the embedded InstallPanel receives the installer's progress events.
 * InstallWorker listens to its own events: on finish it clears the delegate's dependencies and, if
 * the installer reported missing authentication, disposes the dialog and gives a new
 * BeginInstallAction to the authentication manager. Cancelling asks for confirmation and then
 * interrupts the worker.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.LocalCache;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.engine.solaris.SolarisUpdateCollection;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Worker;
import com.sun.swup.client.ui.foundation.WorkerEvent;
import com.sun.swup.client.ui.foundation.WorkerListener;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class InstallDialog extends GenericDialog {

	/**
	 * Shared string bundle; InstallPanel also reads its label formats and the cancel mnemonic from
	 * it.
	 */
	static I18NHelper I18N = new I18NHelper(InstallDialog.class, "resources/strings/install");

	private InstallPanel installPanel;

	/**
	 * Created anew by each BeginInstallAction run; CancelAction interrupts whichever worker is
	 * current.
	 */
	private InstallWorker worker;

	/**
	 * Updates last taken from the delegate, before dependency expansion; the worker keeps its own
	 * expanded array.
	 */
	private Update[] aUpdate;

	/**
	 * Reset at each start and set by the worker when the installer throws
	 * NotAuthenticatedException; workFinished and InstallPanel read it to choose between
	 * re-authenticating and showing the dialog.
	 */
	private boolean bAuthenticationNeeded;

	InstallDialog(Frame owner) {
		super(owner);
		setTitle(I18N.getString("title"));
		getAccessibleContext().setAccessibleName(I18N.getString("title"));
		getAccessibleContext().setAccessibleDescription(I18N.getString("install-dialog-description"));

		setResizable(false);
		setModal(true);

		// The cancel action must be in the action set before createComponents, because
		// InstallPanel builds its cancel button from this entry.
		setActionSet(new GenericActionSet());
		getActionSet().putAction("cancel", new CancelAction());
		getActionSet().getAction("cancel").setEnabled(true);

		createComponents();
		createLayout();
		pack();
	}

	//
	// OVERRIDDEN: java.awt.Container
	//
	public Dimension getPreferredSize() {
		// Keeps the packed height and replaces only the width with the configured dialog width.
		Dimension d = super.getPreferredSize();
		d.width = Environment.getInteger("preferred-dialog-width");
		return d;
	}

	//
	// PACKAGE
	//
	boolean isAuthenticationNeeded() {
		return bAuthenticationNeeded;
	}

	void beginInstall() {
		// Runs the start action directly on the calling thread with this dialog as event source;
		// the dialog itself is shown later by InstallPanel once progress arrives.
		BeginInstallAction action = new BeginInstallAction();
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		action.actionPerformed(e);
	}

	InstallPanel getInstallPanel() {
		return installPanel;
	}

	int refreshAvailableUpdates() {
		// Get removed updates
		AvailableTable table = Application.getInstance().getUpdateFrame().getAvailablePanel().getTable();
		AvailableTableModel model = (AvailableTableModel) table.getModel();
		// Stored on the delegate as the install summary, which the summary dialog and
		// refreshInstalledUpdates later ask the delegate for.
		Update[] checkedUpdates = model.getCheckedUpdates();

		UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
		ud.setInstallSummaryUpdates(checkedUpdates);

		// Status 0 marks success. Example: checked A (0), B (non-zero), C (0) gives appliedUpdates
		// [A, C] and updateIds holding the names of A and C; B stays listed.
		List appliedUpdateList = new ArrayList();
		List updateIds = new ArrayList();
		for (int i = 0; i < checkedUpdates.length; i++) {
			int status = checkedUpdates[i].getUpdateOperateStatus();
			if (UMData.getDebug()) {
				System.out.println("Patch id:" + checkedUpdates[i].getName() + " ,Status: " + status);
			}
			// only updates with status 0 were applied
			if (status != 0) {
				continue;
			}
			appliedUpdateList.add(checkedUpdates[i]);
			updateIds.add(checkedUpdates[i].getName());
		}

		Update[] appliedUpdates = null;
		if (appliedUpdateList.size() > 0) {
			appliedUpdates = new Update[appliedUpdateList.size()];
			for (int j = 0; j < appliedUpdateList.size(); j++) {
				appliedUpdates[j] = (Update) appliedUpdateList.get(j);
			}

			// Applied updates leave the table and are dropped from the prerequisite lists of the
			// updates still listed.
			table.removeAppliedUpdates(appliedUpdates);
			removeInstalledDependency(appliedUpdates);
			model.uncheckAll();
		}

		if (appliedUpdates != null) {
			for (int k = 0; k < appliedUpdates.length; k++) {
				appliedUpdates[k].resetUpdateStatus();
			}

			LocalCache.removeUpdatesFromNewAnalysisNotFile(updateIds);
		}

		// Runs again so every checkbox is cleared even when nothing was applied; the returned
		// count is the number of rows still available.
		model.uncheckAll();
		return model.getRowCount();
	}

	/**
	 * For every listed update, compares each entry of its required list with each applied update
	 * by equals and removes the matches, so no listed update keeps an applied update as a
	 * prerequisite.
	 */
	private void removeInstalledDependency(Update[] appliedUpdates) {
		AvailableTable table = Application.getInstance().getUpdateFrame().getAvailablePanel().getTable();
		AvailableTableModel model = (AvailableTableModel) table.getModel();
		Update[] availableUpdates = model.getUpdates();

		for (int i = 0; i < availableUpdates.length; i++) {
			for (int j = 0; j < appliedUpdates.length; j++) {
				List dUpdates = availableUpdates[i].getRequiredUpdatesList();
				// A null required list is treated as empty.
				for (int k = 0; dUpdates != null && k < dUpdates.size(); k++) {
					Update update = (Update) dUpdates.get(k);
					if (appliedUpdates[j].equals(update)) {
						availableUpdates[i].removeRequiredUpdate(update);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the installed table from its current rows plus the summary updates whose status is
	 * 0, each marked removable and dated now; any failure is reported in a warning dialog owned by
	 * this dialog.
	 */
	void refreshInstalledUpdates() {
		try {
			// Get installed update
			ArrayList newUpdates = new ArrayList();
			UpdateFrame updateFrame = Application.getInstance().getUpdateFrame();
			InstalledTableModel model = (InstalledTableModel) updateFrame.getInstalledPanel().getTable().getModel();
			Update[] installedUpdates = model.getUpdates();

			// A null model array is treated as an empty table.
			if (installedUpdates != null) {
				for (int j = 0; j < installedUpdates.length; j++) {
					newUpdates.add(installedUpdates[j]);
				}
			}

			UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
			Update[] newInstalledUpdates = ud.getInstallSummaryUpdates();

			if (newInstalledUpdates != null) {
				for (int i = 0; i < newInstalledUpdates.length; i++) {
					int status = newInstalledUpdates[i].getUpdateOperateStatus();
					// only updates with status 0 were installed
					if (status != 0) {
						continue;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date date = new Date();

					sdf.format(date);

					newInstalledUpdates[i].setRemovable(new Boolean("true"));
					newInstalledUpdates[i].setInstallationDate(date);
					newUpdates.add(newInstalledUpdates[i]);
				}
			}

			// Example: 4 existing rows and a summary of 3 updates with statuses 0, 0 and non-zero
			// give 6 rows.
			Update[] aInstallUpdates = (Update[]) newUpdates.toArray(new Update[0]);
			model.setUpdates(aInstallUpdates);

			SortedTableHeader header = (SortedTableHeader) updateFrame.getInstalledPanel().getTable().getTableHeader();

			// Re-applies the header's current sort column and direction so appended rows take
			// their sorted places instead of trailing the old ones.
			model.sortColumn(header.getSortColumn(), header.getSortDirection());
			model.fireTableDataChanged();
		} catch (Throwable throwable) {
			Application.getInstance().getUpdateFrame().showWarningDialog(throwable, this);
		}
	}

	//
	// PRIVATE
	//
	private Update[] getExpandedUpdates(Update[] aUpdate) {
		// Returns the given updates followed by every dependant of the delegate's install
		// dependencies not already present, compared by equals. Example: input [A] and one
		// dependency with dependants [B, A] give [A, B]; with null or no dependencies the result
		// is a copy of the input.
		UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();
		Dependency[] aDependency = updateDelegate.getInstallDependencies();

		ArrayList updatesArrayList = new ArrayList();

		for (int i = 0; i < aUpdate.length; i++) {
			updatesArrayList.add(aUpdate[i]);
		}

		if (aDependency != null && aDependency.length > 0) {
			for (int i = 0; i < aDependency.length; i++) {
				Dependency aDep = aDependency[i];
				for (int j = 0; j < aDep.getDependantsCount(); j++) {
					Update update = aDep.getDependant(j); // basic
															// updates
															// to be
															// installed
					update.getName();
					if (!updatesArrayList.contains(update)) {
						updatesArrayList.add(update);
					}
				}
			}
		}

		return (Update[]) updatesArrayList.toArray(new Update[0]);
	}

	//
	// PRIVATE: Initialization
	//
	private void createComponents() {
		// The panel receives this dialog and keeps it only through a weak reference.
		installPanel = new InstallPanel(this);
	}

	private void createLayout() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(installPanel, BorderLayout.CENTER);
	}

	//
	// INNER CLASS: CancelAction
	//
	class CancelAction extends GenericAction {

		CancelAction() {
			super(I18N.getString("cancel"));
		}

		/**
		 * Asks for confirmation with the delegate's install dialog as owner; only a Yes answer
		 * interrupts the current worker, any other answer lets the install go on.
		 */
		public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
			String localizedQuestionMsg = UpdateFrame.I18N.getString("cancel-question");
			String localizedTitle = UpdateFrame.I18N.getString("cancel-title");

			int n = Application.getInstance().getUpdateFrame().showConfirmDialog(
					Application.getInstance().getUpdateFrame().getDelegate().getInstallDialog(), localizedQuestionMsg,
					localizedTitle);
			if (n == JOptionPane.YES_OPTION) {
				worker.interrupt();
			}
		}

	}

	//
	// INNER CLASS: BeginInstallAction
	//
	class BeginInstallAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			// The flag is cleared and the install list read fresh on every run, so a run started
			// after authentication begins from a clean state.
			bAuthenticationNeeded = false;
			aUpdate = Application.getInstance().getUpdateFrame().getDelegate().getInstallUpdates();
			worker = new InstallWorker();
			Update[] expandedUpdates = getExpandedUpdates(aUpdate);
			worker.work(expandedUpdates);
		}

	}

	//
	// INNER CLASS: Worker
	//
	class InstallWorker extends Worker implements WorkerListener {

		private Update[] aUpdate;

		InstallWorker() {
			addWorkerListener(this);
		}

		//
		// OVERRIDDEN: WorkerListener
		//
		public void workStarted(WorkerEvent e) {
		}

		public void workFinished(WorkerEvent e) {
		    try {
		        // When a new analysis is required the cached Solaris update data is invalidated;
		        // failures of that check are only printed and do not stop the steps below.
		        if (UpdateMgrUtil.newAnalysisRequired()) {
		            SolarisUpdateCollection.invalidateCachedData();
		        }
		    } catch (CMDExecutionException cmdex) {
		        cmdex.printStackTrace();
		    } catch (NotAuthenticatedException notex) {
	            notex.printStackTrace();
	        }
		    
		    UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();
	 		// Clears the dependencies that getExpandedUpdates merged, so a later install does not
	 		// reuse them.
	 		updateDelegate.setInstallDependencies(null);
			
			// On missing authentication the dialog is hidden and disposed first; the
			// authentication prompt runs later on the event thread with a new BeginInstallAction
			// set as its action.
			if (bAuthenticationNeeded) {
				setVisible(false);
				dispose();

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						AuthenticationManager.getInstance().setAction(new BeginInstallAction());
						AuthenticationManager.getInstance().authenticate();
					}
				});
			}
		}

		/**
		 * Removes the cancel action so it cannot fire again, tells the installer to cancel, and
		 * sets the panel's cancel flag so later progress values are ignored.
		 */
		public void workInterrupted(WorkerEvent e) {
			getActionSet().getAction("cancel").setEnabled(false);
			getActionSet().removeAction("cancel");
			DataController.getInstance().getInstaller().cancelInstall();
			getInstallPanel().setCancelFlag(true);
			Application.getInstance().getUpdateFrame().createCancelDialogContentPanel(InstallDialog.this);
		}

		//
		// PACKAGE
		//
		void work(Update[] aUpdate) {
			// The updates must be stored before start, since construct reads this field.
			this.aUpdate = aUpdate;
			// STARTED is posted to the event thread, while FINISHED is fired from finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireWorkerEvent(WorkerEvent.STARTED, this);
				}
			});
			start();
		}

		//
		// OVERRIDDEN: Worker
		//
		public Object construct() {
			// The returned object carries no data; results travel through the installer's
			// messenger and the dialog fields.
			Object obj = new Object();

			Installer installer = DataController.getInstance().getInstaller();
			try {
				// Progress events from the installer's messenger go to the panel's listener, which
				// handles them on the event thread.
				installer.getMessenger().setPropertyChangeListener(getInstallPanel().getPropertyChangeListener());
				installer.beginInstall(aUpdate);
			} catch (NotAuthenticatedException e) {
				// if a NotAuthenticated exception is thrown, that means
				// that data was not valid and therefore we should call
				// the Authentication Dialog
				bAuthenticationNeeded = true;
			} catch (Throwable throwable) {
				// A command exit value of 1 ends the install through installFinished without a
				// warning; any other failure is printed, signalled as finished, then shown as a
				// warning on the event thread. The authentication case above sends no finished
				// message.
				if (throwable instanceof CMDExecutionException) {
					int code = ((CMDExecutionException) throwable).getExitValue();
					if (code == 1) {
						installer.getMessenger().installFinished();
						return obj;
					}
				}
		
				throwable.printStackTrace();
				installer.getMessenger().installFinished();
				final Throwable failure = throwable;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Application.getInstance().getUpdateFrame().showWarningDialog(failure, InstallDialog.this);
					}
				});
			}
			

			return obj;
		}

		public void finished() {
			// Reaches workFinished because the worker registered itself as its own listener.
			fireWorkerEvent(WorkerEvent.FINISHED, this);
		}

	}

}
