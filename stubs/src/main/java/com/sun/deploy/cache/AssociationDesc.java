package com.sun.deploy.cache;

import java.net.URL;

/**
 * Stand-in for the application launcher's association element of a launch file (the launcher
 * can't be had here).
 */
public class AssociationDesc {
    private final String mimeType;
    private final String extensions;
    private final String mimeDescription;
    private final URL iconUrl;

    public AssociationDesc(String extensions, String mimeType, String mimeDescription, URL iconUrl) {
        this.extensions = extensions;
        this.mimeType = mimeType;
        this.mimeDescription = mimeDescription;
        this.iconUrl = iconUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Space separated, as in the launch file.
     */
    public String getExtensions() {
        return extensions;
    }

    public String getMimeDescription() {
        return mimeDescription;
    }

    public URL getIconUrl() {
        return iconUrl;
    }
}
