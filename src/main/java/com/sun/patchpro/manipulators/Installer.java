/*
 * Takes a patch image prepared by a Manipulator, checks its signature when required, unpacks it
 * into a working directory and removes that directory after installation. The constructor copies
 * the image, image type, patch, hardware and validation utility from the manipulator, prepares the
 * backout directory, and refuses an image that has no parent directory. run calls the subclass's
 * install, then postInstall, then reports done, or reports a failure through the event manager.
 * extractPatch chooses an extractor by imageType and records targetDirectory, which postInstall
 * later deletes.
 */
package com.sun.patchpro.manipulators;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.security.ManifestFileNotFoundException;
import com.sun.patchpro.security.NotSignedByKnownCertificateException;
import com.sun.patchpro.security.SignatureCheckFailedException;
import com.sun.patchpro.security.SignatureValidationException;
import com.sun.patchpro.security.SignatureValidationUtil;
import com.sun.patchpro.util.JarFileHandlerFailedException;
import com.sun.patchpro.util.LocalizedMessages;
import com.sun.patchpro.util.SunOSJarFileHandler;
import com.sun.patchpro.util.SunOSTarFileHandler;
import com.sun.patchpro.util.SunOSZipFileHandler;
import com.sun.patchpro.util.TarFileHandlerFailedException;
import com.sun.patchpro.util.ZipFileHandlerFailedException;

import java.io.File;
import java.util.Enumeration;

/**
 * Subclasses supply install(), which run calls between progress setup and postInstall.
 */
public abstract class Installer extends ManipulableEventManager
    implements Installable {

  public static final String NO_PATCH_IMAGE   =
      "The installer cannot find the patch.";

  public static final String INSTALL_PROCESS_EXIT_WITH_ERROR =
      "The installation process terminated with an error.";

  protected Manipulator manipulator = null;
  protected PatchProProperties properties;
  protected Rebooter rebooter = null;
  /**
   * Set only through setImage, so it always names a file that existed when it was set.
   */
  private File sourceImage = null;
  private File sourceDirectory;
  protected File backoutDirectory = null;
  /**
   * For archive images this is the image path plus ".dir", and for DIRECTORY images it is null;
   * postInstall deletes it only when it is non-null.
   */
  private File targetDirectory;
  protected Patch activePatch = null;
  protected ReadOnlyHost targetHost = null;
  protected Enumeration targetHardware = null;
  protected boolean debug;
  protected boolean internalStatus;
  protected SignatureValidationUtil validationUtility = null;
  protected int imageType;
  protected PatchProLog log;
  private LocalizedMessages catalog;
  /**
   * Holds the text of the last signature failure from validatePatch, which extractPatch wraps in
   * the exception it throws.
   */
  private String errorMessage = "";

  public Installer(Manipulator manipulator, PatchProProperties properties) throws InstallFailedException {
    this.manipulator = manipulator;
    // setImage must run before the parent lookup below, and properties must be assigned before
    // setBackoutDirectory, which reads it.
    setImage(manipulator.getImage());
    setImageType(manipulator.getImageType());
    this.properties = properties;
    catalog = new LocalizedMessages(properties.getLocale());
    try {
      setBackoutDirectory();
    } catch (CannotWriteException cwe) {
      // The CannotWriteException detail is dropped here; only this message key reaches the caller.
      throw new InstallFailedException("Installer.CANNOT_WRITE_BACKOUT_DIRECTORY");
    }
    setPatch(manipulator.getPatch());
    targetHardware = manipulator.getTargetHardware();

    validationUtility = manipulator.getValidationUtility();

    // When install authentication is required, the manipulator's utility is passed to
    // SignatureValidationUtil.getValidationUtility and replaced by what it returns; any exception
    // from that call becomes an InstallFailedException carrying its message.
    if(properties.installAuthenticationRequired()){
      try{
        validationUtility = SignatureValidationUtil.getValidationUtility(properties, validationUtility);
      }catch(Exception e){
        throw new InstallFailedException(e.getMessage());
      }
    }

    log = PatchProLog.getInstance();
    // A bare relative name such as "patch.jar" has no parent, and the extractors need a source
    // directory, so the installation is refused.
    sourceDirectory = sourceImage.getParentFile();
    if (null == sourceDirectory) {
      String[] replaceData = {manipulator.getPatch().getPatchIDKey()};
      log.println(getClass().getName(), PatchProLog.CRITICAL,
                  catalog.getMessage("update_not_available", replaceData,
                                     "Update " +
                                     manipulator.getPatch().getPatchIDKey() +
                                     "is not available from the server."));
      throw new InstallFailedException("Installer.NO_PATCH_IMAGE");
    }

    // Debug output is on only when the property is exactly "true"; "TRUE" or "yes" leave it off.
    debug = properties.getProperty("patchpro.patch.install.debug", 
                                   "false").equals("true");
    internalStatus = properties.getProperty("patchpro.internal.statustags", 
                                            "false").compareTo("true") == 0;
  }

  public void run() {
    try{
      // The progress range runs from 0 to the image size in bytes.
      initializeProgress(0, (double)sourceImage.length());
      install();
      postInstall();
      issueDone();
    } catch (Throwable t) {
      t.printStackTrace();
      log.println(this, PatchProLog.CRITICAL, 
                  "Received unexpected problem while installing a patch");
      log.printStackTrace(this, PatchProLog.CRITICAL, t);
      issueFail(new PatchInstallFailedException(56));
    }
  }

  public void setImage(File sourceImage)
      throws PatchInstallFailedException {
    // A null argument here fails with NullPointerException on exists().
    if(!sourceImage.exists())
      throw new PatchInstallFailedException(54, 
                                            sourceImage.getPath() +
                                            " does not exist");
    this.sourceImage = sourceImage;
  }

  public void setImageType(int type) {
    imageType = type;
  }

  public void setBackoutDirectory()
      throws CannotWriteException {
    // Only the first successful call does any work. An empty or unset property leaves
    // backoutDirectory null and creates nothing.
    if (backoutDirectory == null) {
      String backoutDirName = properties.getProperty("patchpro.backout.directory", "");
      if (backoutDirName.length() > 0) {
        backoutDirectory = new File(backoutDirName);
        if(backoutDirectory.exists()) {
          if(!backoutDirectory.isDirectory())
            throw new CannotWriteException("Backout directory is not a directory.");
          if(!backoutDirectory.canWrite())
            throw new CannotWriteException("Cannot write backout directory.");
        } else {
          try {
            // A false result from mkdirs is accepted if the directory exists afterwards.
            if (!backoutDirectory.mkdirs() && !backoutDirectory.isDirectory())
              throw new CannotWriteException("Cannot create backout directory.");
          } catch (Exception e) {
            // Runtime failures such as a SecurityException are reported the same way as a failed
            // create.
            throw new CannotWriteException("Cannot create backout directory.");
          }
        }
      }
    }
  }

  public void setPatch(Patch patch) {
    activePatch = patch;
  }

  public void setHost(ReadOnlyHost host) {
    targetHost = host;
  }

  public void setTargetHardware(Enumeration hardware) {
    targetHardware = hardware;
  }
  
  public void setRebooter(Rebooter r) {
    rebooter = r;
  }

  /**
   * Deletes depth first, children before their directory, because File.delete cannot remove a
   * non-empty directory. It keeps going after a failure and returns false if any delete failed, or
   * if file is null.
   */
  protected boolean purgeFile(File file) {
    boolean success = true;
    if (file == null) {
      return false;
    }
    if(file.isDirectory()) {
      File files[] = file.listFiles();
      for (int index=0; index<files.length; index++) {
        if (purgeFile(files[index])==false)
          success = false;
      }
    }
    if (file.delete()==false)
      success = false;

    return success;
  }

  protected File extractPatch()
      throws InvalidTypeException, SignatureValidationException,
             JarFileHandlerFailedException, ZipFileHandlerFailedException,
             TarFileHandlerFailedException {

    String patchID = activePatch.getPatchID().getPatchID();
    // For example, an image at /var/tmp/p.jar is unpacked into /var/tmp/p.jar.dir.
    targetDirectory = new File(sourceImage.getPath() + ".dir");
    File retval = targetDirectory;
    switch (imageType) {
      case Manipulator.JAR: {
        // Only JAR images are signature-checked. The check throws before extract is called, so a
        // jar that fails validation is never unpacked.
        SunOSJarFileHandler extractor = new SunOSJarFileHandler();

                // verify signature(if installAuthenticationRequired is true)
	        if(properties.installAuthenticationRequired() && 
                   !validatePatch(sourceImage.getPath())) {
		  log.println(this, PatchProLog.ALERT, 
                              patchID + " validation failed.");
	          throw new SignatureValidationException(PatchProLog.createMessage(
                      PatchProLog.ERROR,errorMessage));
		 }
        try {
          extractor.extract(sourceDirectory.getPath(),
                        targetDirectory.getPath(),
                        sourceImage.getName());
        } catch (JarFileHandlerFailedException e) {
          log.println(this, PatchProLog.ERROR,
                      "extractPatchBundle caught JarFileHandlerFailedException: " + e.toString());
          // The failure is logged here and rethrown unchanged for run to report.
          throw e;
        }
        break;
      }
      case Manipulator.ZIP: {
        SunOSZipFileHandler extractor = new SunOSZipFileHandler();
        try {
          extractor.extract(sourceDirectory.getPath(),
                            targetDirectory.getPath(),
                            sourceImage.getName());
        } catch (ZipFileHandlerFailedException e) {
          log.println(this, PatchProLog.ERROR,
                      "extractPatch caught ZipFileHandlerFailedException: " + e.toString());
          throw e;
        }
        break;
      }
      case Manipulator.COMPRESSED_TAR: {
        SunOSTarFileHandler extractor = new SunOSTarFileHandler();
        try {
          // The final true selects compressed handling for COMPRESSED_TAR. The plain TAR case
          // below passes false to the same handler.
          extractor.extract(sourceDirectory.getPath(),
                            targetDirectory.getPath(),
                            sourceImage.getName(), 
                            true);
        } catch (TarFileHandlerFailedException e) {
          log.println(this, PatchProLog.ERROR,
                      "extractPatch caught TarFileHandlerFailedException: " + e.toString());
          throw e;
        }
        break;
      }
      case Manipulator.TAR: {
        SunOSTarFileHandler extractor = new SunOSTarFileHandler();
        try {
          extractor.extract(sourceDirectory.getPath(),
                            targetDirectory.getPath(),
                            sourceImage.getName(), 
                            false);
        } catch (TarFileHandlerFailedException e) {
          log.println(this, PatchProLog.ERROR,
                      "extractPatch caught TarFileHandlerFailedException: " + e.toString());
          throw e;
        }
        break;
      }
      case Manipulator.DIRECTORY: {
        // not an archive: the patch is used in place
        targetDirectory = null;
        // A DIRECTORY image is used in place, so its parent directory is returned and
        // targetDirectory is cleared so that postInstall does not delete it.
        retval = sourceDirectory;
        break;
      }
      // Any imageType outside the five handled constants stops extraction before anything is
      // written.
      default: throw new InvalidTypeException("Image type is " + imageType);
    }
    
    log.println(this, PatchProLog.DEBUG,
                patchID + " has been extracted.");

    return retval;
  }

  /**
   * Returns true only if validateJarFile throws none of the four caught exceptions. On failure it
   * sets errorMessage, logs it, and issues a fail event with a new exception of the caught type,
   * so listeners get a fail event before extractPatch throws.
   */
  private boolean validatePatch(String jarPath){
     boolean result = true;
     // Without a utility the jar is treated as invalid instead of being skipped.
     if(validationUtility == null){
        errorMessage = "Failed to create instance of the utility to validate patches";
        log.println(this,PatchProLog.ERROR,errorMessage);
        issueFail(new Exception("PatchBundleInstaller.FAILED_TO_CREATE_VALIDATION_UTIL"));
        return false;
      }

      try {
       validationUtility.validateJarFile(jarPath);
      }catch(ManifestFileNotFoundException e){
        result = false;
        errorMessage = "Failed to validate the digital signature(s) for:" +
           jarPath + ". " + e.getMessage();
        log.println(this, PatchProLog.ERROR,errorMessage);
        issueFail(new ManifestFileNotFoundException(errorMessage));
      }catch(SignatureCheckFailedException e){
        result = false;
        errorMessage = "Failed to validate the digital signature(s) for:" +
           jarPath + ". " + e.getMessage();
        log.println(this, PatchProLog.ERROR,errorMessage);
        issueFail(new SignatureCheckFailedException(errorMessage));
      }catch(NotSignedByKnownCertificateException e){
        result = false;
        errorMessage = "Failed to validate the digital signature(s) for:" +
           jarPath + ". " + e.getMessage();
        log.println(this,PatchProLog.ERROR,errorMessage);
        issueFail(new NotSignedByKnownCertificateException(errorMessage));
      }catch(SignatureValidationException e){
        result = false;
	System.err.println("* * * * Signature validation error detected: " + e.getLocalizedMessage());
        errorMessage = "Failed to validate the digital signature(s) for:" +
           jarPath + ". " + e.getMessage();
        log.println(this, PatchProLog.ERROR,errorMessage);
        issueFail(new SignatureValidationException(errorMessage));
      }

      // With debug set, the validation outcome is also printed to standard output.
      if(debug){
	 System.out.println("");
	 if(result)
	    System.out.println(jarPath + " has been validated.");
	 else{
	    System.out.println(jarPath + " cannot be validated.");
	    System.out.print("\n\n");
	 }
      }

     return result;
  }

  /**
   * The result of purgeFile is ignored, so a partly deleted extraction directory does not fail the
   * install.
   */
  protected void postInstall() {
    if(targetDirectory != null){
      purgeFile(targetDirectory);
    }
  }
}
