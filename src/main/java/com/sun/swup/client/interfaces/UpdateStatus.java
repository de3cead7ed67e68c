/*
 * Distinct int codes from 0 to 7 that name update states; since each is unique, states can be
 * compared with ==.
 */
package com.sun.swup.client.interfaces;

public class UpdateStatus {

	public static final int AVAILABLE = 0;
	public static final int INSTALLED = 1;
	public static final int PARTIAL_INSTALL = 2;
	public static final int FAILED_INSTALL = 3;
	public static final int UNINSTALLED = 4;
	public static final int FAILED_UNINSTALL = 5;
	public static final int DOWNLOADED = 6;
	public static final int STAGED_INSTALL = 7;
}
