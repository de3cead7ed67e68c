/*
 * Stand-in for the outside entitlement web service client (service locator). There is no
 * entitlement service here: the port it gives refuses every asset, as a licence server that
 * can't be reached must.
 */
package com.sun.cc.platform.entitlement.service.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.Stub;

public class EntitlementService_Impl {
    public EntitlementServiceIF getEntitlementServiceIFPort() {
        return new Port();
    }

    private static class Port implements EntitlementServiceIF, Stub {
        private Map properties = new HashMap();

        public String getAssetEntitlements(String request) throws InvalidAssetException {
            throw new InvalidAssetException("No entitlement service is available at "
                    + properties.get(ENDPOINT_ADDRESS_PROPERTY) + ": the asset is not entitled.");
        }

        public void _setProperty(String name, Object value) {
            properties.put(name, value);
        }

        public Object _getProperty(String name) {
            return properties.get(name);
        }

        public Iterator _getPropertyNames() {
            return properties.keySet().iterator();
        }
    }
}
