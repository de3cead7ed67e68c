package com.sun.management.viper.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension.
 */
public class BasicFileFilter extends FileFilter {

    protected String extension = null;
    protected String description = null;

    /**
     * @param extension the extension without the dot, e.g. "tbx"
     * @param description the text shown in the chooser's file type list
     */
    public BasicFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        if (f == null)
            return false;
        if (f.isDirectory())
            return true;
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
