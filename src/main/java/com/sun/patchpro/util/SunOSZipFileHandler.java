package com.sun.patchpro.util;

import com.sun.patchpro.log.PatchProLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Extracts a zip file with the host's /usr/bin/unzip.
 */
public final class SunOSZipFileHandler {
    PatchProLog log;

    public SunOSZipFileHandler() {
        log = PatchProLog.getInstance();
    }

    public void extract(String zipFilePath, String targetDir, String zipFileName)
            throws ZipFileHandlerFailedException {
        File zip = new File(zipFilePath, zipFileName);
        if (!zip.exists())
            throw new ZipFileHandlerFailedException("The specified zip file does not exist: " + zip);
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs())
            throw new ZipFileHandlerFailedException("Unable to create target directory " + targetDir);
        String[] command = { "/usr/bin/unzip", "-o", "-q", zip.getPath(), "-d", targetDir };
        log.println(this, PatchProLog.DEBUG, "Extracting: " + String.join(" ", command));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer output = new StringBuffer();
            for (String line; (line = out.readLine()) != null;)
                output.append(line).append('\n');
            out.close();
            int rc = process.waitFor();
            if (rc != 0)
                throw new ZipFileHandlerFailedException("unzip exited with " + rc + ": " + output);
        } catch (IOException e) {
            throw new ZipFileHandlerFailedException(e.toString());
        } catch (InterruptedException e) {
            throw new ZipFileHandlerFailedException(e.toString());
        }
    }
}
