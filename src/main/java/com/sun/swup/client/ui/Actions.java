package com.sun.swup.client.ui;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * Contains Actions.
 *
 */
class Actions 
{
    /**
     * Preferences Action Name.
     */
    static final String PREFERENCES = "preferences";
    
    /** Authentication Action Name. */
    static final String AUTHENTICATE = "authenticate";
    
    /** Setup Wizard Action Name */
    static final String SETUP_WIZARD = "setup-wizard";

    /* Subscription Action Name */
    static final String SUBSCRIPTION = "subscription";

    /* Enable Portal Pool Management Action Name */
    static final String ENABLE_PORTAL = "enable-portal";
   
    /* Quit Action Name */
    static final String QUIT = "quit";

    /* Icon Legend Action Name */
    static final String ICON_LEGEND = "icon-legend";
   
    /** About Action Name. */
    static final String ABOUT = "about";
   
    /** OK Action Name. */
    static final String OK = "ok";
   
    /** Cancel Action Name. */
    static final String CANCEL = "cancel";
   
    /** Apply Action Name. */
    static final String APPLY = "apply";
   
    /** Check all Action Name. */
    static final String CHECK_ALL = "check-all";
   
    /** Uncheck all Action Name. */
    static final String UNCHECK_ALL = "uncheck-all";
   
    /** Install Now Action Name. */
    static final String INSTALL_NOW = "install-now";
   
    /** Check for Updates Action Name. */
    static final String CHECK_FOR_UPDATES = "check-for-updates";

    /** Manage at Portal Action Name. */
    static final String MANAGE_AT_PORTAL = "manage-at-portal";

    /** Uninstall Action Name. */
    static final String UNINSTALL = "uninstall";
   
    /** Use Defaults Action Name. */
    static final String USE_DEFAULTS = "use-defaults";
   
    /** Switch Mode Action Name. */
    static final String SWITCH_MODE = "switch-mode";

    /** Previous Action Name. */
    static final String PREVIOUS = "previous";
   
    /** Next Action Name. */
    static final String NEXT = "next";

    /** Restart System Action Name. */
    static final String RESTART_SYSTEM = "restart-system";

    /** Print Available Updates Action Name. */
    static final String PRINT_AVAILABLE_UPDATES = "print-available-updates";

    /** Save Available Updates Action Name. */
    static final String SAVE_AVAILABLE_UPDATES = "save-available-updates";

    /** Print Readme Action Name. */
    static final String PRINT_README = "print-readme";

    /** Save Readme Action Name. */
    static final String SAVE_README = "save-readme";

    /** Print Installed Updates Action Name. */
    static final String PRINT_INSTALLED_UPDATES = "print-installed-updates";

    /** Save Installed Updates Action Name. */
    static final String SAVE_INSTALLED_UPDATES = "save-installed-updates";
}

///////////////////////////////////////////////////////////////////////////////////////////
