package com.sun.management.viperimpl.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.management.viperimpl.ViperHomes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The services registered with a server home as its user registers them (vreg), the server
 * started as its user starts it (its own port), and a console (ServicesClientMain) calling
 * each service it gets from the server by name.
 */
public class ServicesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final String OTHER = "nobody";
    private static final String OTHER_PASSWORD = "Other-pw2";

    private static File home;
    private static File root;
    private static int port;
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        home = ViperHomes.create(tmp.newFolder("home"));
        for (String info : new String[] {
                "com.sun.management.viperimpl.services.configuration.ConfigurationServiceInfo",
                "com.sun.management.viperimpl.services.log.LogServiceBeanInfo",
                "com.sun.management.viperimpl.services.message.MessageServiceBeanInfo",
                "com.sun.management.viperimpl.services.persistence.PersistenceServiceInfo",
                "com.sun.management.viperimpl.services.launch.LaunchServiceBeanInfo",
                "LansaRa.client.LaunchLansaRaInfo" }) {
            ViperHomes.Result r = ViperHomes.exec(null, null, new File(home, "bin/vreg").getPath(), "-R", info);
            assertEquals(r.out, 0, r.rc);
        }
        ViperHomes.Result r = ViperHomes.exec(null, null, "perl", "-e", "print crypt($ARGV[0], 'xy')", OTHER_PASSWORD);
        Files.writeString(new File(home, "properties/shadow").toPath(), OTHER + ":" + r.out + ":::::::\n",
            java.nio.file.StandardOpenOption.APPEND);

        root = tmp.newFolder("root");
        new File(root, "etc/security").mkdirs();
        Files.writeString(new File(root, "etc/user_attr").toPath(),
            "# user_attr\n" + ViperHomes.USER + "::::auths=solaris.admin.usermgr.*;profiles=Log Viewer\n"
            + OTHER + "::::profiles=Basic Solaris User\n");
        Files.writeString(new File(root, "etc/security/prof_attr").toPath(),
            "Log Viewer:::View the log files:auths=solaris.admin.logsvc.read\n"
            + "Basic Solaris User:::Assigned to every user:auths=solaris.device.cdrw\n");
        start();
    }

    private static void start() throws Exception {
        port = ViperHomes.freePort();
        File log = tmp.newFile();
        ProcessBuilder pb = new ProcessBuilder("bash", "run",
            "com.sun.management.viperimpl.server.ViperServer", "start", "-p", String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("JAVA_OPTS", "-Dviper.home=" + home
            + " -Djava.security.policy=" + home + "/properties/viper.policy"
            + " -Ddirectorytable.root=" + root + " -Ddt.root=" + new File("stubs/dt").getAbsolutePath());
        server = pb.start();
        long end = System.currentTimeMillis() + 60000;
        while (!Files.readString(log.toPath()).contains("SMC server ready.")) {
            assertTrue(Files.readString(log.toPath()), server.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    private static void stop() throws Exception {
        ViperHomes.exec(null, "-Dviper.servlet.port=" + port, "bash", "run",
            "com.sun.management.viperimpl.server.ViperCommandClient", "stop");
        assertTrue(server.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null && server.isAlive())
            stop();
    }

    private static String client(String user, String password, String... job) throws Exception {
        String[] cmd = { "java", "-Djava.security.policy=" + home + "/properties/viper.policy",
            "-Djava.rmi.server.useCodebaseOnly=false", "-Djava.library.path=target/native",
            "-Dviper.legacydisplay=:0.0",
            "-cp", "target/test-classes:target/classes:" + Files.readString(new File("target/classpath.txt").toPath()).trim(),
            "com.sun.management.viperimpl.services.ServicesClientMain", String.valueOf(port), user, password };
        String[] all = java.util.Arrays.copyOf(cmd, cmd.length + job.length);
        System.arraycopy(job, 0, all, cmd.length, job.length);
        ViperHomes.Result r = ViperHomes.exec(null, null, all);
        assertEquals(r.out, 0, r.rc);
        return r.out;
    }

    @Test
    public void authorizationChecksTheRbacFiles() throws Exception {
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "checkPermission",
            "solaris.admin.usermgr.read", ViperHomes.USER, OTHER);
        assertTrue(out, out.contains(ViperHomes.USER + ": permitted\n" + OTHER + ": refused\n"));
        out = client(ViperHomes.USER, ViperHomes.PASSWORD, "checkPermission",
            "solaris.admin.logsvc.read", ViperHomes.USER);
        assertTrue(out, out.contains(ViperHomes.USER + ": permitted\n"));
        out = client(ViperHomes.USER, ViperHomes.PASSWORD, "checkPermission", "solaris.admin.logsvc.write",
            ViperHomes.USER);
        assertTrue(out, out.contains(ViperHomes.USER + ": refused\n"));
    }

    @Test
    public void onlyAPrimaryAdministratorStopsTheServer() throws Exception {
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "stop");
        assertTrue(out, out.contains("refused: ") && out.contains("solaris.*"));
        assertTrue(server.isAlive());
    }

    @Test
    public void launchToolRunsTheCommandAsTheCaller() throws Exception {
        File dir = tmp.newFolder("launch");
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        Path command = new File(dir, "write.sh").toPath();
        Files.writeString(command, "#!/bin/sh\necho \"$1 from $USER\" > " + dir + "/out.$USER\n");
        command.toFile().setExecutable(true, true);
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "launch", command.toString(), "hello");
        assertTrue(out, out.contains("node: Writer\n"));
        File written = new File(dir, "out." + ViperHomes.USER);
        for (int i = 0; i < 100 && !written.exists(); i++)
            Thread.sleep(100);
        Thread.sleep(200);
        assertEquals("hello from " + ViperHomes.USER + "\n", Files.readString(written.toPath()));

        // another user may not run the command (it is its owner's alone)
        Assume.assumeTrue(ViperHomes.USER.equals("root"));
        client(OTHER, OTHER_PASSWORD, "launch", command.toString(), "hello");
        Thread.sleep(2000);
        assertFalse(new File(dir, "out." + OTHER).exists());
    }

    @Test
    public void messageChannelCarriesMessages() throws Exception {
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "message");
        assertTrue(out, out.contains("created: true\nsent: true\npulled: disk full\nlistener: disk full\n"
            + "channels: [alerts]\n"));
    }

    @Test
    public void persistenceKeepsDataAcrossARestart() throws Exception {
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "store", "greeting", "hello");
        assertTrue(out, out.contains("stored: null\nrestored: hello\n"));
        stop();
        start();
        out = client(ViperHomes.USER, ViperHomes.PASSWORD, "restore", "greeting");
        assertTrue(out, out.contains("restored: hello\n"));
    }

    @Test
    public void configurationListsToolboxesAndLogAcceptsEntries() throws Exception {
        String out = client(ViperHomes.USER, ViperHomes.PASSWORD, "configuration");
        assertTrue(out, out.contains("toolboxes: 1 default_gui\nurl: http://127.0.0.1:" + port
            + "/vipercodebase/configurations/default_gui/default_gui_C.tbx\nlogged\n"));
    }
}
