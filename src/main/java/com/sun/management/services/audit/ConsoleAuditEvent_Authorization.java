package com.sun.management.services.audit;

/**
 * This interface defines methods that are unique to authorization events.
 * The extra fields needed for these events are added to them during the
 * call to create the event when the session object is asked to create them.
 * Clients can then set them individually before calling the put
 * operation.
 */
public interface ConsoleAuditEvent_Authorization 
    extends ConsoleAuditEvent { 

    /**
     * This method is used to set the permission name for an 
     * authorization event.
     */
    public void setPermissionName(String permissionName); 

    /**
     * This method is used to set the name of the resource for
     * an authorization event. A permission is always associated with
     * a particular resource or target
     */
    public void setObjectName(String objectName);  
}
