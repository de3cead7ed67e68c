package com.sun.management.viper.console;

import java.util.EventListener;

/**
 * Receives console events (menu and tool actions, selections, log entries).
 */
public interface VConsoleActionListener extends EventListener {

    public void consoleAction(VConsoleEvent event);
}
