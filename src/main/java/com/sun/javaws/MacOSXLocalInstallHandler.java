/*
 * Installs Java Web Start applications on macOS as .app bundles. The bundles live in a bundles
 * folder under the deployment cache, and the bundle path and an optional alias path are recorded
 * in the application's LocalApplicationProperties. A bundle is visible when the properties'
 * shortcut-installed flag is set, and it then also gets an alias on the desktop or in the
 * applications folder. Otherwise it is a hidden bundle that only carries file associations.
 * Registering or unregistering an association, and creating or removing a shortcut, work by
 * deleting the current bundle and, where one is still needed, recreating it with the current
 * association list, because createBundle refuses to overwrite an existing bundle.
 */
package com.sun.javaws;

import com.sun.deploy.association.Association;
import com.sun.deploy.association.AssociationAlreadyRegisteredException;
import com.sun.deploy.association.AssociationNotRegisteredException;
import com.sun.deploy.association.AssociationService;
import com.sun.deploy.association.RegisterFailedException;
import com.sun.deploy.association.utility.AppUtility;
import com.sun.deploy.association.utility.MacOSXBundleUtil;
import com.sun.deploy.config.Platform;
import com.sun.deploy.model.LocalApplicationProperties;
import com.sun.deploy.model.ResourceProvider;
import com.sun.deploy.resources.ResourceManager;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ShortcutDesc;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

public class MacOSXLocalInstallHandler extends LocalInstallHandler {

    /**
     * Property keys under which the bundle directory path and the alias path are stored in the
     * application's properties; both are reset to null when the bundle or alias is removed.
     */
    private static final String BUNDLE_PATH_KEY = "macosx.bundlePath";
    private static final String ALIAS_PATH_KEY = "macosx.aliasPath";

    private static final String BUNDLES_FOLDER = "bundles";
    private static final String DEFAULT_DOC_ICON_PATH = "/System/Library/CoreServices/CoreTypes.bundle/Contents/Resources/GenericDocumentIcon.icns";

    /**
     * Bundle kinds passed to createBundle and removeBundle. Only a visible bundle sets or clears
     * the shortcut-installed flag, gets an alias and shows a warning dialog when creation fails.
     */
    private static final int VISIBLE_BUNDLE = 1;
    private static final int HIDDEN_BUNDLE = 2;

    private static final String ACTION_COMMAND            = "command";

    /**
     * Values handed to MacOSXBundleUtil.getStandardDirectory in createAlias to pick the user's
     * desktop folder or the local applications folder.
     */
    private static final int NSApplicationDirectory       = 1;
    private static final int NSDesktopDirectory           = 12;
    private static final int NSUserDomainMask             = 1;
    private static final int NSLocalDomainMask            = 2;

    static {
        // Loads the platform's native deploy library once, when the class is first initialized.
        Platform.get().loadDeployNativeLib();
    }

    public boolean isLocalInstallSupported() {
        return true;
    }

    public boolean isShortcutExists(LocalApplicationProperties lap) {
        // A shortcut counts as present only when the flag is set and the recorded bundle path
        // still names an existing directory, so a bundle deleted from disk reports false.
        return (lap.isShortcutInstalled() && null != getBundleFileFromLAP(lap));
    }


    public boolean[] whichShortcutsExist(LocalApplicationProperties lap) {
        // Only a desktop-style bundle exists on this platform, so the second slot, which
        // createShortcuts reads as the menu request, is always false.
        return new boolean[] { isShortcutExists(lap), false };
    }

    protected void removeFromInstallPanel(LaunchDesc ld,
                                       LocalApplicationProperties lap, boolean force) {
    }

    protected void registerWithInstallPanel(LaunchDesc ld,
                                         LocalApplicationProperties lap) {
    }

    public boolean isAssociationSupported() {
        return true;
    }

    protected boolean isAssociationFileExtSupported(String FileExt) {
        // application bundles themselves cannot be associated
        String ext;
        if (FileExt == null)
            return false;

        // The extension is lowercased and passed through removeDotFromFileExtension before the
        // comparison, so mixed-case and dotted forms of app are rejected too.
        ext = AppUtility.removeDotFromFileExtension(FileExt.toLowerCase());

        return !ext.equals("app");
    }

    public String getAssociationOpenCommand(String jnlpLocation) {
        // Open and print both use the same fixed command string, whatever the JNLP location is.
        return ACTION_COMMAND;
    }

    public String getAssociationPrintCommand(String jnlpLocation) {
        return ACTION_COMMAND;
    }

    public boolean hasAssociation(LaunchDesc ld,
            LocalApplicationProperties lap, Association association) {
        AssociationService assocService = new AssociationService(lap);
        return assocService.hasAssociation(association);
    }

    public void registerAssociationInternal(LaunchDesc ld, LocalApplicationProperties lap, Association association)
                                      throws AssociationAlreadyRegisteredException, RegisterFailedException {
Trace.println("Register association=\n" + association, TraceLevel.TEMP);
        boolean success;
        AssociationService assocService = new AssociationService(lap);
        File bundleFile;
        // The list comes from an association service built on the same properties; the new
        // association is appended to it, and the whole list is written into the rebuilt bundle.
        List currentAssociations = assocService.getAssociations();
        if (this.hasAssociation(ld, lap, association)) {
            throw new AssociationAlreadyRegisteredException();
        }

        currentAssociations.add(association);

        // recreate current bundle with added association
        if ((bundleFile = getBundleFileFromLAP(lap)) != null) {
            // The type must be read before removeBundle, because removing a visible bundle clears
            // the shortcut-installed flag, and a later getBundleType would then report hidden.
            int bundleType = getBundleType(lap);
            // The old bundle is removed first because createBundle returns false when the bundle
            // directory already exists.
            removeBundle(ld, lap, bundleFile, bundleType);
            success = createBundle(ld, lap, bundleFile, bundleType, currentAssociations);
            if (!success)
                throw new RegisterFailedException();
        }
        else {
            // else we create a new (hidden) bundle now
            bundleFile = getBundleFile(ld);
            // With no existing bundle the association gets a hidden bundle, so the
            // shortcut-installed flag and the alias stay untouched.
            success = createBundle(ld, lap, bundleFile, HIDDEN_BUNDLE, currentAssociations);
            if (!success)
                throw new RegisterFailedException();
        }
    }

    public void unregisterAssociationInternal(LaunchDesc ld, LocalApplicationProperties lap, Association association)
                                      throws AssociationNotRegisteredException, RegisterFailedException {
Trace.println("Unregister association=\n" + association, TraceLevel.TEMP);
        boolean success, found = false;
        AssociationService assocService = new AssociationService(lap);
        File bundleFile;
        List currentAssociations = assocService.getAssociations();

        // Matching uses MacOSXBundleUtil.compareAssociations rather than equals, and only the
        // first match is removed.
        for (int i=0; i < currentAssociations.size(); i++) {
            Association existingAssoc = (Association) currentAssociations.get(i);
            if (MacOSXBundleUtil.compareAssociations(association, existingAssoc)) {
                found = true;
                currentAssociations.remove(existingAssoc);
                break;
            }
        }

        if (!found) {
            throw new AssociationNotRegisteredException();
        }

        // recreate current bundle with reduced set of associations
        bundleFile = getBundleFileFromLAP(lap);
        if (null == bundleFile) {
            throw new RegisterFailedException();
        }

        // A hidden bundle with no associations left is deleted without replacement; a visible
        // bundle is always rebuilt, even with an empty list, so the shortcut stays.
        if(getBundleType(lap) == HIDDEN_BUNDLE && currentAssociations.isEmpty()) {
            success = removeBundle(ld, lap, bundleFile, HIDDEN_BUNDLE);
            if (!success)
                throw new RegisterFailedException();
        }
        else {
            int bundleType = getBundleType(lap);
            removeBundle(ld, lap, bundleFile, bundleType);
            success = createBundle(ld, lap, bundleFile, bundleType, currentAssociations);
            if (!success)
                throw new RegisterFailedException();
        }
    }

    private static void createAlias(LaunchDesc ld, LocalApplicationProperties lap, File bundleFile) {
        InformationDesc id = ld.getInformation();
        ShortcutDesc shortcutDesc = id.getShortcut();
        String name = toFileName(id.getTitle());
        // When the launch descriptor has no shortcut element, the alias goes to the desktop;
        // otherwise its desktop hint chooses between the user's desktop and the local applications
        // folder.
        boolean isDesktop = (null == shortcutDesc ? true : shortcutDesc.getDesktop());

        String aliasPath;
        if (isDesktop) {
            String desktopFolder = MacOSXBundleUtil.getStandardDirectory(NSDesktopDirectory, NSUserDomainMask);
            aliasPath = desktopFolder + File.separator + name;
        }
        else {
            String appFolder = MacOSXBundleUtil.getStandardDirectory(NSApplicationDirectory, NSLocalDomainMask);
            aliasPath = appFolder + File.separator + name;
        }

        // A failure to create the alias is only traced; the bundle stays in place and no alias
        // path is recorded.
        if (!MacOSXBundleUtil.createAlias(bundleFile.getAbsolutePath(), aliasPath)) {
            Trace.println("Unable to create alias; path == " + aliasPath, TraceLevel.TEMP);
        }
        else {
            // save path of created alias for later removal
            lap.put(ALIAS_PATH_KEY, aliasPath);
            save(lap);
        }
    }

    private static void removeAlias(LocalApplicationProperties lap) {
        // Without a recorded alias path nothing is deleted and the properties are not saved.
        String aliasPath = lap.get(ALIAS_PATH_KEY);
        if (null != aliasPath) {
            File aliasFile = new File(aliasPath);
            if (aliasFile.exists()) {
                deleteFiles(aliasFile);
            }
            // reset path of created alias
            lap.put(ALIAS_PATH_KEY, null);
            save(lap);
        }
    }

    /**
     * Deletes the path recursively and reports success whether or not any deletion worked.
     */
    protected boolean removePathShortcut(String path) {
        File application = new File(path);
        deleteFiles(application);
        return true;
    }

    public String getDefaultIconPath() {
        return DEFAULT_DOC_ICON_PATH;
    }

    private boolean createBundle(LaunchDesc ld, LocalApplicationProperties lap, File bundleFile, int bundleType, List associations) {
Trace.println("Create bundle=" + bundleFile, TraceLevel.TEMP);
        // Refuses to overwrite, so callers rebuilding a bundle must first delete it with
        // removeBundle.
        if (bundleFile.exists()) {
            return false;
        }

        try {
            MacOSXShortcutUtil.createBundle(ld, lap, bundleFile, associations);
            // The path is recorded and saved before the alias is made, so getBundleFileFromLAP
            // finds the new bundle; createAlias then saves the properties again with its own key.
            lap.put(BUNDLE_PATH_KEY, bundleFile.getAbsolutePath());
            if (bundleType == VISIBLE_BUNDLE) {
                lap.setShortcutInstalled(true);
            }
            save(lap);

            if (bundleType == VISIBLE_BUNDLE) {
                createAlias(ld, lap, bundleFile);
            }

            return true;
        }
        catch (Exception exception) {
            // Any exception from building the bundle is traced and turned into a false return, and
            // the recorded path and flag keep the values they had before this call.
            Trace.ignoredException(exception);
            if (bundleType == VISIBLE_BUNDLE) {
                showInstallWarningDialog(ld);
            }
            return false;
        }
    }

    private boolean removeBundle(LaunchDesc ld, LocalApplicationProperties lap, File bundleFile, int bundleType) {
Trace.println("Remove bundle=" + bundleFile, TraceLevel.TEMP);
        // Deletion results are not checked, so this always returns true; removeAlias runs for
        // either bundle type and does nothing when no alias path is recorded.
        deleteFiles(bundleFile);

        removeAlias(lap);

        lap.put(BUNDLE_PATH_KEY, null);
        if (bundleType == VISIBLE_BUNDLE) {
            lap.setShortcutInstalled(false);
        }
        save(lap);
        return true;
    }

    /**
     * @return whether successfull or not
     */
    protected boolean createShortcuts(LaunchDesc ld,
                                           LocalApplicationProperties lap,
                                           boolean[] which) {
        boolean doDesktop;
        boolean doMenu;
        ShortcutDesc sd = ld.getInformation().getShortcut();
        // A missing shortcut element means both desktop and menu shortcuts are wanted. When the
        // which array is given it can only turn requests off, with slot 0 for desktop and slot 1
        // for menu.
        doDesktop = (null == sd ? true : sd.getDesktop());
        doMenu = (null == sd ? true : sd.getMenu());

        if (which != null) {
            doDesktop = doDesktop && which[0];
            doMenu = doMenu && which[1];
        }
        // create desktop shortcut
        if (doDesktop) {
            // The target is the cache location derived from the title, which may differ from the
            // recorded path of an older hidden bundle.
            File shortcutFile = getBundleFile(ld);
            AssociationService assocService = new AssociationService(lap);
            List currentAssociations = assocService.getAssociations();
            File bundleFile;

            // if the bundle was saved with us for mime-type association, remove it
            if ((bundleFile = getBundleFileFromLAP(lap)) != null) {
                // A hidden bundle is discarded so that its associations move into the new visible
                // bundle.
                if(getBundleType(lap) == HIDDEN_BUNDLE) {
                    removeBundle(ld, lap, bundleFile, HIDDEN_BUNDLE);
                }
            }

            if (!createBundle(ld, lap, shortcutFile, VISIBLE_BUNDLE, currentAssociations))
                return false;
        }

        // Menu shortcuts are never created here, so the result is false whenever a menu shortcut
        // was requested, even if the desktop bundle was built. For example, with no shortcut
        // element and which null, doMenu is true and false is returned.
        return !doMenu;
    }

    /**
     * @param desktop true if it's a desktop shortcut, false if it's a start menu shortcut
     * @return whether successful or not
     *
     */
    protected boolean removeShortcuts(LaunchDesc ld,
                                           LocalApplicationProperties lap,
                                           boolean desktop) {
        boolean success = true;

        // The desktop argument is not consulted; only the single visible bundle is handled.
        if (isShortcutExists(lap)) {
            AssociationService assocService = new AssociationService(lap);
            List currentAssociations = assocService.getAssociations();
            // The path is read before removeBundle, which resets the recorded path to null.
            File shortcutFile = new File(lap.get(BUNDLE_PATH_KEY));

            success = removeBundle(ld, lap, shortcutFile, VISIBLE_BUNDLE);

            // If associations remain, a hidden bundle is rebuilt at the same path so they stay
            // registered, and its result replaces the removal result.
            if (currentAssociations.size() > 0) {
                // associations registered, recreate hidden bundle
                success = createBundle(ld, lap, shortcutFile, HIDDEN_BUNDLE, currentAssociations);
            }
        }

        return success;
    }

    private void showInstallWarningDialog(final LaunchDesc desc) {
        Runnable runnable = new Runnable() {
           public void run() {
               // The application's title is inserted into the localized install-failure message.
               JOptionPane.showMessageDialog(null,
                                             ResourceManager.getString("install.installFailed",
                                                                       new Object[]{desc.getInformation().getTitle()}),
                                             ResourceManager.getString("install.installFailedTitle"),
                                             JOptionPane.WARNING_MESSAGE);
           }
        };

        invokeRunnable(runnable);
    }

    private void showReplaceWarningDialog(final String old) {
        Runnable runnable = new Runnable() {
           public void run() {
               JOptionPane.showMessageDialog(null, "failed to remove old shortcut " + old, "warning", JOptionPane.WARNING_MESSAGE);
           }
        };

        invokeRunnable(runnable);
    }

    private static void deleteFiles(File inPath) {

        // Recurses depth first so a directory's contents are deleted before the directory itself,
        // since File.delete cannot remove a non-empty directory.
        if (inPath.isDirectory()) {
            File[] list = inPath.listFiles();
            for (File file : list)
                deleteFiles(file);
        }

        inPath.delete();
    }

    private int getBundleType(LocalApplicationProperties lap) {
        // The kind is derived only from the shortcut-installed flag, not from where the bundle
        // lives.
        return ((lap.isShortcutInstalled()) ? VISIBLE_BUNDLE : HIDDEN_BUNDLE );
    }

    private static File getBundleFileFromLAP(LocalApplicationProperties lap) {
        String bundlePath = lap.get(BUNDLE_PATH_KEY);
        if (bundlePath != null) {
            File bundleFile = new File(bundlePath);
            // A recorded path whose directory has vanished, or that names a plain file, yields
            // null, which callers treat as no bundle.
            if (bundleFile.exists() && bundleFile.isDirectory()) {
                return bundleFile;
            }
        }
        return null;
    }

    private static File getBundleFile(LaunchDesc ld) {
        // The bundles folder is created on demand with mkdir, which needs the cache folder itself
        // to exist.
        File cacheFolder = ResourceProvider.get().getCacheDir();

        File bundlesFolder = new File(cacheFolder, BUNDLES_FOLDER);
        if (!bundlesFolder.exists()) {
            bundlesFolder.mkdir();
        }

        // Example: the title My/App becomes My_App.app inside the bundles folder.
        return new File(bundlesFolder, toFileName(ld.getInformation().getTitle()) + ".app");
    }

    private static String toFileName(String title) {
        if (title == null) {
            return null;
        }
        // Separators become underscores, and a title of exactly . or .. becomes _ or __, so the
        // result is a single file name rather than a path.
        String name = title.replace(File.separatorChar, '_').replace('/', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }
}
