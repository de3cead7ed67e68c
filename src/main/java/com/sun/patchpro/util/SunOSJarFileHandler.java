package com.sun.patchpro.util;

import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Unpacks a patch jar into targetDir, using /usr/bin/unzip when it exists and the JDK jar reader
 * otherwise. It then sets the execute and read bits that the patch scripts and directories need.
 */
public final class SunOSJarFileHandler {
    /**
     * These are matched on base name only, and only for entries with at most one "/", so
     * "prepatch" and "p/prepatch" get a+x but "p/q/prepatch" does not.
     */
    private static final String[] EXECUTABLES = {
	    "prepatch", "prePatch", "postpatch", "prebackout", "postbackout",
	    "installpatch", "backoutpatch", "download32", "download64",
	    "download", "install", "install_patch", "t3.sh", "t4.sh"
    };
    /**
     * These are matched on base name at any depth and get the read bit for all users.
     */
    private static final String[] NONPRIV_READABLES = {
	    "checkinstall", "request", "patch_checkinstall"
    };
    /**
     * These are prefixes, matched only at the start of the entry name. Matching entries are not
     * written by the Java path and never get permission changes.
     */
    private static final String[] NOT_CONTENT = {
	    "META-INF/", ".file_attributes.SunOS", ".file_attributes.linux"
    };
    PatchProLog log;
    private LocalizedMessages msgcat;
    private Runtime runtime = Runtime.getRuntime();
    private Process process = null;
    private PatchProProperties properties = PatchProProperties.getInstance();

    public SunOSJarFileHandler() {
	log = PatchProLog.getInstance();
	msgcat = new LocalizedMessages(properties.getLocale());
    }

    public void extract(String tarFilePath, String targetDir,
	    String tarFileName) throws JarFileHandlerFailedException {
	JarFile jarfile = null;
	File tmp = new File(tarFilePath + "/" + tarFileName);
	if (!tmp.exists())
	    throw new JarFileHandlerFailedException(
		    "The specified jar file does not exist.");

	File f = null;

	// Make the dir if it is not around
	f = new File(targetDir);
	if (!f.exists()) {
	    // mkdir creates only the last path component, and its result is not checked.
	    f.mkdir();
	}

	log.println(this, PatchProLog.DEBUG, "Unjar'ing: " + tarFilePath + "/"
		+ tarFileName);

	/*
	 * check to make sure there is enough freespace in temp dir to hold
	 * patches and zip file containing them. If not then throw an exception.
	 */
	long fileSize = (new File(tarFilePath + "/" + tarFileName)).length();
	// Requires four times the archive size to be free, so a 10 MB jar needs 40 MB in the file
	// system holding targetDir.
	long minSpace = 4 * fileSize;

	if (!Downloader.checkFreeSpace(new File(targetDir + "/" + tarFileName),
		minSpace)) {
	    String msg = msgcat.getMessage(
		    "tagstatusmsg.EXTRACT_PATCH_ISSUFFICIENT_FREESPACE",
		    "Not enough file system space to perform patch extraction.");
	    log.println(this, PatchProLog.ERROR, msg);
	    throw new JarFileHandlerFailedException(msg);
	}

	// On SunOS, use /usr/bin/unzip if it exists. If not, use the Java
	// unzipper.
	try {
	    String unzipPath = "/usr/bin/unzip";
	    if ((new File(unzipPath)).exists()) {
		try {
		    // The command is split on whitespace, so none of the three path arguments may contain
		    // spaces.
		    String unzipCmd = unzipPath + " -qq -o -d " + targetDir
			    + " " + tarFilePath + "/" + tarFileName;

		    // We have to tokenize the command for getting it through
		    // exec.
		    StringTokenizer st = new StringTokenizer(unzipCmd);
		    String[] cmdarr = new String[st.countTokens()];
		    for (int i = 0; i < cmdarr.length; i++) {
			cmdarr[i] = st.nextToken();
		    }

		    InputStream p_in = null;
		    InputStream p_err = null;
		    process = runtime.exec(cmdarr);

		    // The child's output is read to the end before waiting and closed after exit; -qq
		    // keeps unzip from writing its normal listing.
		    p_in = process.getInputStream();
		    p_err = process.getErrorStream();
		    byte[] drain = new byte[1024];
		    while (p_err.read(drain) != -1) {
		    }
		    while (p_in.read(drain) != -1) {
		    }
		    process.waitFor();

		    if (p_in != null)
			p_in.close();
		    p_in = null;

		    if (p_err != null)
			p_err.close();
		    p_err = null;

		    if (process.exitValue() != 0) {
			log.println(this, PatchProLog.ERROR,
				"Unable to unzip the " + tarFilePath + "/"
					+ tarFileName + ". Completion code: "
					+ process.exitValue());
			throw new JarFileHandlerFailedException(
				"Unable to unzip the " + tarFilePath + "/"
					+ tarFileName + ". Completion code: "
					+ process.exitValue());
		    }

		    // For each entry in the jar file, we want to make sure it
		    // is executable
		    // or readable, plus the top level dirs need the exec bit.
		    try {
			// The jar is opened here only to list entries for the permission pass; false turns off
			// signature verification.
			jarfile = new JarFile(tarFilePath + "/" + tarFileName,
				false);
		    } catch (FileNotFoundException fnfe) {
			log.printStackTrace(this, PatchProLog.ERROR, fnfe);
			throw new JarFileHandlerFailedException(
				"The specified jar file does not exist.");
		    } catch (IOException fnfe) {
			log.printStackTrace(this, PatchProLog.ERROR, fnfe);
			throw new JarFileHandlerFailedException(
				"The unjar process terminated with an error.");
		    }

		    Enumeration jarenum = jarfile.entries();
		    JarEntry entry;
		    while (jarenum.hasMoreElements()) {
			entry = (JarEntry) jarenum.nextElement();
			String currFile = entry.getName();
			if (isContent(currFile)) {
			    // Give the details file execute permission if it is
			    // a dir.
			    String targetFile = targetDir + "/" + currFile;
			    // Rejects any entry whose canonical path leaves targetDir, such as "../x", and
			    // aborts the whole extraction.
			    if (!isInsideDir(new File(targetDir),
				    new File(targetFile))) {
				throw new JarFileHandlerFailedException(
					"Invalid entry in jar file: " + currFile);
			    }
			    try {
				// Directories need the execute bit to be traversed.
				if (entry.isDirectory()) {
				    setExecutable(targetFile);
				}

				// Now we set the execute bit in case it
				// is an executable
				if (isExecutable(currFile)) {
				    setExecutable(targetFile);
				}

				// If it is one of the private readables, we
				// need to set the "other"
				// read bit.
				if (isNonprivReadable(currFile)) {
				    setReadable(targetFile);
				}

			    } catch (Exception ex) {
				log.printStackTrace(this, PatchProLog.ERROR, ex);
				throw new JarFileHandlerFailedException(
					"The unjar process terminated with an error.");
			    }
			}
		    }
		} catch (InterruptedException ie) {
		    // An interrupted wait is logged at level 2 and rethrown as a handler failure.
		    log.printStackTrace(this, PatchProLog.CRITICAL, ie);
		    throw new JarFileHandlerFailedException(ie.getMessage());
		} catch (Exception ex) {
		    log.printStackTrace(this, PatchProLog.CRITICAL, ex);
		    throw new JarFileHandlerFailedException(ex.getMessage());
		} finally { // Be sure to destroy the child process
		    // Runs on success and failure alike, so no unzip child is left behind.
		    if (process != null)
			process.destroy();
		}
	    } else {
		// use the internal zip saver..
		int BUFF_SIZE = 8192;
		byte[] buffer = new byte[BUFF_SIZE];
		int bytesRead;

		try {
		    jarfile = new JarFile(tarFilePath + "/" + tarFileName,
			    false);
		} catch (FileNotFoundException fnfe) {
		    log.printStackTrace(this, PatchProLog.ERROR, fnfe);
		    throw new JarFileHandlerFailedException(
			    "The specified jar file does not exist.");
		} catch (IOException fnfe) {
		    log.printStackTrace(this, PatchProLog.ERROR, fnfe);
		    throw new JarFileHandlerFailedException(
			    "The unjar process terminated with an error.");
		}

		FileOutputStream out = null;
		InputStream in = null;
		Enumeration jarenum = jarfile.entries();
		JarEntry entry = null;
		while (jarenum.hasMoreElements()) {
		    entry = (JarEntry) jarenum.nextElement();
		    String currFile = entry.getName();
		    if (isContent(currFile)) {
			String targetFile = targetDir + "/" + currFile;
			// Same containment check as the unzip path, applied before anything is written.
			if (!isInsideDir(new File(targetDir), new File(targetFile))) {
			    throw new JarFileHandlerFailedException(
				    "Invalid entry in jar file: " + currFile);
			}
			try {
			    File cf1 = new File(targetFile);
			    File cf2 = cf1.getParentFile();
			    // Missing parents are created with the execute bit before the file, because jar
			    // entries may list a file before its directory.
			    if ((cf2 != null) && (!cf2.exists())) {
				mkUsableDirs(cf2);
			    }
			    // An entry for a directory that is missing only creates it; one that already
			    // exists is skipped.
			    if (entry.isDirectory()) {
				if (!cf1.exists()) {
				    mkUsableDirs(cf1);
				}
				continue;
			    }
			    if (!cf1.exists()) {
				cf1.createNewFile();
			    }
			    // Existing files are truncated and overwritten.
			    out = new FileOutputStream(targetFile);
			    in = jarfile.getInputStream(entry);
			    while ((bytesRead = in.read(buffer, 0,
				    buffer.length)) != -1) {
				out.write(buffer, 0, bytesRead);
			    }
			    in.close();
			    out.close();

			    // Now we set the execute bit in case it is
			    // an executable.
			    if (isExecutable(currFile)) {
				setExecutable(targetFile);
			    }

			    // If it is one of the private readables, we need
			    // to set the "other" read bit.
			    if (isNonprivReadable(currFile)) {
				setReadable(targetFile);
			    }
			} catch (IOException ioe) {
			    log.printStackTrace(this, PatchProLog.ERROR, ioe);
			    if (in != null) {
				try {
				    in.close();
				} catch (IOException ce) {
				}
			    }
			    if (out != null) {
				try {
				    out.close();
				} catch (IOException ce) {
				}
			    }
			    throw new JarFileHandlerFailedException(
				    "The unjar process terminated with an error.");
			}
			out = null;
			in = null;
			entry = null;
		    }
		}
	    }
	} catch (Exception e) {
	    log.printStackTrace(this, PatchProLog.ERROR, e);
	    throw new JarFileHandlerFailedException(e.getMessage());
	} finally {
	    if (jarfile != null) {
		try {
		    jarfile.close();
		} catch (IOException ce) {
		}
	    }
	    // runtime is cleared here, so a later extract on the same instance fails as soon as it
	    // needs to run a command.
	    if (runtime != null) {
		runtime.gc();
		runtime = null;
	    }
	}
    }

    private boolean isExecutable(String fileName) {
	boolean ret = false;

	String myfile = getFileName(fileName);

	// This is true when the name has zero or one "/".
	if ((fileName.indexOf("/") == fileName.lastIndexOf("/"))) {
	    for (int i = 0; i < EXECUTABLES.length; i++) {
		if (myfile.equals(EXECUTABLES[i])) {
		    ret = true;
		    break;
		}
	    }
	}
	return ret;
    }

    private boolean isNonprivReadable(String fileName) {
	boolean ret = false;

	String myfile = getFileName(fileName);

	for (int i = 0; i < NONPRIV_READABLES.length; i++) {
	    if (myfile.equals(NONPRIV_READABLES[i])) {
		ret = true;
		break;
	    }
	}
	return ret;
    }

    private boolean isContent(String fileName) {
	boolean ret = true;

	for (int i = 0; i < NOT_CONTENT.length; i++) {
	    // An index of 0 means the entry name starts with the prefix.
	    if (fileName.indexOf(NOT_CONTENT[i]) == 0) {
		ret = false;
		break;
	    }
	}
	return ret;
    }

    private void setExecutable(String fname) {

	// Set the permissions on the binary
	Process child = null;
	InputStream pErr = null;
	InputStream pIn = null;
	try {
	    // Runtime.exec(String) splits on whitespace, so a path with spaces becomes several
	    // arguments. Failures are only logged, and chmod's exit code is not checked.
	    child = runtime.exec("/usr/bin/chmod a+x,ug+r " + fname);
	    child.waitFor();
	    pIn = child.getInputStream();
	    pErr = child.getErrorStream();

	    if (pIn != null)
		pIn.close();
	    pIn = null;

	    if (pErr != null)
		pErr.close();
	    pErr = null;

	} catch (InterruptedException e) {
	    log.println(this, PatchProLog.ERROR, "chmod of " + fname
		    + " interrupted.");
	    return;
	} catch (IOException e) {
	    log.println(this, PatchProLog.ERROR, "Unable to chmod " + fname);
	    return;
	} finally {
	    if (child != null) {
		child.destroy();
	    }
	    child = null;
	}
    }

    private void setReadable(String fname) {

	// Set the permissions on the binary
	Process child = null;
	InputStream pErr = null;
	InputStream pIn = null;
	try {
	    // Same behaviour as setExecutable: split on whitespace, failures only logged.
	    child = runtime.exec("/usr/bin/chmod a+r " + fname);
	    child.waitFor();
	    pIn = child.getInputStream();
	    pErr = child.getErrorStream();

	    if (pIn != null)
		pIn.close();
	    pIn = null;

	    if (pErr != null)
		pErr.close();
	    pErr = null;

	} catch (InterruptedException e) {
	    log.println(this, PatchProLog.ERROR, "chmod of " + fname
		    + " interrupted.");
	    return;
	} catch (IOException e) {
	    log.println(this, PatchProLog.ERROR, "Unable to chmod " + fname);
	    return;
	} finally {
	    if (child != null) {
		child.destroy();
	    }
	    child = null;
	}
    }

    private String getFileName(String fqName) {
	// A name with no "/" comes back whole, and a name ending in "/" gives "".
	return fqName.substring(fqName.lastIndexOf("/") + 1);
    }

    // Tells whether the target lies within the base directory.
    private boolean isInsideDir(File base, File target) throws IOException {
	String basePath = base.getCanonicalPath();
	String targetPath = target.getCanonicalPath();
	if (targetPath.equals(basePath)) {
	    return true;
	}
	// The trailing separator stops "/tmp/ab" from counting as inside "/tmp/a".
	if (!basePath.endsWith(File.separator)) {
	    basePath = basePath + File.separator;
	}
	return targetPath.startsWith(basePath);
    }

    // Creates each missing directory from the top down and gives it the
    // execute bit.
    private void mkUsableDirs(File f) {
	Vector fileVec = new Vector();
	f = new File(f.getPath());
	// Ancestors are collected bottom-up until one exists, then created top-down so each mkdir has
	// its parent.
	while (!f.exists()) {
	    fileVec.add(f);
	    f = f.getParentFile();
	}
	for (int i = fileVec.size() - 1; i >= 0; i--) {
	    f = (File) (fileVec.elementAt(i));
	    f.mkdir();
	    // A system chmod is used to set the execute bit.
	    setExecutable(f.getPath());
	}
    }
}
