package com.sun.javaws;

import com.sun.deploy.model.LocalApplicationProperties;
import com.sun.javaws.jnl.LaunchDesc;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Stand-in for the application launcher's bundle builder (the launcher can't be had here): lays
 * out an application bundle from the values of MacOSXShortcutInfo: Contents/Info.plist,
 * Contents/MacOS/(executable: a script that starts the launcher with the launch arguments) and
 * Contents/Resources/(the application's icon, when it is a file here).
 */
class MacOSXShortcutUtil {

    static void createBundle(LaunchDesc ld, LocalApplicationProperties lap, File bundleFile,
                             List associations) throws IOException {
        MacOSXShortcutInfo info = new MacOSXShortcutInfo(ld, lap, bundleFile, associations);
        File contents = new File(bundleFile, "Contents");
        File macos = new File(contents, "MacOS");
        File resources = new File(contents, "Resources");
        if (!macos.mkdirs() || !resources.mkdirs()) {
            throw new IOException("Can't create " + bundleFile);
        }

        File icon = new File(info.getBundleAppIconPath());
        if (icon.isFile()) {
            Files.copy(icon.toPath(), new File(resources, info.getBundleAppIconName()).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        }

        File executable = new File(macos, info.getBundleExecutable());
        PrintWriter script = new PrintWriter(new FileWriter(executable));
        script.print("#!/bin/sh\nexec '" + ConfigProperties.getStartCommand() + "'");
        String[] args = info.getLaunchArgs();
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                script.print(" '" + args[i].trim() + "'");
            }
        }
        script.println();
        script.close();
        executable.setExecutable(true);

        PrintWriter plist = new PrintWriter(new FileWriter(new File(contents, "Info.plist")));
        plist.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        plist.println("<plist version=\"1.0\">");
        plist.println("<dict>");
        entry(plist, "CFBundleExecutable", info.getBundleExecutable());
        entry(plist, "CFBundleGetInfoString", info.getBundleGetInfoString());
        entry(plist, "CFBundleIconFile", info.getBundleAppIconName());
        entry(plist, "CFBundleIdentifier", info.getBundleIdentifier());
        entry(plist, "CFBundleName", info.getBundleName());
        entry(plist, "CFBundlePackageType", info.getBundlePackageType());
        entry(plist, "CFBundleSignature", info.getBundleSignature());
        plist.println("<key>CFBundleDocumentTypes</key>");
        plist.println("<array>");
        for (int i = 0; i < info.getBundleDocCount(); i++) {
            plist.println("<dict>");
            entry(plist, "CFBundleTypeName", info.getBundleDocName(i));
            entry(plist, "CFBundleTypeIconFile",
                  (info.getBundleDocIconPath(i) == null) ? null : info.getBundleDocIconName(i));
            array(plist, "CFBundleTypeExtensions", info.getBundleExtensions(i));
            array(plist, "CFBundleTypeMIMETypes", info.getBundleMIMETypes(i));
            plist.println("</dict>");
        }
        plist.println("</array>");
        plist.println("</dict>");
        plist.println("</plist>");
        plist.close();
    }

    private static void entry(PrintWriter plist, String key, String value) {
        plist.println("<key>" + key + "</key><string>" + escape(value) + "</string>");
    }

    private static void array(PrintWriter plist, String key, List values) {
        plist.println("<key>" + key + "</key><array>");
        for (int i = 0; (values != null) && (i < values.size()); i++) {
            plist.println("<string>" + escape(String.valueOf(values.get(i))) + "</string>");
        }
        plist.println("</array>");
    }

    private static String escape(String s) {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
