package com.sun.javaws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.javaws.jnl.IconDesc;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The test plays the launcher: a sample application's launch description and properties, a
 * temp folder as the user's home.
 */
public class UnixInstallHandlerTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String userHome;
    private static File home;
    private static File app;

    @BeforeClass
    public static void setUpHome() throws Exception {
        System.setProperty("java.awt.headless", "true");    // dialogs fail at once rather than wait
        home = tmp.newFolder("home");
        app = tmp.newFolder("app");
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());   // read once, when the handler loads
        System.setProperty("javaws.home", "/opt/javaws");
        System.setProperty("deploy.cache.dir", tmp.newFolder("cache").getPath());
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", new File(app, "icon.png"));
        Files.write(new File(app, "sample.jnlp").toPath(), "<jnlp/>".getBytes("UTF-8"));
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    private static LaunchDesc launchDesc(String title) throws Exception {
        IconDesc icon = new IconDesc(new File(app, "icon.png").toURI().toURL(), null, 32, 0);
        InformationDesc info = new InformationDesc(title, new String[] { "A sample application", "Sample" },
                                                   new IconDesc[] { icon }, null, false, null);
        return new LaunchDesc(null, new File(app, "sample.jnlp").toURI().toURL(), info, null);
    }

    private static LocalApplicationProperties lap(String launchFile) throws Exception {
        return new LocalApplicationProperties(new File(home, launchFile + ".properties"), new File(app, launchFile));
    }

    private static Properties stored() throws Exception {
        Properties props = new Properties();
        props.load(new java.io.FileInputStream(new File(home, "sample.jnlp.properties")));
        return props;
    }

    private static File[] entries(String name) {
        return new File[] {
            new File(home, ".gnome-desktop/" + name + ".desktop"),
            new File(home, ".gnome2/vfolders/applications/" + name + ".desktop"),
            new File(home, "Desktop/" + name + ".desktop"),
            new File(home, ".kde/share/applnk/" + name + ".desktop"),
        };
    }

    @Test
    public void installAndUninstall() throws Exception {
        LaunchDesc ld = launchDesc("Sample App");
        new UnixInstallHandler().install(null, ld, lap("sample.jnlp"));

        for (File entry : entries("Sample App")) {
            Properties desktop = new Properties();
            desktop.load(new java.io.FileInputStream(entry));
            assertEquals("Sample App", desktop.getProperty("Name"));
            assertEquals("Sample", desktop.getProperty("Comment"));
            assertEquals("/opt/javaws/bin/javaws @" + new File(app, "sample.jnlp").getCanonicalPath(),
                         desktop.getProperty("Exec"));
            String icon = desktop.getProperty("Icon");
            assertTrue(icon, icon.endsWith("icon.png.ico") && new File(icon).length() > 22);
        }
        assertEquals("true", stored().getProperty("locallyInstalled"));
        assertEquals(entries("Sample App")[0].getPath(), stored().getProperty("gnome.installedDesktopEntry"));

        new UnixInstallHandler().uninstall(ld, lap("sample.jnlp"));
        for (File entry : entries("Sample App")) {
            assertFalse(entry.getPath(), entry.exists());
        }
        assertEquals("false", stored().getProperty("locallyInstalled"));
        assertNull(stored().getProperty("kde.installedMenuEntry"));
    }

    @Test
    public void installWhenLaunchedFollowsConfiguration() throws Exception {
        System.setProperty("javaws.whenInstall", "0");      // never
        new UnixInstallHandler().installIfNecessaryFromLaunch(null, launchDesc("Never App"), lap("sample.jnlp"));
        assertFalse(entries("Never App")[0].exists());

        System.setProperty("javaws.whenInstall", "1");      // always
        new UnixInstallHandler().installIfNecessaryFromLaunch(null, launchDesc("Always App"), lap("sample.jnlp"));
        for (File entry : entries("Always App")) {
            assertTrue(entry.getPath(), entry.exists());
        }
        System.clearProperty("javaws.whenInstall");
    }

    @Test
    public void failedInstallLeavesNothingInstalled() throws Exception {
        // no launch file: the failure dialog (headless here, so it can't show) and no entries
        new UnixInstallHandler().install(null, launchDesc("Broken App"), lap("missing.jnlp"));
        for (File entry : entries("Broken App")) {
            assertFalse(entry.getPath(), entry.exists());
        }
        assertFalse(new File(home, "missing.jnlp.properties").exists());   // not marked installed
    }
}
