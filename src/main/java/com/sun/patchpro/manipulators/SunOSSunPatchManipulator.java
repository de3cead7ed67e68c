package com.sun.patchpro.manipulators;

import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchProperties;
import com.sun.patchpro.security.SignatureValidationUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A downloaded patch to be installed with the host's patch command.
 */
public class SunOSSunPatchManipulator implements Manipulator {
    private Patch patch;
    private File image;
    private int imageType;
    private SignatureValidationUtil validationUtility;

    public SunOSSunPatchManipulator(Patch patch, File image, int imageType,
                                    SignatureValidationUtil validationUtility) {
        this.patch = patch;
        this.image = image;
        this.imageType = imageType;
        this.validationUtility = validationUtility;
    }

    public Patch getPatch() { return patch; }
    public File getImage() { return image; }
    public int getImageType() { return imageType; }
    public Enumeration getTargetHardware() { return new Vector().elements(); }
    public SignatureValidationUtil getValidationUtility() { return validationUtility; }

    /** The patch asks for a reconfiguration boot. */
    public boolean isReconfigureRequired() {
        PatchProperties p = patch.getPatchInfo().getProperties();
        return p.isReconfigafter() || p.isReconfigimmediate();
    }
}
