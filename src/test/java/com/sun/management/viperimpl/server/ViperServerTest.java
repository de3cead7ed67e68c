package com.sun.management.viperimpl.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viperimpl.ViperHomes;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server started as its user starts it (its own servlet port, so its socket folder and RMI
 * name are its own): the command client asks its status, its codebase serves a service's class
 * and the toolbox list, a console logs in and calls services (which see who calls them), and the
 * command client stops it.
 */
public class ViperServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ViperHomes.Result command(int port, String command) throws Exception {
        return ViperHomes.exec(null, "-Dviper.servlet.port=" + port, "bash", "run",
            "com.sun.management.viperimpl.server.ViperCommandClient", command);
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void serverServesConsolesUntilStopped() throws Exception {
        File home = ViperHomes.create(tmp.newFolder("home"));
        File work = tmp.newFolder("work");
        ViperHomes.addAuthorization(home, work);
        ViperHomes.register(home, new File(work, "echo"),
            "demo/Echo.java", "package demo;\npublic interface Echo extends com.sun.management.viper.Service {\n"
                + "  String whoAmI(String greeting) throws java.rmi.RemoteException;\n}\n",
            "demo/EchoService.java", "package demo;\n"
                + "public class EchoService extends com.sun.management.viper.VService implements Echo {\n"
                + "  public String whoAmI(String greeting) {\n"
                + "    com.sun.management.viper.VCaller c = getContext().getCaller();\n"
                + "    return greeting + \" \" + c.getName() + \" uid \" + c.getUid() + \" from \" + c.callFromHost();\n"
                + "  }\n}\n",
            "demo/EchoServiceInfo.java", "package demo;\n"
                + "public class EchoServiceInfo extends com.sun.management.viper.ServiceInfo {\n"
                + "  public EchoServiceInfo() { super(\"demo.EchoService\", null, null, \"1.0\", false, true, null); }\n}\n");
        ViperHomes.Result r = ViperHomes.exec(null, null, new File(home, "bin/vreg").getPath(), "-R",
            "com.sun.management.viperimpl.server.repository.ViperAdminServerInfo");
        assertEquals(r.out, 0, r.rc);

        int port = ViperHomes.freePort();
        File log = tmp.newFile("server.log");
        ProcessBuilder pb = new ProcessBuilder("bash", "run",
            "com.sun.management.viperimpl.server.ViperServer", "start", "-p", String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("JAVA_OPTS", "-Dviper.home=" + home
            + " -Djava.security.policy=" + home + "/properties/viper.policy");
        Process server = pb.start();
        try {
            long end = System.currentTimeMillis() + 60000;
            while (!Files.readString(log.toPath()).contains("SMC server ready.")) {
                assertTrue(Files.readString(log.toPath()), server.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(200);
            }

            r = command(port, "status");
            assertTrue(r.out, r.out.startsWith("SMC server version 2.0.0 EA running.\n0"));

            String codebase = "http://localhost:" + port + "/vipercodebase/";
            byte[] agent = get(codebase
                + "com/sun/management/viperimpl/server/repository/ViperAdminImpl_Agent.class");
            assertArrayEquals(new byte[] { (byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE },
                java.util.Arrays.copyOf(agent, 4));
            VConfigurationInfo[] toolboxes = (VConfigurationInfo[]) new ObjectInputStream(
                new java.io.ByteArrayInputStream(get(codebase + "configurations/en_US/"))).readObject();
            assertEquals(1, toolboxes.length);
            assertEquals("default_gui", toolboxes[0].getId());
            assertEquals("Management Tools", toolboxes[0].getName());

            r = ViperHomes.exec(null, null, "java",
                "-Djava.security.policy=" + home + "/properties/viper.policy",
                "-Djava.rmi.server.useCodebaseOnly=false", "-Djava.library.path=target/native",
                "-cp", "target/test-classes:target/classes:" + Files.readString(new File("target/classpath.txt").toPath()).trim(),
                "com.sun.management.viperimpl.server.ViperClientMain", String.valueOf(port),
                ViperHomes.USER, ViperHomes.PASSWORD);
            assertTrue(r.out, r.out.contains("refused: AuthenticationLoginException\n"
                + "logged in as " + ViperHomes.USER + "\nservices: 3\n"
                + "agent: com.sun.management.viperimpl.server.repository.ViperAdminImpl_Agent\n"
                + "registered: 3\n"
                + "echo: hello " + ViperHomes.USER + " uid " + new com.sun.security.auth.module.UnixSystem().getUid()
                + " from 127.0.0.1\n"));

            r = command(port, "stop");
            assertTrue(r.out, r.out.startsWith("Terminating SMC server.\n0"));
            assertTrue(server.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, server.exitValue());
            r = command(port, "status");
            assertTrue(r.out, r.out.startsWith("SMC server not running on port " + port));
        } finally {
            server.destroyForcibly();
        }
    }
}
