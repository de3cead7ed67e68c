/*
 * Gathers the values a macOS application bundle needs from a launch descriptor and a list of file
 * associations. These are the executable and display names, info string, identifier, icon paths
 * and launcher arguments, plus the extensions, MIME types, names and icons of each document type.
 * All work happens in the constructor, and the getters return the stored values. The document
 * getters are indexed by document type, from 0 up to getBundleDocCount minus 1.
 */
package com.sun.javaws;

import com.sun.deploy.association.Association;
import com.sun.deploy.config.Platform;
import com.sun.deploy.model.LocalApplicationProperties;
import com.sun.deploy.model.ResourceProvider;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ShortcutDesc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MacOSXShortcutInfo {

    private java.io.File    bundleDirectory;
    private java.lang.String    bundleExecutable;
    private java.lang.String    bundleGetInfoString;
    private java.lang.String    bundleIdentifier;
    private java.lang.String    bundleAppIconPath;
    private java.lang.String    bundleName;
    private java.lang.String[]  launchArgs;

    /**
     * Fixed package type and signature returned for every bundle.
     */
    private static final java.lang.String  BUNDLE_PACKAGE_TYPE         = "APPL";
    private static final java.lang.String  BUNDLE_SIGNATURE            = "????";
    private static final java.lang.String  DEFAULT_APP_ICON_PATH       = "/System/Library/Frameworks/JavaVM.framework/Resources/GenericApp.icns";
    private static final int   BEST_ICON_SIZE = 512;
    /**
     * Upper bound on the identifier length, applied in the constructor.
     */
    private static final int   MAX_IDENTIFIER_LENGTH = 112;

    /**
     * Returns the canonical path of the cached JNLP file for the descriptor's canonical home. It
     * returns null when nothing is cached or the path cannot be resolved, and that null then
     * becomes the last launch argument.
     */
    private static String getJnlpLocation(LaunchDesc ld) {
        String jnlpLocation = null;
        File cachedJNLPFile =
                ResourceProvider.get().getCachedJNLPFile(ld.getCanonicalHome(), null);
        if (cachedJNLPFile != null) {
            try {
                jnlpLocation = cachedJNLPFile.getCanonicalPath();
            }
            catch (IOException ioe) {
                Trace.ignoredException(ioe);
            }
        }
        return jnlpLocation;
    }

    // doc properties
    private int       bundleDocCount;
    /**
     * One entry per association, in the order of the associations list, and each MIME list holds
     * exactly one type. The arrays stay null when there are no associations.
     */
    private List[]    bundleExtensions;
    private List[]    bundleMIMETypes;
    private String[]  bundleDocIconPathes;
    private String[]  bundleDocNames;

    public MacOSXShortcutInfo(LaunchDesc ld, LocalApplicationProperties lap, File bundleFile, List associations)
                                                                                      throws IOException {
        String defaultDesc;
        String tooltipDesc;

        // bundle properties
        this.bundleDirectory = bundleFile;
        Trace.println("bundleDirectory is " + this.bundleDirectory, TraceLevel.TEMP);
        // Example: a bundle named Foo.app gives the executable Foo, and a name without a dot is
        // kept whole.
        this.bundleExecutable = bundleFile.getName();
        int dotIndex = bundleExecutable.lastIndexOf('.');
        if(dotIndex != -1) {
            bundleExecutable = bundleExecutable.substring(0, dotIndex);
        }
        Trace.println("bundleExecutable is " + bundleExecutable, TraceLevel.TEMP);

        InformationDesc id = ld.getInformation();
        // 0 = default description, 3 = tooltip description
        defaultDesc = id.getDescription(0);
        // The tooltip text wins when present; otherwise the default description is used, which may
        // itself be null.
        tooltipDesc = id.getDescription(3);
        this.bundleGetInfoString = (null == tooltipDesc ? defaultDesc : tooltipDesc);
        Trace.println("bundleGetInfoString is " + bundleGetInfoString, TraceLevel.TEMP);

        // The identifier depends only on the hash of the canonical home string, so the same home
        // gives the same identifier on every rebuild; a negative hash yields a double hyphen after
        // jnlp.
        this.bundleIdentifier = "com.oracle.jnlp-" + ld.getCanonicalHome().hashCode();
        if (this.bundleIdentifier.length() > MAX_IDENTIFIER_LENGTH) {
            // keep bundle identifier within the maximum length
            this.bundleIdentifier = this.bundleIdentifier.substring(0, MAX_IDENTIFIER_LENGTH);
        }
        Trace.println("bundleIdentifier is " + bundleIdentifier, TraceLevel.TEMP);

        // The icon is chosen in order: the application's own icon, then the platform default, then
        // the fixed system icon.
        this.bundleAppIconPath = IconUtil.getIconPath(ld);
        if (this.bundleAppIconPath == null) {
            // fall back to the platform default icon
            this.bundleAppIconPath = Platform.get().getDefaultIconPath();
        }
        if (this.bundleAppIconPath == null) {
            // finally, use system default
            this.bundleAppIconPath = DEFAULT_APP_ICON_PATH;
        }

        Trace.println("bundleAppIconFile is " + bundleAppIconPath, TraceLevel.TEMP);

        this.bundleName = bundleFile.getName();
        // We want the name of the bundle without the .app suffix, that's
        // why we split off the suffix at the last '.'.
        int lastDotIndex = bundleName.lastIndexOf('.');
        // Unlike bundleExecutable, this requires the name to contain a dot, as names ending in
        // .app do; without one, substring throws StringIndexOutOfBoundsException.
        bundleName = bundleName.substring(0, lastDotIndex);
        Trace.println("bundleName is " + bundleName, TraceLevel.TEMP);

        String jnlpLocation = getJnlpLocation(ld);

        // launch online unless the application supports offline operation
        // and its shortcut asks for offline launching
        ShortcutDesc sd = id.getShortcut();
        // Example: an offline-capable application whose shortcut element sets online to false gets
        // -offline; without offline support or without a shortcut element it gets -online.
        boolean isOnline = ((!id.supportsOfflineOperation() || (null == sd) || sd.getOnline()));
        String s_isOnline = isOnline ? "-online" : "-offline";
    
        String jnlpHref = (ld.getLocation() != null) ? ld.getLocation().toString() : null;
        // no href argument when the location is missing or ends with ".jarjnlp"
        String jnlpHrefArg;
        if ((jnlpHref == null) || jnlpHref.endsWith(".jarjnlp")) {
            jnlpHrefArg = null;
        } else {
            // The href option carries a trailing space inside the same argument string.
            jnlpHrefArg = "-J-Djnlp.application.href=" + jnlpHref + " ";
        }
    
        // The array always has four slots, but the href and JNLP location slots may hold null.
        this.launchArgs = new String[]{"-localfile", s_isOnline, jnlpHrefArg, jnlpLocation};
        Trace.println("launchArgs:", TraceLevel.TEMP);
        for(int i=0; i<launchArgs.length; i++) {
            Trace.println(" [" + i + "]=" + launchArgs[i], TraceLevel.TEMP);
        }

        // doc properties
        bundleDocCount = ((null != associations) ? associations.size() : 0);
        if (bundleDocCount > 0) {
            this.bundleExtensions = new List[bundleDocCount];
            this.bundleMIMETypes = new List[bundleDocCount];
            this.bundleDocIconPathes = new String[bundleDocCount];
            this.bundleDocNames = new String[bundleDocCount];
        }

        for (int i=0; i < bundleDocCount; i++) {
            Association association = (Association) associations.get(i);

            this.bundleExtensions[i] = association.getFileExtList();
            this.bundleMIMETypes[i] = new ArrayList();
            this.bundleMIMETypes[i].add(association.getMimeType());
            this.bundleDocNames[i] = association.getDescription();
            this.bundleDocIconPathes[i] = association.getIconFileName();

Trace.println("document type (" + (i+1) + " of " + bundleDocCount + ")", TraceLevel.TEMP);
Trace.println("     bundleExtensions " + bundleExtensions[i], TraceLevel.TEMP);
Trace.println("     bundleMIMETypes is " + bundleMIMETypes[i], TraceLevel.TEMP);
Trace.println("     bundleDocName is " + bundleDocNames[i], TraceLevel.TEMP);
Trace.println("     bundleDocIconPath is " + bundleDocIconPathes[i], TraceLevel.TEMP);
        }
    }

    public java.io.File getBundleDirectory() { return this.bundleDirectory; }

    public java.lang.String getBundleExecutable() { return this.bundleExecutable; }

    public java.lang.String getBundleGetInfoString() { return this.bundleGetInfoString; }

    public java.lang.String getBundleAppIconPath() { return this.bundleAppIconPath; }

    /**
     * Returns the part after the last separator, so /x/y/icon.icns gives icon.icns; a path with no
     * separator is returned whole because lastIndexOf gives -1.
     */
    public java.lang.String getBundleAppIconName() {
        int index;
        index = bundleAppIconPath.lastIndexOf(File.separatorChar);
        return bundleAppIconPath.substring(index+1);
    }

    public java.lang.String getBundleIdentifier() { return this.bundleIdentifier; }

    public java.lang.String getBundleName() { return this.bundleName; }

    public java.lang.String getBundlePackageType() { return BUNDLE_PACKAGE_TYPE; }

    public java.lang.String getBundleSignature() { return BUNDLE_SIGNATURE; }

    public java.lang.String[] getLaunchArgs() { return this.launchArgs; }

    public int getBundleDocCount() { return this.bundleDocCount; }
    /**
     * Throws when typeIndex falls outside 0 to getBundleDocCount minus 1, including any call when
     * the count is 0 and the arrays are null.
     */
    public List getBundleExtensions(int typeIndex) { return this.bundleExtensions[typeIndex]; }

    public List getBundleMIMETypes(int typeIndex) { return this.bundleMIMETypes[typeIndex]; }

    public String getBundleDocIconPath(int typeIndex) { return this.bundleDocIconPathes[typeIndex]; }
    // extract file name from path
    public java.lang.String getBundleDocIconName(int typeIndex) {
        int index;
        // Uses the same file-name extraction as getBundleAppIconName, applied to the association's
        // icon path.
        index = bundleDocIconPathes[typeIndex].lastIndexOf(File.separatorChar);
        return bundleDocIconPathes[typeIndex].substring(index+1);
    }

    public String getBundleDocName(int typeIndex) { return this.bundleDocNames[typeIndex]; }
}
