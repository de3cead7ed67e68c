package com.sun.patchpro.entitlement;

/**
 * The call to the entitlement service failed.
 */
public class EntitlementServiceRemoteException extends EntitlementServiceException {
    public EntitlementServiceRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
