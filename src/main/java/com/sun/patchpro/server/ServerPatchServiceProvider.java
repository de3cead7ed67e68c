package com.sun.patchpro.server;

import com.sun.patchpro.util.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The patch service of a patch server (an http: or https: patch source): documents and patches
 * are requested from the source URL by name, with a Downloader (which posts the name, or for a
 * source that takes GET requests, appends it to the URL).
 */
public class ServerPatchServiceProvider extends FileSystemPatchServiceProvider {

    protected boolean fetch(String name, File target) throws IOException {
        Downloader downloader = new Downloader(new URL(source), name, false, "", "");
        try {
            downloader.connectToURL();
        } catch (IOException e) {
            if (downloader.getResponseCode() == 404)
                return false;
            throw e;
        }
        copy(downloader, target);
        return true;
    }
}
