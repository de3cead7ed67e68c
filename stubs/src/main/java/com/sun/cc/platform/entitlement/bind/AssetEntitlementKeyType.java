/* Stand-in for the outside entitlement web service client (response element): a service that can't be had here. */
package com.sun.cc.platform.entitlement.bind;

public class AssetEntitlementKeyType {
    private String assetEntitlementKey;

    public String getAssetEntitlementKey() { return assetEntitlementKey; }
    public void setAssetEntitlementKey(String s) { assetEntitlementKey = s; }
}
