/* Stand-in for the outside entitlement web service client (request document): a service that can't be had here. */
package com.sun.cc.platform.entitlement.bind;

public class GetAssetEntitlements {
    private String assetId;
    private String appContext;

    public String getAssetId() { return assetId; }
    public void setAssetId(String s) { assetId = s; }
    public String getAppContext() { return appContext; }
    public void setAppContext(String s) { appContext = s; }
}
