package com.sun.javaws.cache;

import com.sun.deploy.model.ResourceProvider;
import com.sun.javaws.exceptions.JNLPException;
import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for an older launcher's download protocol (the launcher can't be had here): hands on
 * to the cache of com.sun.deploy.model.ResourceProvider.
 */
public class DownloadProtocol {
    /**
     * The kind, the update flag and the listener are not looked at.
     */
    public static DiskCacheEntry getResource(URL location, String version, int kind,
                                             boolean isPlatformRequest, Object listener)
            throws IOException, JNLPException {
        File file = ResourceProvider.get().getCachedJNLPFile(location, version);
        if (file == null) {
            throw new JNLPException("Can't fetch " + location);
        }
        return new DiskCacheEntry(file);
    }
}
