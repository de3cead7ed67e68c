package com.sun.management.services.logging;

import com.meltatra.sso.SSOToken;
import com.sun.management.services.authentication.UserRolePrincipal;
import com.sun.management.services.authorization.AuthorizationServiceFactory;
import com.sun.management.services.common.Debug;

import java.security.Principal;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.security.auth.Subject;

/**
 * This class is an extension of the Log Record java.util.logging class.
 * The purpose for is to add an internal help to provide correct localization
 * of the message text.
 */

public class ConsoleLogRecord extends LogRecord {



    // Default bundle to use
    private static final String LOG_SERVICE_BUNDLE =
     "com.sun.management.services.logging.resources.Resource";

    // Bundle name
    private String bundle_name = null;

    // User name
    private String user_name = null;

    /**
    * Constructor for this LogRecord that sets the message level and the
    * message itself.
    *
    * @param level Level of this message
    * @param msg Message to log
    */
    public ConsoleLogRecord(Level level, String msg) {
        // Message is kept as given; the message is only localized if a bundle name is set later.
        super(level, msg);
    }


    /**
    * Constructor for this LogRecord that sets the message level, the message,
    * and a list of parameters for the message.
    *
    * @param level Level of this message
    * @param msg Message to log
    * @param parms Array of parameter values for the message
    */
    public ConsoleLogRecord(Level level, String msg, Object [] parms) {
        super(level, msg);
        super.setParameters(parms);
    }


    /**
    * Constructor for this LogRecord that sets the message level, the message,
    * and the user's SSOToken. This constructor is extended to be associated
    * with a User.
    *
    * @param level Level of this message
    * @param msg Message to log
    * @param token SSOToken associated with the user for recording the user
    * in the logs
    */
    public ConsoleLogRecord(
      Level level,
      String msg,
      SSOToken token) {
        super(level, msg);

        // Stays null when the token is null or no principal can be resolved from it.
        user_name = getUserFromToken(token);
    }


    /**
    * Constructor for this LogRecord that sets the message level, the message,
    * a list of parameters for the message, and the user's SSOToken.
    * This constructor is extended to be associated with a User.
    *
    * @param level Level of this message
    * @param msg Message to log
    * @param parms Array of parameter values for the message
    * @param token SSOToken associated with the user for recording the user
    * in the logs
    */
    public ConsoleLogRecord(
      Level level,
      String msg,
      Object [] parms,
      SSOToken token) {
        super(level, msg);
        super.setParameters(parms);

        user_name = getUserFromToken(token);
    }


    /**
     * Set the name of the ResourceBundle to use to localize the message. The
     * resource bundle name should be a fully qualified classname.
     * If the name is null then the msg is not externalized.
     *
     * @param name Name of the resource bundle to be used
     */
    public void setResourceBundleName(String name) {
        // Set the Logging API bundle name also.
        super.setResourceBundleName(name);

        // Kept separately because getResourceBundle() loads by this name rather than asking the
        // superclass for its bundle.
        bundle_name = name;
    }



    /**
     * Returns the current resource bundle that is set for this message.
     *
     * @return The resource bundle to be used with this message
     */
    public ResourceBundle getResourceBundle() {
        ResourceBundle bundle = null;

        // With no bundle name this returns null, and java.util.logging formatting then uses the
        // message text as it stands.
        if (bundle_name != null) {
            try {
                // Looked up again on every call with the current default locale; nothing is
                // cached.
                bundle =
                  ResourceBundle.getBundle(
                    bundle_name,
                    Locale.getDefault(),
                    // Use this class loader to ensure the bundle is
                    // loaded from a server plug-in application.
                    getClass().getClassLoader());

            } catch (Exception ex) {
                // Missing resource bundle: only traced, no bundle is returned.
                Debug.trace1("ConLogRecd: missing resource bundle: " + bundle_name);
            }
        }

        return bundle;
    }


    /**
     * Returns the user's name for this log record.
     * @return String user name
     */
    public String getUserName() {
        return user_name;
    }


    /**
     * Set the user's name for this log record.
     * @param user user name for this log record
     */
    public void setUserName(String user) {
        user_name = user;
    }


    /**
     * Set the user's name for this log record by specifying the user's
     * SSOToken.
     * @param token SSOToken for the user
     */
    public void setUserName(SSOToken token) {
        user_name = getUserFromToken(token);
    }


    /**
     * Returns null for a null token, or when reading the subject or principal throws, since that
     * exception is swallowed.
     */
    private String getUserFromToken(SSOToken token) {
        String user = null;
        String role = null;
        Principal pr = null;

        //
        // SSOToken for identifying the user
        //
        if (token != null) {

            try {

                // Get the users Subject and its Principal.
                Subject subject = token.getSubject();

                pr = AuthorizationServiceFactory.getPrincipal(
                  subject, null);

            } catch (Exception ex) {}
        }

        // Role role name for login identification
        if (pr != null) {
            // Any other principal type contributes only its name and no role.
            user = pr.getName();
            if (pr instanceof UserRolePrincipal) {
                UserRolePrincipal urp =
                  (UserRolePrincipal) pr;
                user = urp.getUserName();
                role = urp.getRoleName();
            }
        }

        // Identified the user and role
        if (user != null && role != null) {
            // Only when both parts are known, for example user "u1" with role "r1" gives "r1(u1)".
            // If the user part is null, the result is null even when a role exists.
            user = role + "(" + user + ")";
        }

        return user;
    }


}
