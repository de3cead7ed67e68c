/*
 * Declares the remote operations of the asset management service. Each operation takes a single
 * String and declares RemoteException plus the service exceptions that the serializer registry
 * binds as fault types.
 */
package com.sun.scn.offering.service.ams;

import java.rmi.Remote;
import java.rmi.RemoteException;

public
interface
AssetMgmtServiceIF
    extends
        Remote
{
    /**
     * The declared exceptions list which faults a caller must handle for each operation.
     * getAssetDetailsSummary's four service exceptions are exactly the ones its fault serializer
     * can decode and encode.
     */
    public abstract
    String
    getAssetDetails(
        String p0)
        throws
            InvalidAssetException,
            AssetNotFoundException,
            InternalResourceException,
            AuthenticationException,
            AssetManagementException,
            RemoteException;

    public abstract
    String
    getAssetDetailsSummary(
        String p0)
        throws
            AssetNotFoundException,
            AssetManagementException,
            InvalidAssetException,
            InternalResourceException,
            RemoteException;

    public abstract
    String
    registerAsset(
        String p0)
        throws
            InvalidAssetNameException,
            InvalidEntitlementCodeException,
            AssetManagementException,
            AuthenticationException,
            InvalidAssetException,
            EntitlementCodeAlradyInUseException,
            InternalResourceException,
            EntitlementException,
            RemoteException;

    /**
     * Unlike the three String-returning operations, this one and updateAssetCommonName return
     * wrapper objects bound in the serializer registry.
     */
    public abstract
    UnManageAssetAtPortalResponse
    unManageAssetAtPortal(
        String p0)
        throws
            AssetManagementException,
            InvalidAssetException,
            InternalResourceException,
            AssetNotFoundException,
            AuthenticationException,
            RemoteException;

    public abstract
    UpdateAssetCommonNameResponse
    updateAssetCommonName(
        String p0)
        throws
            InvalidAssetException,
            AssetManagementException,
            AuthenticationException,
            AssetNotFoundException,
            InternalResourceException,
            InvalidAssetNameException,
            RemoteException;
}
