package com.sun.patchpro.util;

import com.sun.patchpro.log.PatchProLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Extracts a tar or gzip-compressed tar by running /usr/bin/tar through /usr/bin/sh.
 */
public final class SunOSTarFileHandler {

    PatchProLog log;

    /**
     * Builds the class.
     */

    public SunOSTarFileHandler() {
	// Get an instance of the PatchPro log file.
	log = PatchProLog.getInstance();
    }

    /**
     * Wrapper for tar command line utility.
     */

    public void extract(String tarFilePath, String targetDir,
	    String tarFileName, boolean compressed)
	    throws TarFileHandlerFailedException {

	// Ensure the source tar file actually exists.
	File f = new File(tarFilePath + "/" + tarFileName);
	if (!f.exists()) {
	    throw new TarFileHandlerFailedException(
		    TarFileHandlerFailedException.TAR_FILE_NOT_EXIST);
	}

	// Ensure the target location exists for extraction of tar.
	// If not, create it.
	f = new File(targetDir);
	if (!f.exists()) {
	    // mkdirs creates the whole missing chain, not just the last directory.
	    if (!f.mkdirs()) {
		throw new TarFileHandlerFailedException(
			TarFileHandlerFailedException.MAKE_TARGETDIR_ERROR);
	    }
	}
	String command = "";
	Runtime runtime = Runtime.getRuntime();
	// Create untar cmd string. The paths are passed to the shell as
	// positional parameters so they are never parsed as shell syntax.
	if (compressed) {
	    // gzcat decompresses to a pipe, and tar reads the archive from "-", meaning stdin.
	    command = "cd \"$1\"; /usr/bin/gzcat < \"$2\""
		    + " | /usr/bin/tar xvf -";
	} else {
	    command = "cd \"$1\"; /usr/bin/tar xvf \"$2\"";
	}
	log.println(this, PatchProLog.DEBUG, "ExtractCmdStr: " + command + " " + targetDir
		+ " " + tarFilePath + "/" + tarFileName);
	// Run the tar cmd.
	String[] cmdarr = new String[6];

	// Putting the pieces together:
	cmdarr[0] = "/usr/bin/sh";
	cmdarr[1] = "-c";
	cmdarr[2] = command;
	// This argument becomes $0, so targetDir is $1 and the archive path is $2.
	cmdarr[3] = "sh";
	cmdarr[4] = targetDir;
	cmdarr[5] = tarFilePath + "/" + tarFileName;

	Process process = null;
	try {
	    process = runtime.exec(cmdarr);
	} catch (IOException ie) {
	    throw new TarFileHandlerFailedException(ie.toString());
	}

	BufferedReader stdin = new BufferedReader(new InputStreamReader(process
		.getInputStream()));
	BufferedReader stderr = new BufferedReader(new InputStreamReader(
		process.getErrorStream()));
	boolean sawErrorOutput = false;
	String line = null;
	try {
	    // tar's verbose listing is discarded, but it must be drained before waitFor or the child
	    // can block on a full pipe.
	    while ((line = stdin.readLine()) != null) {
	    }
	    stdin.close();
	    while ((line = stderr.readLine()) != null) {
		log.println(this, PatchProLog.DEBUG,
			": On stderr, read: " + line);
		// Any stderr output counts as failure, even when tar exits with 0.
		sawErrorOutput = true;
	    }
	    stderr.close();
	} catch (IOException ie2) {
	    throw new TarFileHandlerFailedException(ie2.toString());
	}

	// Wait for the cmd.
	try {
	    int retVal = process.waitFor();
	    if (retVal != 0) {
		throw new TarFileHandlerFailedException(
			TarFileHandlerFailedException.EXIT_WITH_ERROR);
	    }
	} catch (InterruptedException ie) {
	    throw new TarFileHandlerFailedException(ie.toString());
	}
	// This is checked after the exit status, so a nonzero exit is always reported first.
	if (sawErrorOutput) {
	    throw new TarFileHandlerFailedException(
		    TarFileHandlerFailedException.EXIT_WITH_ERROR);
	}
    }
}
