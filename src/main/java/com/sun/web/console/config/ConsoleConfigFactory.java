package com.sun.web.console.config;

import java.util.Properties;

/**
 * Makes the configuration service of a console instance.
 */
public class ConsoleConfigFactory {

    public ConsoleConfigService createConsoleConfigService(Properties env, String instance) {
        return new ConsoleConfigService(env, instance);
    }
}
