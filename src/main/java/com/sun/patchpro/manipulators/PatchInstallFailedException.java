package com.sun.patchpro.manipulators;

/**
 * A patch could not be installed. The code is the exit status of the install command, or one of
 * the installer's own codes: 54 no patch image, 56 the command could not be run, 57 the patch
 * could not be extracted or the wait was interrupted.
 */
public class PatchInstallFailedException extends InstallFailedException {
    private int code;

    public PatchInstallFailedException(int code) {
        this(code, "");
    }

    public PatchInstallFailedException(int code, String detail) {
        super("Patch installation failed (" + code + ") " + detail);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
