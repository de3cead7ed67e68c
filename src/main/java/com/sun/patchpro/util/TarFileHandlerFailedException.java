/*
 * Checked exception raised by the tar extractor with caught-exception text or a constant below:
 * tar file missing, target directory not created, or tar failed.
 */
package com.sun.patchpro.util;

public class TarFileHandlerFailedException extends Exception {
    public static final String EXIT_WITH_ERROR = "The untar process terminated with an error";
    public static final String TAR_FILE_NOT_EXIST = "The specified tar file does not exists.";
    public static final String MAKE_TARGETDIR_ERROR = "Unable to create target directory to extract tar file";

    public TarFileHandlerFailedException(String message) {
	super(message);
    }
}
