package com.sun.javaws.cache;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for an older launcher's cache helpers (the launcher can't be had here).
 */
public class CacheUtilities {
    private static final CacheUtilities instance = new CacheUtilities();

    public static CacheUtilities getSharedInstance() {
        return instance;
    }

    /**
     * Null when the file is no image that can be read.
     */
    public Image loadImage(String path) {
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
