package com.sun.patchpro.entitlement;

import com.sun.cc.platform.entitlement.service.EntitlementException;
import com.sun.cc.platform.entitlement.service.EntitlementServiceIF;
import com.sun.cc.platform.entitlement.service.EntitlementService_Impl;
import com.sun.cc.platform.entitlement.service.InvalidAssetException;
import com.sun.cc.platform.entitlement.service.InvalidFilterException;
import com.sun.patchpro.model.PatchProProperties;

import java.rmi.RemoteException;

import javax.xml.rpc.Stub;

public class EntitlementServices {
	
	private Stub serviceStub=null;
	private boolean debug = false;
	private String filterName;

	/**
	 * Entitlement server end point taken from the properties configuration,
	 * or "USE_DEFAULT" to keep the stub's default address.
	 */
	private String endpointAddress;

	public EntitlementServices() {
		
		PatchProProperties ppp = PatchProProperties.getInstance();
		endpointAddress = ppp.getProperty("patchsvr.entitlement.ws.endpointaddress","USE_DEFAULT");
		debug = ppp.getProperty("patchpro.debug", "false").equals("true");
		filterName = ppp.getProperty("patchsvr.entitlement.ws.filtername", "SWUP_APP");
		if (debug)
			System.out.println("Entitlement web service end point :"+endpointAddress);
		serviceStub = createProxy();
	}
	
	/**
	 * Returns entitlement data for an asset
	 * 
	 * @param aAsset
	 * @param filter
	 * @return EntitlementData object containing the asset's entitled tokens
	 * @throws EntitlementServiceException if the Entitlement Server call fails
	 */
	public EntitlementData getEntitlementData(String aAsset, String filter) 
	throws EntitlementServiceException {
		EntitlementServiceIF entitlementService;
		EntitlementData ed = null;
		entitlementService = 
			(EntitlementServiceIF) serviceStub;
		String[] entitlements = null;
		try {
			entitlements =entitlementService.getAssetEntitlements(aAsset, filter);
			
		} catch (RemoteException e) {
			throw new EntitlementServiceException(e.getMessage(), e);
		}  catch (InvalidAssetException e) {
			throw new EntitlementServiceException(e.getMessage(), e);
		}  catch (InvalidFilterException e) {
			throw new EntitlementServiceException(e.getMessage(), e);
		}  catch (EntitlementException e) {
			throw new EntitlementServiceException(e.getMessage(), e);
		}
			ed = new EntitlementData(aAsset, filter);
			ed.setEntitledTokens(entitlements);
		
		return ed;
	}
	

	/**
	 * Retrieves Entitlement data for this client
	 * 
	 * @param asset  Asset string that should be sent to the entitlement 
	 * 				 server
	 * @return EntitlementData object containing token information
	 * @throws EntitlementServiceException
	 */
	public EntitlementData getPatchEntitlementData(String asset) 
	throws EntitlementServiceException {
		return getEntitlementData(asset, filterName);
	}

	private Stub createProxy() {
		Stub stub = null;
		stub = (Stub) ((Stub) (new EntitlementService_Impl().
		  getEntitlementServiceIFPort()));
		if (endpointAddress == null || !endpointAddress.equals("USE_DEFAULT"))
		  stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, 
	          endpointAddress);
		return stub;
	}

	/**
	 * Returns a string array containing dummy tokens, to be used in cases
	 * where no tokens are available because there are problems connecting to the server.
	 * @return a string array containing dummy tokens
	 */
	private String[] getDummyEntitlementTokens() {
		String[] dummy = new String[3];
		dummy[0] = "FAKE_TOKEN1";
		dummy[1] = "FAKE_TOKEN2";
		dummy[2] = "FAKE_TOKEN_RANDOMINT_" + Math.random();
		return dummy;
	}

}
