/*
 * Constant strings for a status protocol organised by stage. Each stage has a begin and an end
 * marker of the form "STATUS <STAGE> BEGIN" and "STATUS <STAGE> END", and result codes of the form
 * "<STAGE>.<n>". The class holds only public static final strings, so it has no state and no call
 * order; callers emit or compare these exact values. Within a stage, suffix 0 means success, and
 * the suffixes 253 and 255 are reused for cancellation and generic error wherever a stage defines
 * them.
 */
package com.sun.patchpro.util;

/**
 * This class lists tagged status messages with their status codes.
 */
public class TaggedStatusMessages {
    // --- ANALYZE STAGE MESSAGES
    // begin
    public static final String STATUS_ANALYZE_BEGIN = "STATUS ANALYZE BEGIN";
    
    // end
    public static final String STATUS_ANALYZE_END = "STATUS ANALYZE END";
    
    // some codes
    public static final String ANALYZE_CODE_SUCCESS = "ANALYZE.0";
    /**
     * Analyze failure codes run contiguously from 1 to 14, so a new one should take the next free
     * number; no two constants in a stage may share a value.
     */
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
    public static final String ANALYZE_CODE_SERVER_NOT_RESPONDING = "ANALYZE.13";
    public static final String ANALYZE_CODE_METADATA_ERROR = "ANALYZE.14";
    /**
     * Cancel and generic-error codes sit at the top of the range, 253 and 255, matching the same
     * suffixes in the install, remove and patch download stages.
     */
    public static final String ANALYZE_CODE_CANCELLED = "ANALYZE.253";
    public static final String ANALYZE_CODE_GENERIC_ERROR = "ANALYZE.255";
    
    // --- INSTALL STAGE MESSAGES
    // begin
    public static final String STATUS_INSTALL_BEGIN = "STATUS INSTALL BEGIN";
    
    // end
    public static final String STATUS_INSTALL_END = "STATUS INSTALL END";
    
    // some codes
    public static final String INSTALL_CODE_SUCCESS = "INSTALL.0";
    /**
     * Install codes below 250 are not contiguous: after 5 the list jumps to 9 and then 18. A new
     * code must avoid every value already listed here, not just the next number after the last
     * one.
     */
    public static final String INSTALL_CODE_USAGE_ERROR = "INSTALL.1";
    public static final String INSTALL_CODE_PATCH_ALREADY_APPLIED = "INSTALL.2";
    public static final String INSTALL_CODE_NON_ROOT_UID = "INSTALL.3";
    public static final String INSTALL_CODE_SAVES_FILES_FAILED = "INSTALL.4";
    public static final String INSTALL_CODE_PKGADD_FAILED = "INSTALL.5";
    public static final String INSTALL_CODE_PKGADD_NOT_FOUND = "INSTALL.9";
    public static final String INSTALL_CODE_NOT_ENOUGH_SPACE = "INSTALL.18";
    /**
     * Codes 250 to 255 form a block of install outcomes other than plain success or a numbered
     * failure; 254 marks a pending result, a suffix the remove stage uses as well.
     */
    public static final String INSTALL_CODE_EXTRACT = "INSTALL.250";
    public static final String INSTALL_CODE_REBOOT = "INSTALL.251";
    public static final String INSTALL_CODE_MANUAL = "INSTALL.252";
    public static final String INSTALL_CODE_CANCELLED = "INSTALL.253";
    public static final String INSTALL_CODE_PENDING = "INSTALL.254";
    public static final String INSTALL_CODE_GENERIC_ERROR = "INSTALL.255";
    
    // --- REMOVE STAGE MESSAGES
    // begin
    public static final String STATUS_REMOVE_BEGIN = "STATUS REMOVE BEGIN";
    
    // end
    public static final String STATUS_REMOVE_END = "STATUS REMOVE END";
    
    // some codes
    public static final String REMOVE_CODE_SUCCESS = "REMOVE.0";
    /**
     * Remove has only success, cancel, pending and generic-error codes, with no numbered failures
     * between 0 and 253.
     */
    public static final String REMOVE_CODE_CANCELLED = "REMOVE.253";
    public static final String REMOVE_CODE_PENDING = "REMOVE.254";
    public static final String REMOVE_CODE_GENERIC_ERROR = "REMOVE.255";
    
    // --- DOWNLOAD PATCH MESSAGES
    // begin
    public static final String STATUS_DOWNLOAD_PATCH_BEGIN = "STATUS DOWNLOAD_PATCH BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_PATCH_END = "STATUS DOWNLOAD_PATCH END";
    
    // Codes
    public static final String DOWNLOAD_PATCH_CODE_SUCCESS = "DOWNLOAD_PATCH.0";
    /**
     * Patch download failures are numbered 1 to 6 in order, with no gaps.
     */
    public static final String DOWNLOAD_PATCH_CODE_PATCH_NOT_FOUND = "DOWNLOAD_PATCH.1";
    public static final String DOWNLOAD_PATCH_CODE_MALFORMED_PATCH_STRING = "DOWNLOAD_PATCH.2";
    public static final String DOWNLOAD_PATCH_CODE_FAILED_TO_VALIDATE = "DOWNLOAD_PATCH.3";
    public static final String DOWNLOAD_PATCH_CODE_UNKNOWN_HTTP_RESPONSE_CODE = "DOWNLOAD_PATCH.4";
    public static final String DOWNLOAD_PATCH_CODE_BAD_CERT = "DOWNLOAD_PATCH.5";
    public static final String DOWNLOAD_PATCH_CODE_UNSUCCESSFUL_HTTP_RESPONSE_CODE = "DOWNLOAD_PATCH.6";
    
    /**
     * Cancel keeps the shared suffix 253 here as well.
     */
    public static final String DOWNLOAD_PATCH_CODE_CANCELLED = "DOWNLOAD_PATCH.253";
    
    /**
     * Generic error keeps the shared suffix 255, as in every stage that defines one.
     */
    public static final String DOWNLOAD_PATCH_CODE_GENERIC_ERROR = "DOWNLOAD_PATCH.255";
    
    // --- DOWNLOAD PATCHDB MESSAGES
    // begin
    public static final String STATUS_DOWNLOAD_PATCHDB_BEGIN = "STATUS DOWNLOAD_PATCHDB BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_PATCHDB_END = "STATUS DOWNLOAD_PATCHDB END";
    
    // codes
    public static final String DOWNLOAD_PATCHDB_CODE_SUCCESS = "DOWNLOAD_PATCHDB.0";
    
    /**
     * The patch database download adds two numbered failures but, unlike the patch download,
     * defines no cancel code.
     */
    public static final String DOWNLOAD_PATCHDB_CODE_UNAVAILABLE = "DOWNLOAD_PATCHDB.1";
    public static final String DOWNLOAD_PATCHDB_CODE_INTERRUPTED = "DOWNLOAD_PATCHDB.2";
    
    public static final String DOWNLOAD_PATCHDB_CODE_GENERIC_ERROR = "DOWNLOAD_PATCHDB.255";
    
    // --- DOWNLOAD DETECTORS MESSAGES
    // begin
    public static final String STATUS_DOWNLOAD_DETECTORS_BEGIN = "STATUS DOWNLOAD_DETECTORS BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_DETECTORS_END = "STATUS DOWNLOAD_DETECTORS END";
    
    // codes
    public static final String DOWNLOAD_DETECTORS_CODE_SUCCESS = "DOWNLOAD_DETECTORS.0";
    
    /**
     * Detector download reports only success or the generic 255 error.
     */
    public static final String DOWNLOAD_DETECTORS_CODE_GENERIC_ERROR = "DOWNLOAD_DETECTORS.255";
    
    // --- DOWNLOAD EIS-BUNDLE MESSAGES
    // begin
    public static final String STATUS_DOWNLOAD_EISBUNDLE_BEGIN = "STATUS DOWNLOAD_EISBUNDLE BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_EISBUNDLE_END = "STATUS DOWNLOAD_EISBUNDLE END";
    
    // codes
    public static final String DOWNLOAD_EISBUNDLE_CODE_SUCCESS = "DOWNLOAD_EISBUNDLE.0";
    /**
     * Code 1 is the only numbered failure for the bundle download, and the manifest stage uses the
     * same suffix for its matching constant.
     */
    public static final String DOWNLOAD_EISBUNDLE_CODE_TARFAIL = "DOWNLOAD_EISBUNDLE.1";
    
    public static final String DOWNLOAD_EISBUNDLE_CODE_GENERIC_ERROR = "DOWNLOAD_EISBUNDLE.255";
    
    // --- DOWNLOAD EIS-MANIFEST
    // begin
    public static final String STATUS_DOWNLOAD_EISMANIFEST_BEGIN = "STATUS DOWNLOAD_EISMANIFEST BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_EISMANIFEST_END = "STATUS DOWNLOAD_EISMANIFEST END";
    
    // codes
    public static final String DOWNLOAD_EISMANIFEST_CODE_SUCCESS = "DOWNLOAD_EISMANIFEST.0";
    /**
     * The extra space before the equals sign has no effect; the value is still
     * DOWNLOAD_EISMANIFEST.1.
     */
    public static final String DOWNLOAD_EISMANIFEST_CODE_TARFAIL  = "DOWNLOAD_EISMANIFEST.1";
    public static final String DOWNLOAD_EISMANIFEST_CODE_GENERIC_ERROR = "DOWNLOAD_EISMANIFEST.255";
    
    // --- DOWNLOAD TLP-METADATA
    // begin
    public static final String STATUS_DOWNLOAD_TLPMETADATA_BEGIN = "STATUS DOWNLOAD_TLPMETADATA BEGIN";
    
    // end
    public static final String STATUS_DOWNLOAD_TLPMETADATA_END = "STATUS DOWNLOAD_TLPMETADATA END";
    
    // codes
    public static final String DOWNLOAD_TLPMETADATA_CODE_SUCCESS = "DOWNLOAD_TLPMETADATA.0";
    /**
     * Metadata download has just success and generic error.
     */
    public static final String DOWNLOAD_TLPMETADATA_CODE_GENERIC_ERROR = "DOWNLOAD_TLPMETADATA.255";
    
    // --- PATCH-SEQUENCER MESSAGES
    // begin
    public static final String STATUS_PATCH_SEQUENCER_BEGIN = "STATUS PATCH_SEQUENCER BEGIN";
    
    // end
    public static final String STATUS_PATCH_SEQUENCER_END = "STATUS PATCH_SEQUENCER END";
    
    // codes
    public static final String PATCH_SEQUENCER_CODE_SUCCESS = "PATCH_SEQUENCER.0";
    /**
     * Sequencer codes 1 and 2 report outcomes besides success, and this stage defines no 253 or
     * 255 code.
     */
    public static final String PATCH_SEQUENCER_CODE_EXISTS = "PATCH_SEQUENCER.1";
    public static final String PATCH_SEQUENCER_CODE_OBSOLETED = "PATCH_SEQUENCER.2";
    
    // --- PROGRESS MESSAGES
    public static final String STATUS_PROGRESS = "STATUS PROGRESS";
    
}
