package com.sun.management.services.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

/**
 * The console loggers' handler: writes every record that its logger lets through to the
 * standard error stream; the loggers' levels decide what is written.
 */
public class ConsoleDebugHandler extends ConsoleHandler {

    public ConsoleDebugHandler() {
        setLevel(Level.ALL);
    }
}
