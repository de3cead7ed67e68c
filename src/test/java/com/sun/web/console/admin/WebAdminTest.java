package com.sun.web.console.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The admin command's subcommands on a copy of the sample instance (run as root, like CI).
 */
public class WebAdminTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File conf;
    private File inst;

    @Before
    public void copySampleInstance() throws IOException {
        conf = tmp.newFolder("conf");
        inst = new File(conf, "console");
        inst.mkdir();
        File[] files = new File("src/main/sample/console").listFiles();
        for (int i = 0; i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(inst, files[i].getName()).toPath());
        }
    }

    // Runs a subcommand as the command does: its options joined into one argument.
    private int run(String subcmd, String... opts) throws WebAdminException {
        String c = conf.getPath();
        WebAdminSubcommand cmd = subcmd.equals("add") ? new WebAdminAddSubcommand(c)
            : subcmd.equals("remove") ? new WebAdminRemoveSubcommand(c)
            : subcmd.equals("list") ? new WebAdminListSubcommand(c)
            : subcmd.equals("password") ? new WebAdminPasswordSubcommand(c)
            : subcmd.equals("reload") ? new WebAdminReloadSubcommand(c)
            : new WebAdminUndeploySubcommand(c);
        return cmd.execute(new String[] {subcmd, String.join("_WxS_", opts)});
    }

    private Properties load(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    private String text(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private File passwordFile(String password) throws IOException {
        File f = tmp.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write("adminpassword=" + password + "\n");
        }
        return f;
    }

    @Test
    public void libraryIsAddedListedAndRemoved() throws Exception {
        File jar = tmp.newFile("some.jar");
        assertEquals(0, run("add", "-a", "myapp", "-l", jar.getPath()));
        File reg = new File(inst, "prereg/myapp/some.reg");
        Properties p = load(reg);
        assertEquals("jar", p.getProperty("type"));
        assertEquals(jar.getCanonicalPath(), p.getProperty("location"));
        assertEquals(0, run("list", "-l", "--regnot"));
        assertEquals(0, run("remove", "-a", "myapp", "-l", "some"));
        assertFalse(reg.exists());
        // a folder is registered as its jar files
        File dir = tmp.newFolder("libs");
        assertEquals(0, run("add", "-a", "myapp", "-l", dir.getPath()));
        assertEquals(dir.getCanonicalPath() + File.separator + "*.jar",
            load(new File(inst, "prereg/myapp/libs.reg")).getProperty("location"));
    }

    @Test
    public void loginModulesAndPropertiesGoToTheirFiles() throws Exception {
        assertEquals(0, run("add", "-a", "myapp", "-m", "-b", "Requisite", "-o", "debug=true",
                            "com.example.Login"));
        Properties p = load(new File(inst, "prereg/myapp/Login.reg"));
        assertEquals("requisite", p.getProperty("behavior"));
        assertEquals("ConsoleLogin", p.getProperty("service"));
        assertEquals("true", p.getProperty("option_debug"));
        assertEquals(0, run("remove", "-a", "myapp", "-m", "-n", "Login"));
        assertFalse(new File(inst, "prereg/myapp/Login.reg").exists());
        assertTrue(text(new File(inst, "console_admin_log")).contains(
            "Removed the login module Login from myapp."));

        assertEquals(0, run("add", "-a", "myapp", "-p", "timeout=30", "color=blue"));
        assertEquals(0, run("remove", "-a", "myapp", "-p", "color"));
        Properties svc = load(new File(inst, "service.properties"));
        assertEquals("30", svc.getProperty("timeout"));
        assertFalse(svc.containsKey("color"));
    }

    @Test
    public void loginModulesAreListedByService() throws Exception {
        String[][] modules = { {"b", "com.example.A"}, {"c", "com.example.B"}, {"a", "com.example.C"} };
        for (int i = 0; i < modules.length; i++) {
            assertEquals(0, run("add", "-a", "myapp", "-m", "-s", modules[i][0], "-b", "required",
                                modules[i][1]));
        }
        PrintStream out = System.out;
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(listed, true));
        try {
            assertEquals(0, run("list", "-m", "--regnot"));
        } finally {
            System.setOut(out);
        }
        String list = listed.toString();
        assertTrue(list, list.indexOf(" C") < list.indexOf(" A") && list.indexOf(" A") < list.indexOf(" B"));
    }

    @Test
    public void optionErrorsFailWithStatusTwo() throws Exception {
        assertEquals(2, run("add", "-l", "/tmp/x.jar"));
        assertEquals(2, run("add", "-a", "myapp", "-l", "-m", "/tmp/x.jar"));
        assertEquals(2, run("add", "-a", "myapp", "-m", "com.example.Login"));
        assertEquals(2, run("add", "-a", "myapp", "-m", "-b", "sometimes", "com.example.Login"));
        assertEquals(2, run("add", "-a", "myapp", "-p", "novalue"));
        assertEquals(2, run("add", "-a", "myapp", "-l", "relative.jar"));
        assertEquals(2, run("add", "-a", "myapp", "-x"));
        assertEquals(2, run("remove", "-a", "myapp", "-l", "-n", "some", "some"));
        assertEquals(2, run("list", "extra"));
        assertEquals(2, run("reload", "-i", "console"));
        assertEquals(2, run("undeploy", "-x", "sample"));
        assertEquals(2, run("password", "-a", "-k"));
        assertEquals(2, run("list", "-i", "missing"));
        try {
            run("add", "-a", "one", "-a", "two", "-l", "/tmp/x.jar");
            fail("repeated option taken");
        } catch (WebAdminException ex) {
            assertEquals("The option application is given more than once.", ex.getMessage());
        }
        assertFalse(new File(inst, "prereg").exists());
    }

    @Test
    public void passwordFileSetsTheStoreAndShortPasswordsAreRefused() throws Exception {
        try {
            run("password", "-f", passwordFile("short").getPath());
            fail("short password taken");
        } catch (WebAdminException ex) {
            assertEquals("A password has 8 to 32 characters.", ex.getMessage());
        }
        File store = new File(inst, ".pswd");
        assertFalse(store.exists());
        assertEquals(0, run("password", "-f", passwordFile("long-enough-1").getPath(),
                            "--passonly"));
        assertEquals("long-enough-1", load(store).getProperty("admin_pswd"));
        assertEquals("rw-------",
            PosixFilePermissions.toString(Files.getPosixFilePermissions(store.toPath())));
        // Without --passonly the web container is told too.
        assertEquals(0, run("password", "-f", passwordFile("long-enough-2").getPath()));
        assertEquals("long-enough-2", load(store).getProperty("admin_pswd"));
        assertTrue(text(new File(inst, "container-admin.log")).contains(
            "reset password of admin admin"));
    }

    @Test
    public void webApplicationsAreReloadedAndUndeployedInTheContainer() throws Exception {
        // No administrator password yet: the container cannot be reached.
        assertEquals(2, run("reload", "-x", "sample"));
        assertEquals(0, run("password", "-f", passwordFile("long-enough-1").getPath(),
                            "--passonly"));
        assertEquals(0, run("reload", "-x", "sample"));
        assertTrue(text(new File(inst, "container-admin.log")).contains("reload sample"));
        assertEquals(2, run("reload", "-x", "nothing"));
        assertEquals(0, run("list", "-a"));
        assertEquals(0, run("undeploy", "-a", "sample", "-x", "sample"));
        assertFalse(load(new File(inst, "webmodules.properties")).containsKey("sample"));
    }

    @Test
    public void unreadableServicePropertiesFailTheList() throws Exception {
        new File(inst, "service.properties").mkdir();
        assertEquals(2, run("list", "-p"));
    }
}
