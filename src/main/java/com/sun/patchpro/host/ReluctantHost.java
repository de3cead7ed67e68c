package com.sun.patchpro.host;

import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.PatchID;

import java.util.Enumeration;

/**
 * The narrowest view of a host: what it is and what it holds, with no way to change it.
 */
public interface ReluctantHost {
    String getOperatingSystem();

    String getOSRelease();

    String getArchitecture();

    String getPlatform();

    String getHostName();

    String getAddress();

    boolean hasRealization(Realization realization) throws UnknownRealizationException;

    boolean hasSoftwarePackage(String name);

    /** The patch, or a later revision of it, is on the host. */
    boolean hasPatch(PatchID patch) throws NoSuchPatchException;

    Enumeration getRealizations();

    Enumeration getSoftwarePackages();
}
