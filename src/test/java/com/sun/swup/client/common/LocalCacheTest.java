package com.sun.swup.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The notifier's analysis files: the stored analysis of the patch set is the new analysis, the
 * saved copy sits in the user's local cache.
 */
public class LocalCacheTest {

    @Test
    public void saveCompareAndRemove() throws Exception {
        System.setProperty("swup.root", "stubs/root");
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        UMData.setCurrentPatchset("localcache-test");

        LocalCache.initInfo(false);
        LocalCache.refreshFQNewAnalysisFile(false);
        LocalCache.refreshFQSaveAnalysisFile(false);
        File stored = new File(LocalCache.getFullyQualifiedNewAnalysisFile(false));
        File saved = new File(LocalCache.getFullyQualifiedSaveAnalysisFile(false));
        assertEquals(UpdateMgrUtil.getInstance().getStoredDataFile("localcache-test"), stored);
        assertTrue(saved.getPath(), saved.getPath().startsWith(new File(home, ".softwareupdate").getPath()));

        stored.getParentFile().mkdirs();
        List first = Arrays.asList("123456-01.id=123456-01", "123457-02.id=123457-02", "123457-02.real=Security");
        Files.write(stored.toPath(), first);
        try {
            LocalCache.saveAnalysisResult("localcache-test", false, false);
            assertEquals(first, Files.readAllLines(saved.toPath()));

            Files.write(stored.toPath(), Arrays.asList("123458-01.id=123458-01"), java.nio.file.StandardOpenOption.APPEND);
            LocalCache.saveAnalysisResult("localcache-test", false, false);
            assertEquals("kept without overwrite", first, Files.readAllLines(saved.toPath()));

            LocalCache.removeUpdatesFromNewAnalysisNotFile(Arrays.asList("123457-02"));
            List left = Arrays.asList("123456-01.id=123456-01", "123458-01.id=123458-01");
            assertEquals(left, Files.readAllLines(stored.toPath()));

            LocalCache.saveAnalysisResult(false);
            assertEquals(left, Files.readAllLines(saved.toPath()));
        } finally {
            stored.delete();
        }
    }
}
