package com.sun.management.services.audit;

import com.sun.audit.AuditSession;
import com.sun.management.services.authentication.UserRolePrincipal;
import com.sun.management.services.authorization.AuthorizationServiceFactory;
import com.sun.management.services.common.CCServiceLibrary;
import com.sun.management.services.common.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Wrapper around a Solaris auditing subsystem session, which provides
 * service-specific utility methods for setting identity and creating
 * event objects.
 * 
 */
public class SolarisAuditSession implements ConsoleAuditSession {

    // description of the "events" accessible via the ConsoleAuditSession
    // interface and the actual implementation class names
    private static final String[] EVENT_TABLE_IF = {
	"com.sun.management.services.audit.ConsoleAuditEvent_Login",
	"com.sun.management.services.audit.ConsoleAuditEvent_Logout",
	"com.sun.management.services.audit.ConsoleAuditEvent_RoleLogin",
	"com.sun.management.services.audit.ConsoleAuditEvent_Authorization"
    };
    /**
     * Entry i here implements entry i of EVENT_TABLE_IF, so both tables must keep the same order
     * and length. Each class listed needs a public constructor taking a ConsoleAuditSession, which
     * getAuditEvent looks up by reflection.
     */
    private static final String[] EVENT_TABLE_IMPL = {
	"com.sun.management.services.audit.SolarisAuditEvent_Login",
	"com.sun.management.services.audit.SolarisAuditEvent_Logout",
	"com.sun.management.services.audit.SolarisAuditEvent_RoleLogin",
	"com.sun.management.services.audit.SolarisAuditEvent_Authorization"
    };

    // service relevant authorization principal
    private static final String USER_ROLE_PRINCIPAL_CLASS_NAME =
        "com.sun.management.services.authentication.UserRolePrincipal";
    
    private static final String AUDIT_TYPE_SOLARIS = "Solaris";
    private static final String UNKNOWN = "unknown";

    // Solaris auditing subsystem session object
    private AuditSession auditSession = null;
    
    // common prefix for all console generated messages
    private String prefix = null;

    // user invoking management console (from JAAS subject)
    private String username = null;
    // role assumed by the user, if any (from JAAS subject)
    private String rolename = null;

    // client host name (from CC context)
    private String hostname = null;
    // client port number (from CC context)
    private int portnum = 0;
    

    /**
     * Constructor for the SolarisAuditSession class.  The session
     * will be created by the underlying Solaris auditing subsystem.
     */
    public SolarisAuditSession() {
	// A null session array is passed on, so a new session is created rather than an inherited one.
	this(AUDIT_TYPE_SOLARIS);
    }
    
    
    /**
     * Constructor for the SolarisAuditSession class.
     *
     * @param type type of audit subsystem session to create (always
     * "Solaris").
     */
    public SolarisAuditSession(String type) {
	this(type, null);
    }
    
    
    /**
     * Constructor for the SolarisAuditSession class.
     * If possible, a new session should always be created.  The service-provided
     * session should only be used at service startup time when the current
     * user context won't be sufficient to create if the system calls
     * are not at least privileged.
     *
     * @param type type of audit subsystem session to create (always
     * "Solaris").
     * @param session a byte array which contains an audit session passed in from
     * the service start context or other IPC mechanism.  
     *
     * @see com.sun.audit.AuditSession
     */
    public SolarisAuditSession(String type, byte[] session) {

	// The prefix is set before the session is created so the failure traces below can use it.
	prefix = "Audit(" + AUDIT_TYPE_SOLARIS + "): ";
	
	// auditing subsystem call -- catch Throwable (not Exception)
        try {
	    // If creation fails, auditSession stays null and every method below treats the session as
	    // absent.
	    auditSession = new AuditSession(session);
        } catch (Throwable t) {
	    // fail silently
	    Debug.trace1(prefix + "error creating audit session: " + t.getMessage());
	}

	// attach something to the object that allows future JNI code
	// to check for "null" and know that the auditing subsystem has
	// been technically shutdown for this session.
	if ((auditSession != null) && (auditSession.auditOn() == false)) {
	    // From here on, null stands for both "creation failed" and "auditing off", and events
	    // return early without writing.
	    auditSession = null;
	    Debug.trace1(prefix + "auditing subsystem unavailable");
	}
    }

    /**
     * Return a platform-specific audit session object.
     *
     * @return the audit session.
     */
    public Object getPlatformAuditSession() throws ConsoleAuditException {
	// This may be null, and callers must check for it before casting.
	return auditSession;
    }

    
    /**
     * Get the Solaris auditing subsystem's unique session identifier that should be saved for
     * use by future sessions.
     *
     * @return a session id.
     */
    public String getSessionId() throws ConsoleAuditException {
	// fail silently ?
	if (auditSession == null)
	    return null;

	String sid = null;
	try {
	    sid = auditSession.getSessionId();
	} catch (Throwable t) {
	    // Any failure from the platform call is wrapped under the key audit_err_09, with the
	    // cause's message.
	    throw new ConsoleAuditException("audit_err_09", t.getLocalizedMessage());
	}
	return sid;
    }

    /**
     * Get the "on" status of the auditing subsystem session.
     *
     * @return true if auditing is "on", or false otherwise.
     */
    public boolean isAuditOn() {
	
	// fail silently ?
	if (auditSession == null)
	    return false;

	// This queries the platform each time, so it can change after construction.
	return auditSession.auditOn();
    }
    
    /**
     * Export the audit session such that future sessions may inherit the
     * state/identity of the current session.
     *
     * @return the exported session (as an opaque object).  If
     * the underlying session does not exist, 'null' will always be
     * returned.
     */
    public byte[] exportSession() throws ConsoleAuditException {

	// fail silently ?
	if (auditSession == null)
	    return null;
	
	byte[] sess = null;
	try {
	    sess = auditSession.exportSession();
	} catch (Throwable t) {
	    // Any failure from the platform call is wrapped under the key audit_err_10, with the
	    // cause's message.
	    throw new ConsoleAuditException("audit_err_10", t.getLocalizedMessage());
	}
	return sess;
    }
    

    /**
     * Given a JAAS <pre>Subject</pre>, discover the "platform-specific" identity
     * information and assign it to this audit session.
     *
     * @param subject JAAS Subject representing the generic identity information
     * for the principal.
     *
     * @param hostname the IP address or DNS-resolved name to be associated
     * with the Proxy.User process making the request.
     *
     * @param portnum the TCP port number from which to be associated with the
     * request.
     */
    public void setIdentity (Subject subject, String hostname, int portnum) {
 
	// fail silently ?
        if (auditSession == null)
	    return;
	
	String user = null;
	String role = null;

	// These stay -1 when an id lookup fails, and -1 is still passed to setUser.
	int uid = -1;
	int gid = -1;
	int ruid = -1;
	int rgid = -1;

	// get the user from the authorization principal
        UserRolePrincipal rolePrincipal =
            (UserRolePrincipal)AuthorizationServiceFactory.getPrincipal(
                subject, USER_ROLE_PRINCIPAL_CLASS_NAME);

	// Only a UserRolePrincipal supplies a role, so the fallback branch always leaves role null.
	if (rolePrincipal != null) {
	    user = rolePrincipal.getUserName();
	    role = rolePrincipal.getRoleName();

	    // audit calls need numeric uid's
	    try {
		// If getUserId throws, the gid lookup is skipped. If only getGroupId throws, uid is set
		// while gid stays -1.
		uid = CCServiceLibrary.getUserId(user);
		gid = CCServiceLibrary.getGroupId(user);
	    } catch (Exception e) {
		Debug.trace1(prefix + "error getting user uid: " + e.getMessage());
	    }
	    // Role ids are looked up only when a role name is present, so ruid and rgid stay -1
	    // otherwise.
	    if (role != null) {
		try {
		    ruid = CCServiceLibrary.getUserId(role);
		    rgid = CCServiceLibrary.getGroupId(role);
		} catch (Exception e) {
		    Debug.trace1(prefix + "error getting role uid: " + e.getMessage());
		}
	    }
	} else {
	    // in some cases, calling getPrincipal() with null principal name
	    // just retrieves any principal of any class in the Subject (hence
	    // the fall-back position is primarily designed for the case where
	    // the principal is created in the RBAC policy, not the authentication
	    // "login" process).
	    Principal p = AuthorizationServiceFactory.getPrincipal(subject, null);
	    // The fallback sets only the name; uid and gid stay -1.
	    if (p != null)
		user = p.getName();
	}

	// attach the identity information to the *essentially* readonly audit 
	// session. Delay these calls until the final moment to minimize 
	// multi-threaded contention.
	// The calls to auditSession in synchronized() area have Throwables
	// silenced because we don't want to bury the lock in case we catch 
	// something big&ugly.
	// 
	synchronized(this) {
	    // The role record is set only when a role exists. Failures are swallowed so the fields
	    // below are still assigned while the lock is held.
	    try {
		// process
		auditSession.setUser(uid, gid, uid, gid, hostname, 0);
		// role (if present)
		if (role != null)
		    auditSession.setUser(ruid, rgid, ruid, rgid, hostname, 1);
	    } catch (Throwable t) {
		// empty
	    }
	    // These fields are assigned even if setUser failed, so getUserName reflects the subject
	    // anyway.
	    this.username = user;
	    this.rolename = role;
	    this.hostname = hostname;
	    this.portnum = portnum;
	}
    }
    
    /**
     * Get the user name as provided in the JAAS <code> Subject </code>. This
     * is often associated with audit events
     * 
     * @return the user name
     */
    public String getUserName() {
	// Both names are copied under the same lock so the pair always comes from a single setIdentity
	// call.
	String un, rn;
	synchronized(this) {
	    un = username;
	    rn = rolename;
	}
	if (un != null) {
	    // For example, user "bob" in role "operator" gives "operator(bob)".
	    if (rn != null)
		un = rn + "(" + un + ")";
	} else {
	    // This also covers the cases where setIdentity never ran or returned early because
	    // auditSession was null.
	    un = UNKNOWN;
	}
	return un;
    }
    
    /**
     * Returns an instance of an audit event to be placed in the audit stream 
     * maintained by the underlying auditing subsystem. The interface class to 
     * derive an implementation which is created is supplied as an input parameter.
     *
     * @param eventInterfaceClass the name of the event interface class.
     * @return the auditable event.
     *
     * This method does lookups against a local table which binds a given
     * interface to a platform specific audit implementation.
     *
     * @see com.sun.management.services.audit.ConsoleAuditSession
     *
     */
    public ConsoleAuditEvent getAuditEvent(String eventInterfaceClass) 
	throws ConsoleAuditException  {
	ConsoleAuditEvent event = null;

	// An unknown or unloadable event throws audit_err_07 or audit_err_08 here, before any
	// construction is attempted.
	Class impl = getAuditEventClass(eventInterfaceClass);
	
	// attempt to construct an instance of the correct event class
	try {
	    Class[]  aclass = new Class[] { ConsoleAuditSession.class };
	    Object[] aobj   = new Object[] { this };
	    // This requires a public constructor taking exactly ConsoleAuditSession.
	    Constructor eventctr = impl.getConstructor(aclass);
	    event = (ConsoleAuditEvent)eventctr.newInstance(aobj);
	} catch (InvocationTargetException ex) {
	    // The target exception is unwrapped so the error reports the constructor's own failure
	    // rather than the reflection wrapper.
	    Throwable cause = ex.getTargetException();
	    Debug.trace1(prefix + "new event constructor error: " + cause.getMessage());
	    throw new ConsoleAuditException("audit_err_06", eventInterfaceClass, cause.getMessage());
	} catch (Exception ex) {
	    Debug.trace1(prefix + "new event unexpected error: " + ex.getMessage());
	    throw new ConsoleAuditException("audit_err_06", eventInterfaceClass, ex.getMessage());
	}

	return event;
    }

    
    /**
     *  param label addendum for future security label support.
     */
    public void setLabel(String label) 
	throws ConsoleAuditException {
	Debug.trace1(prefix + "setting security label!");
    }

    /**
     * Removes any platform-specific audit session information associated
     * with this instance.
     */
    public void dispose () {
	Debug.trace3(prefix + "clean up session");
	// After this, getPlatformAuditSession returns null, events already created stop writing, and
	// setIdentity does nothing.
	auditSession = null;
    }

    
    /**
     * Support method for getAuditEvent().
     *
     * @param eventInterfaceClass the name of the event interface class.
     * @return the implementation class.
     *
     * This method does lookups against a local table which binds a given
     * interface to a platform specific audit implementation.
     *
     * @see #getAuditEvent
     */
    private Class getAuditEventClass(String eventInterfaceClass) 
	throws ConsoleAuditException {
	Class clazz = null;
	
	// lookup the interface class in the "public" table
	String eventclass = null;
	// A null name skips the search and is reported as "null" under audit_err_07.
	if (eventInterfaceClass != null) {
	    for (int i = 0; i < EVENT_TABLE_IF.length; i++) {
		// This needs an exact match on the fully qualified interface name, and the first match
		// wins.
		if (eventInterfaceClass.equals(EVENT_TABLE_IF[i])) {
		    eventclass = EVENT_TABLE_IMPL[i];
		    break;
		}
	    }
	}
	
	// interface class not found
	if (eventclass == null) {
	    String iferr = 
		(eventInterfaceClass == null) ? ("null") : eventInterfaceClass;
	    Debug.trace1(prefix + "unsupported event: " + iferr);
	    throw new ConsoleAuditException("audit_err_07", iferr);
	}
	
	// load the event implementation class
	try {
	    // This loads the class through the loader that defined this class.
	    clazz = Class.forName(eventclass);
	} catch (Exception ex) {
	    Debug.trace1(prefix + "event class not found: " + eventclass);
	    throw new ConsoleAuditException("audit_err_08", eventclass);
	}

	return clazz;
    }

}
