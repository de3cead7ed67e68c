package com.sun.scn.offering.service.ams;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote endpoint for portal asset operations. RemoteException reports call and transport
 * failures, apart from the service-specific exceptions. Every request, response and exception type
 * used here is registered in the serializer registry.
 */
public interface AssetMgmtServiceIF extends Remote {
	/**
	 * Invoked by a system to obtain the details of an asset known to the portal.
	 * 
	 * @param uuid
	 *            - the identifier of the asset being checked.
	 * @return - the asset details.
	 */
	String getAssetDetails(
			String uuid
	) throws AssetManagementException,
				InternalResourceException,
				InvalidAssetException,
				AssetNotFoundException,
				AuthenticationException, RemoteException;

	/**
	 * Obtains summary information for a registered asset in the portal.
	 * 
	 * @param uuid Asset Identifier (UUID) for the asset in the portal
	 * @return String summary of the asset
	 * @throws AssetNotFoundException If asset is not known to the portal.
	 * @throws AssetManagementException If processing error occurred on portal servers
	 * @throws InternalResourceException Backend resource problem.
	 * @throws InvalidAssetException If asset argument is not in a valid format.
	 * @throws RemoteException When a remote call error has occurred.
	 */
	String getAssetDetailsSummary(
			String uuid
	) throws AssetNotFoundException,
		AssetManagementException,
		InternalResourceException,
		InvalidAssetException, RemoteException;

	/**
	 * Allows an endpoint to register with the portal.
	 * 
	 * @param entitlementCode Entitlement Code
	 * @return The registration result as a <code>String</code>.
	 */
	String registerAsset(
			String entitlementCode
	) throws InternalResourceException,
		EntitlementCodeAlradyInUseException,
		InvalidAssetNameException,
		EntitlementException,
		AssetManagementException,
		InvalidAssetException ,
		InvalidEntitlementCodeException, 
		AuthenticationException, RemoteException;

	/**
	 * Returns a response wrapper rather than a String, unlike the methods above.
	 */
	UnManageAssetAtPortalResponse unManageAssetAtPortal(String assetId)
	throws AuthenticationException 
	,AssetNotFoundException
	,AssetManagementException
	,InvalidAssetException
	,InternalResourceException
	, RemoteException;

	/**
	 * The only argument is the new common name. No asset identifier is passed.
	 */
	UpdateAssetCommonNameResponse updateAssetCommonName(
	String assetCommonName)
	throws AuthenticationException
	,InternalResourceException
	,InvalidAssetException
	,AssetNotFoundException
	,AssetManagementException
	,InvalidAssetNameException, RemoteException;
	 
}
