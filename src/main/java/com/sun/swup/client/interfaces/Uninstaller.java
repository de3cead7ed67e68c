package com.sun.swup.client.interfaces;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;

/**
 * Counterpart of Installer for removing updates. Progress goes through UninstallerMessenger, whose
 * listener must be registered before beginUninstall. The expanded list may contain more updates
 * than were selected.
 */
public interface Uninstaller {

	/**
	* Gets the place where an Uninstaller informs of its progress and when it starts and finishes.
	*/
	public UninstallerMessenger getMessenger();

	/**
	* Begins uninstalling the given list of updates.
	* Interested parties can be informed of the progress
	* by registering a PropertyChangeListener with the UninstallerMessenger (getMessenger()).
	*
	* @param updateArray array of the updates to uninstall.
	*/
	public void beginUninstall(Update[] updateArray) throws CMDExecutionException, NotAuthenticatedException;

	/**
	* Causes the uninstallation process to be cancelled.
	*/
	public void cancelUninstall();

	/**
	* Given an array of updates selected for uninstall, return the expanded uninstall list.
	*
	* @param updatesSelectedForUninstall the list of installed updates selected to be uninstalled
	* @param allUpdates the complete list of installed updates
	*/
	public Update[] getExpandedUninstallList(Update[] updatesSelectedForUninstall, Update[] allUpdates) throws CMDExecutionException;

}
