package com.sun.javaws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.deploy.association.Association;
import com.sun.deploy.model.LocalApplicationProperties;
import com.sun.deploy.model.ResourceProvider;
import com.sun.javaws.jnl.IconDesc;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ShortcutDesc;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacOSXShortcutInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private URL home;
    private LocalApplicationProperties lap;

    @Before
    public void setUp() throws Exception {
        System.setProperty("deploy.cache.dir", tmp.newFolder("cache").getPath());
        File jnlp = tmp.newFile("tool.jnlp");
        Files.write(jnlp.toPath(), "<jnlp/>".getBytes("UTF-8"));
        home = jnlp.toURI().toURL();
        lap = new LocalApplicationProperties(tmp.newFile("lap.properties"));
    }

    @Test
    public void valuesFromLaunchDescription() throws Exception {
        File png = tmp.newFile("tool.png");
        IconDesc icon = new IconDesc(png.toURI().toURL(), null, 512, 0);
        InformationDesc info = new InformationDesc("My.Tool", new String[] { "Default", "Short", null, "Tip" },
                                                   new IconDesc[] { icon }, new ShortcutDesc(false, true, false),
                                                   true, null);
        LaunchDesc ld = new LaunchDesc(new URL("http://apps.example/tool.jnlp"), home, info, null);
        Association doc = new Association("application/x-tool", Arrays.asList("tool", "tl"), "Tool file",
                                          "/icons/doc.icns");
        MacOSXShortcutInfo si = new MacOSXShortcutInfo(ld, lap, new File("/Apps/My.Tool.app"),
                                                       Collections.singletonList(doc));

        assertEquals("My.Tool", si.getBundleExecutable());
        assertEquals("My.Tool", si.getBundleName());
        assertEquals("Tip", si.getBundleGetInfoString());
        assertEquals("com.oracle.jnlp-" + home.hashCode(), si.getBundleIdentifier());
        String cachedIcon = ResourceProvider.get().getCacheFile(png.toURI().toURL()).getPath();
        assertEquals(cachedIcon, si.getBundleAppIconPath());
        String cachedJnlp = ResourceProvider.get().getCacheFile(home).getCanonicalPath();
        assertArrayEquals(new String[] { "-localfile", "-offline",
                                         "-J-Djnlp.application.href=http://apps.example/tool.jnlp ", cachedJnlp },
                          si.getLaunchArgs());
        assertEquals(1, si.getBundleDocCount());
        assertEquals(Arrays.asList("tool", "tl"), si.getBundleExtensions(0));
        assertEquals(Arrays.asList("application/x-tool"), si.getBundleMIMETypes(0));
        assertEquals("Tool file", si.getBundleDocName(0));
        assertEquals("doc.icns", si.getBundleDocIconName(0));
    }

    @Test
    public void defaultsWithoutTipIconOrHref() throws Exception {
        InformationDesc info = new InformationDesc("Tool", new String[] { "Default" }, null, null, true, null);
        LaunchDesc ld = new LaunchDesc(new URL("http://apps.example/tool.jarjnlp"), home, info, null);
        MacOSXShortcutInfo si = new MacOSXShortcutInfo(ld, lap, new File("/Apps/Tool.app"), null);

        assertEquals("Default", si.getBundleGetInfoString());
        assertEquals("/System/Library/Frameworks/JavaVM.framework/Resources/GenericApp.icns",
                     si.getBundleAppIconPath());
        assertEquals("GenericApp.icns", si.getBundleAppIconName());
        assertEquals("-online", si.getLaunchArgs()[1]);     // no shortcut element: online
        assertEquals(null, si.getLaunchArgs()[2]);
        assertEquals(0, si.getBundleDocCount());
    }
}
