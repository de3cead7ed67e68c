package com.sun.swup.client.ui;

/**
 * A class that encapsulates the image names
 */
class Images {
    
    // data members
    static final String ASCENDING_SORT = "ascending-sort.png";
    /**
     * These values are file names passed to Environment.getImageIcon, so each must match an image
     * resource name exactly, including its extension.
     */
    static final String DESCENDING_SORT = "descending-sort.png";
    static final String SELECT_ALL = "select-all.gif";
    static final String DESELECT_ALL = "deselect-all.gif";
    static final String RESTART_REQUIRED = "restart-required.png";
    /**
     * Unlike the names around it, this value has no file extension and is not an image file name.
     */
    static final String RESTART_REQUIRED_TOOLTIP = "restart-required-tooltip";

    static final String DOWNLOAD_ONLY = "download-only.png";
    static final String DOWNLOAD_ONLY_TOOLTIP = "download-only-tooltip";

    static final String DEPENDENCIES = "dependencies.png";
    static final String INSTALLED = "installed.png";
    static final String PARTIAL_INSTALL = "partial-install.png";
    static final String INSTALL_FAILED = "install-failed.png";
    static final String UNINSTALLED = "uninstalled.png";
    static final String DOWNLOADED = "downloaded.png";

    static final String BLANK = "blank.png";
    static final String NEW = "new.gif";
    static final String UPDATE_MANAGER_ICON = "16x16-update-manager-icon.png";
    static final String WARN_SIGN = "warn-sign.gif";
    static final String INFO_MEDIUM_ICON = "info_medium.gif";
    static final String WARNING_MEDIUM_ICON = "warning_medium.gif";
    static final String FAILED_TASK = "failed_task.gif";
    static final String SUCCESS_TASK = "success_task.gif";
    static final String CANCELLED_TASK = "cancelled_task.gif";
    static final String HELP_MEDIUM_ICON = "help_medium.gif";
    static final String HELP_LARGE_ICON = "help_large.gif";

    /**
     * The five 30x30 images below are shown in the icon legend only when the system is not Solaris
     * 8 or 9.
     */
    static final String NEW_SECURITY_UPDATES = "30x30-security_3.gif";
    static final String NEW_UPDATES = "30x30-new-updates.gif";
    static final String UPDATES_AVAILABLE = "30x30-available_3.gif";
    static final String NO_UPDATES_AVAILABLE = "30x30-noupdates.gif";
    static final String NOT_REGISTERED = "30x30-unregistered.gif";
}
