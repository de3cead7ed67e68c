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
import com.sun.patchpro.util.SunOSJarFileHandler;
import com.sun.patchpro.util.SunOSTarFileHandler;
import com.sun.patchpro.util.SunOSZipFileHandler;
import com.sun.patchpro.util.TarFileHandlerFailedException;
import com.sun.patchpro.util.ZipFileHandlerFailedException;

import java.io.File;
import java.util.Enumeration;

/**
 * A class designed to extend
 * {@link ManipulableEventManager}
 * to facilitate installation of patches.
 * Subclasses of this class should be used by a manipulator which either
 * installs a single patch or manages multiple simultaneous patch
 * installers.
 *
 */
public abstract class Installer extends ManipulableEventManager implements Installable
{
	/** fatal error message ("no-patch-image") */
	public static final String NO_PATCH_IMAGE = "The installer cannot find the patch.";

	/** fatal error message */
	public static final String INSTALL_PROCESS_EXIT_WITH_ERROR = "The installation process terminated with an error.";

	/** ProPatchPro static properties */
	protected PatchProProperties properties;

	/** logging system */
	protected PatchProLog log;

	/** the manipulator to which this instance responds */
	protected Manipulator manipulator = null;

	/** the rebooter to which this instance notifies in case of event */
	protected Rebooter rebooter = null;

	/** {@link Manipulator}'s claimed image of this patch */
	private File sourceImage = null;

	/**
	 * Optional directory into which backout information should
	 * be written.
	 */
	protected File backoutDirectory = null;

	/** Patch to be installed */
	protected Patch activePatch = null;

	/** Host on which patch is to be installed */
	protected ReadOnlyHost targetHost = null;

	/** default debug flag */
	protected boolean debug;

	/** whether internal status tags are to be printed */
	protected boolean internalStatus;

	/** hardware which can be flashed (usually used by firmware patch manipulators) */
	protected Enumeration targetHardware = null;

	/**
	 * Constructor sets image, properties, backout directory, patch, and hardware.
	 * This constructor will fail if it is not given an image to install,
	 * if the backout directory cannot be written, if it cannot obtain a
	 * signature validation utility, or if the image has no parent directory.
	 */
	public Installer(Manipulator manipulator, PatchProProperties properties) throws InstallFailedException
	{
		this.manipulator = manipulator;

		setImage(manipulator.getImage());

		setImageType(manipulator.getImageType());

		this.properties = properties;

		try{
		   setBackoutDirectory();
		}catch(CannotWriteException e){
			throw new InstallFailedException("Installer.CANNOT_WRITE_BACKOUT_DIRECTORY");
		}
		setPatch(manipulator.getPatch());
		targetHardware = manipulator.getTargetHardware();

		// By default, use the utility provided by the manipulator
		validationUtility = manipulator.getValidationUtility();
		if (properties.installAuthenticationRequired()) {
			// If 'authentication is on', then use root trusted_certs
			// instead
			try {
				validationUtility = SignatureValidationUtil.getValidationUtility(properties, validationUtility);
			} catch (Exception e){
				throw new InstallFailedException(e.getMessage());
			}
		}

		sourceDirectory = sourceImage.getParentFile();
		if (sourceDirectory==null) throw new InstallFailedException("Installer.NO_PATCH_IMAGE");

		debug = properties.getProperty("patchpro.patch.install.debug","false")
			.equals("true");

		internalStatus =
			(properties.getProperty("patchpro.internal.statustags","false").compareTo("true") == 0);

		log = PatchProLog.getInstance();
	}

	/**
	 * Setup and start processing. Defines the amount of progress
	 * units comprising this task, and then calls {@link #install()}.
	 */
	public void run()
	{
		initializeProgress(0,sourceImage.length());

		install();

		postInstall();

		issueDone();
	}

	/**
	 * Set the patch image; it must exist.
	*/
	public void setImage(File image) throws PatchInstallFailedException
	{
		if (image.exists())
		{
			sourceImage = image;
		}
		else
		{
			throw new PatchInstallFailedException(54,
					image.getPath() + " does not exist");
		}

	}
	/**
	 * Set the imageType
	 * @param type
	 */
	public void setImageType(int type)
	{
		imageType = type;
	}

	/**
	 * Set the backout directory if it exists
	*/
	public void setBackoutDirectory() throws CannotWriteException
	{
		if(backoutDirectory==null){
		   String backoutDir = properties.getProperty("patchpro.patch.backout.directory","");
	           if(backoutDir.length() > 0){
		      backoutDirectory = new File(backoutDir);
		      if (backoutDirectory.exists()) {
			  if(!backoutDirectory.isDirectory())
			      throw new CannotWriteException("Backout directory is not a directory.");
			  if(!backoutDirectory.canWrite())
			      throw new CannotWriteException("Cannot write backout directory.");
		      }
		      else {
                          try{
			     if (!backoutDirectory.mkdirs() && !backoutDirectory.isDirectory())
			        throw new CannotWriteException("Cannot create backout directory.");
			  }catch(Exception e){
			     throw new CannotWriteException("Cannot create backout directory.");
			  }
		      }
		   }
		}
	}

	/** Set the patch to be installed. */
	public void setPatch(Patch patch) { activePatch = patch; }

	/** Set the host onto which the patch will be installed. */
	public void setHost(ReadOnlyHost host) { targetHost = host; }

    /** Set the hardware which is available to the installer */
    public void setTargetHardware(Enumeration targetHardware) { this.targetHardware = targetHardware;}

	/** Set the rebooter to be notified. */
	public void setRebooter(Rebooter rebooter) { this.rebooter = rebooter; }

	/**
	 * This is a default implementation that removes all files from the
	 * patch image temporary staging directory, if it was created.
	 * Subclasses should override this method and call it super.
	 */
	protected void postInstall()
	{
		if (targetDirectory != null)
		{
			purgeFile(targetDirectory);
		}
	}

	/**
	 * A recursive file purge method. Given a file object, this method
	 * purges all of its subordinate files and then the file itself. This
	 * will successfully delete directories of any level of recursion until
 	 * the system runs out of descriptors, function calls nest too deeply,
	 * or total disk space is exhausted.
	 *
	 * Note that if purgeFile receives a null File argument, it
	 * returns false without deleting anything.
	 *
	 * @param element A File object of the required type to be passed
	 *                to File.delete().
	 * @return true if the deletion was successful.
	 */
	protected boolean purgeFile(File element)
	{

		boolean result = true;

		if (element == null) return false;

		if (element.isDirectory())
		{
			File[] list = element.listFiles();
			for (int i = 0; i < list.length; i++)
			{
				if (!purgeFile(list[i])) result = false;
			}
		}

		if (!element.delete()) result = false;

		return result;
	}

	/** Directory containing the source image. */
	private File sourceDirectory;

	/** Staging directory into which the image is extracted, if any. */
	private File targetDirectory;

    /** image type which was provide by the Manipulator */
	protected int imageType;

	/** The validation utility that knows how to check sigs on the image. */
	protected SignatureValidationUtil validationUtility = null;

	/**
	 * Extracts a patch image so it ready to be installed. Returns a File
	 *   object pointing to that location.
	 */
	protected File extractPatch() throws InvalidTypeException, SignatureValidationException, 
	                                     JarFileHandlerFailedException, ZipFileHandlerFailedException,
	                                     TarFileHandlerFailedException
	{
		String patchID = activePatch.getPatchID().getPatchID();
		File targetDir = new File(sourceImage.getPath()+".dir");
		this.targetDirectory=targetDir;

		switch (imageType) {
			case Manipulator.JAR:
				SunOSJarFileHandler jarHandler =
					new SunOSJarFileHandler();
				// Only jar bundles are validated here
				if (properties.installAuthenticationRequired() && !validatePatch(sourceImage.getPath()) ) {
					log.println(this, PatchProLog.ALERT, patchID + " validation failed.");
					throw new SignatureValidationException(
							PatchProLog.createMessage(PatchProLog.ERROR, "Failed to validate the digital signature(s) for:"));
				} else {
					try {
						jarHandler.extract(
								sourceDirectory.getPath(),
								targetDir.getPath(),
								sourceImage.getName()
								);
					}catch(JarFileHandlerFailedException jfhe){
						log.println(this, PatchProLog.ERROR, "extractPatchBundle caught JarFileHandlerFailedException: " + jfhe.toString());
					        jfhe.printStackTrace();
						throw jfhe;
					}
				}
				break;
			case Manipulator.COMPRESSED_TAR:
				// extract image URL image to temp directory
				SunOSTarFileHandler sops =
					new SunOSTarFileHandler();
				try {
					sops.extract(
						sourceDirectory.getPath(),
						targetDir.getPath(),
						sourceImage.getName(), true);
				}catch(TarFileHandlerFailedException tfhe){
				    log.println(this, PatchProLog.ERROR, "extractPatch caught TarFileHandlerFailedException: " + tfhe.toString());
				    throw tfhe;
				}
				break;
			case Manipulator.TAR:
				SunOSTarFileHandler pbh =
					new SunOSTarFileHandler();
				try {
					pbh.extract(
						sourceDirectory.getPath(),
						targetDir.getPath(),
						sourceImage.getName(),false);
				}catch(TarFileHandlerFailedException tfhe){
				    log.println(this, PatchProLog.ERROR, "extractPatch caught TarFileHandlerFailedException: " + tfhe.toString());
				    throw tfhe;
				}
				break;
                        case Manipulator.ZIP:
				SunOSZipFileHandler pbzh =
					new SunOSZipFileHandler();
			try {
					pbzh.extract(
						sourceDirectory.getPath(),
						targetDir.getPath(),
						sourceImage.getName());
			}catch(ZipFileHandlerFailedException zfhe){
			    log.println(this, PatchProLog.ERROR, "extractPatch caught ZipFileHandlerFailedException: " + zfhe.toString());
				    throw zfhe;
			}
				break;
			case Manipulator.DIRECTORY:
				// No extraction; the directory holding the image is used
				// as is and there is no staging directory to purge.
				targetDir = sourceDirectory;
				targetDirectory = null;
				break;
			default:
				throw new InvalidTypeException("Image type is " + imageType);
		}

		log.println (this, PatchProLog.DEBUG, patchID + " has been extracted.");

		return targetDir;
	}


	// If debug is true, a message to that effect will be printed to standard out.
	private boolean validatePatch(String imagePath) {
		boolean valid = true;
		if (validationUtility == null ) {
			log.println(this, PatchProLog.ERROR, "PatchBundleInstaller.FAILED_TO_CREATE_VALIDATION_UTIL");
			valid = false;
			issueFail(new Exception("PatchBundleInstaller.FAILED_TO_CREATE_VALIDATION_UTIL"));
		} else {
			try {
				validationUtility.validateJarFile(imagePath);
			} catch (ManifestFileNotFoundException e) {
				log.println(this, PatchProLog.ERROR, "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage());
				valid = false;
				issueFail(new ManifestFileNotFoundException(
						"PatchBundleInstaller.FAILED_TO_VALIDATE_SIGNATURE"));
			} catch (SignatureCheckFailedException e) {
				valid = false;
				log.println(this, PatchProLog.ERROR, "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage());
				issueFail(new SignatureCheckFailedException(
						"PatchBundleInstaller.FAILED_TO_VALIDATE_SIGNATURE"));
			} catch (NotSignedByKnownCertificateException e) {
				String details = "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage();
				valid = false;
				log.println(this, PatchProLog.ERROR, "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage());
				issueFail(new NotSignedByKnownCertificateException(
						"PatchBundleInstaller.FAILED_TO_VALIDATE_SIGNATURE"));
			} catch (SignatureValidationException e) {
				System.err.println("Signature validation error detected: " + e.getLocalizedMessage());
				String details = "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage();
				valid = false;
				log.println(this, PatchProLog.ERROR, "Failed to validate the digital signature(s) for:" + imagePath + ": "+ e.getMessage());
				issueFail(new SignatureValidationException(
						"PatchBundleInstaller.FAILED_TO_VALIDATE_SIGNATURE"));
			}

			if (debug) {
				System.out.println("");
				if (valid) {
					System.out.println(imagePath + " has been validated.");
				} else	{
					System.out.println(imagePath + " cannot be validated.");
					System.out.print("\n\n");
				}
			}
		}
		return valid;
	}

}
