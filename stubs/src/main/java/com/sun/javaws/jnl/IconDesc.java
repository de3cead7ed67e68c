package com.sun.javaws.jnl;

import java.net.URL;

/**
 * Stand-in for the application launcher's icon element of a launch file (the launcher can't be
 * had here).
 */
public class IconDesc {
    private final URL location;
    private final String version;
    private final int size;
    private final int kind;

    public IconDesc(URL location, String version, int size, int kind) {
        this.location = location;
        this.version = version;
        this.size = size;
        this.kind = kind;
    }

    public URL getLocation() {
        return location;
    }

    public String getVersion() {
        return version;
    }

    int getSize() {
        return size;
    }

    int getKind() {
        return kind;
    }
}
