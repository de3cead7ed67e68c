package com.sun.deploy.association.utility;

/**
 * Stand-in for the application launcher's association helpers (the launcher can't be had here).
 */
public class AppUtility {
    /**
     * ".TXT" gives "TXT"; a name without a leading dot comes back as it is.
     */
    public static String removeDotFromFileExtension(String fileExt) {
        return fileExt.startsWith(".") ? fileExt.substring(1) : fileExt;
    }
}
