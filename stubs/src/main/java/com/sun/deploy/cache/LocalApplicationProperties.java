package com.sun.deploy.cache;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for an older launcher's per-application properties: the same as
 * com.sun.deploy.model.LocalApplicationProperties.
 */
public class LocalApplicationProperties extends com.sun.deploy.model.LocalApplicationProperties {
    public LocalApplicationProperties(File file) throws IOException {
        super(file);
    }
}
