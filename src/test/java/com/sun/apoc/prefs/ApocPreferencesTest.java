package com.sun.apoc.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each case runs main below in a JVM of its own, as a program would use the preferences: the
 * factory comes from the service registration, the underlying store is the JDK's file store
 * (reached with --add-opens), the policy layers are files in a temp folder.
 */
public class ApocPreferencesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File policy;
    private File user;

    @Before
    public void setUp() throws Exception {
        policy = tmp.newFolder("policy");
        user = tmp.newFolder("user");
        layer("10-org", "<layer>"
              + "<prop name='server' finalized='true'><value>mail.acme.com</value></prop>"
              + "<prop name='port' type='int'><value>25</value></prop>"
              + "<node name='ui'><prop name='title' localized='true'>"
              + "<value lang='de'>Post</value><value>Mail</value></prop></node>"
              + "<node name='lock' finalized='true'><prop name='a'><value>org</value></prop></node>"
              + "</layer>");
        layer("20-host", "<layer>"
              + "<prop name='server'><value>other.host</value></prop>"
              + "<prop name='port' type='int'><value>2525</value></prop>"
              + "<prop name='timeout' type='int'><value>30</value></prop>"
              + "<prop name='icon' type='hexBinary'><value>CAFE</value></prop>"
              + "<node name='lock'><prop name='a'><value>host</value></prop>"
              + "<prop name='b'><value>host</value></prop></node>"
              + "</layer>");
    }

    private void layer(String name, String xml) throws Exception {
        File dir = new File(policy, name);
        dir.mkdirs();
        Files.write(new File(dir, "com.acme.mail.xml").toPath(), xml.getBytes("UTF-8"));
    }

    private Map<String, String> run(String scenario, boolean withPolicy) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-opens", "java.prefs/java.util.prefs=ALL-UNNAMED",
            "-Dcom.sun.apoc.policyDir=" + (withPolicy ? policy : new File(policy, "none")),
            "-Djava.util.prefs.userRoot=" + user, "-Duser.language=de", "-Duser.country=DE",
            "-cp", System.getProperty("java.class.path"), getClass().getName(), scenario,
            new File(policy, "10-org/com.acme.mail.xml").getPath());
        pb.redirectErrorStream(true);
        Process proc = pb.start();
        Map<String, String> out = new HashMap<String, String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        for (String line; (line = in.readLine()) != null; ) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                out.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        assertTrue(proc.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out.toString(), 0, proc.exitValue());
        return out;
    }

    @Test
    public void layersAndFinalisedValues() throws Exception {
        Map<String, String> out = run("read", true);
        assertEquals("mail.acme.com", out.get("server")); // finalised: over the user's and host's
        assertEquals("587", out.get("port"));             // the user's over the layers'
        assertEquals("30", out.get("timeout"));           // the host layer's, no user value
        assertEquals("Post", out.get("ui/title"));        // localised, for the de locale
        assertEquals("org", out.get("lock/a"));           // node finalised by the org layer
        assertEquals("null", out.get("lock/b"));
        assertEquals("CAFE", out.get("icon"));            // hexBinary, through getByteArray
        assertEquals("[icon, port, server, timeout]", out.get("keys"));
    }

    @Test
    public void writesGoToTheStore() throws Exception {
        run("read", true);
        // without the agent (no policy folder) the plain store shows what was written
        Map<String, String> out = run("plain", false);
        assertEquals("my.host", out.get("server"));
        assertEquals("587", out.get("port"));
        assertEquals("null", out.get("timeout"));
    }

    @Test
    public void layerChangeFiresEvent() throws Exception {
        Map<String, String> out = run("watch", true);
        assertEquals("mail2.acme.com", out.get("changed server"));
        assertEquals("mail2.acme.com", out.get("server"));
        assertNull(out.get("changed port"));
    }

    @Test
    public void withdrawnPolicyFiresEvent() throws Exception {
        Map<String, String> out = run("withdraw", true); // the component's files leave every layer
        assertEquals("my.host", out.get("changed server"));
        assertEquals("my.host", out.get("server"));
    }

    @Test
    public void nodeEventsRelayed() throws Exception {
        Map<String, String> out = run("nodes", true);
        assertEquals("ApocPreferences", out.get("added extra"));
        assertEquals("extra", out.get("removed"));
        assertEquals("[lock, ui]", out.get("children")); // the removed node stays removed
    }

    @Test
    public void policyNodeEvents() throws Exception {
        Map<String, String> out = run("policynodes", true);
        assertEquals("1", out.get("added extra"));     // read through the new layer
        assertEquals("removed", out.get("ui"));        // only the replaced org layer had it
        assertEquals("[extra, lock]", out.get("children"));
        assertEquals("removed", out.get("extra"));     // then every layer withdrawn
        assertEquals("removed", out.get("lock"));
        assertEquals("[]", out.get("left"));           // nothing was created in the store
    }

    public static void main(String[] args) throws Exception {
        Preferences p = Preferences.userRoot().node("com/acme/mail");
        if (args[0].equals("read")) {
            p.put("server", "my.host");
            p.putInt("port", 587);
            String[] keys = p.keys();
            java.util.Arrays.sort(keys);
            System.out.println("keys=" + java.util.Arrays.toString(keys));
            for (String key : new String[] { "server", "port", "timeout", "ui/title", "lock/a", "lock/b" }) {
                int slash = key.indexOf('/');
                Preferences node = (slash < 0) ? p : p.node(key.substring(0, slash));
                System.out.println(key + "=" + node.get(key.substring(slash + 1), null));
            }
            System.out.println("icon=" + java.util.HexFormat.of().withUpperCase().formatHex(p.getByteArray("icon", null)));
            p.flush();
        } else if (args[0].equals("plain")) {
            for (String key : new String[] { "server", "port", "timeout" }) {
                System.out.println(key + "=" + p.get(key, null));
            }
        } else if (args[0].equals("nodes")) {
            p.addNodeChangeListener(new java.util.prefs.NodeChangeListener() {
                public void childAdded(java.util.prefs.NodeChangeEvent e) {
                    System.out.println("added " + e.getChild().name() + "=" + e.getChild().getClass().getSimpleName());
                }
                public void childRemoved(java.util.prefs.NodeChangeEvent e) {
                    System.out.println("removed=" + e.getChild().name());
                }
            });
            Preferences extra = p.node("extra");
            Thread.sleep(500); // the store sends its events from a thread of its own
            extra.removeNode();
            Thread.sleep(500);
            String[] children = p.childrenNames();
            java.util.Arrays.sort(children);
            System.out.println("children=" + java.util.Arrays.toString(children));
        } else if (args[0].equals("policynodes")) {
            java.util.concurrent.Semaphore heard = new java.util.concurrent.Semaphore(0);
            p.addNodeChangeListener(new java.util.prefs.NodeChangeListener() {
                public void childAdded(java.util.prefs.NodeChangeEvent e) {
                    System.out.println("added " + e.getChild().name() + "=" + e.getChild().get("x", null));
                    heard.release();
                }
                public void childRemoved(java.util.prefs.NodeChangeEvent e) {
                    System.out.println(e.getChild().name() + "=removed");
                    heard.release();
                }
            });
            Files.write(new File(args[1]).toPath(), ("<layer><node name='extra'><prop name='x'>"
                + "<value>1</value></prop></node></layer>").getBytes("UTF-8"));
            heard.tryAcquire(2, 10, TimeUnit.SECONDS);
            String[] children = p.childrenNames();
            java.util.Arrays.sort(children);
            System.out.println("children=" + java.util.Arrays.toString(children));
            for (File dir : new File(args[1]).getParentFile().getParentFile().listFiles()) {
                Files.delete(new File(dir, "com.acme.mail.xml").toPath());
            }
            heard.tryAcquire(2, 10, TimeUnit.SECONDS);
            System.out.println("left=" + java.util.Arrays.toString(p.childrenNames()));
        } else {
            p.putInt("port", 587);
            p.put("server", "my.host");
            CountDownLatch changed = new CountDownLatch(1);
            p.addPreferenceChangeListener(e -> {
                System.out.println("changed " + e.getKey() + "=" + e.getNewValue());
                changed.countDown();
            });
            if (args[0].equals("withdraw")) {
                for (File dir : new File(args[1]).getParentFile().getParentFile().listFiles()) {
                    Files.delete(new File(dir, "com.acme.mail.xml").toPath());
                }
            } else {
                Files.write(new File(args[1]).toPath(), ("<layer><prop name='server' finalized='true'>"
                    + "<value>mail2.acme.com</value></prop></layer>").getBytes("UTF-8"));
            }
            changed.await(10, TimeUnit.SECONDS);
            Thread.sleep(200);
            System.out.println("server=" + p.get("server", null));
        }
    }
}
