/*
 * Installs a Web Start application on Mac OS X by having the native macjavaws library build an
 * application bundle, and uninstalls it by deleting that bundle directory. createShortcuts finds
 * the cached JNLP file and a target path, moves any existing bundle aside, gathers association,
 * property, VM-argument and architecture lists, and passes them to the native builder. On success
 * the bundle path is stored in the LocalApplicationProperties under INSTALLED_APPLICATION_KEY and
 * saved. getSavedFile, isShortcutExists and removeShortcuts read that same key, so it is the state
 * linking install, check and removal. File associations go into the bundle itself, so the
 * association hooks report none and do nothing.
 */
package com.sun.javaws;

import com.apple.eio.FileManager;
import com.sun.deploy.association.Association;
import com.sun.deploy.association.AssociationAlreadyRegisteredException;
import com.sun.deploy.association.AssociationNotRegisteredException;
import com.sun.deploy.association.RegisterFailedException;
import com.sun.deploy.cache.AssociationDesc;
import com.sun.deploy.cache.LocalApplicationProperties;
import com.sun.deploy.config.Config;
import com.sun.deploy.config.MacOSXConfig;
import com.sun.deploy.net.DownloadEngine;
import com.sun.deploy.resources.ResourceManager;
import com.sun.deploy.util.Trace;
import com.sun.deploy.util.TraceLevel;
import com.sun.javaws.jnl.IconDesc;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.LaunchSelection;
import com.sun.javaws.jnl.ResourcesDesc;
import com.sun.javaws.jnl.ShortcutDesc;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;


/* Local install handler for Mac OS X: installs Web Start applications
 * as application bundles. */

public class MacOSLocalInstallHandler extends LocalInstallHandler {

    /**
     * Key for the canonical path of the created .app bundle. createShortcuts writes it after a
     * successful build. getSavedFile, isShortcutExists and removeShortcuts read it.
     */
    private static final String INSTALLED_APPLICATION_KEY = "macos.installedApplication";
    /**
     * Native bundle builder: returns 0 on success and a nonzero error code otherwise, which the
     * private URL/File overload at the end turns into an IOException. The arrays are parallel:
     * mimeDescList and iconList match, entry for entry, the '@'-separated mimeList and extList,
     * and propNameList matches propValuesList.
     */
    private native static int CreateJNLPApplicationPackage(String href, String cachedJNLPFile, String savedJNLPFile, String version,
                                                           boolean useOnLineShortcut, String iconFile, String mimeList, String extList,
                                                           Object[] mimeDescList, Object[] iconList, Object[] propNameList, Object[] propValuesList,
                                                           String vmArgs, long minHeap, long maxHeap, String[] archs);
    /**
     * Converts the image at imgLocation into an .icns file named from newIcnsName and returns the
     * resulting file name. Unlike the other natives it is package-visible.
     */
    native static String ConvertImageToICNSFile (String imgLocation, String newIcnsName);
    /**
     * Returns the directory to save into, chosen by the desktop flag, or null, in which case
     * getSavedFile falls back to user.home.
     */
    private native static String GetDownloadLocationDirectory(boolean isDesktop);
    
    static {
        // The native methods are bound to this library, so loading it in the static initializer
        // makes it available before any of them can be called.
        MacOSXConfig.loadNativeLibrary("macjavaws");
    }
    
    public boolean isLocalInstallSupported() {
        return true;
    }
    
    public boolean isAssociationSupported() {
        // Associations are not registered with the system here; createShortcuts writes the MIME
        // types and extensions into the bundle instead, so the register and unregister hooks below
        // are empty.
        return false;
    }
    
    boolean isAssociationFileExtSupported(String extension) {
        return true;
    }
    
    public void associationCompleted()
    {
    }
    
    public String getAssociationOpenCommand(String desc) {
        // The command is the open tool followed by desc, e.g. desc "/Apps/Foo.app" gives "open
        // /Apps/Foo.app".
        return "open " + desc;
    }

    public String getAssociationPrintCommand(String desc) {
        return "";
    }

    public boolean hasAssociation(Association association) {
        return false;
    }
    
    public void registerAssociationInternal(Association association)
            throws AssociationAlreadyRegisteredException,
            RegisterFailedException
    {
        // Not supported/needed
    }

    public void unregisterAssociationInternal(Association association)
            throws AssociationNotRegisteredException, RegisterFailedException
    {
        // Not supported/needed
    }
    
    public String getDefaultIconPath () {
        return "/System/Library/CoreServices/CoreTypes.bundle/Contents/Resources/GenericDocumentIcon.icns";
    }
    
    /**
     * Counts as installed only if a path is recorded under INSTALLED_APPLICATION_KEY and that path
     * is an existing directory, since an .app bundle is a directory. A recorded path whose bundle
     * is gone, or is now a plain file, gives false.
     */
    public boolean isShortcutExists(LocalApplicationProperties lap) {
        boolean retval = false;
        
        String path = lap.get(INSTALLED_APPLICATION_KEY);
        if (path != null) {
            File f = new File(path);
            Trace.println("Looking for " + path, TraceLevel.BASIC);
            if (f.exists() && f.isDirectory()) {
                retval = true;
                Trace.println("Yes, it exists.", TraceLevel.BASIC);
            }
        }
        
        return retval;
    }

    /************************************************************************
    * Check whether a given web start app is installed in the desktop
    * @param lap app to check for
    * @return true if there is a matching entry in (or on) the desktop
    ***********************************************************************/
    public boolean [] whichShortcutsExist(LocalApplicationProperties lap) {
        // Slot 0 reports the single bundle install; slot 1 is always false because only one kind
        // of shortcut is created.
        boolean [] retval = new boolean[2];
        retval[0] = isShortcutExists(lap);
        retval[1] = false;
        
        return retval;
    }
    
    /* Recursively removes a directory and its contents. */
    private boolean removeDirectory(File aDirectory) {
        // Depth-first: children are removed before the directory itself, because File.delete does
        // not remove a non-empty directory. The first failure stops the walk and returns false,
        // leaving the rest in place. A plain file skips the loop and is deleted directly.
        if (aDirectory.isDirectory()) {
            String [] files = aDirectory.list();
            for (int i = 0; i < files.length; i++) {
                if (!removeDirectory(new File(aDirectory, files[i]))) {
                    // couldn't remove underlying dir, so stop and let caller
                    // know it failed
                    return false;
                }
            }
        }
        
        // if we get here, we removed all the contents, so now try to remove
        // this dir
        return aDirectory.delete();
    }

    /**
     * Returns f if it does not exist, otherwise tries "Name 2.app", "Name 3.app" and so on until a
     * path is free. E.g. with /Apps/Foo.app and "/Apps/Foo 2.app" both present, it returns
     * "/Apps/Foo 3.app". A path without ".app", or shorter than 3 characters, is returned
     * unchanged even if it exists.
     */
    private File makeUniqueAppName(File f) {
        if (f == null) {
            return null;
        }
        String name = f.getAbsolutePath();
        if (name == null || name.length() < 3) {
            return f;
        }
        // lastIndexOf splits at the final ".app", so only the bundle's own extension is replaced
        // when a parent directory name also contains ".app".
        int dotIndex = name.lastIndexOf(".app");
        if (dotIndex == -1) {
            return f;
        }
        File renamedFile = f;
        int suffix = 2;
        while (renamedFile.exists()) {
            renamedFile = new File(name.substring(0, dotIndex) + " " + suffix + ".app");
            suffix++;
        }
                    
        return renamedFile;
    }

    /**
     * Moves the bundle aside to "Name (old).app", made unique first, e.g. Foo.app becomes "Foo
     * (old).app", or "Foo (old) 2.app" if that exists. Returns the new File when renameTo
     * succeeds, and null when there is no ".app" or the rename fails, so the caller can tell
     * whether the old bundle was moved.
     */
    private File attemptToRenameOldApp(File f) {
        if (f == null) {
            return null;
        }
        String name = f.getAbsolutePath();
        if (name == null || name.length() < 3) {
            return null;
        }
        int dotIndex = name.lastIndexOf(".app");
        if (dotIndex == -1) {
            return null;
        }
        File renamedFile = makeUniqueAppName(
                new File(name.substring(0, dotIndex) + " (old)" + ".app"));
        if (f.renameTo(renamedFile)) {
            return renamedFile;
        }

        return null;
    }

    /************************************************************************
    * Creates a Mac application bundle for the application
    * @param ld resources from the application's JNLP file
    * @param lap properties of the application
    ***********************************************************************/
    protected boolean createShortcuts(LaunchDesc ld, LocalApplicationProperties lap,
                                      boolean isHint /*ignored*/ ) {
        // The cached JNLP file is handed to the native builder. If it cannot be obtained, the
        // install-failed dialog is shown and false is returned before anything is written.
        File cachedJnlp = null;
        try { 
            cachedJnlp = DownloadEngine.getCachedFile(ld.getCanonicalHome()); 
        }
        catch(IOException ioe) {
            Trace.ignoredException(ioe);
            installFailed(ld);
            return false;
        }
        InformationDesc info = ld.getInformation();
        String appName = info.getTitle();
        ShortcutDesc shortcutDesc = info.getShortcut();
        // The bundle launches online unless the app supports offline use and has a shortcut
        // element that does not request online. E.g. an offline-capable app with no shortcut
        // element still gets an online bundle.
        boolean onlineShortcut = ! info.supportsOfflineOperation() ||
            shortcutDesc == null || shortcutDesc.getOnline();
        // The desktop flag also picks the download location directory.
        File targetLocation = getSavedFile(lap, appName, (shortcutDesc == null ? false : shortcutDesc.getDesktop()));
        // Null means the save dialog was cancelled or the silent-mode title was rejected; nothing
        // is installed and no failure dialog is shown.
        if (targetLocation == null) {
            return false;
        }
        // A bundle already at the target, e.g. from an earlier install of the same app, must be
        // moved before the native builder writes the new one.
        if (targetLocation.exists()) {
            // targetLocation would be /Users/xyz/Application/Foo's Application.app
            boolean trashSuccess = false;
            // On 1.5+ the old bundle goes to the Trash; a FileNotFoundException leaves
            // trashSuccess false, which leads to the renaming branch below.
            if (Config.isJavaVersionAtLeast15()) {
                // java 1.5+
                try {
                    trashSuccess = FileManager.moveToTrash(targetLocation);
                } catch (FileNotFoundException fe) {
                    Trace.ignoredException(fe);
                }
            } else {
                // Can't use Trash in Java 1.4, so rename the old app
                // and then remove it.
                File renamedFile = attemptToRenameOldApp(targetLocation);
                if ((renamedFile != null)) {
                    trashSuccess = true;
                    removeDirectory(renamedFile);
                }
            }
            // If the old bundle could not be moved, the new bundle is written beside it under a
            // unique name such as "Foo 2.app", and the user is told both names. That new name is
            // the one later recorded in lap.
            if (!trashSuccess) {
                File newName = makeUniqueAppName(targetLocation);
                failedToReplaceOldShortcut(targetLocation.getName(), newName.getName());
                targetLocation = newName;
                Trace.println("Error removing old shortcut, renaming to " + targetLocation, TraceLevel.DEFAULT);
            }
        }
        
        try {
            // Requests an icon for size 512. Its URL in external form goes to the native builder,
            // or null if there is no icon.
            IconDesc img = info.getIconLocation(512, 0);
            String iconFilename = (img == null ? null : img.getLocation().toExternalForm());
            
            AssociationDesc[] associations = info.getAssociations();
            StringBuffer lm = new StringBuffer (30);
            StringBuffer le = new StringBuffer (30);
            ArrayList associationDescs = new ArrayList(30);
            ArrayList associationIcons = new ArrayList(10);
            
            // Fills the four collections in step: lm and le get one '@'-separated entry per
            // association, and associationDescs and associationIcons one element each at the same
            // index.
            buildAssociationLists(associations, lm, le, associationDescs, associationIcons);
            
            String associationMimeList = lm.toString();
            // An empty list is passed as null, so the native side sees null rather than "" when
            // there are no associations.
            if (associationMimeList.length() == 0)
                associationMimeList = null;
            String associationExtList = le.toString();
            if (associationExtList.length() == 0)
                associationExtList = null;
            
            Object[] associationDescList = associationDescs.toArray();
            Object[] iconFilesList = associationIcons.toArray();
            
            //create safe system property list
            ResourcesDesc rd   = ld.getResources();
            Properties props = rd.getResourceProperties();
            ArrayList propNames = new ArrayList(10);
            ArrayList propValues = new ArrayList(10);
            // Only permitted properties are copied. The two lists stay index-aligned, so name i
            // goes with value i.
            buildPropertyNameAndValuesLists(props, propNames, propValues);
            Object[] propNameList = propNames.toArray();
            Object[] propValuesList = propValues.toArray();
            
            //create safe vm arg list
            LaunchSelection.selectJRE(ld, ld.getJREMatcher());
            String vmArgs = rd.getSelectedJRE().getVmArgs();
            // The filtered string drops -d32 and -d64, while the raw vmArgs is still checked below
            // to choose the architecture order.
            String safeVmArgs = createSafeVMOptionsWithoutArchModifier(vmArgs);
            long minHeap = rd.getSelectedJRE().getMinHeap();
            long maxHeap = rd.getSelectedJRE().getMaxHeap();
            String jreVersion = rd.getSelectedJRE().getVersion();
            
            //determine target architectures for the new application
            String[] slices = null;
            final String[] _32_BIT_SLICES = { "i386", "x86_64", "ppc", "ppc64" };
            final String[] _64_BIT_SLICES = { "x86_64", "i386", "ppc64", "ppc" };
            // An explicit -d32 or -d64 in the raw arguments decides the slice order; -d32 is
            // tested first, so it wins if both appear. Both arrays hold the same four
            // architectures in different priority orders.
            if (vmArgs != null) {
                if (vmArgs.indexOf("-d32") != -1) {
                    slices = _32_BIT_SLICES;
                } else if (vmArgs.indexOf("-d64") != -1) {
                    slices = _64_BIT_SLICES;
                }
            }
            // Without such a flag, os.arch decides: i386 or ppc gives the 32-bit order, x86_64 the
            // 64-bit one, and any other value leaves slices null for the native call.
            if (slices == null) {
                String architecture = System.getProperty("os.arch");
                if (architecture.equals("i386") || architecture.equals("ppc")) {
                    slices = _32_BIT_SLICES;
                } else if (architecture.equals("x86_64")) {
                    slices = _64_BIT_SLICES;
                }
            }
            
            // A nonzero native result throws IOException, which skips recording the path and leads
            // to the failure dialog below.
            CreateJNLPApplicationPackage(ld.getCanonicalHome(), cachedJnlp, targetLocation, jreVersion,
                                                    onlineShortcut, iconFilename, associationMimeList,
                                                    associationExtList, associationDescList, iconFilesList, propNameList, propValuesList,
                                                    safeVmArgs, minHeap, maxHeap, slices);
            // The path is recorded only after the bundle was built, so later isShortcutExists and
            // removeShortcuts calls find it; save persists the change.
            lap.put(INSTALLED_APPLICATION_KEY, targetLocation.getCanonicalPath());
            lap.setLocallyInstalled(true);
            save(lap);
        }
        catch (IOException ioe) {
            Trace.ignoredException(ioe);
            installFailed(ld);
            return false;
        }
        
        return true;
    }
    
    /************************************************************************
    * Determines where the application bundle is saved
    * @param lap saved properties of the application
    * @param appName title of the application
    * @param isDesktop whether the shortcut goes on the desktop
    * @return the bundle location, or null if the user cancelled
    ***********************************************************************/
    private static File getSavedFile(LocalApplicationProperties lap, String appName, boolean isDesktop) {
        // First check if has been installed before, and if so use that name
        if (lap.get(INSTALLED_APPLICATION_KEY) != null) {
		    // A recorded bundle path is reused without asking, so a reinstall or update replaces
		    // the same bundle.
		    return new File(lap.get(INSTALLED_APPLICATION_KEY));
        } else {
        	// get the downloaded file location savePath;
            String savePath = GetDownloadLocationDirectory(isDesktop);
        	// get location to default save path;
            if (savePath == null) {
                savePath = System.getProperty("user.home");
            }
            // In silent mode no dialog is shown; the bundle is placed directly in the save
            // directory, named after the title plus ".app".
            if (Globals.isSilentMode()) {
                String bundleName = appName + ".app";
                // the title must name a single entry within the save directory
                if (!new File(bundleName).getName().equals(bundleName)) {
                    // E.g. the title "a/b" gives getName() "b.app", which differs from "a/b.app",
                    // so null is returned and nothing is installed.
                    Trace.println("Invalid application bundle name: " + bundleName, TraceLevel.BASIC);
                    return null;
                }
                savePath += File.separator + bundleName;
                return new File(savePath);
            }

            // A temporary Frame serves as the owner of the FileDialog and is disposed once the
            // modal dialog returns.
            Frame parent = new Frame();
			String title = ResourceManager.getString("jnlp.localInstall.saveAs",appName);
            FileDialog chooser = new FileDialog(parent, title, FileDialog.SAVE);
            chooser.setFile(appName + ".app");
            chooser.setDirectory(savePath);
            chooser.show();
            
            parent.dispose();
            
            String file = chooser.getFile();
            
            // getFile() returns null when the dialog is cancelled; returning null tells
            // createShortcuts to stop.
            if (file == null) {
                return null;
            }
            
            // ensure name includes .app so OS will treat the application
            // as an application bundle.
            if (!file.endsWith(".app")) {
                file += ".app";
            }
            
            // The path is built from the directory the dialog ended in, not from savePath, because
            // the user may have navigated elsewhere.
            return new File(chooser.getDirectory() + File.separator + file);
        }
    }

    /**
     * Appends to the four caller-owned collections, one entry per association, in order. E.g. two
     * associations give lm "type1@type2", le "exts1@exts2" and two elements in each list. Null or
     * empty associations leave all four untouched.
     */
    private static void buildAssociationLists(AssociationDesc[] associations,
                                              StringBuffer lm,
                                              StringBuffer le,
                                              ArrayList associationDescs,
                                              ArrayList associationIcons) throws IOException {
        // Build of list of file extensions and mime types that are associated with
        // this application
        // NOTE: these are '@' delimited
        if (associations != null && associations.length > 0) {
            for (int i=0; i<associations.length; i++) {
                if (i != 0) {
                    lm.append("@");
                    le.append("@");
                }
                lm.append(associations[i].getMimeType());
                le.append(associations[i].getExtensions());
                
                associationDescs.add(associations[i].getMimeDescription());
                
                // Convert icon to .icns so we can install it
                URL url = associations[i].getIconUrl();
                // An empty name marks an association without a usable icon, so associationIcons
                // stays the same length as associationDescs.
                String fname = "";
                if (url != null) {
                    // The cached image is used if present, otherwise it is fetched with
                    // getUpdatedShortcutImage. An IOException inside the try is only traced and
                    // leaves fname empty, so one bad icon does not stop the install.
                    File icon = DownloadEngine.getCachedShortcutImage(url, null);
                    try {
                        if (icon == null) {
                            icon = DownloadEngine.getUpdatedShortcutImage(url,null);
                        }
                        fname = ConvertImageToICNSFile(icon.getCanonicalPath(), url.getFile());
                    } catch (IOException ioe) {
                        Trace.println("exception downloading icon file: " + ioe, TraceLevel.BASIC);
                    }
                }
                associationIcons.add(fname);
            }
        }
    }

    /**
     * Copies into the two parallel lists each key that is listed by Config.getSecureProperties or
     * starts with apple.laf or apple.awt, with its value; all other keys are dropped. A null props
     * leaves both lists empty.
     */
    private static void buildPropertyNameAndValuesLists(Properties props,
                                                        ArrayList propNames,
                                                        ArrayList propValues) {
        if (props == null) {
            // No return value, this is a legitimate case
            return;
        }
        // Keys come in the order Properties enumerates them, so the list order need not match the
        // order in the JNLP file.
        Enumeration propertyNames = props.keys();
        // Only the restricted set of secure properties is passed on.
        String[] secureProperties = Config.getSecureProperties();
        ArrayList secureList = new ArrayList(secureProperties.length);
        for (int i = 0; i < secureProperties.length; i++) {
            secureList.add(secureProperties[i]);
        }
        // apple.laf and apple.awt properties are passed on as well.
        while (propertyNames.hasMoreElements()) {
            String currentPropName = (String)propertyNames.nextElement();
            if (secureList.contains(currentPropName) || currentPropName.startsWith("apple.laf")
                || currentPropName.startsWith("apple.awt")) {
                propNames.add(currentPropName);
                propValues.add(props.get(currentPropName));
            }
        }
    }

    /**
     * Splits on whitespace and double quotes, keeps each token that Config.isSecureVmArg accepts
     * except -d32 and -d64, and joins the kept tokens with single spaces. E.g. "-Xmx256m -d64
     * \"-Dx=1\"" becomes "-Xmx256m -Dx=1" if both remaining tokens are accepted. Null input gives
     * null; if nothing is kept the result is an empty string.
     */
    private static String createSafeVMOptionsWithoutArchModifier(String vmOptions) {
        if (vmOptions == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(vmOptions, " \t\n\r\f\"");
        String safeOptions = "";
        while (st.hasMoreTokens()) {
        	String next = st.nextToken().trim();
        	if (Config.isSecureVmArg(next)) {
                // Leave out -d32 and -d64.
        		if ( !("-d32".equals(next) || "-d64".equals(next)) ) {
        			if (safeOptions.length() == 0) {
                		safeOptions = next;
                    	} else {
                    		safeOptions += ( " " + next );
                    	}
        		}
    		}
        }
        
        return safeOptions;
    }
    
    /**
     * Removes the installed application bundle, if any.
     */
    protected boolean removeShortcuts(LaunchDesc ld, LocalApplicationProperties lap,
                                      boolean updating /*ignored*/) {
        Trace.println("removeShortcuts called in MacOSInstallHandler", TraceLevel.BASIC);
        

        // Deletes the recorded bundle if there is one, then marks the app as not installed and
        // saves, even when no path was recorded; true is returned in every case.
        String folderPath = lap.get(INSTALLED_APPLICATION_KEY);
        if (folderPath != null) {
            // deleteFiles returns no result, so the flags below are updated whether or not the
            // bundle was fully removed.
            deleteFiles(new File(folderPath));
            // Don't re-initialize it if we are going to be updating it immediately
            // after uninstalling.
            if (!lap.getBoolean("updating.shortcut")) {
                // While "updating.shortcut" is set the path stays recorded, so the following
                // createShortcuts call reuses it through getSavedFile.
                lap.put(INSTALLED_APPLICATION_KEY, null);
            }
        }
        lap.setLocallyInstalled(false);
        save(lap);
        return true;
    }
    
    /**
     * Recursively deletes whatever is at path and returns true without checking the outcome.
     */
    protected boolean removePathShortcut(String path) {
        deleteFiles(new File(path));
        return true;
    }

    protected void registerWithInstallPanel(LaunchDesc ld, LocalApplicationProperties lap) {
        // So far install panel doesn't do anything
        return;
    }

    protected void removeFromInstallPanel(LaunchDesc ld, LocalApplicationProperties lap) {
        // So far install panel doesn't do anything
        return;
    }
    
    /**
     * Shows a warning naming the application's title; the dialog is shown through invokeRunnable
     * rather than called directly.
     */
    private void installFailed(final LaunchDesc ld) {
        invokeRunnable(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, ResourceManager.getString("install.installFailed",ld.getInformation().getTitle()),
                                              ResourceManager.getString("install.installFailedTitle"), JOptionPane.WARNING_MESSAGE);
            }
        });
    }
    
    /**
     * Warns that the old bundle prevFileName could not be replaced and that the new one was saved
     * as newFileName.
     */
    private void failedToReplaceOldShortcut(final String prevFileName, final String newFileName) {
    	invokeRunnable(new Runnable() {
    		public void run() {
    			JOptionPane.showMessageDialog(null, ResourceManager.getString("install.replaceShortcutFailed", prevFileName, newFileName),
    					ResourceManager.getString("install.replaceShortcutFailedTitle"), JOptionPane.WARNING_MESSAGE);
    		}
    	});
    }
    /***************************************************************************
     * Recursively deletes a file or directory
     **************************************************************************/
    private void deleteFiles(File file) {
        // Children go first so each directory is empty when its own delete runs; unlike
        // removeDirectory, a failed delete does not stop the walk.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFiles(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Turns the URL into its string form and the Files into canonical paths for the native call,
     * and turns a nonzero result into an IOException carrying the error code. getCanonicalPath can
     * also throw IOException; createShortcuts treats both as an install failure.
     */
    private static void CreateJNLPApplicationPackage(final URL href, final File cachedJNLPFile, final File savedJNLPFile,
                                                     final String version, boolean useOnLineShortcut, String iconFile, String mimeList, 
                                                     String extList, Object[] mimeDescList, Object[] iconList, Object[] propNameList, Object[] propValuesList,
                                                     final String vmArgs, final long minHeap, final long maxHeap, final String[] archs)
            throws IOException {


        int res = CreateJNLPApplicationPackage(href.toString(), cachedJNLPFile.getCanonicalPath(), 
                                               savedJNLPFile.getCanonicalPath(), version, useOnLineShortcut, 
                                               iconFile, mimeList, extList, mimeDescList, iconList, propNameList, propValuesList, 
                                               vmArgs, minHeap, maxHeap, archs);         

        if (res != 0) {
            Trace.println("JNLP application creation failed with error = " + res,
                          TraceLevel.BASIC);
                          
            throw new IOException("could not create JNLP application, error = " + res);
         }
    }
}
