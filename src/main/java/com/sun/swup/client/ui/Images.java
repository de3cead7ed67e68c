/*
 * Holds, as string constants, the image file names and two tooltip keys that the UI passes to
 * Environment.getImageIcon and similar lookups, so each file name is written in one place.
 */
package com.sun.swup.client.ui;

/**
 * This class abstracts the use of image path names.
 */
class Images {

  static final String ASCENDING_SORT = "ascending-sort.png";
  static final String DESCENDING_SORT = "descending-sort.png";
  static final String SELECT_ALL = "select-all.gif";
  static final String DESELECT_ALL = "deselect-all.gif";
  static final String RESTART_REQUIRED = "restart-required.png";
  /**
   * This constant and DOWNLOAD_ONLY_TOOLTIP have no file extension, so they are resource keys for
   * tooltips rather than image files.
   */
  static final String RESTART_REQUIRED_TOOLTIP = "restart-required-tooltip";
  static final String DOWNLOAD_ONLY = "download-only.png";
  static final String DOWNLOAD_ONLY_TOOLTIP = "download-only-tooltip";
  static final String DEPENDENCIES = "dependencies.png";

  /**
   * These five status images label the rows of the history legend.
   */
  static final String INSTALLED = "installed.png";
  static final String PARTIAL_INSTALL = "partial-install.png";
  static final String INSTALL_FAILED = "install-failed.png";
  static final String UNINSTALLED = "uninstalled.png";
  static final String DOWNLOADED = "downloaded.png";
  static final String BLANK = "blank.png";

  static final String NEW = "new.gif";

	//
	// Images used throughout the application.
	//

	static final String UPDATE_MANAGER_ICON =
	  "16x16-update-manager-icon.png";

	static final String WARN_SIGN =
	  "warn-sign.gif";
	
	static final String INFO_MEDIUM_ICON =
	    "info_medium.gif";
	
	/**
	 * Used both in the dependencies note header and in the icon legend.
	 */
	static final String WARNING_MEDIUM_ICON =
	  "warning_medium.gif";
	
  static final String FAILED_TASK =
    "failed_task.gif";
  
  static final String SUCCESS_TASK =
      "success_task.gif";
  
  static final String CANCELLED_TASK =
	"cancelled_task.gif";

  /**
   * Used as the icon on the uninstall confirmation label.
   */
  static final String HELP_MEDIUM_ICON =
		    "help_medium.gif";
  
  static final String HELP_LARGE_ICON =
			    "help_large.gif";

  /**
   * These 30x30 status images appear in the icon legend only when the system is not Solaris 8 or
   * 9.
   */
  static final String NEW_SECURITY_UPDATES =
	"30x30-security_3.gif";
  
  static final String NEW_UPDATES =
	"30x30-new-updates.gif";
  
  static final String UPDATES_AVAILABLE =
	"30x30-available_3.gif";
  
  static final String NO_UPDATES_AVAILABLE =
	"30x30-noupdates.gif";
  
  static final String NOT_REGISTERED =
	"30x30-unregistered.gif";
  
}
