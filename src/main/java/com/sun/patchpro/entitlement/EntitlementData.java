package com.sun.patchpro.entitlement;

/**
 * The entitlement tokens the entitlement service gave an asset for an application context.
 */
public class EntitlementData {
    private String assetId;
    private String appContext;
    private String[] entitledTokens = new String[0];

    public EntitlementData(String assetId, String appContext) {
        this.assetId = assetId;
        this.appContext = appContext;
    }

    public String[] getEntitledTokens() { return entitledTokens; }

    public void setEntitledTokens(String[] tokens) { entitledTokens = tokens; }
}
