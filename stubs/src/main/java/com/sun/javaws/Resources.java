package com.sun.javaws;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

/**
 * Stand-in for an older launcher's resources (the launcher can't be had here): the messages its
 * handlers and panels show, in English (an unknown key is shown as it is), and a blank
 * placeholder for any image.
 */
public class Resources {
    private static final String[][] MESSAGES = {
        { "windowsInstall.installFailed", "The shortcuts for {0} could not be created." },
        { "windowsInstall.installFailedTitle", "Install failed" },
        { "windowsInstall.uninstallFailed", "The shortcuts for {0} could not all be removed." },
        { "windowsInstall.uninstallFailedTitle", "Uninstall failed" },
        { "windowsInstall.applicationAlreadyInstalled", "{0} already has shortcuts. Replace them?" },
        { "windowsInstall.applicationAlreadyInstalledTitle", "Shortcuts exist" },
        { "windowsInstall.desktopShortcutName", "{0}" },
        { "windowsInstall.startMenuShortcutName", "{0}" },
        { "localInstall.question", "Add shortcuts for {0} to the desktop and the menu?" },
        { "localInstall.title", "Desktop integration" },
        { "localInstall.no", "No" },
        { "localInstall.yes", "Yes" },
        { "localInstall.later", "Ask later" },
        { "controlpanel.general.tabTitle", "General" },
        { "controlpanel.general.tabTitleDescr", "General settings" },
        { "controlpanel.jre.tabTitle", "Java" },
        { "controlpanel.jre.tabTitleDescr", "Java versions for applications" },
        { "controlpanel.advanced.tabTitle", "Advanced" },
        { "controlpanel.advanced.tabTitleDescr", "Advanced settings" },
        { "controlpanel.certs.tabTitle", "Certificates" },
        { "controlpanel.certs.tabTitleDescr", "Trusted certificates" },
    };
    private static final Map table = new HashMap();

    static {
        for (int i = 0; i < MESSAGES.length; i++) {
            table.put(MESSAGES[i][0], MESSAGES[i][1]);
        }
    }

    public static String getString(String key) {
        String message = (String) table.get(key);
        return (message == null) ? key : message;
    }

    public static String getString(String key, String arg) {
        return MessageFormat.format(getString(key), new Object[] { arg });
    }

    public static ImageIcon getIcon(String key) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        return new ImageIcon(image);
    }
}
