/*
 * Holds only string constants and no behaviour: for each phase of the run, a pair of marker lines
 * and a set of result codes. Marker lines have the form "STATUS", the phase name, then BEGIN or
 * END. Result codes are the phase name, a dot and a number, with 0 meaning success in every group.
 * GroupPatchBundleInstaller prints a literal with the same text as STATUS_REBOOT_REQUIRED when a
 * reboot is required.
 */
package com.sun.patchpro.util;

/**
 * Class TaggedStatusMessages.java
 *
 * Contains String constants for tagged status messages and status codes
 * (i.e. error states) within the Patchpro process
 */

public class TaggedStatusMessages
{

	// Start tags and completion tags
	public static final String STATUS_ANALYZE_BEGIN = "STATUS ANALYZE BEGIN";
	/**
	 * BEGIN and END markers for one phase differ only in their last word.
	 */
	public static final String STATUS_ANALYZE_END = "STATUS ANALYZE END";
	
	/**
	 * Analyze codes run from 0 to 12 without gaps, and the failure codes at the top of the range
	 * sit apart from them.
	 */
	public static final String ANALYZE_CODE_SUCCESS = "ANALYZE.0";
    public static final String ANALYZE_CODE_ENTITLEMENT_SERVER_NOT_AVAILABLE = "ANALYZE.1"; 
	public static final String ANALYZE_CODE_PATCH_SERVER_PROXY_ERROR = "ANALYZE.2";
	public static final String ANALYZE_CODE_ENTITLEMENT_RESOURCE_NOT_LOCATED = "ANALYZE.3";
	public static final String ANALYZE_CODE_ENTITLEMENT_INFORMATION_INACCESSIBLE = "ANALYZE.4";
	public static final String ANALYZE_CODE_PATCH_ENTITLEMENT_DENIED = "ANALYZE.5";
	public static final String ANALYZE_CODE_CCR_PROPERTY_NOT_DEFINED = "ANALYZE.6";
	public static final String ANALYZE_CODE_CCR_PROPERTY_NOT_SPECIFIED = "ANALYZE.7";
	public static final String ANALYZE_CODE_CCR_ERROR_LOCKED = "ANALYZE.8";
	public static final String ANALYZE_CODE_CCR_ERROR_INVALID_PARAMETER = "ANALYZE.9";
	public static final String ANALYZE_CODE_CCR_ERROR_IO = "ANALYZE.10";
	public static final String ANALYZE_CODE_CCR_ERROR_PRIVILEGED_ACCESS_DENIED = "ANALYZE.11";
	public static final String ANALYZE_CODE_CCR_ERROR_GENERIC = "ANALYZE.12";
	/**
	 * Across the analyze, install, remove and download-patch groups, 253 is cancellation and 255
	 * is a generic error.
	 */
	public static final String ANALYZE_CODE_CANCELLED = "ANALYZE.253";
	public static final String ANALYZE_CODE_GENERIC_ERROR = "ANALYZE.255";
	
	// INSTALL
	public static final String STATUS_INSTALL_BEGIN = "STATUS INSTALL BEGIN";
	public static final String STATUS_INSTALL_END = "STATUS INSTALL END";
	
     /**
      * Install codes are not contiguous; numbers missing between these values have no constant
      * here.
      */
     public static final String INSTALL_CODE_SUCCESS = "INSTALL.0";
     public static final String INSTALL_CODE_USAGE_ERROR = "INSTALL.1";
     public static final String INSTALL_CODE_PATCH_ALREADY_APPLIED = "INSTALL.2";
     public static final String INSTALL_CODE_NON_ROOT_UID = "INSTALL.3";
     public static final String INSTALL_CODE_SAVES_FILES_FAILED = "INSTALL.4";
     public static final String INSTALL_CODE_PKGADD_FAILED = "INSTALL.5";
     public static final String INSTALL_CODE_PKGADD_NOT_FOUND = "INSTALL.9";
     public static final String INSTALL_CODE_NOT_ENOUGH_SPACE = "INSTALL.18";
     public static final String INSTALL_CODE_REBOOT = "INSTALL.251";
	 public static final String INSTALL_CODE_MANUAL = "INSTALL.252";
	 public static final String INSTALL_CODE_CANCELLED = "INSTALL.253";
     /**
      * 254 is the pending code, and only the install and remove groups define it.
      */
     public static final String INSTALL_CODE_PENDING = "INSTALL.254";
     public static final String INSTALL_CODE_GENERIC_ERROR = "INSTALL.255";
				
// REMOVE	
public static final String STATUS_REMOVE_BEGIN = "STATUS REMOVE BEGIN";
public static final String STATUS_REMOVE_END = "STATUS REMOVE END";

/**
 * The remove group has only success, cancelled, pending and generic-error codes.
 */
public static final String REMOVE_CODE_SUCCESS = "REMOVE.0";
	public static final String REMOVE_CODE_CANCELLED = "REMOVE.253";
	public static final String REMOVE_CODE_PENDING = "REMOVE.254";
	public static final String REMOVE_CODE_GENERIC_ERROR = "REMOVE.255";
	
// DOWNLOAD_PATCH
	public static final String STATUS_DOWNLOAD_PATCH_BEGIN = "STATUS DOWNLOAD_PATCH BEGIN"; 
	public static final String STATUS_DOWNLOAD_PATCH_END = "STATUS DOWNLOAD_PATCH END"; 
	
    /**
     * Download-patch codes 1 to 6 cover lookup, parsing, validation, certificate and HTTP-response
     * failures, alongside the shared 253 and 255.
     */
    public static final String DOWNLOAD_PATCH_CODE_SUCCESS = "DOWNLOAD_PATCH.0";
    public static final String DOWNLOAD_PATCH_CODE_PATCH_NOT_FOUND = "DOWNLOAD_PATCH.1";
    public static final String DOWNLOAD_PATCH_CODE_MALFORMED_PATCH_STRING = "DOWNLOAD_PATCH.2";
    public static final String DOWNLOAD_PATCH_CODE_FAILED_TO_VALIDATE = "DOWNLOAD_PATCH.3";
    public static final String DOWNLOAD_PATCH_CODE_UNKNOWN_HTTP_RESPONSE_CODE = "DOWNLOAD_PATCH.4";
    public static final String DOWNLOAD_PATCH_CODE_BAD_CERT = "DOWNLOAD_PATCH.5";
    public static final String DOWNLOAD_PATCH_CODE_UNSUCCESSFUL_HTTP_RESPONSE_CODE = "DOWNLOAD_PATCH.6";
	public static final String DOWNLOAD_PATCH_CODE_CANCELLED = "DOWNLOAD_PATCH.253";
	public static final String DOWNLOAD_PATCH_CODE_GENERIC_ERROR = "DOWNLOAD_PATCH.255";
	
// DOWNLOAD_PATCHDB	
	public static final String STATUS_DOWNLOAD_PATCHDB_BEGIN = "STATUS DOWNLOAD_PATCHDB BEGIN"; 
	public static final String STATUS_DOWNLOAD_PATCHDB_END = "STATUS DOWNLOAD_PATCHDB END"; 
	
	/**
	 * The patch-database and detector download groups each define only success (0) and generic
	 * error (255), with no cancel code.
	 */
	public static final String DOWNLOAD_PATCHDB_CODE_SUCCESS = "DOWNLOAD_PATCHDB.0";
	public static final String DOWNLOAD_PATCHDB_CODE_GENERIC_ERROR = "DOWNLOAD_PATCHDB.255";
		
	// DOWNLOAD_DETECTORS	
		public static final String STATUS_DOWNLOAD_DETECTORS_BEGIN = "STATUS DOWNLOAD_DETECTORS BEGIN"; 
		public static final String STATUS_DOWNLOAD_DETECTORS_END = "STATUS DOWNLOAD_DETECTORS END"; 
		
		public static final String DOWNLOAD_DETECTORS_CODE_SUCCESS = "DOWNLOAD_DETECTORS.0";
		public static final String DOWNLOAD_DETECTORS_CODE_GENERIC_ERROR = "DOWNLOAD_DETECTORS.255";

	// PATCH_SEQUENCER
	public static final String  STATUS_PATCH_SEQUENCER_BEGIN = "STATUS PATCH_SEQUENCER BEGIN";
	public static final String STATUS_PATCH_SEQUENCER_END = "STATUS PATCH_SEQUENCER END";
	
    /**
     * The sequencer group has no cancelled or generic-error code; besides success it has only
     * codes 1 and 2, named for patches that already exist or are obsoleted.
     */
    public static final String PATCH_SEQUENCER_CODE_SUCCESS = "PATCH_SEQUENCER.0";
    public static final String PATCH_SEQUENCER_CODE_EXISTS = "PATCH_SEQUENCER.1";
    public static final String PATCH_SEQUENCER_CODE_OBSOLETED = "PATCH_SEQUENCER.2";
		
	// PROGRESS info	
	public static final String STATUS_PROGRESS = "STATUS PROGRESS";
	
	// Reboot Required
	public static final String STATUS_REBOOT_REQUIRED = "STATUS REBOOT_REQUIRED";
	
    
}
