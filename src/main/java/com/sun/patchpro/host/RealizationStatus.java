package com.sun.patchpro.host;

/**
 * A realization known to a host and whether it was found installed.
 */
public class RealizationStatus implements java.io.Serializable {
    public Realization realization;
    public boolean isInstalled;

    public RealizationStatus(Realization realization, boolean isInstalled) {
        this.realization = realization;
        this.isInstalled = isInstalled;
    }
}
