package com.sun.swup.client.common;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

/**
 * The notification application's view of the analysis results. The new analysis is the stored
 * analysis data of the current patch set (written by smpatch analyze for the agent or the update
 * manager); the saved analysis is the copy in the user's local cache directory
 * ($HOME/.softwareupdate/<assetId or hostid>/) that holds what the user has already seen. Updates
 * in the new analysis and not in the saved one are the new updates.
 */
public class LocalCache {

    static final String SAVE_ANALYSIS_FILE = "saveAnalysis";
    static final String NO_ANALYSIS_FILE = "newAnalysis";

    private static String localCacheDir = null;
    private static String collectionName = null;
    private static String fqNewAnalysisFile = null;
    private static String fqSaveAnalysisFile = null;

    /**
     * Reads the asset id, which names the local cache directory, and the current patch set.
     */
    public static void initInfo(boolean debug) {
        NAUtils.readAssetId(debug);
        localCacheDir = NAUtils.getFullyQualifiedLocalCachePath(debug);
        collectionName = UMData.getCurrentPatchset();
        if (collectionName == null) {
            collectionName = UpdateMgrUtil.getCollectionName();
        }
        if (UMData.getDebug()) {
            System.out.println("LocalCache: dir=" + localCacheDir + " patchset=" + collectionName);
        }
    }

    public static boolean testAndCreateDir(String dir, boolean debug) {
        File file = new File(dir);
        if (file.isDirectory()) {
            return true;
        }
        boolean made = file.mkdirs();
        if (UMData.getDebug()) {
            System.out.println("LocalCache: create " + dir + ": " + made);
        }
        return made;
    }

    public static void testAndCreateSaveDir(boolean debug) {
        testAndCreateDir(NAUtils.getFullyQualifiedLocalCachePath(debug), debug);
    }

    /**
     * Names the stored analysis of the current patch set again, since the patch source may have
     * changed. When none can be named, a file that does not exist stands for "no new analysis".
     */
    public static void refreshFQNewAnalysisFile(boolean debug) {
        File stored = null;
        if (collectionName != null) {
            UMData.setEncodedFileName(null);
            stored = UpdateMgrUtil.getInstance().getStoredDataFile(collectionName);
        }
        if (stored != null) {
            fqNewAnalysisFile = stored.getPath();
        } else {
            fqNewAnalysisFile = localCacheDir + NO_ANALYSIS_FILE;
        }
    }

    public static void refreshFQSaveAnalysisFile(boolean debug) {
        fqSaveAnalysisFile = localCacheDir + SAVE_ANALYSIS_FILE;
    }

    public static String getFullyQualifiedNewAnalysisFile(boolean debug) {
        return fqNewAnalysisFile;
    }

    public static String getFullyQualifiedSaveAnalysisFile(boolean debug) {
        return fqSaveAnalysisFile;
    }

    /**
     * The new analysis becomes the saved one: the user has now seen these updates.
     */
    public static void saveAnalysisResult(boolean debug) {
        refreshFQNewAnalysisFile(debug);
        refreshFQSaveAnalysisFile(debug);
        copy(fqNewAnalysisFile, fqSaveAnalysisFile);
    }

    public static void saveAnalysisResult(String collection, boolean debug) {
        saveAnalysisResult(collection, true, debug);
    }

    /**
     * Saves the stored analysis of the given patch set; an existing saved analysis is kept unless
     * overwrite is set.
     */
    public static void saveAnalysisResult(String collection, boolean overwrite, boolean debug) {
        refreshFQSaveAnalysisFile(debug);
        if (!overwrite && new File(fqSaveAnalysisFile).exists()) {
            return;
        }
        File stored = UpdateMgrUtil.getInstance().getStoredDataFile(collection);
        if (stored != null) {
            copy(stored.getPath(), fqSaveAnalysisFile);
        }
    }

    /**
     * Drops the lines of the given (installed) updates from the new analysis, e.g. id 123456-01
     * removes every line starting with "123456-01.".
     */
    public static void removeUpdatesFromNewAnalysisNotFile(List updateIds) {
        initInfo(UMData.getDebug());
        refreshFQNewAnalysisFile(UMData.getDebug());
        Vector kept = new Vector();
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            in = new BufferedReader(new FileReader(fqNewAnalysisFile));
            String line;
            while ((line = in.readLine()) != null) {
                boolean installed = false;
                for (int i = 0; i < updateIds.size(); i++) {
                    if (line.startsWith(updateIds.get(i) + ".")) {
                        installed = true;
                    }
                }
                if (!installed) {
                    kept.add(line);
                }
            }
            in.close();
            out = new PrintWriter(new FileOutputStream(fqNewAnalysisFile));
            for (int i = 0; i < kept.size(); i++) {
                out.println((String) kept.elementAt(i));
            }
            out.close();
        } catch (IOException e) {
            System.out.println("LocalCache: cannot update " + fqNewAnalysisFile + ": " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(String from, String to) {
        if (UMData.getDebug()) {
            System.out.println("LocalCache: copy " + from + " to " + to);
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            new File(to).getParentFile().mkdirs();
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            System.out.println("LocalCache: cannot copy " + from + " to " + to + ": " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // already closed or not closable; nothing more to do
            }
        }
    }
}
