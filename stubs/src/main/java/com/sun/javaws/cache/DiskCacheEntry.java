package com.sun.javaws.cache;

import java.io.File;

/**
 * Stand-in for an older launcher's cache entry (the launcher can't be had here): a cached file
 * and the icon file made from it, kept beside it with the suffix .ico.
 */
public class DiskCacheEntry {
    private final File file;

    DiskCacheEntry(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Where the icon file is kept, whether it is there yet or not.
     */
    public File getMappedBitmap() {
        return new File(file.getPath() + ".ico");
    }
}
