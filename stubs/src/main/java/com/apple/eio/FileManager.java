package com.apple.eio;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the Mac OS X file manager extension (not to be had off that system): hands on to
 * java.awt.Desktop where this desktop supports the action.
 */
public class FileManager {
    /**
     * False when the desktop has no trash.
     */
    public static boolean moveToTrash(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH)) {
            return Desktop.getDesktop().moveToTrash(file);
        }
        return false;
    }

    public static void openURL(String url) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser to open " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            throw new IOException(e.toString());
        }
    }
}
