package com.sun.patchpro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class PatchProPropertiesTest {
    static File etc() throws Exception {
        if (System.getProperty("patchpro.home") == null)
            System.setProperty("patchpro.home", new File("target/patchpro-test").getAbsolutePath());
        File etc = new File(System.getProperty("patchpro.home"), "etc");
        etc.mkdirs();
        return etc;
    }

    private File conf;
    private File secret;

    @Before
    public void setUp() throws Exception {
        conf = new File(etc(), "patchpro.conf");
        secret = new File(etc(), "secret.conf");
        FileWriter w = new FileWriter(conf);
        w.write("patchpro.download.directory=/srv/patches\n");
        w.close();
        new FileWriter(secret).close();
        PatchProProperties.freeInstance();
    }

    private static Properties load(File f) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(f);
        p.load(in);
        in.close();
        return p;
    }

    @Test
    public void defaultsComeFromTheBundlesAndTheConfigFileOverridesThem() {
        PatchProProperties p = PatchProProperties.getInstance();
        assertEquals("false", p.getProperty("patchpro.ispatchserver"));
        assertEquals("false", p.getProperty("patchpro.debug"));
        assertEquals("/srv/patches", p.getProperty("patchpro.download.directory"));
        assertTrue(p.mayStandard(false));
        assertFalse(p.mayRebootafter(false));
    }

    @Test
    public void updateWritesTheFileAndUnsetFallsBackToTheDefault() throws Exception {
        PatchProProperties p = PatchProProperties.getInstance();
        p.update("patchpro.patch.source", "file:///srv/tree/");
        p.update("patchpro.sun.passwd", "pw");
        assertEquals("file:///srv/tree/", load(conf).getProperty("patchpro.patch.source"));
        assertEquals("pw", load(secret).getProperty("patchpro.sun.passwd"));
        assertEquals(null, load(conf).getProperty("patchpro.sun.passwd"));
        assertEquals("********", p.getPropertyInfo("patchpro.sun.passwd").getEffectiveValueForDisplay());

        p.unUpdateProperty("patchpro.download.directory");
        assertEquals("/var/sadm/spool", p.getProperty("patchpro.download.directory"));
        assertEquals(null, load(conf).getProperty("patchpro.download.directory"));

        PatchProProperties.freeInstance();
        assertEquals("file:///srv/tree/", PatchProProperties.getInstance().getProperty("patchpro.patch.source"));
    }

    @Test
    public void aLockHeldElsewhereFailsTheUpdateInSeconds() throws Exception {
        PatchProProperties p = PatchProProperties.getInstance();
        File lock = new File("/tmp/" + conf.getName() + ".lock");
        assertTrue(lock.createNewFile());
        Throwable[] failure = new Throwable[1];
        Thread update = new Thread(() -> {
            try {
                p.update("patchpro.patch.source", "file:///srv/tree/");
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        update.setDaemon(true);
        try {
            update.start();
            update.join(30000);
        } finally {
            lock.delete();
        }
        assertTrue(String.valueOf(failure[0]), failure[0] instanceof PatchPropertyException);
        assertEquals(null, load(conf).getProperty("patchpro.patch.source"));
    }

    @Test
    public void unknownPropertiesAreRefused() {
        try {
            PatchProProperties.getInstance().update("patchpro.no.such", "x");
            fail();
        } catch (PatchPropertyNotFoundException e) {
            assertEquals("The patchpro.no.such property does not exist.", e.getLocalizedMessage());
        }
    }
}
