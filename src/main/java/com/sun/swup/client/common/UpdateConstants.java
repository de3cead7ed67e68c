package com.sun.swup.client.common;

/**
 * Patch properties (the values of an analysis ".props" line) that change how an update installs.
 */
public class UpdateConstants {

    /** Updates with these properties are only downloaded, never applied by the update manager. */
    public static final String[] DOWNLOAD_ONLY_PROPS = {
        "interactive", "singleuser", "rebootimmediate", "reconfigimmediate" };

    /** Updates with these properties need a restart once applied. */
    public static final String[] REBOOT_REQUIRED_PROPS = {
        "rebootafter", "reconfigafter", "rebootimmediate", "reconfigimmediate" };
}
