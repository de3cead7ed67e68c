package com.sun.deploy.net;

import com.sun.deploy.model.ResourceProvider;
import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for the application launcher's download engine (the launcher can't be had here):
 * hands on to the cache of com.sun.deploy.model.ResourceProvider.
 */
public class DownloadEngine {
    public static File getCachedFile(URL url) throws IOException {
        File file = ResourceProvider.get().getCachedJNLPFile(url, null);
        if (file == null) {
            throw new IOException("Can't fetch " + url);
        }
        return file;
    }

    /**
     * Null when the image is not in the cache yet.
     */
    public static File getCachedShortcutImage(URL url, String version) {
        File file = ResourceProvider.get().getCacheFile(url);
        return file.exists() ? file : null;
    }

    public static File getUpdatedShortcutImage(URL url, String version) throws IOException {
        return getCachedFile(url);
    }
}
