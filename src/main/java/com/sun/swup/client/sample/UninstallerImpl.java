/*
 * Simulates removing a list of updates on a java.util.Timer, in the same way as the sample
 * installer. beginUninstall keeps the list and schedules a task that runs immediately and then
 * every two seconds. Each run marks one update as removed successfully and sends its name,
 * position, total, and the kilobytes and seconds left to the messenger, which is built on first
 * use. One extra run after the last update sets the restart flag, signals that uninstalling
 * finished and cancels the timer. iCounter is the position shared by the task and the
 * remaining-work calculations.
 */
package com.sun.swup.client.sample;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.UninstallerMessenger;
import com.sun.swup.client.interfaces.Update;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sample Uninstaller implementation.
 *
 */
public class UninstallerImpl implements Uninstaller {

	private static final int SECONDS_PER_UPDATE = 2;

	private UninstallerMessenger uninstallerMessenger;
	
	private Update[] aUpdate;
	
	private int iCounter;
	
	private Timer timer;
	
	private TimerTask timerTask;
	
	private boolean bRestartRequired;
	
	public UninstallerImpl() {
	}

	public UninstallerMessenger getMessenger() {
		if (uninstallerMessenger == null) {
			uninstallerMessenger = new UninstallerMessenger();
		}
		return uninstallerMessenger;
	}
	
	/*
	 * The messenger (UninstallerMessenger) is used to update the UI as each entry on the list is processed.
	 */
	public void beginUninstall(Update[] aUpdate) throws CMDExecutionException, NotAuthenticatedException {
		this.aUpdate = aUpdate;
		startTimer();
	}

	/**
	 * Stops future runs of the task. The field is cleared, but the task keeps its own reference to
	 * this timer.
	 */
	public void cancelUninstall() {
		timer.cancel(); // timer: java.util.Timer
		timer = null;
	}
	
	public void setRestartRequired(boolean bRestartRequired) {
		this.bRestartRequired = bRestartRequired;
	}

	public boolean isRestartRequired() {
		return bRestartRequired;
	}
	
	private void startTimer() {
		iCounter = 0;
		timer = new Timer(); // timer: java.util.Timer
		timerTask = new UninstallerTimerTask();
		// The first run happens without delay, and the period is SECONDS_PER_UPDATE converted to
		// milliseconds, which is 2000.
		timer.schedule(timerTask, 0, SECONDS_PER_UPDATE * 1000);
	}
	
	private int calculateKilobytesRemaining() {
		int iKilobytes = 0;
		// The update at iCounter is counted too; for sizes 100, 200 and 300 the first run reports
		// 600, the second 500 and the third 300.
		for (int i = iCounter; i < aUpdate.length; i++) {
			Update update = aUpdate[i];
			iKilobytes = iKilobytes + update.getSize().intValue();
		}
		return iKilobytes;
	}

	private int calculateSecondsRemaining() {
		int iSeconds = 0;
		// Allows two seconds for each update not yet passed, including the current one, so three
		// updates give 6, then 4, then 2.
		for (int i = iCounter; i < aUpdate.length; i++) {
			iSeconds = iSeconds + SECONDS_PER_UPDATE;
		}
		return iSeconds;
	}

	class UninstallerTimerTask extends TimerTask {

		private final Timer ownerTimer = timer;

		public void run() {
		
			if (iCounter >= aUpdate.length) {
				setRestartRequired(true);
				getMessenger().uninstallFinished();
				this.cancel();
				ownerTimer.cancel();
			} else {
				Update update = aUpdate[iCounter];
				// the sample uninstall of each update succeeds
				update.setUpdateOperateStatus(0);
				update.setUpdateOperateMessage("");
				getMessenger().setUpdateName(update.getName());
				getMessenger().setUpdateNumber(iCounter + 1);
				getMessenger().setUpdateTotal(aUpdate.length);
				getMessenger().setKilobytesRemaining(calculateKilobytesRemaining());
				getMessenger().setSecondsRemaining(calculateSecondsRemaining());
			}
			iCounter++;
		}	
	}

    /**
     * The sample updates depend on no installed update, so the selection is removed as it is.
     */
    public Update[] getExpandedUninstallList(Update[] updatesSelectedForUninstall, Update[] allUpdates) throws CMDExecutionException {
        return updatesSelectedForUninstall;
    }	
}
