package com.sun.management.services.audit;

import com.sun.audit.AuditEvent_admin_authenticate;
import com.sun.audit.AuditSession;

/**
 * Wrapper around a user login event for the Solaris auditing
 * subsystem.
 * 
 */
public class SolarisAuditEvent_Login implements ConsoleAuditEvent_Login {

    private SolarisAuditSession session = null;

    /**
     * Constructor for the SolarisAuditEvent_Login class.
     *
     * @param session a ConsoleAuditSession for which to create the
     * event.
     */
    public SolarisAuditEvent_Login(ConsoleAuditSession session) {
	// If the session is not a SolarisAuditSession, the cast fails and is swallowed, leaving the
	// session null, so putEvent silently records nothing.
	try {
	    this.session = (SolarisAuditSession)session;
	} catch (Exception e) {
	}
    }
    
    /**
     * Insert the login event record into the audit stream.
     *
     * @param eventStatus status of the event.
     *
     * @see com.sun.management.services.common.CCAuditConstants
     */
    public void putEvent (int eventStatus) 
	throws ConsoleAuditException {
	
	if (session == null)
	    return;
	
	// any audit problems must be silently ignored
	try {
	    // if auditing is not "on", don't bother
	    AuditSession audsess = (AuditSession)session.getPlatformAuditSession();
	    // A null platform session means auditing was off at creation or dispose() has run.
	    if ((audsess == null) || (audsess.auditOn() == false))
		return;
	    
	    // The second argument is 0, as in the other Solaris events.
	    new AuditEvent_admin_authenticate(audsess).putEvent(eventStatus, 0);
	    
	} catch (Throwable t) {
	    // empty
	}
    }

}
