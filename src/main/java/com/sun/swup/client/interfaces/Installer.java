package com.sun.swup.client.interfaces;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;

/**
 * Installs updates and reports progress through its InstallerMessenger; register a listener there
 * before calling beginInstall.
 */
public interface Installer {

	/**
	* Gets the place where an Installer informs of its progress and when it starts and finishes.
	*/
	public InstallerMessenger getMessenger();

	/**
	* Begins installing the given list of updates.
	* Interested parties can be informed of the progress
	* by registering a PropertyChangeListener with the InstallerMessenger (getMessenger()).
	*
	* @param updateArray array of the updates to install.
	*/
	public void beginInstall(Update[] updateArray) throws CMDExecutionException, NotAuthenticatedException;

	/**
	* Causes the installation process to be cancelled.
	*/
	public void cancelInstall();

	/**
	 * This restart flag belongs to the installer and is separate from each Update's own
	 * isRestartRequired.
	 */
	public void setRestartRequired(boolean bValue);

	public boolean isRestartRequired();
}
