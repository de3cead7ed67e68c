package com.sun.deploy.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the application launcher's download cache (the launcher can't be had here): a
 * folder (system property deploy.cache.dir, by default .deploy-cache in the user's home) that
 * holds a copy of each resource, fetched from its URL on first use.
 */
public class ResourceProvider {
    private static final ResourceProvider provider = new ResourceProvider();

    public static ResourceProvider get() {
        return provider;
    }

    public File getCacheDir() {
        File dir = new File(System.getProperty("deploy.cache.dir",
                                               System.getProperty("user.home") + File.separator + ".deploy-cache"));
        dir.mkdirs();
        return dir;
    }

    /**
     * Where the copy of url is kept, whether it is there yet or not.
     */
    public File getCacheFile(URL url) {
        String name = new File(url.getPath()).getName();
        return new File(getCacheDir(), Integer.toHexString(url.toString().hashCode()) + "-" + name);
    }

    /**
     * The cached copy, fetched when missing; null when it can't be fetched. The version is not
     * looked at.
     */
    public File getCachedJNLPFile(URL url, String version) {
        File file = getCacheFile(url);
        if (!file.exists()) {
            try {
                InputStream in = url.openStream();
                try {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }
}
