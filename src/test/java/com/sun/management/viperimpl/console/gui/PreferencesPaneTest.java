package com.sun.management.viperimpl.console.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.ResourceManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A preference changed on a sheet of the preferences pane and applied is stored in the user's
 * ~/.vconsole.properties when the console closes, and the next console reads it back.
 */
public class PreferencesPaneTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appliedPreferenceIsSavedAndReadBack() throws Exception {
        String userHome = System.getProperty("user.home");
        VConsoleProperties common = VConsoleProperties.commonInstance;
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            // The first properties of a console JVM read the user's preferences.
            VConsoleProperties.commonInstance = null;
            new ResourceManager();
            VConsoleProperties props = new VConsoleProperties();
            assertEquals("false", props.getProperty("vconsole.promptonfailure"));

            PreferencesPane pane = new PreferencesPane();
            pane.setProperties(props);
            pane.init();
            PreferencesPane.AuthSheet auth = (PreferencesPane.AuthSheet) pane.getManager().getCard("auth");
            auth.start();
            assertEquals("vwp.false", pane.getDeckProperties().getProperty("vpsp.applyenabled"));
            auth.cb.doClick();
            assertEquals("vwp.true", pane.getDeckProperties().getProperty("vpsp.applyenabled"));
            assertTrue(pane.doApply());
            assertEquals("true", props.getProperty("vconsole.promptonfailure"));

            assertTrue(props.storeUserPreferences());
            assertTrue(new File(tmp.getRoot(), ".vconsole.properties").isFile());
            VConsoleProperties.commonInstance = null;
            assertEquals("true", new VConsoleProperties().getProperty("vconsole.promptonfailure"));
        } finally {
            System.setProperty("user.home", userHome);
            VConsoleProperties.commonInstance = common;
        }
    }
}
