package com.sun.web.console.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The set-up status of a console instance: its folder's status.properties, written when the
 * instance's web container domain is set up ("domain=complete", "user=" the account the console
 * runs as). An instance without it is not set up.
 */
public class ConsoleConfigStatus {

    private final Properties status = new Properties();

    public ConsoleConfigStatus(Properties env) throws IOException {
        File f = new File(new File(env.getProperty("console_conf"),
            env.getProperty("console_instance")), "status.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                status.load(in);
            }
        }
    }

    public String getUserName() {
        return status.getProperty("user", "undefined");
    }

    public boolean isDomainComplete() {
        return "complete".equals(status.getProperty("domain"));
    }
}
