/* Stand-in for the outside entitlement web service client (response document): a service that can't be had here. */
package com.sun.cc.platform.entitlement.bind;

import java.util.ArrayList;
import java.util.List;

public class AssetEntitlementsResponse {
    private List<AssetEntitlementKeyType> keys = new ArrayList<AssetEntitlementKeyType>();

    public List<AssetEntitlementKeyType> getAssetEntitlementKey() { return keys; }
}
