package com.sun.patchpro.model;

import com.sun.patchpro.host.ReadOnlyHost;

import java.util.Properties;

/**
 * The properties as one host sees them: a value set for the host (key@hostname) wins over one
 * set for its class (key/type), which wins over the general value.
 */
public class HostSpecificProperties extends PatchProProperties {
    private ReadOnlyHost host;

    public HostSpecificProperties(String localeString, ReadOnlyHost host, Properties props) {
        super(props);
        this.localeString = localeString;
        this.host = host;
    }

    public String getProperty(String key) {
        String value = null;
        if (host.getHostName() != null)
            value = super.getProperty(key + "@" + host.getHostName());
        if (value == null && host.getType() != null)
            value = super.getProperty(key + "/" + host.getType());
        return value != null ? value : super.getProperty(key);
    }
}
