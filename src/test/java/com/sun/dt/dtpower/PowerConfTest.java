package com.sun.dt.dtpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * power.conf written by PowerStateChanger (through the pmconfig stand-in) and read back by
 * ConfigFileParser, on a copy of the sample machine in stubs/dtpower.
 */
public class PowerConfTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File root;

    @BeforeClass
    public static void setRoot() throws Exception {
        root = tmp.newFolder("root");
        System.setProperty("dtpower.root", root.getPath());
    }

    @Before
    public void copySample() throws Exception {
        new ProcessBuilder("cp", "-r", "stubs/dtpower/.", root.getPath()).inheritIO().start()
            .waitFor();
    }

    static List apply(DevDB db) throws Exception {
        new PowerStateChanger().changePowerState(db);
        return readBack();
    }

    static List readBack() throws Exception {
        ConfigFileParser cfp = new ConfigFileParser(root + "/etc/power.conf");
        List lines = new ArrayList();
        while (cfp.parseNext() != ConfigFileParser.EOF) {
            lines.add(cfp.getLine());
        }
        return lines;
    }

    @Test
    public void appliedSettingsReadBack() throws Exception {
        DevDB db = new DevDB(new SystemInterrogator());
        assertEquals(1800, db.getSystemThreshold());
        db.setSystemThreshold(3600);
        db.shutdownEnabled = true;
        db.wakeupEnabled = true;
        db.shutdownIdleMin = 60;
        db.shutdownPeriodStart = 17 * 60 + 30;
        db.shutdownPeriodEnd = 7 * 60 + 5;
        Device disk = db.getDriveDevices()[0];
        assertEquals("/dev/dsk/c0t0d0s0", disk.getPhysicalName());
        disk.setEnabled(false);
        List lines = apply(db);

        // kept lines first, then the regenerated ones
        assertEquals("statefile\t\t/export/home/.CPR", lines.get(0));
        assertEquals("device-dependency\t/dev/fb /dev/kbd", lines.get(1));
        ConfigFileParser cfp = new ConfigFileParser();
        assertEquals(ConfigFileParser.AUTOPM, cfp.parseAutopm((String)lines.get(2)));
        assertTrue(cfp.isEnabled1());
        assertEquals(ConfigFileParser.SYSTEM_THRESHOLD, cfp.parseSysThreshold((String)lines.get(3)));
        assertEquals(3600, cfp.getThreshold());
        assertEquals(ConfigFileParser.AUTOSHUTDOWN, cfp.parseAutoshutdown((String)lines.get(4)));
        assertEquals(60, cfp.getThreshold());
        assertEquals(1050, cfp.getTime1());
        assertEquals(425, cfp.getTime2());
        assertTrue(cfp.isEnabled1() && cfp.isEnabled2());
        // a disabled disk is written as always-on, which the parser reads back
        assertEquals(ConfigFileParser.DEVICE_THRESHOLDS,
            cfp.parseDevThresholds((String)lines.get(5)));
        assertEquals("/dev/dsk/c0t0d0s0", cfp.getDevice().getPhysicalName());
        assertFalse(cfp.isEnabled1());
        assertEquals(7, lines.size());  // and the component disk's line

        // the system's own default threshold is left out of power.conf
        db = new DevDB(new SystemInterrogator());
        assertEquals(3600, db.getSystemThreshold());
        db.setSystemThreshold(1800);
        lines = apply(db);
        for (int i = 0; i < lines.size(); i++) {
            assertFalse((String)lines.get(i), ((String)lines.get(i)).startsWith("system-threshold"));
        }
        assertEquals(1800, new SystemInterrogator().getSystemThreshold());
    }

    /**
     * OK in the window (started under xvfb-run by okInWindow): the window's disk setting reaches
     * a drive only when the user changed it, here by picking a scheme.
     */
    public static void main(final String[] args) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Dtpower window = new Dtpower();
                if (args.length > 0) {
                    window.schemeBox.setSelectedItem(args[0]);
                }
                window.okButton.doClick();
            }
        });
    }

    static List okInWindow(String... scheme) throws Exception {
        List cmd = new ArrayList(Arrays.asList("xvfb-run", "-a",
            System.getProperty("java.home") + "/bin/java", "-Ddtpower.root=" + root,
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), PowerConfTest.class.getName()));
        cmd.addAll(Arrays.asList(scheme));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return readBack();
    }

    @Test
    public void okKeepsEachDiskUnlessChanged() throws Exception {
        List lines = okInWindow();
        assertTrue(lines.toString(), lines.contains("device-thresholds\t/dev/dsk/c0t0d0s0\t3600s"));
        assertTrue(lines.toString(),
            lines.contains("device-thresholds\t/dev/dsk/c0t1d0s0\t(600s 1200s) (300s)"));
        // a scheme without a disks class sets both disks to follow the system threshold
        copySample();
        lines = okInWindow("Standard");
        assertFalse(lines.toString(), lines.toString().contains("device-thresholds"));
    }

    @Test
    public void parserReadsEachKindOfLine() {
        ConfigFileParser cfp = new ConfigFileParser();
        cfp.parseDevThresholds("device-thresholds /dev/dsk/c0t1d0s0 (10m 20m) (5s)");
        Device dev = cfp.getDevice();
        assertEquals(2, dev.cmpts.length);
        assertEquals(600, dev.cmpts[0].levels[0].threshold);
        assertEquals(1200, dev.cmpts[0].levels[1].threshold);
        assertEquals(5, dev.cmpts[1].levels[0].threshold);
        cfp.parseDevThresholds("device-thresholds\t/dev/dsk/c0t0d0s0\t2h");
        assertEquals(7200, cfp.getDevice().getThreshold());
        assertEquals(ConfigFileParser.CLASS_THRESHOLD,
            cfp.parseClassThreshold("class-threshold monitors always-on"));
        assertEquals(Integer.MAX_VALUE, cfp.getThreshold());
        assertEquals(ConfigFileParser.DESCRIPTION, cfp.parseDescription("description No power"));
        assertEquals("No power", cfp.getString());

        String[] bad = { "device-thresholds /dev/dsk/c0t0d0s0 30x",
            "device-thresholds /dev/dsk/c0t0d0s0 always-on now",
            "device-thresholds dsk 30m", "device-thresholds /dev/dsk/c0t0d0s0 (10m" };
        for (int i = 0; i < bad.length; i++) {
            try {
                cfp.parseDevThresholds(bad[i]);
                fail(bad[i]);
            } catch (StringIndexOutOfBoundsException e) {
                // a syntax error
            }
        }
        try {
            cfp.parseAutoshutdown("autoshutdown 30 9:00 17:00 sometimes");
            fail("behavior");
        } catch (StringIndexOutOfBoundsException e) {
            // a syntax error
        }
    }
}
