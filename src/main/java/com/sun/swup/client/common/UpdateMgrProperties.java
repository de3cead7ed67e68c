package com.sun.swup.client.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The update tools' settings file, UpdateMgr.properties (manageURL, learnURL, WebClient,
 * SystemRestartCommand, msgWaitTime, analysis-data-directory), read once from its installed path.
 */
public class UpdateMgrProperties extends Properties {

    static final String PROPERTIES_FILE = "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties";

    private static UpdateMgrProperties instance = null;

    public static synchronized UpdateMgrProperties getInstance() throws IOException {
        if (instance == null) {
            UpdateMgrProperties properties = new UpdateMgrProperties();
            FileInputStream in = new FileInputStream(ExecuteCommand.hostPath(PROPERTIES_FILE));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            instance = properties;
        }
        return instance;
    }
}
