/* Stand-in for the outside entitlement web service client (document factory): a service that can't be had here. */
package com.sun.cc.platform.entitlement.bind;

import javax.xml.bind.JAXBException;

public class ObjectFactory {
    public GetAssetEntitlements createGetAssetEntitlements() throws JAXBException {
        return new GetAssetEntitlements();
    }
}
