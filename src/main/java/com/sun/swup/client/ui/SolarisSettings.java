package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.NAUtils;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.engine.solaris.SolarisDataCollector;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.wrapper.PatchProPreferences;
import com.sun.swup.client.wrapper.PatchProWrapper;

/**
 * Solaris specific subclass of Settings
 */
class SolarisSettings implements Settings {

    /**
     * "defaultUpdateSource" marks the default source rather than a real one. storeValuesInPatchPro
     * unsets patchpro.patch.source when it sees this value, and readValuesFromPatchPro sets it
     * back when PatchPro reports the default.
     */
    private String tempUpdateSource = "defaultUpdateSource";
    private String updateSet = "all_available_updates"; // default
	
    /* All of the Sun Connection settings should in a future
       iteration be moved to a generic AccountCredentials 
       object that will be used by UpdateManager upon launch */
    private String sunUsername = "";
    private String sunUserPassword = "";
    
    // proxy type   
    private String proxySet = null;
    /**
     * A null proxySet or proxyAuth means not chosen yet. readValuesFromPatchPro derives them only
     * while null, so values set through the setters survive a later read. storeValuesInPatchPro
     * dereferences both, so they must be set before a store.
     */
    private Boolean proxyAuth = null;

    // proxy settings
    private String tempProxyHostName = null;
    private String tempProxyPortNumber = null;
    private String tempProxyUsername = null;
    private String tempProxyPassword = null;

    // download directory
    private String tempDownloadDirectory = "/var/sadm/spool";
    
    // backout data directory
    private String tempBackoutDataDirectory = "";

    // install settings //TODO make sure these defaults are correct
    private Boolean standard = new Boolean(true);
    private Boolean singleUser = new Boolean(true);
    private Boolean rebootAfter = new Boolean(true);
    private Boolean reconfigAfter = new Boolean(true);
    private Boolean rebootImmediate = new Boolean(true);
    private Boolean reconfigImmediate = new Boolean(true);

    /**
     * Taken from UMData on each store and compared with the new source to decide whether the
     * update panel must be refreshed.
     */
    private String oldPatchSource = null;

    /**
     * Sets the temporary update source string.
     * 
     * @param updateSource
     *            the update source string to save.
     * 
     */
    public void setUpdateSource(String updateSource)
            throws NotAuthenticatedException, Exception {
        tempUpdateSource = updateSource;
    }

    /**
     * Gets the temporary update source string from memory.
     * 
     * @return the temporary update source string.
     */
    public String getUpdateSource() throws NotAuthenticatedException, Exception {
        return tempUpdateSource;
    }

    /**
     * Sets the temporary proxy set string.
     * 
     * @param proxySet
     *            the proxy set string to save.
     */
    public void setProxySet(String proxySet) throws NotAuthenticatedException, Exception {
        this.proxySet = proxySet;
    }

    /**
     * Gets the temporary proxy set string from memory.
     * 
     * @return The temporary proxy set string.
     */
    public String getProxySet() throws NotAuthenticatedException, Exception {
        return proxySet;
    }

    /**
     * Sets the temporary proxy host name string.
     * 
     * @param proxyHostName
     *            the proxy host name setting to save.
     */
    public void setProxyHostName(String proxyHostName) throws NotAuthenticatedException, Exception {
        tempProxyHostName = proxyHostName;
    }

    /**
     * Gets the temporary proxy host name string from memory.
     * 
     * @return The temporary proxy host name string.
     */
    public String getProxyHostName() throws NotAuthenticatedException, Exception {
        return tempProxyHostName;
    }

    /**
     * Sets the temporary proxy port number string.
     * 
     * @param proxyPortNumber
     *            the proxy port number string to save.
     */
    public void setProxyPortNumber(String proxyPortNumber) throws NotAuthenticatedException, Exception {
        tempProxyPortNumber = proxyPortNumber;
    }

    /**
     * Gets the temporary proxy port number string from memory.
     * 
     * @return The temporary proxy port number string.
     */
    public String getProxyPortNumber() throws NotAuthenticatedException, Exception {
        return tempProxyPortNumber;
    }

    /**
     * Sets the temporary proxy auth boolean.
     * 
     * @param proxyAuth
     *            the proxy auth boolean to save.
     */
    public void setProxyAuth(Boolean proxyAuth) throws NotAuthenticatedException, Exception {
        this.proxyAuth = proxyAuth;
    }

    /**
     * Gets the temporary proxy auth boolean from memory.
     * 
     * @return The temporary proxy auth boolean.
     */
    public Boolean getProxyAuth() throws NotAuthenticatedException, Exception {
        return proxyAuth;
    }

    /**
     * Sets the temporary proxy username string.
     * 
     * @param proxyUsername
     *            the proxy username string to save.
     */
    public void setProxyUsername(String proxyUsername) throws NotAuthenticatedException, Exception {
        tempProxyUsername = proxyUsername;
    }

    /**
     * Gets the temporary proxy username string from memory.
     * 
     * @return The temporary proxy username string.
     */
    public String getProxyUsername() throws NotAuthenticatedException, Exception {
        return tempProxyUsername;
    }

    /**
     * Sets the temporary proxy password string.
     * 
     * @param proxyPassword
     *            the proxy password string to save.
     */
    public void setProxyPassword(String proxyPassword) throws NotAuthenticatedException, Exception {
        tempProxyPassword = proxyPassword;
    }

    /**
     * Gets the temporary proxy password string from memory.
     * 
     * @return The temporary proxy password string.
     */
    public String getProxyPassword() throws NotAuthenticatedException, Exception {
        return tempProxyPassword;
    }

    /**
     * Sets the temporary download directory string.
     * 
     * @param downloadDirectory
     *            the download directory string to save.
     */
    public void setDownloadDirectory(String downloadDirectory)
            throws NotAuthenticatedException, Exception {
        tempDownloadDirectory = downloadDirectory;
    }

    /**
     * Gets the temporary download directory string from memory.
     * 
     * @return The temporary download directory string.
     */
    public String getDownloadDirectory() throws NotAuthenticatedException, Exception {
        return tempDownloadDirectory;
    }
    /**
     * Sets the temporary backout data directory string.
     * 
     * @param backoutDataDirectory
     *            the backout data directory string to save.
     */
    public void setBackoutDataDirectory(String backoutDataDirectory)
            throws NotAuthenticatedException, Exception {
        tempBackoutDataDirectory = backoutDataDirectory;
    }

    /**
     * Gets the temporary backout data directory string from memory.
     * 
     * @return The temporary backout data directory string.
     */
    public String getBackoutDataDirectory() throws NotAuthenticatedException, Exception {
        return tempBackoutDataDirectory;
    }


    /**
     * Enables or disables the notifier in the system.
     * 
     * @param usePanelUpdateNotifications
     *            the value to save.
     * @throws NotAuthenticatedException
     * 	           If the user is not logged in. 
     * @throws Exception
     *              
     */
    public void setUsePanelUpdateNotifications(Boolean usePanelUpdateNotifications) throws
    	NotAuthenticatedException, Exception {
    	// A null argument throws NullPointerException. Enabling is skipped when the notifier is
    	// already running and disabling when it is not enabled, so repeating the same value issues
    	// no command.
    	if (usePanelUpdateNotifications.booleanValue()) {
    		// Turn on Notifier if it's not already running
    		if (!NAUtils.isNotAppRunning(UMData.getDebug())) {
    			NAUtils.enableNotApp(UMData.getDebug());    		    			
    		}
    	} else {
    		// Turn off Notifier if it's enabled
    		if (NAUtils.isNotAppEnabled(UMData.getDebug())) {
    			NAUtils.disableNotApp(true, UMData.getDebug());
    		}
    	}
    }

    /**
     * Returns information on if user's desire to use Panel Update
     * Notifications.
     * 
     * @return True (Boolean object), if the notifier is running.
     * @throws NotAuthenticatedException
     * 	           If the user is not logged in. 
     * @throws Exception
     */
    public Boolean getUsePanelUpdateNotifications() throws NotAuthenticatedException, Exception {
    	// Reports whether the notifier is running, not whether it is enabled, so an enabled but
    	// stopped notifier reads as false.
    	return new Boolean(NAUtils.isNotAppRunning(UMData.getDebug()));
    }

    /**
     * Enables or disables automated analysis and stores the user's
     * auto analysis preference.
     * 
     * @param sAutoAnalysis a String which is "no" or "yes" indicating whether
     * 		automated analysis of the user's system will be turned on or off.
     * @throws NotAuthenticatedException
     * 	           If the user is not logged in. 
     * @throws Exception
     */
    public void setAutoAnalysis(String sAutoAnalysis) throws NotAuthenticatedException, Exception {

		WarningDialog warnDialog;

		// Only "yes" and "no" act; any other value leaves everything unchanged, and null throws
		// NullPointerException.
		if (sAutoAnalysis.equals("yes")) {
		   
		   // The CCR flag is recorded only after the command succeeds. A failure shows a warning
		   // over the preferences frame and is not rethrown, so the caller cannot tell it failed.
		   try {
				UpdateMgrUtil.enableAutoAnalysis();
				CCRUtils.setAutoAnalysisEnabled(true);
		   } catch (CMDExecutionException cee) {
				warnDialog = new WarningDialog(Application.getInstance()
						.getPreferencesFrame(), PreferencesFrame.I18N
						.getString("prefs.cron.title"), PreferencesFrame.I18N
						.getString("prefs.cron.enable.error")
						+ "\n" + cee.getErrorMessage());
	
	           Utility.centerOverFrame(warnDialog,Application.getInstance()
			        .getPreferencesFrame());
		    
			   warnDialog.setVisible(true);
			   cee.printStackTrace();
		   }
		} else if (sAutoAnalysis.equals("no")) {
			try {
				UpdateMgrUtil.disableAutoAnalysis();
				CCRUtils.setAutoAnalysisEnabled(false);
			} catch (CMDExecutionException cee) {
				System.out.println(cee.getErrorMessage());
				warnDialog = new WarningDialog(Application.getInstance()
						.getPreferencesFrame(), PreferencesFrame.I18N
						.getString("prefs.cron.title"), PreferencesFrame.I18N
						.getString("prefs.cron.disable.error")
						+ "\n" + cee.getErrorMessage());
	
				Utility.centerOverFrame(warnDialog,Application.getInstance()
				        .getPreferencesFrame());
			    
				warnDialog.setVisible(true);
				cee.printStackTrace();
			}
		}
	}
    
    /**
	 * Retrieves information on the user's choice of automated system
     * analysis setting.
	 * 
	 * @return a String indicating whether the user wishes to have this
	 * 		automated system analysis turned on or off.  Will be either
	 * 		"yes" or "no".
     * @throws NotAuthenticatedException
     * 	           If the user is not logged in.
     * @throws Exception
	 */
	public String getAutoAnalysis() throws NotAuthenticatedException, Exception {
		// Reads the flag recorded in CCR, not the state of the scheduled job itself.
		if (CCRUtils.isAutoAnalysisEnabled()) {
			return "yes";
		} else {
			return "no";
		}
	}    
    /** 
     * Stores the settings held in this object into PatchPro.
     * 
     * @throws Exception
     * 
     * @see Settings#storeValuesInPatchPro()
     */
    public void storeValuesInPatchPro() throws Exception {
    	
        // set PP preferences as appropriate
    	PatchProPreferences ppp = new PatchProPreferences();
    	// Null or blank values are written as "" by the helper. getProxySet() must be non-null
    	// here, and any value other than "manual" clears all four proxy properties.
    	addPatchProPreferencesSetPropertyValue(ppp, "patchpro.patch.source", tempUpdateSource);
    	// set proxy preference as appropriate
    	if (getProxySet().equals("manual")) {
    		addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.host", tempProxyHostName);
    		addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.port", tempProxyPortNumber);	
    		if (getProxyAuth().booleanValue()) {
    			addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.user", tempProxyUsername);
    			// don't overwrite password if it hasn't been changed
    			if (tempProxyPassword != null && !tempProxyPassword.equals("****")) {
    				// A null password is also left out of the set, like the masked placeholder.
    				addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.passwd", tempProxyPassword);    				
    			}
    		} else {
				addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.user", "");
				addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.passwd", "");    			
    		}
    	} else { // proxy is set to none
			addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.host", "");
			addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.port", "");
			addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.user", "");
			addPatchProPreferencesSetPropertyValue(ppp, "patchpro.proxy.passwd", "");    		
    	}
    	// don't write out a bogus download directory
    	if(isNonEmpty(tempDownloadDirectory)) {
            // The check trims, so a path of only spaces counts as empty and falls back to the
            // default.
            addPatchProPreferencesSetPropertyValue(ppp, "patchpro.download.directory", tempDownloadDirectory);    		    		
    	} else {
    		addPatchProPreferencesSetPropertyValue(ppp, "patchpro.download.directory", "/var/sadm/spool");    		    		
    		tempDownloadDirectory = "/var/sadm/spool"; // display correct directory
    	}
        addPatchProPreferencesSetPropertyValue(ppp, "patchpro.backout.directory", tempBackoutDataDirectory);    		    		
    	PatchProWrapper.getInstance().set(ppp);

    	
    	// This must run after set(ppp), which has just written the sentinel string as the source;
    	// unsetting earlier would be undone by that write.
    	if(!UMData.getSystemRegistrationReqd()) {
    		if(tempUpdateSource.equals("defaultUpdateSource")) {
    			// remove preference in case we switch back from doing an LPS update
    			PatchProWrapper.getInstance().unset("patchpro.patch.source");
    		}
    	}
    	
    	// getCurrentPatchSource() must return non-null, or the comparison throws
    	// NullPointerException.
    	oldPatchSource = UMData.getCurrentPatchSource();
    	if(!oldPatchSource.equals(tempUpdateSource)) {
    		// panel display needs to be updated if the patch source changed
    		UMData.setCurrentPatchSource(tempUpdateSource);
    		// The source is recorded in UMData even when this refresh is skipped.
    		if (!UMData.getSystemRegistrationReqd() || 
    				(UMData.getLpsToSunBR() == 1)) { // if Sun FOD is registered
                // force it to re-read from disk later
                SolarisDataCollector.invalidateCategoriesObject();
                // Both caches are invalidated before gatherUpdateCollections so the gather does
                // not reuse objects built for the old source.
                SolarisDataCollector.invalidateCollectionsObject();
                Application.getInstance().getUpdateFrame()
                    .gatherUpdateCollections();
    		}  
    	}
    }

    /**
     * Is the String non-null and non-empty (blank)?
     * 
     * @param value - the String being tested
     * @return true if the String is non-null and non-empty, else false
     */
    private boolean isNonEmpty(String value) {
    	// For example, null and "   " give false; " /tmp " gives true, and the untrimmed value is
    	// what gets stored.
    	boolean isNonEmpty = false;
    	if( (value != null) && (!value.trim().equals("")) ) {
    		isNonEmpty = true;
    	}
    	return isNonEmpty;
    }
    /*
     * If the value is non-null and non-empty, then add the property/value
     * pair to the PatchProPreferences. If the value is null or empty, then 
     * add the property with the value of an empty String (i.e. "")
     * 
     * @param ppp - the PatchProPreferences
     * @param property - the property
     * @param value -  the value of the property
     */
    private void addPatchProPreferencesSetPropertyValue(PatchProPreferences ppp, String property, String value) {
    	// Every property added gets a value, so a null or blank value writes "" instead of being
    	// left out.
    	if(isNonEmpty(value)) {
    		ppp.addPreferenceToSet(property,value);
    	} else {
    		ppp.addPreferenceToSet(property,"");
    	}
    }

	/** The PatchPro properties handled by these settings */
    private static final String[] GET_PROPERTIES = {
    		"patchpro.patch.source", 
    		"patchpro.proxy.host", 
    		"patchpro.proxy.port", 
    		"patchpro.proxy.user", 
    		"patchpro.proxy.passwd",
    		"patchpro.download.directory",
    		"patchpro.backout.directory"
    };
    	
    /**
     * Reads the Update Manager specific settings preferences
     * from PatchPro.
     * 
     * @throws Exception
     * When loading the user's current update source
     */
    public void readValuesFromPatchPro() throws Exception {
    	// get PatchPro preferences as appropriate
    	PatchProPreferences ppp = new PatchProPreferences(PatchProWrapper.getInstance().get());
    	// Mapping the default back to the sentinel keeps it consistent with the unset done in
    	// storeValuesInPatchPro.
    	if(ppp.isUpdateSourceDefault()) {
    		tempUpdateSource = "defaultUpdateSource";
    	} else {
    		tempUpdateSource = ppp.getPreference("patchpro.patch.source");
    	}
    	tempProxyHostName = ppp.getPreference("patchpro.proxy.host");
    	tempProxyPortNumber = ppp.getPreference("patchpro.proxy.port");
    	tempProxyUsername = ppp.getPreference("patchpro.proxy.user");
    	tempProxyPassword = ppp.getPreference("patchpro.proxy.passwd");
    	tempDownloadDirectory = ppp.getPreference("patchpro.download.directory");
    	tempBackoutDataDirectory = ppp.getPreference("patchpro.backout.directory");
    	
    	// derive the proxy type from the host name if not yet set
    	if (proxySet == null) {
    		// A host of null or "   " gives "direct", which the next store treats as no proxy and
    		// clears the proxy fields.
    		proxySet = (isNonEmpty(tempProxyHostName) ? "manual" : "direct");
    	}
    	
    	// derive proxy authentication from the username if not yet set
    	if (proxyAuth == null) {
    		// A username of null or blank gives false, and the next store then writes an empty
    		// user and password.
    		proxyAuth = (isNonEmpty(tempProxyUsername) ? new Boolean(true) : new Boolean(false));
    	}
    }

	/*
     * Adds the property to the PatchProPreferences to get.
     * 
     * @param ppp - the PatchProPreferences
     * @param property - the property to get
     */
    private void addPatchProPreferencesGetProperty(PatchProPreferences ppp, String property) {
		ppp.addPreferenceToGet(property);
	}
}
