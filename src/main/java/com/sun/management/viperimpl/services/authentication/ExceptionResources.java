/*
 * Supplies the English text for the authentication service's error keys as a
 * java.util.ListResourceBundle, which finds a message by its key string through the table that
 * getContents returns. For example, genSecurityId in AuthenticationService throws an
 * AuthenticationException whose message is the key "EXM_NID" after five colliding session ids.
 * Messages containing {0} or {1} use java.text.MessageFormat placeholder syntax, so whoever
 * formats them must supply that many arguments.
 */
package com.sun.management.viperimpl.services.authentication;

import java.util.ListResourceBundle;

/**
 * Bundle lookup goes by class name, so a translated variant would be a sibling class with a locale
 * suffix on this name, holding the same keys.
 */
public class ExceptionResources extends ListResourceBundle {
    /**
     * Each row is a {key, message} pair. "locale_file_version" records the table version rather
     * than a message, and the trailing "_end_" row is a fixed sentinel that translators leave
     * untouched. Each key should appear only once, because the bundle builds a map from these
     * pairs and a repeated key would replace the earlier text. A newline inside a message splits
     * it into a summary line and a follow-up hint.
     */
    static final Object[][] contents = {
	{ "locale_file_version",	"1.0" },
	{ "EXSS_UNA", "The management server cannot authenticate your identity. Be sure your user name and password are correct, and try again.\nSee \"Server Cannot Authenticate Your Identity\" in Help->Help Topics->Troubleshooting." },
	{ "EXSS_BUI", "An invalid user identity was specified in the authentication request to the management server" },
	{ "EXSS_BUP", "An invalid user password was specified and the security service cannot generate an encrypted password." },
	{ "EXSS_UAF", "The specified authentication type \"{0}\" is not one of the types recognized by AdminSuite." },
	{ "EXSS_IPT", "The specified administrator principal type \"{0}\" is invalid." },
	{ "EXSS_IPN", "No administrator principal name was specified.\nSpecify a valid user name to be used for the administrator principal name." },
	{ "EXSS_IPDN", "The management domain name for an administrator principal is missing or invalid.\nEnter the management domain name." },
	{ "EXSS_IPDT", "The management domain type for an administrator principal is missing or invalid.\nEnter the management domain type." },
	{ "EXSS_BRT", "An invalid type of security token was used to request an authentication exchange.\nContact your Sun Microsystems support provider." },
	{ "EXSS_BAT", "An invalid type of security token was used to authenticate a user during the authentication exchange." },
	{ "EXSS_NVA", "An attempt was made to verify an authenticator token for weak authentication." },
	{ "EXSS_NVR", "Unable to authenticate user by running weak authentication. The wrong authentication token was exchanged.\nContact your Sun Microsystems support provider." },
	{ "EXSS_BCT", "An invalid confirmation security token was returned by the management server.\nContact your Sun Microsystems support provider." },
	{ "EXSS_BSA", "An invalid or null security algorithm name was specified for {0} authentication.\nContact your Sun Microsystems support provider." },
	{ "EXSS_BKS", "An invalid key size was specified for {0} authentication.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NDA", "The security provider {0} does not implement the {1} message digest algorithm.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NSA", "The security provider {0} does not implement the {1} digital signature algorithm.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NKA", "The security provider {0} does not implement the {1} key generation algorithm.\nContact your Sun Microsystems support provider." },
	{ "EXSS_SPI", "The security provider {0} is not installed on this system.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NRN", "The security service was not able to initialize the random number generator.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NKP", "The security service encountered an unexpected error attempting to generate a public key pair.\nContact your Sun Microsystems support provider." },
	{ "EXSS_SNI", "The security service did not initialize the \"{0}\" flavor security algorithm engine classes before an attempt was made to utilize them." },
	{ "EXSS_OOS", "The security service cannot open an object stream to serialize parameters in order to generate a secure message digest." },
	{ "EXSS_USO", "The security service could not serialize an object in order to generate a secure message digest." },
	{ "EXSS_NBS", "The security service could not generate a serialized object byte array in order to generate a secure message digest." },
	{ "EXSS_CSD", "The security service encountered an unexpected error generating a digital signature." },
	{ "EXSS_CVD", "The security service encountered an unexpected error verifying a digital signature." },
	{ "EXSS_VBA", "A verifier security token was requested and the authentication exchange has not been completed." },
	{ "EXSS_BVT", "An invalid type of security token was used to verify a method invocation message." },
	{ "EXSS_BVD", "The verifier security token from the client contained a null or invalid message digest or digital signature." },
	{ "EXSS_BEP", "The encrypted password could not be decrypted with the specified key.\nEnter a password that is a maximum of 16 characters." },
	{ "EXSS_NAX", "The {0} function cannot be executed until a successful authentication exchange has been completed.\nContact your Sun Microsystems support provider." },
	{ "EXSS_NUI", "No user name or password was given for the authentication request to the management server." },
	{ "EXM_PCF", "This client is already authenticated to the management server; a new security context is needed for another login." },
	{ "EXM_NID", "The management server could not find an unused security session identifier. Try again later." },
        { "EXSS_VFR", "Warning! Data sent from the AdminSuite client is not the same data received by the server.  This could indicate a security breach, possibly a network break-in.  Please refer to the Log Viewer for additional information." },
	/*
	 * NOTE: Translators: Please do NOT translate the following string
	 */
	{ "_end_", "_end_" }
    };

    /**
     * ListResourceBundle calls this to build its key lookup; the shared static array is returned
     * directly rather than copied, so callers must not modify it.
     */
    public Object[][] getContents() {
	return contents;
    }
}
