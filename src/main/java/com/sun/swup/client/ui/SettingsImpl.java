/*
 * Keeps every setting in a private field of this one object, starts each field from the default in
 * its initializer, and changes it only through a setter that stores the given reference as is. No
 * setter checks its argument, so null, an empty string or a value outside the named constants is
 * kept, and each getter returns exactly what was last set. Besides the interface methods, the
 * class adds accessors for an update set, a username and password, and six install-option flags.
 * Every accessor declares NotAuthenticatedException, but none of these bodies throws it, and the
 * two bulk transfer methods have empty bodies.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;

/**
 * The <code>SettingsImpl</code> class holds settings values in memory.
 *
 */
class SettingsImpl implements Settings {

    // update source
    private String updateSource = "defaultUpdateSource";
    /**
     * The update set, username and password are not part of Settings, so callers reach them only
     * through a SettingsImpl reference.
     */
    private String updateSet = "all_available_updates";
    private String sunUsername = "";
    private String sunUserPassword = "";

    // proxy
    private String proxySet = Settings.PROXY_SET_DIRECT;
    /**
     * Boolean fields are built with new Boolean, giving distinct instances, so compare them with
     * equals or booleanValue rather than ==.
     */
    private Boolean proxyAuth = new Boolean(false);
    private String proxyHostName = "webcache.example";
    /**
     * The port stays a String and is never parsed here, so a non-numeric port is stored without
     * complaint.
     */
    private String proxyPortNumber = "8080";
    private String proxyUsername = "";
    private String proxyPassword = "";

    // download
    private String downloadDirectory = Settings.DOWNLOAD_DIRECTORY_DEFAULT;
    /**
     * Unlike the download directory, the backout directory starts empty rather than at a named
     * default.
     */
    private String backoutDataDirectory = "";

    // install options
    private Boolean standard = new Boolean(true);
    private Boolean singleUser = new Boolean(true);
    private Boolean rebootAfter = new Boolean(true);
    private Boolean reconfigAfter = new Boolean(true);
    private Boolean rebootImmediate = new Boolean(true);
    /**
     * All six install-option flags start true and, like the update set, exist only on this class
     * and not on the interface.
     */
    private Boolean reconfigImmediate = new Boolean(true);


    // notify
    private Boolean usePanelUpdateNotifications = new Boolean(true);

    // automatic analysis
    private String autoAnalysis = AUTO_ANALYSIS_YES;

    /**
     * The constructor is empty because every default is set by the field initializers, which run
     * before its body.
     */
    SettingsImpl() {

    }

    public void setUpdateSource(String updateSource)
        throws NotAuthenticatedException, Exception {
        this.updateSource = updateSource;
    }

    public String getUpdateSource()
        throws NotAuthenticatedException, Exception {
        return updateSource;
    }

    /**
     * This setter and its getter sit outside the interface, so code holding only a Settings
     * reference cannot read this value.
     */
    public void setUpdateSet(String updateSet)
        throws NotAuthenticatedException, Exception {
        this.updateSet = updateSet;
    }

    public String getUpdateSet()
        throws NotAuthenticatedException, Exception {
        return updateSet;
    }

    public void setSunUsername(String sunUsername)
        throws NotAuthenticatedException, Exception {
        this.sunUsername = sunUsername;
    }

    public String getSunUsername()
        throws NotAuthenticatedException, Exception {
        return sunUsername;
    }

    public void setSunUserPassword(String sunUserPassword)
        throws NotAuthenticatedException, Exception {
        this.sunUserPassword = sunUserPassword;
    }

    public String getSunUserPassword()
        throws NotAuthenticatedException, Exception {
        return sunUserPassword;
    }

    /**
     * No check against the two proxy-mode constants is made, so any string, including null,
     * becomes the current mode.
     */
    public void setProxySet(String proxySet)
        throws NotAuthenticatedException, Exception {
        this.proxySet = proxySet;
    }

    public String getProxySet()
        throws NotAuthenticatedException, Exception {
        return proxySet;
    }

    public void setProxyHostName(String proxyHostName)
        throws NotAuthenticatedException, Exception {
        this.proxyHostName = proxyHostName;
    }

    public String getProxyHostName()
        throws NotAuthenticatedException, Exception {
        return proxyHostName;
    }

    public void setProxyPortNumber(String proxyPortNumber)
        throws NotAuthenticatedException, Exception {
        this.proxyPortNumber = proxyPortNumber;
    }

    public String getProxyPortNumber()
        throws NotAuthenticatedException, Exception {
        return proxyPortNumber;
    }

    /**
     * A null argument is stored as is; a later getProxyAuth().booleanValue() would then throw
     * NullPointerException.
     */
    public void setProxyAuth(Boolean proxyAuth)
        throws NotAuthenticatedException, Exception {
        this.proxyAuth = proxyAuth;
    }

    public Boolean getProxyAuth()
        throws NotAuthenticatedException, Exception {
        return proxyAuth;
    }

    public void setProxyUsername(String proxyUsername)
        throws NotAuthenticatedException, Exception {
        this.proxyUsername = proxyUsername;
    }

    public String getProxyUsername()
        throws NotAuthenticatedException, Exception {
        return proxyUsername;
    }

    /**
     * The password is kept as an ordinary String field, and the getter hands back the same
     * reference that was set.
     */
    public void setProxyPassword(String proxyPassword)
        throws NotAuthenticatedException, Exception {
        this.proxyPassword = proxyPassword;
    }

    public String getProxyPassword()
        throws NotAuthenticatedException, Exception {
        return proxyPassword;
    }

    /**
     * Replacing the default with null or an empty string is allowed; getDownloadDirectory then
     * returns that value.
     */
    public void setDownloadDirectory(String downloadDirectory)
        throws NotAuthenticatedException, Exception {
        this.downloadDirectory = downloadDirectory;
    }

    public String getDownloadDirectory()
        throws NotAuthenticatedException, Exception {
        return downloadDirectory;
    }

    public void setBackoutDataDirectory(String backoutDataDirectory)
        throws NotAuthenticatedException, Exception {
        this.backoutDataDirectory = backoutDataDirectory;
    }

    public String getBackoutDataDirectory()
       throws NotAuthenticatedException, Exception {
        return backoutDataDirectory;
    }

    public void setStandard(Boolean standard)
        throws NotAuthenticatedException, Exception {
        this.standard = standard;
    }

    public Boolean getStandard()
        throws NotAuthenticatedException, Exception {
        return standard;
    }

    public void setSingleUser(Boolean singleUser)
        throws NotAuthenticatedException, Exception {
        this.singleUser = singleUser;
    }

    public Boolean getSingleUser()
        throws NotAuthenticatedException, Exception {
        return singleUser;
    }

    public void setRebootAfter(Boolean rebootAfter)
        throws NotAuthenticatedException, Exception {
        this.rebootAfter = rebootAfter;
    }

    public Boolean getRebootAfter()
        throws NotAuthenticatedException, Exception {
        return rebootAfter;
    }

    public void setReconfigAfter(Boolean reconfigAfter)
        throws NotAuthenticatedException, Exception {
        this.reconfigAfter = reconfigAfter;
    }

    public Boolean getReconfigAfter()
        throws NotAuthenticatedException, Exception {
        return reconfigAfter;
    }

    public void setRebootImmediate(Boolean rebootImmediate)
        throws NotAuthenticatedException, Exception {
        this.rebootImmediate = rebootImmediate;
    }

    public Boolean getRebootImmediate()
        throws NotAuthenticatedException, Exception {
        return rebootImmediate;
    }

    public void setReconfigImmediate(Boolean reconfigImmediate)
        throws NotAuthenticatedException, Exception {
        this.reconfigImmediate = reconfigImmediate;
    }

    public Boolean getReconfigImmediate()
        throws NotAuthenticatedException, Exception {
        return reconfigImmediate;
    }

    public void setUsePanelUpdateNotifications(Boolean usePanelUpdateNotifications)
        throws NotAuthenticatedException, Exception {
        this.usePanelUpdateNotifications = usePanelUpdateNotifications;
    }

    public Boolean getUsePanelUpdateNotifications()
        throws NotAuthenticatedException, Exception {
        return usePanelUpdateNotifications;
    }

    /**
     * The argument is not compared with the yes and no constants, so other strings are accepted.
     */
    public void setAutoAnalysis(String autoAnalysis)
        throws NotAuthenticatedException, Exception {
        this.autoAnalysis = autoAnalysis;
    }

    public String getAutoAnalysis()
        throws NotAuthenticatedException, Exception {
        return autoAnalysis;
    }

    /**
     * The body is empty, so a call leaves every field as it is and throws nothing.
     */
    public void storeValuesInPatchPro()
        throws Exception {

    }

    /**
     * The body is empty, so a call does not refresh any field from another source.
     */
    public void readValuesFromPatchPro()
        throws Exception {

    }
}
