package com.sun.javaws.cache;

import com.sun.deploy.model.ResourceProvider;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for an older launcher's disk cache (the launcher can't be had here).
 */
public class DiskCache {
    /**
     * Moves the icon file made from the resource at location into the cache, beside the resource.
     */
    public File putMappedImage(URL location, String version, File image) throws IOException {
        File mapped = new DiskCacheEntry(ResourceProvider.get().getCacheFile(location)).getMappedBitmap();
        Files.move(image.toPath(), mapped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return mapped;
    }
}
