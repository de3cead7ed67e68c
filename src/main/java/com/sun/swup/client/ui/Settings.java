/*
 * Declares the settings contract as paired setters and getters for the update source, proxy, proxy
 * login, download and backout directories, notification style and automatic analysis, plus string
 * constants for the proxy and analysis modes and a default download directory. Every accessor
 * declares NotAuthenticatedException alongside Exception, so a caller has to handle an
 * authentication failure on any single read or write. The last two methods take no arguments and
 * declare only Exception, so they act on the whole set of values at once.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;

/**
 * The interface has no access modifier, so only classes in this package can see it or implement
 * it.
 */
interface Settings {

    // update source
    public void setUpdateSource(String updateSource)
        throws NotAuthenticatedException, Exception;

    public String getUpdateSource()
        throws NotAuthenticatedException, Exception;

    // proxy
    static final String PROXY_SET_DIRECT = "direct";
    /**
     * The proxy mode is a plain String rather than an enum, so setProxySet accepts any value;
     * these two constants are the only modes this interface names.
     */
    static final String PROXY_SET_MANUAL = "manual";

    public void setProxySet(String proxySet)
        throws NotAuthenticatedException, Exception;

    public String getProxySet()
        throws NotAuthenticatedException, Exception;

    public void setProxyHostName(String proxyHostName)
        throws NotAuthenticatedException, Exception;

    public String getProxyHostName()
        throws NotAuthenticatedException, Exception;

    public void setProxyPortNumber(String proxyPortNumber)
        throws NotAuthenticatedException, Exception;

    public String getProxyPortNumber()
        throws NotAuthenticatedException, Exception;

    // proxy authentication
    public void setProxyAuth(Boolean proxyAuth)
        throws NotAuthenticatedException, Exception;

    /**
     * The flag is a boxed Boolean, so an implementation can hold or return null, and unboxing that
     * null throws NullPointerException.
     */
    public Boolean getProxyAuth()
        throws NotAuthenticatedException, Exception;

    public void setProxyUsername(String proxyUsername)
        throws NotAuthenticatedException, Exception;

    public String getProxyUsername()
        throws NotAuthenticatedException, Exception;

    public void setProxyPassword(String proxyPassword)
        throws NotAuthenticatedException, Exception;

    public String getProxyPassword()
        throws NotAuthenticatedException, Exception;

    // download
    final static String DOWNLOAD_DIRECTORY_DEFAULT =
        "/var/sadm/spool";

    /**
     * The default constant above gives implementations a starting value for this directory.
     */
    public void setDownloadDirectory(String downloadDirectory)
        throws NotAuthenticatedException, Exception;

    public String getDownloadDirectory()
        throws NotAuthenticatedException, Exception;

    // backout data storage
    public void setBackoutDataDirectory(String backoutDataDirectory)
    throws NotAuthenticatedException, Exception;

    public String getBackoutDataDirectory()
    throws NotAuthenticatedException, Exception;


    // notification method
    public void setUsePanelUpdateNotifications(Boolean usePanelUpdateNotifications)
        throws NotAuthenticatedException, Exception;

    public Boolean getUsePanelUpdateNotifications()
        throws NotAuthenticatedException, Exception;

    // automatic analysis
    public final static String AUTO_ANALYSIS_YES = "yes";
    /**
     * Automatic analysis is also a String switch; these constants are the values this interface
     * defines for it.
     */
    public final static String AUTO_ANALYSIS_NO  = "no";

    public void setAutoAnalysis(String autoAnalysis)
        throws NotAuthenticatedException, Exception;

    public String getAutoAnalysis()
        throws NotAuthenticatedException, Exception;

    // pull and push values to Patch Pro settings
    public void storeValuesInPatchPro()
        throws Exception;

    public void readValuesFromPatchPro()
        throws Exception;
}
