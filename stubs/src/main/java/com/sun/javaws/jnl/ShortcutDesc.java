package com.sun.javaws.jnl;

/**
 * Stand-in for the application launcher's shortcut element of a launch file (the launcher can't
 * be had here).
 */
public class ShortcutDesc {
    private final boolean online;
    private final boolean desktop;
    private final boolean menu;

    public ShortcutDesc(boolean online, boolean desktop, boolean menu) {
        this.online = online;
        this.desktop = desktop;
        this.menu = menu;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getDesktop() {
        return desktop;
    }

    public boolean getMenu() {
        return menu;
    }
}
