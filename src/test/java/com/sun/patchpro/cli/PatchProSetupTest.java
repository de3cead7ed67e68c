package com.sun.patchpro.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.patchpro.model.PatchProProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class PatchProSetupTest {
    private File etc;
    private File crontab;

    @Before
    public void setUp() throws Exception {
        if (System.getProperty("patchpro.home") == null)
            System.setProperty("patchpro.home", new File("target/patchpro-test").getAbsolutePath());
        etc = new File(System.getProperty("patchpro.home"), "etc");
        etc.mkdirs();
        crontab = new File(etc, "crontab");
        FileWriter w = new FileWriter(new File(etc, "patchpro.conf"));
        w.write("patchpro.schedule.crontab=" + crontab.getPath() + "\n");
        w.close();
        w = new FileWriter(crontab);
        w.write("5 4 * * * /usr/bin/other\n10 1 * * * /opt/pp/bin/pprosvc -n -i\n");
        w.close();
        PatchProProperties.freeInstance();
    }

    @Test
    public void patchServerIsCheckedStoredAndListed() throws Exception {
        PatchProSetup setup = new PatchProSetup();
        setup.changePatchServer("file:///srv/tree");
        setup.changeProxyServer("proxy:3128x");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            setup.listProperties();
        } finally {
            System.setOut(out);
        }
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(etc, "patchpro.conf"));
        p.load(in);
        in.close();
        assertEquals("file:///srv/tree/", p.getProperty("patchpro.patch.source"));
        assertEquals(null, p.getProperty("patchpro.proxy.host"));
        assertTrue(buf.toString(), buf.toString().contains("Server URL:\t\tfile:///srv/tree/"));
        assertTrue(buf.toString().contains("Download directory:\t/var/sadm/spool"));
    }

    @Test
    public void scheduleReplacesTheServiceJobAndClearRemovesIt() throws Exception {
        PatchProSetup setup = new PatchProSetup();
        String bin = new File(System.getProperty("patchpro.home"), "bin").getAbsolutePath();
        setup.changeSchedule("02:30", new String[] { "W", "fri" }, null);
        assertEquals("5 4 * * * /usr/bin/other\n30 2 * * 5 " + bin + "/pprosvc -n -i\n",
                new String(Files.readAllBytes(crontab.toPath())));
        setup.changeSchedule("none", new String[0], null);
        assertEquals("5 4 * * * /usr/bin/other\n", new String(Files.readAllBytes(crontab.toPath())));
    }

    @Test
    public void timeOnlyKeepsTheDaysOfAJobInstalledElsewhere() throws Exception {
        FileWriter w = new FileWriter(crontab);
        w.write("10 1 * * 5 /opt/pp/bin/pprosvc -n -i\n");
        w.close();
        String bin = new File(System.getProperty("patchpro.home"), "bin").getAbsolutePath();
        new PatchProSetup().changeSchedule("02:30", new String[0], null);
        assertEquals("30 2 * * 5 " + bin + "/pprosvc -n -i\n", new String(Files.readAllBytes(crontab.toPath())));
    }
}
