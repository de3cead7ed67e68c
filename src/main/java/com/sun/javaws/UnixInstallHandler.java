/*
 * Creates and removes desktop and menu shortcut files (".desktop" entries) for an application
 * under the GNOME and KDE folders in the user's home directory. install checks the title, asks
 * before overwriting existing entries, gets an indirect launch file, and then writes the desktop
 * and menu entries through handleInstall. handleInstall records each written path in the
 * LocalApplicationProperties under four keys, which uninstall later reads back to delete the files
 * and clear the keys. The icon is a cached ICO mapped from the application's icon, or a default
 * image. Dialogs run on the event thread through invokeRunnable, and installIfNecessaryFromLaunch
 * uses the configured policy to install, skip or ask.
 */
package com.sun.javaws;

import com.sun.javaws.cache.CacheUtilities;
import com.sun.javaws.cache.DiskCacheEntry;
import com.sun.javaws.cache.DownloadProtocol;
import com.sun.javaws.cache.InstallCache;
import com.sun.javaws.debug.Debug;
import com.sun.javaws.debug.Globals;
import com.sun.javaws.exceptions.JNLPException;
import com.sun.javaws.jnl.IconDesc;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.ui.general.GeneralUtilities;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class UnixInstallHandler extends LocalInstallHandler {
    /**
     * Read once when the class loads; all four shortcut directories are built under this path.
     */
    private final static String HOME = System.getProperty("user.home");
    private final static String SEPARATOR = File.separator;
    /**
     * These two values are passed together to getIconLocation in getIconPath to pick the icon that
     * gets mapped to an ICO file.
     */
    private final static int IMAGE_TYPE = 1;
    private final static int IMAGE_KIND = 0;
    /**
     * These four keys tie install to uninstall: handleInstall stores each written file path under
     * one of them, and uninstall deletes the file at that path and then clears the key.
     */
    private final static String INSTALLED_GNOME_DESKTOP_KEY = "gnome.installedDesktopEntry";
    private final static String INSTALLED_GNOME_MENU_KEY = "gnome.installedMenuEntry";
    private final static String INSTALLED_KDE_DESKTOP_KEY = "kde.installedDesktopEntry";
    private final static String INSTALLED_KDE_MENU_KEY = "kde.installedMenuEntry";

    /**
     * handleInstall takes the desktop branch only for this value; any other value, including
     * TYPE_START_MENU, takes the menu branch.
     */
    public static final int TYPE_DESKTOP = 1;

    public static final int TYPE_START_MENU = 2;

    /**
     * Always true, so callers may offer local install on this platform.
     */
    public boolean isLocalInstallSupported() {
        return true;
    }
    
    /**
     * Saves the LocalApplicationProperties, ignores any IOExceptions
     */
    private void save(LocalApplicationProperties lap) {
        // A failed store is only logged when tracing is on; callers carry on as if the properties
        // were saved.
        try {
            lap.store();
        } catch (IOException ioe) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Couldn't save LAP: " + ioe);
            }
        }
    }

    /**
     * To show failed o/s interaction
     */
    private void installFailed(final LaunchDesc ld) {
        // Blocks until the dialog is closed, because invokeRunnable uses invokeAndWait when not
        // already on the event thread.
        invokeRunnable(new Runnable() {
            public void run() {
                GeneralUtilities.showMessageDialog(null,
                            Resources.getString("windowsInstall.installFailed",
                                                getInstallName(ld)),
                                                Resources.getString("windowsInstall.installFailedTitle"),
                                                JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * To show failed o/s interaction
     */
    private void uninstallFailed(final LaunchDesc ld) {
        invokeRunnable(new Runnable() {
            public void run() {
                GeneralUtilities.showMessageDialog(null,
                            Resources.getString("windowsInstall.uninstallFailed",
                                                getInstallName(ld)),
                                                Resources.getString("windowsInstall.uninstallFailedTitle"),
                                                JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * Is the title valid?
     */
    private boolean hasValidTitle(LaunchDesc ld) {
        // install checks this first because getInstallName dereferences
        // getInformation().getTitle() without null checks.
        if (ld == null) {
            return false;
        }
        InformationDesc desc = ld.getInformation();
        if (desc == null || desc.getTitle() == null) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Invalid: No title!");
            }
            return false;
        }
        return true;
    }

    /**
     * Is the application already installed?
     */
    private boolean isApplicationInstalled(LaunchDesc ld) {
        // A null path also counts as installed. The path helpers return null when a directory
        // can't be made or the name leaves its directory, so install then asks the user instead of
        // proceeding silently. Checks stop at the first entry found, and each helper may create
        // its directory as a side effect.
        String path = getGNOMEDesktopPath(ld);
        if (path == null) {
            return true;
        }
        else if (new File(path).exists()) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("GNOME Shortcut exists, bailing");
            }
            return true;
        }
        path = getGNOMEMenuPath(ld);
        if (path == null) {
            return true;
        }
        else if (new File(path).exists()) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("GNOME menu exists, bailing");
            }
            return true;
        }
        path = getKDEDesktopPath(ld);
        if (path == null) {
            return true;
        }
        else if (new File(path).exists()) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("KDE Shortcut exists, bailing");
            }
            return true;
        }
        path = getKDEMenuPath(ld);
        if (path == null) {
            return true;
        }
        else if (new File(path).exists()) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("KDE menu exists, bailing");
            }
            return true;
        }
        return false;
    }

    /**
     * Ask the user if we should install on top of an existing install of
     * the same application.
     */
    private boolean shouldInstallOverExisting(final LaunchDesc ld) {
        // A one-element array lets the anonymous Runnable hand back the answer; it starts as
        // NO_OPTION, so an interrupted or failed invokeAndWait counts as "no".
        final int[] result = new int[] { JOptionPane.NO_OPTION };
        invokeRunnable(new Runnable() {
            public void run() {
                result[0] = GeneralUtilities.showOptionDialog(
                    null,
                    Resources.getString("windowsInstall.applicationAlreadyInstalled",
                                                        getInstallName(ld)),
                    Resources.getString("windowsInstall.applicationAlreadyInstalledTitle"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                );
            }
        });
        return result[0] == JOptionPane.YES_OPTION;
    }

    /**
     * Invokes the run() method on r on the AWT event thread, directly if
     * this already is the event thread.
     */
    private void invokeRunnable(Runnable r) {
        // Runs directly on the event thread, because invokeAndWait called from that thread throws
        // an Error instead of running the task.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        }
        else {
            try {
                // Interruption and exceptions from the task are swallowed, so the caller reads
                // whatever state the Runnable left behind.
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException ie) {
            } catch (InvocationTargetException ite) {
            }
        }
    }

    /**
     * Uninstalls a given menu entry.
     */
    private boolean uninstallEntry(String path) {
        // Assume success if cannot be found
        File file = new File(path);
        // A missing file or a directory counts as success, so uninstall can still clear the key;
        // only an existing regular file that fails to delete gives false.
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Installs the desktop and menu shortcuts.
     */
    private void install(LaunchDesc ld, LocalApplicationProperties lap) {
        if (!hasValidTitle(ld)) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("No valid title for install, bailing!");
            }
            return;
        }
        // If any of the four entries exists and the user declines, nothing is written and the
        // properties are left unchanged.
        if (isApplicationInstalled(ld)) {
            if (!shouldInstallOverExisting(ld)) {
                return;
            }
        }

        /* get the launchFile indirectly to the javaws entry point application and then
         * try to install properly
         */
        String launchFile = null;
        try {
            // The returned path goes into each entry's Exec line after "@"; an IOException or null
            // result ends the install with a failure dialog.
            launchFile = lap.getIndirectLauchFilePath(true);
        } catch (IOException ioe) {
            launchFile = null;
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Couldn't determine path for install: " + ioe);
            }
        }
        
        if (launchFile == null) {
            installFailed(ld);
        } else {
            // The desktop entries are written first, then the menu entries. If the menu step
            // fails, the desktop paths already put into lap let uninstall delete them again before
            // the single failure dialog is shown.
            if (!handleInstall(ld, lap, launchFile, TYPE_DESKTOP)) {
                installFailed(ld);
            }
            else if (!handleInstall(ld, lap, launchFile, TYPE_START_MENU)) {
                // Installation of start menu failed, cleanup
                // installation.
                uninstall(ld, lap, false);
                installFailed(ld);
            }
            else {
                // The application is marked installed only after both types succeed; this save
                // also persists the keys that handleInstall put into lap.
                lap.setLocallyInstalled(true);
                save(lap);
            }
        }
    }

    /**
     * Uninstalls the application without surfacing a failure dialog.
     */
    public void uninstall(LaunchDesc ld, LocalApplicationProperties lap) {
        // The public entry point never shows a failure dialog.
        uninstall(ld, lap, false);
    }

    /**
     * Uninstalls the application.
     */
    private void uninstall(LaunchDesc ld, LocalApplicationProperties lap,
                           boolean showFailReportUI) {
        // A null lap means there is no record of written paths, so there is nothing to delete.
        if (lap == null) {
            // Appears to have not been installed
            if (Globals.TraceLocalAppInstall) {
                Debug.println("No LAP for uninstall, bailing!");
            }
            return;
        }

        // The four entries are handled on their own. A failed delete leaves its key in place, so a
        // later uninstall can retry it, while the other entries are still removed.
        boolean failed = false;
        String path;

        if ((path = lap.get(INSTALLED_GNOME_DESKTOP_KEY)) != null) {
            if (!uninstallEntry(path)) {
                failed = true;
            }
            else {
                lap.put(INSTALLED_GNOME_DESKTOP_KEY, null);
            }
        }
        
        if ((path = lap.get(INSTALLED_GNOME_MENU_KEY)) != null) {
            if (!uninstallEntry(path)) {
                failed = true;
            }
            else {
                lap.put(INSTALLED_GNOME_MENU_KEY, null);
            }
        }
        
        if ((path = lap.get(INSTALLED_KDE_DESKTOP_KEY)) != null) {
            if (!uninstallEntry(path)) {
                failed = true;
            }
            else {
                lap.put(INSTALLED_KDE_DESKTOP_KEY, null);
            }
        }
        
        if ((path = lap.get(INSTALLED_KDE_MENU_KEY)) != null) {
            if (!uninstallEntry(path)) {
                failed = true;
            }
            else {
                lap.put(INSTALLED_KDE_MENU_KEY, null);
            }
        }
        
        // The application is marked not installed and saved even when some deletes failed.
        lap.setLocallyInstalled(false);
        save(lap);
        if (failed && showFailReportUI) {
            uninstallFailed(ld);
        }
    }

    /**
     * Saves the image in icon form, returning the path to the file.
     * Returns null if image couldn't be saved as an icon.
     */
    private File saveICOfile(Image image) {
        // Writes to a temp file named like "javaws*.ico". Any Throwable from the encoder closes
        // the stream, deletes the partial file and returns null. On success the caller owns the
        // file.
        FileOutputStream fos = null;
        File icofile = null;
        try {
            icofile = File.createTempFile("javaws", ".ico");
            fos = new FileOutputStream(icofile);
            new IcoEncoder(fos, image).encode();
            fos.close();
            fos = null;
        } catch (Throwable e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
                fos = null;
            }
            if (icofile != null) {
                icofile.delete();
                icofile = null;
            }
        }
        return icofile;
    }

    /**
     * Formats the localized "windowsInstall.desktopShortcutName" pattern with the title; the GNOME
     * and KDE desktop paths share this base name.
     */
    private String getDesktopName(LaunchDesc ld) {
        return getString("desktopShortcutName",
                         getInstallName(ld));
    }

    /**
     * Returns the path for the GNOME desktop shortcut. This is 
     * &user.home&/.gnome-desktop/name.desktop
     */
    private String getGNOMEDesktopPath(LaunchDesc ld) {
        // Example: with home "/home/u" and name "Foo", the result is
        // "/home/u/.gnome-desktop/Foo.desktop". A null name returns null without touching the
        // disk.
        String name = getDesktopName(ld);
        if (name != null) {
            // Create the directory if it isn't already created
            StringBuffer buf = new StringBuffer();

            buf.append(HOME);
            buf.append(SEPARATOR);
            buf.append(".gnome-desktop");

            String directory = buf.toString();

            File file = new File(directory);
            // A missing directory is created here, so even the existence checks in
            // isApplicationInstalled can create it; null is returned if creation fails.
            if (!file.exists() && !file.mkdirs()) {
                return null;
            }

            buf.setLength(0);
            buf.append(directory);
            buf.append(SEPARATOR);
            buf.append(name);
            buf.append(".desktop");
            name = buf.toString();
            // The name comes from the descriptor's title, so a title with segments like "../"
            // could resolve outside the directory; such paths give null, which callers treat as
            // failure.
            if (!isInDirectory(directory, name)) {
                return null;
            }
        }
        return name;
    }

    /**
     * Returns true if the file at <code>path</code> lies within
     * <code>directory</code>.
     */
    private static boolean isInDirectory(String directory, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links before comparing. The trailing
            // separator stops "/home/u/Desktop" from matching "/home/u/DesktopX/a.desktop".
            String dir = new File(directory).getCanonicalPath();
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(dir);
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Returns the path for the GNOME menu shortcut. This is 
     * &user.home&/.gnome2/vfolders/applications/name.desktop
     */
    private String getGNOMEMenuPath(LaunchDesc ld) {
        // Example: home "/home/u" and menu name "Foo" give
        // "/home/u/.gnome2/vfolders/applications/Foo.desktop".
        String name = getMenuName(ld);
        if (name != null) {
            // Create the directory if it isn't already created
            StringBuffer buf = new StringBuffer();

            buf.append(HOME);
            buf.append(SEPARATOR);
            buf.append(".gnome2");
            buf.append(SEPARATOR);
            buf.append("vfolders");
            buf.append(SEPARATOR);
            buf.append("applications");
            String directory = buf.toString();

            File file = new File(directory);
            if (!file.exists() && !file.mkdirs()) {
                return null;
            }
            buf.setLength(0);
            buf.append(directory);
            buf.append(SEPARATOR);
            buf.append(name);
            buf.append(".desktop");
            
            name = buf.toString();
            if (!isInDirectory(directory, name)) {
                return null;
            }
        }
        return name;
    }

    /**
     * Returns the path for the icon for the shortcut.
     */
    private String getIconPath(LaunchDesc ld) {
        // The icon path is tried in order: an ICO already mapped in the disk cache, a new ICO
        // encoded from the cached icon image, the JavaCup.ico resource, and finally the built-in
        // image written out as an ICO.
        if (Globals.TraceLocalAppInstall) {
            Debug.println("Getting icon path");
        }
        // If we already have an icon in disk cache, use that
        IconDesc iconDesc = ld.getInformation().getIconLocation(
            IMAGE_TYPE, IMAGE_KIND);

        File tmpFile = null;

        if (iconDesc != null) {
            try {
                /* make sure an ICO file is mapped in the cache */
                DiskCacheEntry dce = DownloadProtocol.getResource(iconDesc.getLocation(), 
			                                              iconDesc.getVersion(), 
							              2, 
							              true,
							              null);

                // A mapped bitmap is an ICO stored with the cache entry by an earlier call, so
                // later installs reuse it instead of encoding again.
                File ico = dce.getMappedBitmap();
		if (ico == null || !ico.exists()) {
		    ico = null;
                    
        	    /* Load the image into memory */
        	    Image image = CacheUtilities.getSharedInstance().loadImage(dce.getFile().getPath());

                    // A null result here means encoding failed; ico then stays null and the code
                    // falls through to the default icon.
                    tmpFile = saveICOfile(image);

                    if (Globals.TraceLocalAppInstall) {
	                Debug.println("updating ICO: " + tmpFile);
	            }

		    if (tmpFile != null) {
	                /*
	                 * Now store it in the cache.
	                 */
                        ico = InstallCache.getDiskCache().putMappedImage(iconDesc.getLocation(), 
							   iconDesc.getVersion(), 
							   tmpFile);
        	        // Cleared once the file has been handed to the cache, so the cleanup below
        	        // doesn't delete it.
        	        tmpFile = null;
		    }
		}

        	if (ico != null) {
		    return ico.getPath();
        	}
            } catch (IOException ioe) {
                // Report exception, and fall through to generate the icon
                if (Globals.TraceLocalAppInstall) {
                    Debug.println("exception creating BMP: " + ioe);
                }
            } catch (JNLPException jnle) {
                // Report exception, and fall through to generate the icon
                if (Globals.TraceLocalAppInstall) {
                    Debug.println("exception creating BMP: " + jnle);
                }
            }
        }

        // Remove any leftover temporary icon.
        if (tmpFile != null) {
            // tmpFile is non-null here only if putMappedImage threw after the temp ICO was
            // written.
            tmpFile.delete();
            tmpFile = null;
        }

        StringBuffer buf = new StringBuffer();

        // Default icon is JavaCup.ico in the resources directory
        buf.append(ConfigProperties.getInstance().getApplicationHome());
        buf.append(SEPARATOR);
        buf.append("resources");
        buf.append(SEPARATOR);
        buf.append("JavaCup.ico");
        String path = buf.toString();
        if ((new File(path)).exists()) {
            return path;
        }

        // Couldn't find it, write the built-in image out as an ICO
        tmpFile = saveICOfile(Resources.getIcon("javaCup.image").getImage());

        if (tmpFile != null && iconDesc != null) {
	    try {
                 /*
                  * Now store it in the cache.
                 */
                 File ico = InstallCache.getDiskCache().putMappedImage(iconDesc.getLocation(), 
                                                            iconDesc.getVersion(), 
	        		     		            tmpFile);

		if (ico != null) {
			return ico.getPath();
		}
            } catch (IOException ioe) {
            	if (Globals.TraceLocalAppInstall) {
                    Debug.println("exception creating BMP: " + ioe);
		}
            }
        }

	if (Globals.TraceIcoCreation && tmpFile != null) {
		Debug.println("default button ico path: " + tmpFile.getPath());
	}

        // Without an icon descriptor, or if caching fails, the temp file's own path is returned
        // and the file is kept. The result is null only if encoding failed.
        return (tmpFile != null) ? tmpFile.getPath() : null;
    }

    private String getInstallName(LaunchDesc ld) {
        // Throws if the information block is missing, which is why install calls hasValidTitle
        // first.
        return ld.getInformation().getTitle();
    }

    /**
     * Returns the path for the KDE desktop shortcut. This is 
     * &user.home&/Desktop/name.desktop
     */
    private String getKDEDesktopPath(LaunchDesc ld) {
        // Example: home "/home/u" and name "Foo" give "/home/u/Desktop/Foo.desktop". Like the
        // GNOME helpers, this creates the directory and returns null on failure or escape.
        String name = getDesktopName(ld);
        if (name != null) {
            // Create the directory if it isn't already created
            StringBuffer buf = new StringBuffer();

            buf.append(HOME);
            buf.append(SEPARATOR);
            buf.append("Desktop");

            String directory = buf.toString();

            File file = new File(directory);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            buf.setLength(0);
            buf.append(directory);
            buf.append(SEPARATOR);
            buf.append(name);
            buf.append(".desktop");
            
            name = buf.toString();
            if (!isInDirectory(directory, name)) {
                return null;
            }
        }
        return name;
    }

    /**
     * Returns the path for the KDE menu shortcut. This is 
     * &user.home&/.kde/share/applnk/name.desktop
     */
    private String getKDEMenuPath(LaunchDesc ld) {
        // Example: home "/home/u" and menu name "Foo" give
        // "/home/u/.kde/share/applnk/Foo.desktop".
        String name = getMenuName(ld);
        if (name != null) {
            // Create the directory if it isn't already created
            StringBuffer buf = new StringBuffer();

            buf.append(HOME);
            buf.append(SEPARATOR);
            buf.append(".kde");
            buf.append(SEPARATOR);
            buf.append("share");
            buf.append(SEPARATOR);
            buf.append("applnk");

            String directory = buf.toString();

            File file = new File(directory);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            buf.setLength(0);
            buf.append(directory);
            buf.append(SEPARATOR);
            buf.append(name);
            buf.append(".desktop");
            
            name = buf.toString();
            if (!isInDirectory(directory, name)) {
                return null;
            }
        }
        return name;
    }

    private String getMenuName(LaunchDesc ld) {
        // Formats the localized "windowsInstall.startMenuShortcutName" pattern with the title;
        // both menu paths share this base name.
        return getString("startMenuShortcutName",
                         getInstallName(ld));
    }

//-----------------------------------------------------------------------------
// Convenience methods for I18N'ing strings within this file
//---------------------------------------------------------------------------

    private static String getString(String key) {
        return Resources.getString("windowsInstall." + key);
    }

    /**
     * Installs the application; <code>owner</code> is not used.
     */
    public void install(Window owner, LaunchDesc ld,
                        final LocalApplicationProperties lap) {
        // owner is not passed on; dialogs raised during install use a null parent.
        install(ld, lap);
    }


    /**
     * Called prior to launching an application. Depending on the
     * configuration the application is installed, left alone, or the user
     * is asked if they want it installed.
     */
    public void installIfNecessaryFromLaunch(final Window owner,
                                          final LaunchDesc ld,
                                          final LocalApplicationProperties lap) {
        // 0 skips, 1 installs at once, and any other value asks the user, but only if they have
        // not been asked before.
        int doInstall = ConfigProperties.getInstance().getWhenInstall();
        switch (doInstall) {
            case 0: // never
                break;
            case 1: // always
                install(owner, ld, lap);
                break;
            default:
                if (lap.getAskedForInstall()) {
                    // We've already asked the user for an install, stop
                    return;
                }
                // Ask the user if they want the new application installed,
                // on a separate thread.
                new Thread(new Runnable() {
                    public void run() {
                        int result = GeneralUtilities.showLocalInstallDialog(
                                            owner, ld.getInformation().getTitle());
                        if (Globals.TraceLocalAppInstall) {
                            Debug.println("showLocalInstallDialog returned: " + result);
                        }
                        // 0 records that the user was asked. 1 installs and records it. 2 clears
                        // the flag so the question comes back on the next launch. Other results
                        // leave the flag unchanged.
                        switch (result) {
                            case 0:
                                lap.setAskedForInstall(true);
                                break;
                            case 1:
                                install(owner, ld, lap);
                                lap.setAskedForInstall(true);
                                break;
                            case 2:
                                lap.setAskedForInstall(false);
                                break;
                            default:
                                break;
                        }
                        // Saves the flag change. In case 1, install has already saved lap on
                        // success, so this saves it a second time.
                        save(lap);
                    }
                }).start();
                break;
        }
    }

    private static String getString(String key, String param) {
     // Prefixes the key with "windowsInstall." and fills the single parameter of the localized
     // pattern.
     return Resources.getString("windowsInstall." + key, param);
   }

    /**
     * Replaces line breaks with spaces so the value stays on one line.
     */
    private static String toSingleLine(String s) {
        // A line break in the title or description would start a new key line in the entry file.
        // Example: "A\r\nB" becomes "A  B".
        return (s == null) ? null : s.replace('\r', ' ').replace('\n', ' ');
    }

    private boolean handleInstall(LaunchDesc ld,
                                  LocalApplicationProperties lap,
                                  String launchFile,
                                  int type) {
        InformationDesc eDesc = ld.getInformation();
        // The icon path is resolved on every call, so a full install runs getIconPath twice, once
        // for each type.
        String iconFile = getIconPath(ld);
        String installName = getInstallName(ld);
        String description = eDesc.getDescription(1);
        String gnomePath;
        String kdePath;
        String gnomeKey;
        String kdeKey;

        // Desktop entries use the localized desktop name as Name, while menu entries keep the
        // plain title from getInstallName.
        if (type == TYPE_DESKTOP) {
            gnomePath = getGNOMEDesktopPath(ld);
            kdePath = getKDEDesktopPath(ld);
            installName = getDesktopName(ld);
            gnomeKey = INSTALLED_GNOME_DESKTOP_KEY;
            kdeKey = INSTALLED_KDE_DESKTOP_KEY;
        }
        else {
            gnomePath = getGNOMEMenuPath(ld);
            kdePath = getKDEMenuPath(ld);
            gnomeKey = INSTALLED_GNOME_MENU_KEY;
            kdeKey = INSTALLED_KDE_MENU_KEY;
        }

        installName = toSingleLine(installName);
        description = toSingleLine(description);

        // Both paths must be usable; if either is null, nothing is written and no key is recorded.
        if (gnomePath == null || kdePath == null) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Installing entry failed!");
            }
            return false;
        }

        try {
            // FileWriter replaces any existing file, which is how an install continues over
            // existing entries once the user agrees.
            PrintWriter writer = new PrintWriter(new FileWriter(gnomePath));

            writer.println("[Desktop Entry]");
            writer.println("Name=" + installName);
            writer.println("Comment=" + description);
            // The entry runs the configured start command with "@" followed by the indirect launch
            // file path.
            writer.println("Exec=" + ConfigProperties.getStartCommand() + " @" + launchFile);
            writer.println("Icon=" + iconFile);
            writer.println("Terminal=false");
            writer.println("MultipleArgs=false");
            writer.println("Type=Application");
            writer.println("Categories=Application;");
            writer.flush();
            writer.close();

            // The KDE file gets the same content as the GNOME one; only its location differs.
            writer = new PrintWriter(new FileWriter(kdePath));

            writer.println("[Desktop Entry]");
            writer.println("Name=" + installName);
            writer.println("Comment=" + description);
            writer.println("Exec=" + ConfigProperties.getStartCommand() + " @" + launchFile);
            writer.println("Icon=" + iconFile);
            writer.println("Terminal=false");
            writer.println("MultipleArgs=false");
            writer.println("Type=Application");
            writer.println("Categories=Application;");
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Installing entry failed!");
            }
            return false;
        }
        // The keys are recorded only after both files are written, and they stay in memory until
        // install saves lap.
        lap.put(gnomeKey, gnomePath);
        lap.put(kdeKey, kdePath);
        if (Globals.TraceLocalAppInstall) {
            Debug.println("Installed entry shortcut as: " + installName);
        }
        return true;
    }

}
