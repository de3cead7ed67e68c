package com.sun.management.viperimpl.console.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.management.viperimpl.ViperHomes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A legacy application tool added to a toolbox with addtool, listed with listtool and deleted
 * again with deletetool, each on the file the one before wrote.
 */
public class ToolboxCommandsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addListDeleteRoundTrip() throws Exception {
        File home = ViperHomes.create(tmp.newFolder("home"));
        File dir = new File(home, "codebase/configurations/default_gui");
        String in = new File(dir, "default_gui_C.tbx").getPath();
        String added = new File(dir, "added.tbx").getPath();
        String deleted = new File(dir, "deleted.tbx").getPath();
        String p = "com.sun.management.viperimpl.console.xml.";

        ViperHomes.Result r = ViperHomes.run(dir, home, p + "addtool", "-f", in, "-o", added,
            "-c", "LansaRa.client.LaunchLansaRa", "-l", "-b", "-p", "Name:Disk-Usage",
            "-p", "Command:/usr/bin/du", "-p", "Category:System", "-p", "Type:CLI");
        assertEquals(r.out, 0, r.rc);
        String xml = new String(Files.readAllBytes(new File(added).toPath()));
        assertTrue(xml, xml.contains("<Tool AutoLoad=\"true\" BackgroundLoad=\"true\">"));

        r = ViperHomes.run(dir, home, p + "listtool", "-f", added, "-l");
        assertEquals(r.out, 0, r.rc);
        assertTrue(r.out, r.out.contains("Name \t\tDisk Usage\n\t\tCommand \t/usr/bin/du\n"
            + "\t\tCategory \tSystem\n\t\tType \t\tCLI"));

        // a tool of another category stays
        r = ViperHomes.run(dir, home, p + "deletetool", "-f", added, "-o", deleted,
            "-n", "Disk-Usage", "-t", "CLI", "-c", "Other");
        assertEquals(r.out, 0, r.rc);
        assertTrue(new String(Files.readAllBytes(new File(deleted).toPath())).contains("LaunchLansaRa"));

        r = ViperHomes.run(dir, home, p + "deletetool", "-f", added, "-o", deleted,
            "-n", "Disk-Usage", "-t", "CLI", "-c", "System");
        assertEquals(r.out, 0, r.rc);
        xml = new String(Files.readAllBytes(new File(deleted).toPath()));
        assertFalse(xml, xml.contains("LaunchLansaRa"));
        assertTrue(xml, xml.contains("<Name>This Computer</Name>"));
        r = ViperHomes.run(dir, home, p + "listtool", "-f", deleted, "-l");
        assertEquals(r.out, "", r.out);
    }

    @Test
    public void addAndDeleteRewriteTheirInputFile() throws Exception {
        File home = ViperHomes.create(tmp.newFolder("home"));
        File dir = new File(home, "codebase/configurations/default_gui");
        File same = new File(dir, "same.tbx");
        Files.copy(new File(dir, "default_gui_C.tbx").toPath(), same.toPath());
        String x = same.getPath();
        String p = "com.sun.management.viperimpl.console.xml.";

        ViperHomes.Result r = ViperHomes.run(dir, home, p + "addtool", "-f", x, "-o", x,
            "-c", "LansaRa.client.LaunchLansaRa", "-l", "-b", "-p", "Name:Disk-Usage",
            "-p", "Command:/usr/bin/du", "-p", "Category:System", "-p", "Type:CLI");
        assertEquals(r.out, 0, r.rc);
        r = ViperHomes.run(dir, home, p + "listtool", "-f", x, "-l");
        assertEquals(r.out, 0, r.rc);
        assertTrue(r.out, r.out.contains("Name \t\tDisk Usage"));

        r = ViperHomes.run(dir, home, p + "deletetool", "-f", x, "-o", x,
            "-n", "Disk-Usage", "-t", "CLI", "-c", "System");
        assertEquals(r.out, 0, r.rc);
        r = ViperHomes.run(dir, home, p + "listtool", "-f", x, "-l");
        assertEquals(r.out, 0, r.rc);
        assertFalse(r.out, r.out.contains("Disk Usage"));
        assertTrue(new String(Files.readAllBytes(same.toPath())).contains("<Name>This Computer</Name>"));
    }
}
