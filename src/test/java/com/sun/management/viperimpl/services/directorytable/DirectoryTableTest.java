package com.sun.management.viperimpl.services.directorytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The directory table programs: the factory's self-test on the file networks table (under the
 * folder directorytable.root names), and the scopes DirectoryTableSetup lists.
 */
public class DirectoryTableTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        System.clearProperty("directorytable.root");
    }

    private static String run(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void factorySelfTestWorksOnTheNetworksFile() throws Exception {
        File networks = new File(tmp.getRoot(), "etc/inet/networks");
        networks.getParentFile().mkdirs();
        Files.writeString(networks.toPath(), "# networks\nloopback\t127\narpanet 10 arpa # the first\n");
        System.setProperty("directorytable.root", tmp.getRoot().getPath());
        String out = run(() -> DirectoryTableFactory.main(new String[0]));
        assertTrue(out, out.contains("Now enumerate all the filtered rows with getFirst/getNext\n"
            + "Row 0: cname=network2 addr=100.100.201 aliases= comment=my network \n"
            + "Now delete the row we modified\n"
            + "Now enumerate all the rows using getAll() sorted by cname\n"
            + "Row 1: cname=arpanet addr=10 aliases=arpa comment=the first \n"
            + "Row 2: cname=loopback addr=127 aliases= comment= \n"
            + "Close the table\n"));
        assertEquals("# networks\nloopback\t127\narpanet\t10\tarpa\t# the first\n", Files.readString(networks.toPath()));

        // without the file the self-test makes it
        networks.delete();
        out = run(() -> DirectoryTableFactory.main(new String[0]));
        assertTrue(out, out.contains("Row 0: cname=network2 addr=100.100.201 aliases= comment=my network \n"));
        assertEquals("", Files.readString(networks.toPath()));
    }

    @Test
    public void setupListsTheFileScope() throws Exception {
        String host = InetAddress.getLocalHost().getHostName();
        String out = run(() -> DirectoryTableSetup.main(new String[] { "scopes" }));
        assertTrue(out, out.startsWith("Getting list of managable scopes...\nScope 1 file:/" + host + "/" + host + "\n"));
    }
}
