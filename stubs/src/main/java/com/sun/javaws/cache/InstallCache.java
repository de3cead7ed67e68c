package com.sun.javaws.cache;

/**
 * Stand-in for an older launcher's cache access (the launcher can't be had here).
 */
public class InstallCache {
    private static final DiskCache diskCache = new DiskCache();

    public static DiskCache getDiskCache() {
        return diskCache;
    }
}
