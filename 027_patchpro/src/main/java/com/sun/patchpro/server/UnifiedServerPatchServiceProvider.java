package com.sun.patchpro.server;

import com.sun.patchpro.util.CachingDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * The patch service of a server that takes plain GET requests: each document is fetched from
 * source URL + name through a CachingDownloader, which keeps the copy and asks the server
 * whether it changed since.
 */
public class UnifiedServerPatchServiceProvider extends FileSystemPatchServiceProvider {

    protected boolean fetch(String name, File target) throws IOException {
        target.getAbsoluteFile().getParentFile().mkdirs();
        CachingDownloader downloader;
        try {
            downloader = new CachingDownloader(name, new URL(source + name), target.getAbsoluteFile(),
                    CachingDownloader.days(1), CachingDownloader.days(7), true);
        } catch (FileNotFoundException e) {
            return false;
        }
        downloader.getValidCache();
        return true;
    }
}
