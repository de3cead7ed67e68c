/*
 * Groups the shutdown codes (0 to 4) and the autopm codes (5 to 8); because the two ranges don't
 * overlap, one int can carry either kind without ambiguity.
 */
package com.sun.dt.dtpower;

/**
 * Some private constants used by dtpower. 
 *
 */
interface PowerManagementBehaviors {

    public static final int SHUTDOWN_DEFAULT = 0;
    public static final int SHUTDOWN_SHUTDOWN = 1;
    public static final int SHUTDOWN_AUTOWAKEUP = 2;
    public static final int SHUTDOWN_NOSHUTDOWN = 3;
    public static final int SHUTDOWN_UNCONFIGURED = 4;
    public static final int AUTOPM_DEFAULT = 5;
    public static final int AUTOPM_UNCONFIGURED = 6;
    public static final int AUTOPM_DISABLE = 7;
    public static final int AUTOPM_ENABLE = 8;

}
