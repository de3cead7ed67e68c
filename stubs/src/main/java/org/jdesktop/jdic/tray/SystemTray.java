/*
 * Stand-in for the desktop integration library's SystemTray (org.jdesktop.jdic.tray), which no
 * served package provides. It hands the icons on to java.awt.SystemTray; where the desktop has no
 * tray, java.awt.SystemTray.getSystemTray throws with its own message.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;

public class SystemTray {

    private static SystemTray defaultTray = null;

    public static synchronized SystemTray getDefaultSystemTray() {
        if (defaultTray == null) {
            defaultTray = new SystemTray();
        }
        return defaultTray;
    }

    public void addTrayIcon(TrayIcon trayIcon) {
        try {
            java.awt.SystemTray.getSystemTray().add(trayIcon.getAWTTrayIcon());
        } catch (AWTException e) {
            throw new UnsupportedOperationException(e.getMessage(), e);
        }
    }
}
