package com.sun.management.services.audit;

import com.sun.audit.AuditEvent_uauth;
import com.sun.audit.AuditSession;

/**
 * Wrapper around a permission check event for the Solaris
 * audit subsystem.
 * 
 */
public class SolarisAuditEvent_Authorization implements ConsoleAuditEvent_Authorization {

    private SolarisAuditSession session = null;
    /**
     * These placeholders are recorded when a setter was never called or was only given null.
     */
    private String perm = "??";
    private String targ = "??";

    
    /**
     * Constructor for the SolarisAuditEvent_Authorization class.
     *
     * @param session a ConsoleAuditSession for which to create the
     * event.
     */
    public SolarisAuditEvent_Authorization(ConsoleAuditSession session) {
	// If the session is not a SolarisAuditSession, the failed cast is swallowed and the session
	// stays null, so putEvent records nothing for this event.
	try {
	    this.session = (SolarisAuditSession)session;
	} catch (Exception e) {
	}
    }
    
    /**
     * Insert the authorization check event record into the audit stream.
     *
     * @param eventStatus status of the event.
     *
     * @see com.sun.management.services.common.CCAuditConstants
     */
    public void putEvent (int eventStatus) 
	throws ConsoleAuditException {
	
	// fail silently ?
	if (session == null)
	    return;
	
	// any audit problems must be silently ignored
	try {
	    // if auditing not "on", don't bother
	    AuditSession audsess = (AuditSession)session.getPlatformAuditSession();
	    // A null platform session means auditing was off at creation or the session was disposed.
	    if ((audsess == null) || (audsess.auditOn() == false))
		return;
	    
	    // a little proprietary magic for audit_uauth data format
	    AuditEvent_uauth event = new AuditEvent_uauth(audsess);
	    // The values set most recently are written here, or "??" if none were set.
	    event.auth_used(perm);
	    event.objectname(targ);
	    event.putEvent(eventStatus, 0);
	    
	} catch (Throwable t) {
	    // empty
	}
    }
    
    /**
     * Method to set the permission name.
     *
     * @param name ASCII text string representing the permission
     * being checked.
     */
    public void setPermissionName(String name) {
	// A null name is ignored, so the earlier value or "??" is kept.
	if (name != null)
	    perm = name;
    }
    
    /**
     * Method to set the name of the object having its permissions
     * checked.
     *
     * @param name object name (typically a domain name).
     */
    public void setObjectName(String name) {
	if (name != null)
	    targ = name;
    }
}
