/*
 * Simulates installing a list of updates with a java.util.Timer. beginInstall stores the list and
 * starts a task that fires at once and then every two seconds, handling one update per tick. Each
 * tick marks the current update as succeeded and sends its name, position, total, and the
 * remaining kilobytes and seconds to the messenger, which is created on first use. The tick after
 * the last update sets the restart flag, reports completion and stops the timer.
 */
package com.sun.swup.client.sample;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.InstallerMessenger;
import com.sun.swup.client.interfaces.Update;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sample Installer implementation.
 *
 */
public class InstallerImpl implements Installer {

	private static final int SECONDS_PER_UPDATE = 2;

	private InstallerMessenger installerMessenger;
	
	private Update[] aUpdate;
	
	private int iCounter;
	
	private Timer timer;
	
	private TimerTask timerTask;
	
	private boolean bRestartRequired;
	
	public InstallerImpl() {
	}

	public InstallerMessenger getMessenger() {
		if (installerMessenger == null) {
			installerMessenger = new InstallerMessenger();
		}
		return installerMessenger;
	}
	
	/*
	 * The messenger (InstallerMessenger) is used to update the UI as each entry on the list is processed.
	 */
	public void beginInstall(Update[] aUpdate) throws CMDExecutionException, NotAuthenticatedException {
		this.aUpdate = aUpdate;
		startTimer();
	}

	public void cancelInstall() {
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
		timerTask = new InstallerTimerTask();
		// Example with three updates: ticks at 0, 2 and 4 seconds report updates 1 to 3, and the
		// tick at 6 seconds reports completion.
		timer.schedule(timerTask, 0, SECONDS_PER_UPDATE * 1000);
	}
	
	private int calculateKilobytesRemaining() {
		int iKilobytes = 0;
		// Sums the sizes from the current update to the end, so the update being reported is still
		// counted.
		for (int i = iCounter; i < aUpdate.length; i++) {
			Update update = aUpdate[i];
			iKilobytes = iKilobytes + update.getSize().intValue();
		}
		return iKilobytes;
	}

	private int calculateSecondsRemaining() {
		int iSeconds = 0;
		// Example: with three updates this gives 6 on the first tick, then 4, then 2.
		for (int i = iCounter; i < aUpdate.length; i++) {
			iSeconds = iSeconds + SECONDS_PER_UPDATE;
		}
		return iSeconds;
	}

	class InstallerTimerTask extends TimerTask {

		/**
		 * Captured when the task is created, which startTimer does after assigning timer. The task
		 * can therefore stop its own timer even after cancelInstall has cleared the field.
		 */
		private final Timer ownerTimer = timer;

		public void run() {
		
			if (iCounter >= aUpdate.length) {
				setRestartRequired(true);
				getMessenger().installFinished();
				this.cancel();
				ownerTimer.cancel();
			} else {
				Update update = aUpdate[iCounter];
				// the sample install of each update succeeds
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
}
