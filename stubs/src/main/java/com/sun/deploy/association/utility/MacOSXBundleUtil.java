package com.sun.deploy.association.utility;

import com.sun.deploy.association.Association;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the application launcher's Mac OS X bundle helpers, whose system calls can't be
 * had here: the standard folders are taken under the user's home (Desktop, Applications), and an
 * alias is a symbolic link.
 */
public class MacOSXBundleUtil {
    private static final int NSDesktopDirectory = 12;

    /**
     * The folder is created when missing. The domain mask is not looked at.
     */
    public static String getStandardDirectory(int directory, int domainMask) {
        File folder = new File(System.getProperty("user.home"),
                               (directory == NSDesktopDirectory) ? "Desktop" : "Applications");
        folder.mkdirs();
        return folder.getPath();
    }

    public static boolean createAlias(String targetPath, String aliasPath) {
        try {
            Files.createSymbolicLink(Paths.get(aliasPath), Paths.get(targetPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same MIME type and same extensions.
     */
    public static boolean compareAssociations(Association a, Association b) {
        return String.valueOf(a.getMimeType()).equals(String.valueOf(b.getMimeType()))
            && String.valueOf(a.getFileExtList()).equals(String.valueOf(b.getFileExtList()));
    }
}
