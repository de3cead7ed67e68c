package com.sun.management.services.audit;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenID;
import com.sun.management.services.common.ConsoleConfiguration;
import com.sun.management.services.common.Debug;
import com.sun.management.services.logging.ConsoleLogService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides a (static) factory method that can be used by 
 * clients and other policy management services within the console
 * to create a new audit session/context. 
 *
 * This class is responsible for (dynamically) loading and instantiating
 * the class that implements the necessary functionality of
 * audit session creation.
 */
public class ConsoleAuditService { 

    /**
     * This String literal represents the property prefix used to 
     * specify the default audit service currently being used.
     */
    private static final String AUDIT_DEFAULT_TYPE_PROP = 
        "audit.default.type";

    /**
     * This String literal represents the behavior property when
     * loading a non-default audit service.
     */
    private static final String AUDIT_CLASS_FAIL_PROP = 
        "audit.class.fail";

    /**
     * This String literal represents the audit property that specifies
     * the class name.
     */
    private static final String AUDIT_CLASS_NAME_PART1 = 
        "audit.";

    /**
     * This String literal represents the audit property that specifies
     * the class name's suffix.
     */
    private static final String AUDIT_CLASS_NAME_PART2 = 
        ".class";

    /**
     * This String literal represents the failure setting for the 
     * non-default audit classes.
     */
    private static final String AUDIT_FAIL_FAIL = "fail";

    /**
     * This String literal represents the default audit type to be used.
     */
    private static final String AUDIT_TYPE_DFLT = "None";

    /**
     * This String literal represents the default audit class to be used.
     */
    private static final String AUDIT_CLASS_DFLT = 
        "com.sun.management.services.audit.LogAuditSession";

    /**
     * This String literal represents the default audit class failure setting.
     */
    private static final String AUDIT_FAIL_DFLT = "default";


    /**
     * This structure holds references to audit sessions indexed by
     * the session token identifiers. When a new token is obtained
     * (using a new session), the corresponding audit session is created,
     * cached, and returned to the calling service. Subsequent calls to 
     * obtain the audit session will return the cached instance.
     */
    private static HashMap auditTable = new HashMap();


    /**
     * These static members of the service hold the cached values for the
     * default identifier settings in the service property file.
     */
    private static String auditType = null;
    /**
     * These cached settings are written only inside synchronized static methods, which share the
     * class lock. getAuditSessionClass can overwrite auditType and auditDflt when it falls back to
     * the built-in class.
     */
    private static String auditFail = null;
    private static boolean auditDflt = false;

    /**
     * Once auditSessionClass is set it is reused for the life of the class, and later
     * configuration changes are not read.
     */
    private static String auditSessionClassName = null;
    private static Class auditSessionClass;


    /**
     *
     * This method returns an audit session given the user session token.
     * It sets up the information stored with the session for
     * future audit entries.
     * These sessions are cached and if a session already exists (for the
     * same token) - it is returned to the user.
     *
     * Sessions created without a token are not cached.
     *
     * @return A non-null audit session instance
     * @param token The SSO token for the console context
     * @throws ConsoleAuditException if the audit service is unable to 
     *    instantiate an appropriate audit session object.
     */
    public static ConsoleAuditSession 
        getAuditSession(SSOToken token) 
        throws ConsoleAuditException {

        // read once
        getAuditSessionType();
        // Both reads must come before getAuditSessionClass. It uses the auditDflt set by the type
        // read to decide whether to look up a per-type class property.
        getAuditSessionFail();

        // This can reset auditType to "None" on fallback, and the session below is built with the
        // reset value.
        Class ausClass = getAuditSessionClass(auditType, auditFail);

        ConsoleAuditException aex;
        ConsoleAuditSession auSession = null;
        SSOTokenID tid = null;

        // A null token is allowed: a session is still created but never cached or given a
        // listener.
        if (token != null) {
            try {
                tid = token.getTokenID();
                if (tid == null) {
                    // A null identifier is turned into an exception so it takes the same
                    // audit_err_01 path as a failing getTokenID.
                    throw new Exception("null token identifier");
                }
            } catch (Exception ex) {
                Debug.trace1("Audit: get session with bad SSO token" + 
                             ex.getMessage());
                aex = new ConsoleAuditException("audit_err_01");
                Logger lgr = ConsoleLogService.getConsoleLogger();
                lgr.log(Level.WARNING, aex.getLocalizedMessage());
                throw aex;
            }
        }


        // synch on hashtable object while we see if we have a session
        // may need to use another object to synch if the hashtable grows
        // too big, but it is unlikely here
        // note: we always read and write to the session hash during this
        //       scope

        synchronized (auditTable) {
            // see if we have a session handy for this token
            if (tid != null) {
                // Lookup and insert happen under one lock, so concurrent callers with the same
                // token identifier get the same session. Matching depends on SSOTokenID equality.
                auSession = (ConsoleAuditSession)auditTable.get(tid);
                if (auSession != null) {
                    return auSession;
                }
            }

            // no session was found - or we don't have a token
            // we'll create one
            auSession = createAuditSession(auditType, ausClass);

            // make the session available to future requests
            if (tid != null) {
                // we'll add a listener to the token, although we'll not
                // really use it for much now.
                ConsoleAuditSessionListener listen = 
                    new ConsoleAuditSessionListener();
                try {
                    // A failure to add the listener is traced and ignored, and the session is
                    // still cached.
                    token.addSSOTokenListener(listen);
                } catch (Exception tx) {
                    Debug.trace1("Audit: error adding listener to token: " +
                                 tx.getMessage());
                    // continue
                }
                
                // Entries stay until removeAuditSession is called with a token of the same
                // identifier.
                auditTable.put(tid, auSession);
            }
        }

        return auSession;
    }


    /**
     * This method is used to remove an audit session from the session
     * cache maintained by the service.
     * With this method, management components such as the session service
     * can initiate the need to clear out audit sessions.
     *
     * This is called from the session listener and session service objects
     * when an audit session needs to be cleaned up.
     *
     * @param token The SSO token for the console context
     */
    public static void removeAuditSession(SSOToken token)
    {
        SSOTokenID tid = null;
        if (token != null) {
            try {
                // If the identifier cannot be read, nothing is removed and the entry stays cached.
                tid = token.getTokenID();
            } catch (Exception ex) {
                Debug.trace1("Audit: error removing session from cache: " +
                             ex.getMessage());
            }
        }

        // atomically lookup the token hash and remove the corresponding
        // object
        synchronized (auditTable) {
            if (tid != null) {
                auditTable.remove(tid);
            }
        }

        return;
    }


    /**
     *
     * This is a private method which reads the value for the default
     * audit service provider from a configuration file. It is read only
     * once, and the resulting value is used for all future requests
     * to create a new audit session.
     *
     * <p> If no default configuration value was found - then the internal
     * default and class name come into play.
     */ 
    private static synchronized void getAuditSessionType ()
    {
        // A missing property selects the built-in type "None" and sets auditDflt, so no
        // audit.<type>.class property is looked up.
        if (auditType == null) {
            auditType = ConsoleConfiguration.getProperty(AUDIT_DEFAULT_TYPE_PROP);
            if (auditType == null) {
                auditType = AUDIT_TYPE_DFLT;
                auditDflt = true;
            }
        }
    }


    /**
     *
     * This is a private method which reads value for the audit class
     * fail setting from a properties file. It is read only once, and the
     * resulting value is kept for the duration of the service.
     *
     * <p> If no value is found - a default setting is used to default
     * back to the default audit class or fail.
     */
    private static synchronized void getAuditSessionFail ()
    {
        if (auditFail == null) {
            auditFail = 
                ConsoleConfiguration.getProperty(AUDIT_CLASS_FAIL_PROP);
            if (auditFail == null) {
                // Any value other than "fail", including this default, makes load errors fall back
                // to the built-in class instead of throwing.
                auditFail = AUDIT_FAIL_DFLT;
            }
        }
    }


    /**
     *
     * This is a private method which uses the dynamic loading capabilities
     * of Java to instantiate a new audit session object from the specified
     * class.
     *
     * @param auClass The audit class to instantiate a session from
     * @param auClassS The audit type (passed to the constructor)
     *
     * @return the newly created audit session
     */
    private static ConsoleAuditSession
        createAuditSession (String auClassS, Class auClass)
        throws ConsoleAuditException
    {
        ConsoleAuditException aex;
        ConsoleAuditSession auSession = null;

        try {
            Class paramTypes[] = new Class[1];
            paramTypes[0] = String.class;

            Object paramList[] = new Object [1];
            paramList[0] = auClassS;

            // The class must have a public constructor taking one String, which receives the audit
            // type. With the built-in fallback this amounts to new LogAuditSession("None").
            Constructor ctr = auClass.getConstructor(paramTypes);
            auSession = (ConsoleAuditSession)ctr.newInstance(paramList);
        }
        catch (InvocationTargetException ix) {
            // Unwrapped so the reported message is the constructor's own error, not the reflective
            // wrapper's.
            Throwable ax = ix.getTargetException();
            Debug.trace1("Audit: session constructor error: " + 
                         ax.getMessage());
            aex = new ConsoleAuditException("audit_err_02",
                          ax.getLocalizedMessage());
            Logger lgr = ConsoleLogService.getConsoleLogger();
            lgr.log(Level.WARNING, aex.getLocalizedMessage());
            throw aex;
        }
        catch (Exception ex) {
            Debug.trace1("Audit: error creating session: " + 
                         ex.getMessage());
            // Covers a missing or inaccessible String constructor, an abstract class, and a class
            // that does not implement ConsoleAuditSession.
            aex = new ConsoleAuditException("audit_err_02",
                          ex.getLocalizedMessage());
            Logger lgr = ConsoleLogService.getConsoleLogger();
            lgr.log(Level.WARNING, aex.getLocalizedMessage());
            throw aex;
        }

        return auSession;
    }


    /**
     *
     * This is a private method which uses the dynamic loading capabilities
     * of Java to load a new audit session object class. The name of the
     * class is obtained from a configuration file.
     *
     * <p> If no default configuration value was found - then the internal
     * default and class name are used.
     * 
     * @return the dynamically loaded audit session class object
     */
    private static synchronized Class getAuditSessionClass 
        (String auType, String auFail)
        throws ConsoleAuditException
    {
        ConsoleAuditException aex;
        // The first successful load wins, and auType and auFail are ignored on every later call.
        if (auditSessionClass != null) {
            return auditSessionClass;
        }

        if (auditDflt == false) {
            // we were given an audit class in the type
            String cname = AUDIT_CLASS_NAME_PART1 + auType +
                AUDIT_CLASS_NAME_PART2;
            // Example: audit.default.type=file makes this read the property audit.file.class.
            auditSessionClassName = ConsoleConfiguration.getProperty(cname);
            if (auditSessionClassName == null) {
                Debug.trace1("Audit: error reading " + auType +
                             " audit session class name");
                aex = new ConsoleAuditException("audit_err_03", auType);
                Logger lgr = ConsoleLogService.getConsoleLogger();
                lgr.log(Level.WARNING, aex.getLocalizedMessage());

                // Only the exact value "fail" aborts. Otherwise the warning is logged and the
                // built-in class is used.
                if ((auFail != null) && (auFail.equals(AUDIT_FAIL_FAIL))) {
                    throw aex;
                }
            }
        }

        // we were either asked to use the default or we couldn't
        // find the requested property

        if (auditSessionClassName == null) {
            // use the internal defaults
            auditDflt = true;
            // The cached type is reset too, so sessions are created with "None" rather than the
            // configured type.
            auditType = AUDIT_TYPE_DFLT;
            auditSessionClassName = AUDIT_CLASS_DFLT;
        }

        // note that we got this far if the current setting
        // was the "fall-back" to default because of a non-existent
        // property associated with the dynamic loading property/class

        if (loadAuditSessionClass (auditSessionClassName, auFail))
            // we're good as is
            return auditSessionClass;

        // we couldn't load the class for the property - and the fail
        // setting was null or "default" - maybe default will succeed?

        if (!auditDflt) {
            // The retry passes "fail". If the built-in class also fails to load,
            // loadAuditSessionClass throws audit_err_05 and the error below is not reached from
            // this path.
            auditDflt = true;
            auditType = AUDIT_TYPE_DFLT;
            auditSessionClassName = AUDIT_CLASS_DFLT;
            if (loadAuditSessionClass (auditSessionClassName,
                                               AUDIT_FAIL_FAIL))
                return auditSessionClass;
        }

        // -- well, defaults didn't work either

        Debug.trace1("Audit: error loading any audit session class");
        // Reached only when the built-in class itself failed to load and the fail setting was not
        // "fail".
        aex = new ConsoleAuditException("audit_err_04");
        Logger lgr = ConsoleLogService.getConsoleLogger();
        lgr.log(Level.WARNING, aex.getLocalizedMessage());
        throw aex;
    }


    /**
     *
     * This is a private method which uses the dynamic loading capabilities
     * of Java to load a new audit session object class by its name.
     *
     * @param cName The full classname
     * @param fVal "fail" (or something else) - but passed in for ease
     * 
     * @return true if the class was loaded successfully, else false
     */
    private static boolean loadAuditSessionClass
        (String cName, String fVal)
        throws ConsoleAuditException {

        boolean status = false;
        ConsoleAuditException aex;

        try {
            auditSessionClass = Class.forName(cName);
            status = true;
        } catch (Exception ex) {
            Debug.trace1("Audit: audit session class " + cName + 
                         " not found");
            aex = new ConsoleAuditException("audit_err_05", cName);
            Logger lgr = ConsoleLogService.getConsoleLogger();
            lgr.log(Level.WARNING, aex.getLocalizedMessage());

            // With "fail" the error is thrown; otherwise false lets the caller try the built-in
            // class.
            if ((fVal != null) && (fVal.equals(AUDIT_FAIL_FAIL))) 
                throw aex;
        }

        return status;
    }
}
