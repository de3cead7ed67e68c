package com.sun.patchpro.server;

import com.sun.patchpro.util.CachingDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * The patch service of a server that takes plain GET requests: each document is fetched from
 * source URL + name through a CachingDownloader, which asks the server whether it changed since
 * the copy it keeps.
 */
public class UnifiedServerPatchServiceProvider extends FileSystemPatchServiceProvider {

    protected boolean fetch(String name, File target) throws IOException {
        target.getAbsoluteFile().getParentFile().mkdirs();
        CachingDownloader downloader;
        try {
            // the name is the resource requested from the source URL
            downloader = new CachingDownloader(name, new URL(source), name, false, "", "",
                    target.getAbsoluteFile(), CachingDownloader.days(1), CachingDownloader.days(7), true);
        } catch (FileNotFoundException e) {
            return false;
        }
        downloader.getValidCache();
        return true;
    }
}
