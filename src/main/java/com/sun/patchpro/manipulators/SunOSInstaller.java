package com.sun.patchpro.manipulators;

import com.sun.patchpro.model.PatchProProperties;

/**
 * Base of the installers that run the host's patch commands.
 */
public abstract class SunOSInstaller extends Installer {
    public SunOSInstaller(Manipulator manipulator, PatchProProperties properties)
            throws InstallFailedException {
        super(manipulator, properties);
    }

    public abstract void install();
}
