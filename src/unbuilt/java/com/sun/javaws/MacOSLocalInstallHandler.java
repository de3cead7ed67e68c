/*
 * Installs a JNLP application on Mac OS as a ".app" package and removes it again. install checks
 * for an existing package and finds the cached JNLP file. handleInstall then picks a location from
 * a stored path, a silent default or a save dialog. It gathers the icon, associations, filtered
 * properties, secure VM arguments and heap sizes and hands them to the native package builder. The
 * package's canonical path is kept in the LocalApplicationProperties under one key, which
 * isApplicationInstalled, handleInstall and uninstall all read. isAssociationSupported returns
 * false, and the association hooks have empty bodies.
 */
package com.sun.javaws;

import com.sun.deploy.association.Association;
import com.sun.deploy.association.AssociationAlreadyRegisteredException;
import com.sun.deploy.association.AssociationNotRegisteredException;
import com.sun.deploy.association.RegisterFailedException;
import com.sun.deploy.config.Config;
import com.sun.deploy.config.JREInfo;
import com.sun.deploy.resources.ResourceManager;
import com.sun.deploy.util.DialogFactory;
import com.sun.deploy.util.Trace;
import com.sun.deploy.util.TraceLevel;
import com.sun.javaws.cache.Cache;
import com.sun.javaws.jnl.AssociationDesc;
import com.sun.javaws.jnl.IconDesc;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ResourcesDesc;
import com.sun.javaws.jnl.ShortcutDesc;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class MacOSLocalInstallHandler extends LocalInstallHandler
{
    /**
     * Key under which the canonical path of the installed ".app" package is stored in the
     * application's local properties.
     */
    private static final String INSTALLED_APPLICATION_KEY = "macos.installedApplication";

	// key for the last installed location
	private static final String LAST_INSTALLED_LOCATION_KEY   = "macos.lastLocation";

    public boolean isLocalInstallSupported()
    {
        return true;
    }

    /**
     * Deletes the recorded package tree, then marks the application as not locally installed and
     * saves the properties.
     */
    public void uninstall(final LaunchDesc desc,
						  final LocalApplicationProperties lap,
						  final boolean desktop, boolean isUpdate)
    {
        // Without properties there is no recorded path to remove, so nothing is deleted or saved.
        if (lap == null)
        {
            Trace.println("No LAP for uninstall, bailing!", TraceLevel.BASIC);
            return;
        }

        boolean failed = false;
        String path;
        if ((path = lap.get(INSTALLED_APPLICATION_KEY)) != null)
        {
            File application = new File(path);
            deleteFiles(application);
            // On an update the path is kept, so a later handleInstall reuses the same location
            // instead of prompting again.
            if (!isUpdate)
                lap.put(INSTALLED_APPLICATION_KEY, null);
        }

		// Runs even when no path was recorded, so the installed flag is cleared in every case with
		// non-null properties.
		lap.setLocallyInstalled(false);
		save(lap);
    }


    public void install(final LaunchDesc desc, final LocalApplicationProperties lap)
    {
        Trace.println("install called in MacOSLocalInstallHandler", TraceLevel.BASIC);

        File                jnlp = null;
        ShortcutDesc        sd = desc.getInformation().getShortcut();
		boolean             doDesktop = sd == null ? true : sd.getDesktop();
        boolean				allUsers = false;
		boolean				installSuccess = true;

        if (Globals.isSystemCache())
        {
	   		doDesktop = false;
			allUsers = true;
        }

        // If the recorded package still exists and shouldInstallOverExisting returns false, the
        // method returns without saving or reporting a failure.
        if (isApplicationInstalled(lap))
        {
			if (shouldInstallOverExisting(desc))
			{
				installSuccess = true;
			}
			else
			{
				return;
			}
		}

        try
        {
            // The package is built from the cached launched JNLP file; an IOException is logged
            // and leaves jnlp null, which counts as failure.
            jnlp = Cache.getCachedLaunchedFile(desc.getCanonicalHome());
        }
        catch (IOException ioe) { Trace.ignoredException(ioe); }

		if (jnlp == null)
			installSuccess = false;

        if (installSuccess)
		{
			String desktopFilePath = handleInstall(desc, lap, jnlp);
			if (desktopFilePath != null)
			{
				lap.put(INSTALLED_APPLICATION_KEY, desktopFilePath);
			}
			else
			{
				installSuccess = false;
			}
		}

		// Properties are marked installed and saved only on success; any failure instead shows the
		// error dialog from installFailed.
		if (installSuccess)
		{
			lap.setLocallyInstalled(true);
			save(lap);
		}
		else
		{
			installFailed(desc);
		}
    }


    public boolean isAssociationSupported()
    {
        return false;
    }

    public void associationCompleted()
    {
    }
	/**
	 * Builds the command by plain concatenation, e.g. "/tmp/a.jnlp" gives "open /tmp/a.jnlp".
	 */
	public String getAssociationOpenCommand(String jnlpLocation)
	{
		return new StringBuffer().append("open ").append(jnlpLocation).toString();
	}
    public String getAssociationPrintCommand(String jnlpLocation)
    {
		return "";
    }

	public void registerAssociationInternal(Association assoc)
		 throws AssociationAlreadyRegisteredException, RegisterFailedException
	{
	}

	public void unregisterAssociationInternal(Association assoc)
		 throws AssociationNotRegisteredException, RegisterFailedException
	{
	}

    public String getDefaultIconPath()
    {
		return "/System/Library/CoreServices/CoreTypes.bundle/Contents/Resources/GenericDocumentIcon.icns";
	}


	// This routine actually performs an install.
	//   Returns
	//       The canonical path of the application package
	//       null  If no location was chosen or the path could not be resolved
	private String handleInstall(final LaunchDesc lp, final LocalApplicationProperties lap,
								 final File cachedJnlpFile)
	{
        InformationDesc iDesc = lp.getInformation();
        String          name = iDesc.getTitle();
		ShortcutDesc    sDesc = iDesc.getShortcut();
		// isOnline is false only when offline operation is supported and a shortcut exists with
		// its online flag off.
		boolean         isOnline = !iDesc.supportsOfflineOperation() || sDesc == null || sDesc.getOnline();
		boolean			isDesktop = sDesc == null ? false : sDesc.getDesktop();

		File savedFile = null;
		// A stored path, such as one kept by an update's uninstall, is reused directly with no
		// dialog.
		if (lap.get(INSTALLED_APPLICATION_KEY) != null)
		{
			//
			// We already have the location that the user chose so just use it.
			//
			String appPath = lap.get(INSTALLED_APPLICATION_KEY);
			savedFile = new File(appPath);
		}
		else
		{
			//
			// Start from the download location directory.  In silent mode the
			// application is saved there directly, otherwise the user is asked
			// for the file name.  The return from the dialog is converted to a
			// file or will be null.
			//
			String savePath = GetDownloadLocationDirectory(isDesktop);
			// Falls back to the user's home directory when the native lookup gives no directory.
			if (savePath == null)
			{
				savePath = System.getProperty("user.home");
			}

			if ( com.sun.javaws.Globals.isSilentMode() )
			{
				// Save without prompting.
				File saveDirectory = new File(savePath);
				// For savePath "/Users/x/Applications" and title "Foo" this gives
				// "/Users/x/Applications/Foo.app".
				savePath = new StringBuffer().append(savePath).append(File.separator).append(name).append(".app").toString();
				savedFile = new File(savePath);
				// A title such as "../Foo" resolves outside the save directory; savedFile becomes
				// null, so handleInstall returns null and install fails.
				if (!isWithinDirectory(saveDirectory, savedFile))
				{
					savedFile = null;
				}
			}
			else
			{
				// FileDialog needs a parent Frame; show() blocks until the modal dialog closes,
				// after which the frame is disposed.
				Frame junkFrame = new Frame();
				String title = ResourceManager.getString("jnlp.localInstall.saveAs", name);
				FileDialog saveDialog = new FileDialog(junkFrame, title, FileDialog.SAVE);
				saveDialog.setFile(new StringBuffer().append(name).append(".app").toString());
				saveDialog.setDirectory(savePath);
				saveDialog.show();
				junkFrame.dispose();
				// A null file means the user cancelled, leaving savedFile null.
				if (saveDialog.getFile() != null)
				{
					String dialogName = saveDialog.getFile();
					// "Foo" becomes "Foo.app"; a name already ending in ".app" is kept as is.
					if (!dialogName.endsWith(".app"))
						dialogName = new StringBuffer().append(dialogName).append(".app").toString();
					savedFile = new File(new StringBuffer().append(saveDialog.getDirectory()).append(File.separator).append(dialogName).toString());
				}
			}
		}

		String returnValue = null;

		if (savedFile != null)
		{
			try
			{
				IconDesc iconDesc = iDesc.getIconLocation(3, 0);
				String iconURL = null;
				// The icon URL is passed in external form, or null when no icon description is
				// found.
				if (iconDesc != null)
				{
					URL iconLocation = iconDesc.getLocation();
					iconURL = iconLocation.toExternalForm();
				}

				AssociationDesc[] associations = iDesc.getAssociations();
				StringBuffer mimeTypes = new StringBuffer(30);
				StringBuffer exts = new StringBuffer(30);

				if (associations != null && associations.length > 0)
				{
					// Entries are joined with "@", e.g. MIME types "text/a" and "text/b" give
					// "text/a@text/b"; extensions are joined the same way.
					for (int i = 0; i < associations.length; i++)
					{
						if (i != 0)
						{
							mimeTypes.append("@");
							exts.append("@");
						}
						mimeTypes.append(associations[i].getMimeType());
						exts.append(associations[i].getExtensions());
					}
				}

				String mimeTypeString = mimeTypes.toString();
				// An empty result becomes null, so the native builder gets null when there are no
				// associations.
				if (mimeTypeString.length() == 0)
					mimeTypeString = null;

				String extensionString = exts.toString();
				if (extensionString.length() == 0)
					extensionString = null;

				String documentIconPath = IcoEncoder.getIconPath(lp);

				ResourcesDesc rDesc = lp.getResources();
				Properties applicationProps = rDesc.getResourceProperties();

				// A bit of ugly code to get the object arrays needed for the native code.
				ArrayList propertyNamesList = new ArrayList(10);
				ArrayList propertyValuesList = new ArrayList(10);
				// Only properties in the configured secure list or starting with "apple.laf" or
				// "apple.awt" are passed on; the two lists grow together, so name i matches value
				// i.
				if (applicationProps != null)
				{
					Enumeration keyEnum = applicationProps.keys();
					String[] secureProps =  Config.getSecureProperties();
					ArrayList securePropsList = new ArrayList(secureProps.length);
					for (int i = 0; i < secureProps.length; i++)
						securePropsList.add(secureProps[i]);

					while (keyEnum.hasMoreElements())
					{
						String currProperty = (String)keyEnum.nextElement();
						if (securePropsList.contains(currProperty) || currProperty.startsWith("apple.laf") || currProperty.startsWith("apple.awt"))
						{
							propertyNamesList.add(currProperty);
							propertyValuesList.add(applicationProps.get(currProperty));
						}
					}
				}

				Object[] propertyNames = propertyNamesList.toArray();
				Object[] propertyValues = propertyValuesList.toArray();

				// This logic seems to pick up the most specific JRE in the request.
				JREInfo selectedJRE = LaunchSelection.selectJRE(lp, false);
				String jnlpVmArgs = rDesc.getSelectedJRE().getVmArgs();
				// Keep only the secure VM args, if there are any
				String safeVMOptions = jnlpVmArgs;
				if (safeVMOptions != null)
				{
					String foundVMOptions = "";
					// Tokens split on whitespace and double quotes, so quoted arguments lose their
					// quotes; only tokens passing isSecureVmArg are kept, joined by single spaces.
					// With tokens "a b c" where only a and c pass, the result is "a c".
					StringTokenizer st = new StringTokenizer(jnlpVmArgs, " \t\n\r\f\"");
					while (st.hasMoreTokens()) {
						String arg = st.nextToken();
						if (com.sun.deploy.config.Config.isSecureVmArg(arg))
						{
							if (foundVMOptions.length() == 0)
								foundVMOptions = arg;
							else
								foundVMOptions = new StringBuffer().append(foundVMOptions).append(" ").append(arg).toString();
						}
					}

					// No secure token at all gives null rather than an empty string.
					safeVMOptions = foundVMOptions.length() > 0 ? foundVMOptions : null;
				}

				long reqMinHeap = rDesc.getSelectedJRE().getMinHeap();
				long reqMaxHeap = rDesc.getSelectedJRE().getMaxHeap();

				String JVMVersionforPList = rDesc.getSelectedJRE().getVersion();	// ie What the Plist get's set to
				String vmVersionToUse = selectedJRE.getProduct();					// What we actually pass into to the JVM

				// A native failure throws IOException, so the method returns null before the path
				// is stored.
				CreateJNLPApplicationPackage(cachedJnlpFile, savedFile, JVMVersionforPList, vmVersionToUse, isOnline, iconURL, mimeTypeString, extensionString, documentIconPath, propertyNames, propertyValues, safeVMOptions, reqMinHeap, reqMaxHeap);
				lap.put(INSTALLED_APPLICATION_KEY, savedFile.getCanonicalPath());
			}
			catch (IOException ioe)
			{
				Trace.ignoredException(ioe);
				return null;
			}

			try
			{
				// If canonicalizing fails here the method returns null, and install treats that as
				// a failure even though the package was created.
				returnValue = savedFile.getCanonicalPath();
			}
			catch (IOException ioe) { Trace.ignoredException(ioe); }
		}

		return returnValue;
    }


	private void installFailed(final LaunchDesc desc)
	{
		// The error dialog names the application by its trimmed title and runs through
		// invokeRunnable.
		final Runnable jOptionPaneRunnable = new Runnable() {
			public void run()
			{
				DialogFactory.showErrorDialog(
					ResourceManager.getString("install.installFailed",
											  desc.getInformation().
											  getTitle().trim()),
					ResourceManager.getString("install.installFailedTitle"));
			}
		};
		invokeRunnable(jOptionPaneRunnable);
	}

    /**
     * True only when a path is recorded and it exists as a directory, which is what a ".app"
     * package is on disk.
     */
    private boolean isApplicationInstalled(LocalApplicationProperties lap)
    {
        boolean returnValue = false;
        String appPath = lap.get(INSTALLED_APPLICATION_KEY);
        if (appPath != null)
        {
            File appDirectory = new File(appPath);
            Trace.println("Looking for " + appPath, TraceLevel.BASIC);
            if (appDirectory.exists() && appDirectory.isDirectory())
            {
				returnValue = true;
				Trace.println("Yes, it exists.", TraceLevel.BASIC);
			}
        }
        return returnValue;
    }

	private static boolean isWithinDirectory(File dir, File file)
	{
		try
		{
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops "/a/b" from matching "/a/bc/x": the prefix tested is
			// "/a/b/". Canonical paths resolve "..", so escapes are caught.
			if (!dirPath.endsWith(File.separator))
				dirPath = dirPath + File.separator;
			return filePath.startsWith(dirPath);
		}
		catch (IOException ioe)
		{
			// A path that cannot be resolved counts as outside the directory.
			Trace.ignoredException(ioe);
			return false;
		}
	}

    /**
     * Removes children depth first before the parent, because a directory must be empty before
     * File.delete can remove it.
     */
    private void deleteFiles(File inPath)
    {
        if (inPath.isDirectory())
        {
            File list[] = inPath.listFiles();
            for (int i = 0; i < list.length; i++)
            {
                deleteFiles(list[i]);
            }
        }
        inPath.delete();
    }

	/**
	 * Resolves both files to canonical paths for the native call and turns a non-zero native
	 * result into an IOException that carries the code.
	 */
	private static void CreateJNLPApplicationPackage(File jnlpFile, File appLocation, String versionForPList, String versionToUse, boolean isOnline, String iconURL, String mimeTypes, String extensions, String documentIconPath, Object[] propertyNames, Object[] propertyValues, String vmOptions, long minHeap, long maxHeap) throws IOException
	{
		int err = CreateJNLPApplicationPackage(jnlpFile.getCanonicalPath(), appLocation.getCanonicalPath(), versionForPList, versionToUse, isOnline, iconURL, mimeTypes, extensions, documentIconPath, propertyNames, propertyValues, vmOptions, minHeap, maxHeap);
		if (err != 0)
		{
			Trace.println("JNLP application creation failed with error = " + err, TraceLevel.BASIC);
			throw new IOException("could not create JNLP application, error = " + err);
		}
	}

    private static native int CreateJNLPApplicationPackage(String jnlpPath, String appLocationPath, String versionForPList, String versionToUse, boolean isOnline, String iconURL, String mimeTypes, String extensions, String documentIconPath, Object[] propertyNames, Object[] propertyValues, String vmOptions, long minHeap, long maxHeap);

    /**
     * Returns the directory where the save starts, or null, which handleInstall replaces with the
     * user's home directory.
     */
    private static native String GetDownloadLocationDirectory(boolean isDesktop);
}
