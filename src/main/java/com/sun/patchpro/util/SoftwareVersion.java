/*
 * Builds the user-agent string from the client version in the message catalog and the first line
 * of /etc/release. Both values are static and are filled in by the first constructor that finds
 * them still at their defaults, so later instances reuse them. The product token depends on each
 * instance's patchpro.internal.UMInitiated property.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Provides the client software version and the user agent string.
 */ 
public class SoftwareVersion {

	static String OS_RELEASE_VERSION = "NotAvailable";
	static String CLIENT_SOFTWARE_VERSION = "";
	static String SMPATCH_TOKEN = "SunUC_smpatch";
	static String UM_TOKEN = "SunUC_UM";

	PatchProProperties properties;
	boolean umInitiated = false;
	LocalizedMessages msgcat;

	public SoftwareVersion() {
		properties = PatchProProperties.getInstance();
		msgcat = new LocalizedMessages(properties.getLocale());
		umInitiated = properties.getProperty("patchpro.internal.UMInitiated", "false").equals("true");

		// A missing, unreadable or empty file leaves the default in place, so each later
		// constructor tries to read it again.
		if (OS_RELEASE_VERSION.equals("NotAvailable")) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader("/etc/release"));
				OS_RELEASE_VERSION = reader.readLine();
				if (OS_RELEASE_VERSION == null) {
					OS_RELEASE_VERSION = "NotAvailable";
				} else {
					OS_RELEASE_VERSION=OS_RELEASE_VERSION.trim();
				}
			} catch (IOException ie) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ce) {
					}
				}
			}
		}

		if (CLIENT_SOFTWARE_VERSION.equals("")) {
			// Read once from the catalog key clientSoftwareVersion, with 1.0.9 as the default
			// value.
			CLIENT_SOFTWARE_VERSION = msgcat.getMessage("clientSoftwareVersion",
			"1.0.9");	
		}
	}

	public String getClientSoftwareVersion() {
		return CLIENT_SOFTWARE_VERSION;
	}

	/**
	 * For example, with version 1.0.9 and release line R, UM-initiated runs give "SunUC_UM/1.0.9
	 * R" and all others give "SunUC_smpatch/1.0.9 R".
	 */
	public String getUserAgentVersion () {
		if (umInitiated == true) {
			return UM_TOKEN + "/" + CLIENT_SOFTWARE_VERSION + " " + OS_RELEASE_VERSION;
		}
		return SMPATCH_TOKEN + "/" + CLIENT_SOFTWARE_VERSION + " " + OS_RELEASE_VERSION;
	}
}
