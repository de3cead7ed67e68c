package com.sun.patchpro.entitlement;

import com.sun.cc.platform.bind.BindInitException;
import com.sun.cc.platform.bind.XmlMarshalException;
import com.sun.cc.platform.bind.XmlUnmarshalException;
import com.sun.cc.platform.bind.util.XmlBindUtils;
import com.sun.cc.platform.entitlement.bind.AssetEntitlementKeyType;
import com.sun.cc.platform.entitlement.bind.AssetEntitlementsResponse;
import com.sun.cc.platform.entitlement.bind.GetAssetEntitlements;
import com.sun.cc.platform.entitlement.bind.ObjectFactory;
import com.sun.cc.platform.entitlement.service.client.EntitlementServiceIF;
import com.sun.cc.platform.entitlement.service.client.EntitlementService_Impl;
import com.sun.cc.platform.entitlement.service.client.EntitlementStoreException;
import com.sun.cc.platform.entitlement.service.client.InternalResourceException;
import com.sun.cc.platform.entitlement.service.client.InvalidApplicationContextException;
import com.sun.cc.platform.entitlement.service.client.InvalidAssetException;
import com.sun.patchpro.model.PatchProProperties;

import java.rmi.RemoteException;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.rpc.Stub;

/**
 * This is a wrapper object that represents all the services the Entitlement Service offers. This object is the central
 * API into the Sun Connection Entitlement Service.
 *
 */

    public class EntitlementServices {

    /**
     * Reads the endpoint, debug flag and filter name once. Later property changes do not reach an
     * existing instance. The stub built here is replaced on every getEntitlementData call.
     */
    public EntitlementServices() {

        PatchProProperties ppProperties = PatchProProperties.getInstance();
        // "USE_DEFAULT" is a sentinel meaning keep the address already in the generated stub.
        // createProxy tests for it by exact match.
        this.endpointAddress = ppProperties.getProperty("patchsvr.entitlement.ws.endpointaddress", "USE_DEFAULT");

        String tempDebug = ppProperties.getProperty("patchpro.debug", "false");
        // Only the exact lowercase "true" turns debug output on. Values such as "TRUE" or "yes"
        // leave it off.
        if (tempDebug.equals("true"))
            debug = true;
        else
            debug = false;

        filterName = ppProperties.getProperty("patchsvr.entitlement.ws.filtername", "SWUP_APP");

        if (debug)
            System.out.println("Entitlement web service end point :" + this.endpointAddress);
        serviceStub = this.createProxy();
    }

    /**
     * Gets the entitlement data for the assetId and the application context.
     * 
     * @param assetId The asset of interest.
     * @param appContext This specifies the context the entitlement has to be looked up. In other words, what is the
     *            application's unique identifier?
     * @return Returns an Entitlement object for this asset.
     * @throws EntitlementServiceException
     */

    public EntitlementData getEntitlementData(String assetId, String appContext) throws EntitlementServiceException {

        // Create the GetAssetEntitlements object
        String[] entitledTokens = null;

        // A new proxy is built for every request and overwrites the stored stub. The endpoint
        // still comes from the value read in the constructor.
        serviceStub = this.createProxy();

        EntitlementServiceIF jaxrpcEntitlementProxy = (EntitlementServiceIF) serviceStub;
        try {
            ObjectFactory jaxbObjFactory = new ObjectFactory();
            GetAssetEntitlements gae = jaxbObjFactory.createGetAssetEntitlements();
            gae.setAssetId(assetId);
            gae.setAppContext(appContext);

            // Call the entitlement service
            String entitledTokensStr = jaxrpcEntitlementProxy.getAssetEntitlements(convertBindable(gae));
            // A null reply becomes a plain EntitlementServiceException, unlike the caught failures
            // below, which are wrapped as EntitlementServiceRemoteException.
            if (entitledTokensStr == null) {
                throw new EntitlementServiceException("failed to get asset entitlements for the asset id: " + assetId);
            }

            // Process the response received from entitlement service.
            XmlBindUtils bu = new XmlBindUtils(BIND_PKG);
            AssetEntitlementsResponse aeKey = (AssetEntitlementsResponse) bu.unmarshalFromString(entitledTokensStr);
            List<AssetEntitlementKeyType> entitledTokenList = aeKey.getAssetEntitlementKey();

            // The array length follows the response. An empty key list yields a zero-length array,
            // not null.
            entitledTokens = new String[entitledTokenList.size()];
            for (int i = 0; i < entitledTokenList.size(); i++) {
                entitledTokens[i] = entitledTokenList.get(i).getAssetEntitlementKey();
            }

        } catch (JAXBException e) {
            // Every checked failure from binding, marshalling or the remote call is rethrown as
            // one type, with the original kept as cause.
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (InternalResourceException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (InvalidAssetException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (BindInitException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (XmlUnmarshalException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (InvalidApplicationContextException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (EntitlementStoreException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } catch (RemoteException e) {
            throw new EntitlementServiceRemoteException(e.getMessage(), e);
        } // try
        // Reached only when the try block finished normally, so entitledTokens is set here.
        EntitlementData ed = new EntitlementData(assetId, appContext);
        ed.setEntitledTokens(entitledTokens);

        return ed;
    }

    /*
     * This insulates the creation of the JAXRPC client proxy for the Entitlement Web service.
     */

    private Stub createProxy() {
        EntitlementService_Impl endPointModel = new EntitlementService_Impl();
        Stub serviceBinding = (Stub) endPointModel.getEntitlementServiceIFPort();

        // See if the end point address is set to use the default. If so, don't reset it. Otherwise set it
        if (endpointAddress == null || !endpointAddress.equals("USE_DEFAULT")) {
            serviceBinding._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
        }

        return serviceBinding;
    } // createProxy


    /**
     * Marshals an object bound in BIND_PKG to an XML string. Binding-setup and marshal failures
     * become InternalResourceException, which getEntitlementData wraps again.
     */
    private String convertBindable(Object bindableObj) throws InternalResourceException {
        String convertedObj = null;
        try {
            XmlBindUtils xbu = new XmlBindUtils(BIND_PKG);
            convertedObj = xbu.marshalToString(bindableObj);
        } catch (BindInitException bex) {
            throw new InternalResourceException("ES - Failed to convert a bindbale object to string. Error: " + bex);
        } catch (XmlMarshalException mex) {
            throw new InternalResourceException(
                    "ES - Caught a marshal exception while converting a bindbale object to String. Error: " + mex);
        }
        return convertedObj;
    }

    /**
     * This is a conveinence method that gets the entitlement for patchsvr. It uses the configured filter name as the
     * app context.
     * 
     * @param assetId The asset of interest.
     * @return Returns an Entitlement object for this asset.
     * @throws EntitlementServiceException
     */

    public EntitlementData getPatchEntitlementData(String assetId) throws EntitlementServiceException {

        // The app context is the configured filter name, "SWUP_APP" unless
        // patchsvr.entitlement.ws.filtername is set.
        return getEntitlementData(assetId, filterName);

    } // getPatchEntitlementData

    /*
     * This is a hard coded list of entitlement tokens for testing purposes. Note that the last token contains a random
     * value.
     */

    private String[] getDummyEntitlementTokens() {
        // The third token differs on every call because it ends with Math.random().
        String[] newDummyTokens = {"FAKE_TOKEN1", "FAKE_TOKEN2", "FAKE_TOKEN_RANDOMINT_" + Math.random()};
        return newDummyTokens;
    } // getDummyEntitlementTokens


    // ------ Member variables
    private Stub serviceStub = null;
    private String endpointAddress;
    private boolean debug = false;
    private String filterName;

    // Data member
    private static final String BIND_PKG = "com.sun.cc.platform.entitlement.bind";

}
