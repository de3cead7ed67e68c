package com.sun.management.viper.util;

import javax.swing.GrayFilter;

/**
 * The filter ConsoleUtility uses for disabled icons: a brightened gray of the image.
 */
public class VGrayFilter extends GrayFilter {

    public VGrayFilter() {
        super(true, 50);
    }
}
