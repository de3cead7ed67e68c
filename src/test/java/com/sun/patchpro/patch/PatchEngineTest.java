package com.sun.patchpro.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.patchpro.database.MemoryPatchDBBuilder;
import com.sun.patchpro.database.PatchDB;
import com.sun.patchpro.host.Host;
import com.sun.patchpro.host.Realization;
import com.sun.patchpro.interpreter.HostSpecificInterpreter;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.server.PatchServerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The engine over a local patch tree: patch list to patch database, sequencing, download.
 */
public class PatchEngineTest {
    // basecode, revision, requires, obsoletes, incompatible, obsoleted by, corrects, constraint, properties
    private static final String[][] PATCHES = {
        { "111111", "01", "", "", "", "", "pkgA~1.0", "", "standard" },
        { "111111", "02", "222222-01", "", "", "", "pkgA~1.0", "", "standard rebootafter" },
        { "222222", "01", "", "", "", "", "pkgB~1.0", "", "standard" },
        { "333333", "01", "", "", "", "444444-01", "pkgC~1.0", "", "obsolete" },
        { "444444", "01", "", "333333-01", "", "", "pkgD~1.0", "", "standard" },
        { "555555", "01", "", "", "111111-02", "", "pkgE~1.0", "", "standard" },
        { "666666", "01", "", "", "", "", "pkgA~1.0", "if (os(" + Host.getOSName() + ")) { exit(1) }", "standard" },
    };

    private File tree;
    private File download;

    @Before
    public void setUp() throws Exception {
        if (System.getProperty("patchpro.home") == null)
            System.setProperty("patchpro.home", new File("target/patchpro-test").getAbsolutePath());
        File home = new File(System.getProperty("patchpro.home"));
        tree = new File(home, "tree");
        download = new File(home, "download");
        tree.mkdirs();
        download.mkdirs();
        new File(download, "111111-02.zip").delete();

        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tree, "current.zip")));
        zip.putNextEntry(new ZipEntry("patchlist.properties"));
        zip.write(("list.version=1.1\npatch.count=" + PATCHES.length + "\npatch.delimiter=|\n").getBytes());
        zip.putNextEntry(new ZipEntry("patchlist"));
        for (int i = 0; i < PATCHES.length; i++) {
            String[] p = PATCHES[i];
            String[] f = { p[0], p[1], "synopsis " + p[0], "", "", "", p[2], p[3], p[4], "", p[5], p[6], p[7], p[8], "", "", "", "" };
            zip.write((String.join("|", f) + "\n").getBytes());
        }
        zip.close();
        zip = new ZipOutputStream(new FileOutputStream(new File(tree, "111111-02.zip")));
        zip.putNextEntry(new ZipEntry("111111-02/README.111111-02"));
        zip.write("patch 111111-02\n".getBytes());
        zip.close();

        File etc = new File(home, "etc");
        etc.mkdirs();
        FileWriter w = new FileWriter(new File(etc, "patchpro.conf"));
        w.write("patchpro.patch.source=" + tree.toURI() + "\npatchpro.cache.directory=" + new File(home, "cache") + "\n");
        w.close();
        PatchProProperties.freeInstance();
    }

    private PatchDB buildDB() throws Exception {
        return new MemoryPatchDBBuilder().buildDB("current");
    }

    @Test
    public void patchListBuildsThePatchDatabase() throws Exception {
        PatchDB db = buildDB();
        PatchImpl latest = db.getLatestPatch(new PatchID("111111-01"));
        assertEquals("111111-02", latest.getPatchID().getPatchID());
        assertEquals("222222-01", latest.getPatchInfo().getRequires());
        assertTrue(latest.getPatchInfo().getProperties().isRebootafter());
        StringBuffer ids = new StringBuffer();
        for (java.util.Enumeration e = db.getPatches(new Realization("pkgA~1.0")); e.hasMoreElements();)
            ids.append(((PatchImpl) e.nextElement()).getPatchID().getPatchID()).append(' ');
        assertEquals("111111-02 666666-01 ", ids.toString());
    }

    @Test
    public void sequencerOrdersByRequiresAndReplacesObsoletePatches() throws Exception {
        PatchDB db = buildDB();
        Host host = new Host();
        PatchSequencer sequencer = new PatchSequencer(new HostSpecificInterpreter(host), db, Locale.ENGLISH);
        PatchListImpl list = sequencer.getPatchList(
                java.util.Collections.enumeration(Arrays.asList(new Realization[] {
                    new Realization("pkgC~1.0"), new Realization("pkgA~1.0"), new Realization("pkgE~1.0") })));
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < list.size(); i++)
            ids.append(list.getIPatchAt(i).getPatchID().getPatchID()).append(' ');
        assertEquals("444444-01 222222-01 111111-02 555555-01 ", ids.toString());
        assertTrue(list.getIPatchByIDString("555555-01").getError().contains("incompatible with update(s) 111111-02"));

        PatchListImpl installed = new PatchListImpl();
        installed.addIPatch(new IPatch(new PatchImpl(new PatchID("222222-01"))));
        list = new PatchSequencer(new HostSpecificInterpreter(host), db, Locale.ENGLISH).getPatchList(
                java.util.Collections.enumeration(Arrays.asList(new Realization[] { new Realization("pkgA~1.0") })),
                installed);
        assertEquals(1, list.size());
        assertEquals("111111-02", list.getIPatchAt(0).getPatchID().getPatchID());
    }

    @Test
    public void fileProviderDownloadsPatchesFromTheTree() throws Exception {
        PatchListImpl list = new PatchListImpl();
        list.addIPatch(new IPatch(buildDB().getLatestPatch(new PatchID("111111-02"))));
        PatchServerProxy proxy = new PatchServerProxy(PatchProProperties.getInstance());
        proxy.downloadPatches(list, download.getPath(), null);
        File got = new File(download, "111111-02.zip");
        assertTrue(got.exists());
        assertEquals(new File(tree, "111111-02.zip").length(), got.length());
        assertEquals(got, proxy.getDownloadedPatchBundlesInfo(list)[0].getFile());

        list.addIPatch(new IPatch(new PatchImpl(new PatchID("999999-01"))));
        try {
            proxy.downloadPatches(list, download.getPath(), null);
            assertFalse(true);
        } catch (com.sun.patchpro.server.DownloadPatchException e) {
            assertTrue(e.getMessage().contains("999999-01"));
        }
    }

    @Test
    public void httpSourceServesThePatchListByName() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws java.io.IOException {
                File f = new File(tree, x.getRequestURI().getPath().substring(1));
                byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                x.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? body.length : -1);
                x.getResponseBody().write(body);
                x.close();
            }
        });
        server.start();
        try {
            PatchProProperties.getInstance().setProperty("patchpro.patch.source",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals("111111-02", buildDB().getLatestPatch(new PatchID("111111-01")).getPatchID().getPatchID());
        } finally {
            server.stop(0);
        }
    }
}
