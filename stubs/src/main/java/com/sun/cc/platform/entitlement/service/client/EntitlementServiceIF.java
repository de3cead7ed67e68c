/* Stand-in for the outside entitlement web service client (service port): a service that can't be had here. */
package com.sun.cc.platform.entitlement.service.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EntitlementServiceIF extends Remote {
    /** The asset's entitlements as an AssetEntitlementsResponse document, for a GetAssetEntitlements document. */
    String getAssetEntitlements(String request) throws InternalResourceException, InvalidAssetException,
            InvalidApplicationContextException, EntitlementStoreException, RemoteException;
}
