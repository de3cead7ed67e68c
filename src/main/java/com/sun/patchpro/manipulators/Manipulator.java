package com.sun.patchpro.manipulators;

import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.security.SignatureValidationUtil;

import java.io.File;
import java.util.Enumeration;

/**
 * What an installer is handed for one patch: the patch, its downloaded image and the image's
 * type (10 jar, 11 compressed tar, 12 zip, 13 tar, 19 a directory used in place), the hardware
 * it targets and the signature checker to use (null: the installer makes one).
 */
public interface Manipulator {
    int JAR = 10;
    int COMPRESSED_TAR = 11;
    int ZIP = 12;
    int TAR = 13;
    int DIRECTORY = 19;

    Patch getPatch();

    File getImage();

    int getImageType();

    Enumeration getTargetHardware();

    SignatureValidationUtil getValidationUtility();
}
