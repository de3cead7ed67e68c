/*
 * Declares the access point the client uses to fetch available, installed and history updates and
 * category orderings, and to obtain the installer, uninstaller, authenticator and messages
 * objects. Most of the fetch methods declare Throwable, so callers must be ready for any failure.
 */
package com.sun.swup.client.interfaces;

public interface DataController
{
	void setDebug(boolean debug);
	void setUseStoredData(boolean useStoredData);

	public UpdateCollection[] getAvailableUpdateCollections() throws Throwable;
	/**
	 * The two overloads fetch a collection either by category name or from an existing collection.
	 */
	UpdateCollection getUpdateCollection(String category) throws Throwable;
	UpdateCollection getUpdateCollection(UpdateCollection relevantUpdateCollection) throws Throwable;	
	public Update[] getInstalledUpdates() throws Throwable;
	public Update[] getHistoryUpdates();
	Installer getInstaller();
	Uninstaller getUninstaller();
	Authenticator getAuthenticator();

	public String[] getPrecedenceSortedCategoryList() throws Throwable;
	public String[] getDisplayPrecedenceSortedCategoryList() throws Throwable;

	public Cancellable getCancelAction();

	void setPatchSet(String patchSet) throws Throwable;

	public MessagesProcessor getMessagesProcessor();

}
