package com.sun.deploy.association;

import java.util.List;

/**
 * Stand-in for the application launcher's file association (the launcher can't be had here):
 * a MIME type with its file extensions, description and icon.
 */
public class Association {
    private final String mimeType;
    private final List fileExtList;
    private final String description;
    private final String iconFileName;

    public Association(String mimeType, List fileExtList, String description, String iconFileName) {
        this.mimeType = mimeType;
        this.fileExtList = fileExtList;
        this.description = description;
        this.iconFileName = iconFileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List getFileExtList() {
        return fileExtList;
    }

    public String getDescription() {
        return description;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String toString() {
        return mimeType + " " + fileExtList + " " + description;
    }
}
