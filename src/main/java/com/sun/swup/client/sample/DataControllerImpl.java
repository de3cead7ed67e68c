/*
 * Supplies the sample client with its data and helpers. At construction it asks the shared
 * DataBuilder for two unpopulated update collections and for the installed updates, and fixes both
 * category lists to Security then Recommended. The installer, uninstaller and authenticator are
 * created on first request and then reused, so their state, such as the restart flag, carries over
 * between calls. A new messages processor is made on every call.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.Authenticator;
import com.sun.swup.client.interfaces.Cancellable;
import com.sun.swup.client.interfaces.DataController;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;

/**
 * Sample DataController implementation.
 *
 */
public class DataControllerImpl implements DataController {

	private boolean debug;
	private boolean useStoredData;
	
	private UpdateCollection[] aAvailableUpdateCollections;
	private Update[] installedUpdates;
	private Installer installer;
	private Uninstaller uninstaller;
	private Authenticator authenticator;
	private String[] precedenceSortedCategoryList;
	private String[] displayPrecedenceSortedCategoryList;
	
	
	public DataControllerImpl() {
		aAvailableUpdateCollections = new UpdateCollection[0];
		aAvailableUpdateCollections = DataBuilder.getInstance().defineAvailableUpdateCollections();
		// Installed updates are built once here, so every call of getInstalledUpdates or
		// getHistoryUpdates returns this same array.
		installedUpdates = DataBuilder.getInstance().generateInstalledUpdates();
		precedenceSortedCategoryList = new String[]{"Security","Recommended"};
        displayPrecedenceSortedCategoryList = new String[]{"Security","Recommended"};
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug; 
	}
	
	public void setUseStoredData(boolean useStoredData) {
		this.useStoredData = useStoredData; 
	}
	
	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getAvailableUpdateCollections()
	 */
	public UpdateCollection[] getAvailableUpdateCollections() {
		return aAvailableUpdateCollections;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getUpdateCollection(java.lang.String)
	 */
	public UpdateCollection getUpdateCollection(String collection) {
		// Lookup by name returns null for any argument, as does the overload below; collections
		// are reached through getAvailableUpdateCollections.
		return null;
	}
	
    public UpdateCollection getUpdateCollection(UpdateCollection collection) {
        return null;
    }


	public Update[] getInstalledUpdates() {
		return installedUpdates;
	}

	public String[] getPrecedenceSortedCategoryList() {
		return precedenceSortedCategoryList;
	}

	public String[] getDisplayPrecedenceSortedCategoryList() {
		return displayPrecedenceSortedCategoryList;
	}


	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getHistoryUpdates()
	 */
	public Update[] getHistoryUpdates() {
		// The history and installed views share one array, so a change to an update made through
		// one is seen in the other.
		return installedUpdates;
	}
	
	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getInstaller()
	 */
	public Installer getInstaller() {
		if (installer == null) {
			installer = new InstallerImpl();
		}
		return installer;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getUninstaller()
	 */
	public Uninstaller getUninstaller() {
		if (uninstaller == null) {
			uninstaller = new UninstallerImpl();
		}
		return uninstaller;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getAuthenticator()
	 */
	public Authenticator getAuthenticator() {
		if (authenticator == null) {
			authenticator = new AuthenticatorImpl();
		}
		return authenticator;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getCancelAction()
	 */
	public Cancellable getCancelAction() {
		// No cancel action is offered; callers receive null.
		return null;
	}
	
	public void setPatchSet(String patchSetID) throws Throwable 
    {
    }

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.DataController#getMessagesProcessor()
	 */
	public MessagesProcessor getMessagesProcessor() {
		return new MessagesProcessorImpl();
	}

}
