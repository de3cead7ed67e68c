package com.sun.javaws;

import com.sun.deploy.net.DownloadEngine;
import com.sun.javaws.jnl.IconDesc;
import java.io.IOException;

/**
 * Stand-in for the application launcher's icon helper (the launcher can't be had here).
 */
public class IconUtil {
    /**
     * The cached copy of the application's icon; null when it has none or it can't be fetched.
     */
    public static String getIconPath(com.sun.javaws.jnl.LaunchDesc ld) {
        IconDesc icon = ld.getInformation().getIconLocation(512, 0);
        if (icon == null) {
            return null;
        }
        try {
            return DownloadEngine.getCachedFile(icon.getLocation()).getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
