/*
 * Keeps the JVM's HTTP and HTTPS proxy settings in system properties and checks that new settings
 * work by fetching two fixed URLs. A single lazily created instance is shared, and creating it
 * sets a JVM-wide connect timeout. setProxySettings snapshots the current values with
 * getProxySettings and applies the new ones with loadProxyProperties. When http.proxySet is "true"
 * it calls testSettings on both URLs and reloads the snapshot if either fetch fails.
 * loadProxyProperties also installs the default Authenticator when a proxy user is given, and
 * isProxyEnabled and isSecureProxyEnabled read the flags back from the live system properties.
 */
package com.sun.cns.basicreg.common;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

/**
 *  Manages Web proxy settings
 */
public class ProxyManager {

	/**
	 *  System properties that hold the proxy information
	 */
	public static final String PROXY_SET_PROPERTY = "http.proxySet";
	/**
	 * Of these names, the host and port entries are the ones the JDK's URL connections read. In
	 * the shown code, the set, user and password entries are read and written only by this class.
	 */
	public static final String PROXY_HOST_PROPERTY = "http.proxyHost";
	public static final String PROXY_PORT_PROPERTY = "http.proxyPort";
	public static final String PROXY_USER_PROPERTY = "http.proxyUser";
	public static final String PROXY_PASS_PROPERTY = "http.proxyPassword";

	/**
	 *  System properties that hold the secure proxy information
	 */
	public static final String SECURE_PROXY_SET_PROPERTY = "https.proxySet";
	public static final String SECURE_PROXY_HOST_PROPERTY = "https.proxyHost";
	public static final String SECURE_PROXY_PORT_PROPERTY = "https.proxyPort";
	public static final String SECURE_PROXY_USER_PROPERTY = "https.proxyUser";
	public static final String SECURE_PROXY_PASS_PROPERTY = "https.proxyPassword";

	/**
	 *  Logger
	 */
	private static final Logger LOG = Logger.getLogger( ProxyManager.class.getName() );

	/**
	 *  URLs used to verify proxy settings
	 */
	public static String HTTP_URL = "http://www.sun.com";
	/**
	 * HTTP_URL and HTTPS_URL are public and non-final, so callers can change which pages
	 * testSettings fetches. Both must load for an enabled proxy setting to be accepted.
	 */
	public static String HTTPS_URL = "https://www.sun.com";

	/**
	 *  Singleton pattern
	 */
	private static ProxyManager INSTANCE = null;

	/**
	 * The private constructor leaves getInstance as the only way to obtain an instance.
	 */
	private ProxyManager() {

		// Sets the JDK default connect timeout to 30000 ms (30 s) as a side effect of the first
		// getInstance call. It applies JVM-wide to later URL connections, including the fetches in
		// testSettings.
		System.setProperty("sun.net.client.defaultConnectTimeout","30000");
	}

	/**
    *  Instances of this are obtained through this static method
    *  @return  an instance of this
    */
	public static ProxyManager getInstance() {

		// Created on the first call and reused afterwards, so the timeout property above is set
		// once.
		if ( INSTANCE == null ) {

			INSTANCE = new ProxyManager();
		}

		return INSTANCE;
	}

	/**
    *  Returns current proxy settings
    *  @return  Java properties that contain the proxy settings
    */
	public Properties getProxySettings() {

		// A fresh object is filled each call, so later changes to system properties do not alter a
		// returned snapshot.
		Properties prop = new Properties();

		// Each https entry is copied only inside the guard for its http counterpart. An https
		// value that is set without the matching http one is not captured.
		if ( System.getProperty( PROXY_SET_PROPERTY ) != null ) {

			LOG.info( "retrieving proxySet:" + System.getProperty( PROXY_SET_PROPERTY ));
			prop.put( PROXY_SET_PROPERTY, System.getProperty( PROXY_SET_PROPERTY ));

			LOG.info( "retrieving secure proxySet:" + System.getProperty( SECURE_PROXY_SET_PROPERTY ));
			prop.put( SECURE_PROXY_SET_PROPERTY, System.getProperty( SECURE_PROXY_SET_PROPERTY ));
		}

		if ( System.getProperty( PROXY_HOST_PROPERTY ) != null ) {

			LOG.info( "retrieving proxyHost:" + System.getProperty( PROXY_HOST_PROPERTY ));
			prop.put( PROXY_HOST_PROPERTY, System.getProperty( PROXY_HOST_PROPERTY ));

			LOG.info( "retrieving secure proxyHost:" + System.getProperty( SECURE_PROXY_HOST_PROPERTY ));
			prop.put( SECURE_PROXY_HOST_PROPERTY, System.getProperty( SECURE_PROXY_HOST_PROPERTY ));
		}

		if ( System.getProperty( PROXY_PORT_PROPERTY ) != null ) {

			LOG.info( "retrieving proxyPort:" + System.getProperty( PROXY_PORT_PROPERTY ));
			prop.put( PROXY_PORT_PROPERTY, System.getProperty( PROXY_PORT_PROPERTY ));

			LOG.info( "retrieving secure proxyPort:" + System.getProperty( SECURE_PROXY_PORT_PROPERTY ));
			prop.put( SECURE_PROXY_PORT_PROPERTY, System.getProperty( SECURE_PROXY_PORT_PROPERTY ));
		}

		if ( System.getProperty( PROXY_USER_PROPERTY ) != null ) {

			LOG.info( "retrieving proxyUser:" + System.getProperty( PROXY_USER_PROPERTY ));
			prop.put( PROXY_USER_PROPERTY, System.getProperty( PROXY_USER_PROPERTY ));

			LOG.info( "retrieving secure proxyUser:" + System.getProperty( SECURE_PROXY_USER_PROPERTY ));
			prop.put( SECURE_PROXY_USER_PROPERTY, System.getProperty( SECURE_PROXY_USER_PROPERTY ));
		}

		if ( System.getProperty( PROXY_PASS_PROPERTY ) != null ) {

			// Passwords are logged as "****", unlike the other fields.
			LOG.info( "retrieving proxyPassword: ****");
			prop.put( PROXY_PASS_PROPERTY, System.getProperty( PROXY_PASS_PROPERTY ));

			LOG.info( "retrieving secure proxyPassword: ****");
			prop.put( SECURE_PROXY_PASS_PROPERTY, System.getProperty( SECURE_PROXY_PASS_PROPERTY ));
		}

		// An empty result means no http.* proxy property is set. Passing it to loadProxyProperties
		// removes every proxy property.
		return prop;
	}

	/**
    *  Sets system properties to make use of the given proxy information
    *  and verify the proxy information
    *  @param  inProp  the Java properties that contains the proxy settings
    *  @return  true if the new proxy settings work successfully
    */
	public synchronized boolean setProxySettings( Properties inProp ) {

    	// Synchronized together with loadProxyProperties on this instance, so a load cannot
    	// interleave with a set-and-test. isOk stays false unless both test URLs load.
    	boolean isOk = false;
        try {
            inProp.store((OutputStream) null, null);
        } catch (Exception e) {
        }

		// The current settings are captured before inProp is applied, so they can be reloaded if
		// the tests fail.
		Properties old_prop = getProxySettings();

		// The new settings are applied before testing, because testSettings connects using
		// whatever proxy host and port the system properties hold at that moment.
		loadProxyProperties( inProp );

		// Only the exact, case-sensitive string "true" counts. A null value, "TRUE" or "false"
		// skips the tests and returns true, leaving inProp's values in place.
		if ( inProp.getProperty( PROXY_SET_PROPERTY ) == null ||
		     !inProp.getProperty( PROXY_SET_PROPERTY ).equals( "true" ) ) {

			LOG.info( "proxy set: off" );
			return true;
		} else if ( testSettings( HTTP_URL ) && testSettings( HTTPS_URL ) ) {

			isOk = true;
			LOG.info( "new proxy setting is OK !" );
		} else {

			LOG.info( "new proxy setting is not OK ! and restore the original proxy setting" );
			// Restores the snapshot, and keys absent from it are removed. The default
			// Authenticator installed from inProp remains unless the snapshot holds a proxy user.
			loadProxyProperties( old_prop);
		}

		return isOk;
	}

	/**
    *  Loads a Web page to test proxy settings are active and correct 
    *  @param  inURL  the URL to be used in the test
    *  @return  true if the Web page loads
    */
	public boolean testSettings( String inURL ) {

		// check validity
		boolean result = false;
		// Declared outside the try so the finally block can close it.
		BufferedInputStream bis = null;
		try {
			// openStream connects through the proxy currently named in the system properties,
			// within the connect timeout set in the constructor.
			bis = new BufferedInputStream( new URL( inURL ).openStream() );
			int i;
			StringBuffer sb = new StringBuffer();
			// Reads the whole response one byte at a time and casts each byte to char, so
			// non-ASCII bytes are not decoded in the finest-level log. Only a complete read with
			// no exception counts as success.
			while((i=bis.read())!=-1){
				sb.append((char)i);
			}
			LOG.finest(sb.toString());
			result = true;
		} catch ( Exception e ) {
			// Any exception, such as a malformed URL, a connect timeout, a proxy refusal or a read
			// error, is logged at severe and leaves the result false.
			LOG.severe( e.toString() );
			LOG.severe( CommonUtil.getStackTrace( e ));
			LOG.severe( "Error reading from " + inURL);
		} finally {
			if ( bis != null ) {
				try {
					// A close error is ignored because the result is already decided.
					bis.close();
				} catch ( Exception e ) {
				}
			}
		}

		return result;
	}

	/**
    *  Loads the given properties to set proxy server and ports
    *  @param  inProp  the Java properties
    */
	public synchronized void loadProxyProperties( Properties inProp ) {

		// set system properties
		Properties systemProperties = System.getProperties();

		// Each of the ten keys is either copied from inProp or removed. The system therefore ends
		// up with exactly inProp's proxy keys, and a missing key clears any earlier value.
		if ( inProp.getProperty( PROXY_SET_PROPERTY ) != null ) {

			LOG.info( "setting proxySet:" + inProp.getProperty( PROXY_SET_PROPERTY ) );
			systemProperties.put( PROXY_SET_PROPERTY, inProp.getProperty( PROXY_SET_PROPERTY ));
		} else {

			LOG.info( "removing proxySet" );
			systemProperties.remove( PROXY_SET_PROPERTY );
		}

		if ( inProp.getProperty( PROXY_HOST_PROPERTY ) != null ) {

			LOG.info( "setting proxyHost:" + inProp.getProperty( PROXY_HOST_PROPERTY ) );
			systemProperties.put( PROXY_HOST_PROPERTY, inProp.getProperty( PROXY_HOST_PROPERTY ));
		} else {

			LOG.info( "removing proxyHost" );
			systemProperties.remove( PROXY_HOST_PROPERTY );
		}

		if ( inProp.getProperty( PROXY_PORT_PROPERTY ) != null ) {

			LOG.info( "setting proxyPort:" + inProp.getProperty( PROXY_PORT_PROPERTY ) );
			systemProperties.put( PROXY_PORT_PROPERTY, inProp.getProperty( PROXY_PORT_PROPERTY ));
		} else {

			LOG.info( "removing proxyPort" );
			systemProperties.remove( PROXY_PORT_PROPERTY );
		}

		if ( inProp.getProperty( PROXY_USER_PROPERTY ) != null ) {

			LOG.info( "setting proxyUser:" + inProp.getProperty( PROXY_USER_PROPERTY ) );
			systemProperties.put( PROXY_USER_PROPERTY, inProp.getProperty( PROXY_USER_PROPERTY ));
		} else {

			LOG.info( "removing proxyUser" );
			systemProperties.remove( PROXY_USER_PROPERTY );
		}

		if ( inProp.getProperty( PROXY_PASS_PROPERTY ) != null ) {

			LOG.info( "setting proxyPassword: ****" );
			systemProperties.put( PROXY_PASS_PROPERTY, inProp.getProperty( PROXY_PASS_PROPERTY ));
		} else {

			LOG.info( "removing proxyPassword" );
			systemProperties.remove( PROXY_PASS_PROPERTY );
		}

		if ( inProp.getProperty( SECURE_PROXY_SET_PROPERTY ) != null ) {

			LOG.info( "setting secure proxySet:" + inProp.getProperty( SECURE_PROXY_SET_PROPERTY ) );
			systemProperties.put( SECURE_PROXY_SET_PROPERTY, inProp.getProperty( SECURE_PROXY_SET_PROPERTY ));
		} else {

			LOG.info( "removing secure proxySet" );
			systemProperties.remove( SECURE_PROXY_SET_PROPERTY );
		}

		if ( inProp.getProperty( SECURE_PROXY_HOST_PROPERTY ) != null ) {

			LOG.info( "setting secure proxyHost:" + inProp.getProperty( SECURE_PROXY_HOST_PROPERTY ) );
			systemProperties.put( SECURE_PROXY_HOST_PROPERTY, inProp.getProperty( SECURE_PROXY_HOST_PROPERTY ));
		} else {

			LOG.info( "removing secure proxyHost" );
			systemProperties.remove( SECURE_PROXY_HOST_PROPERTY );
		}

		if ( inProp.getProperty( SECURE_PROXY_PORT_PROPERTY ) != null ) {

			LOG.info( "setting secure proxyPort:" + inProp.getProperty( SECURE_PROXY_PORT_PROPERTY ) );
			systemProperties.put( SECURE_PROXY_PORT_PROPERTY, inProp.getProperty( SECURE_PROXY_PORT_PROPERTY ));
		} else {

			LOG.info( "removing secure proxyPort" );
			systemProperties.remove( SECURE_PROXY_PORT_PROPERTY );
		}

		if ( inProp.getProperty( SECURE_PROXY_USER_PROPERTY ) != null ) {

			LOG.info( "setting secure proxyUser:" + inProp.getProperty( SECURE_PROXY_USER_PROPERTY ) );
			systemProperties.put( SECURE_PROXY_USER_PROPERTY, inProp.getProperty( SECURE_PROXY_USER_PROPERTY ));
		} else {

			LOG.info( "removing secure proxyUser" );
			systemProperties.remove( SECURE_PROXY_USER_PROPERTY );
		}

		if ( inProp.getProperty( SECURE_PROXY_PASS_PROPERTY ) != null ) {

			LOG.info( "setting secure proxyPassword: ****" );
			systemProperties.put( SECURE_PROXY_PASS_PROPERTY, inProp.getProperty( SECURE_PROXY_PASS_PROPERTY ));
		} else {

			LOG.info( "removing secure proxyPassword" );
			systemProperties.remove( SECURE_PROXY_PASS_PROPERTY );
		}

		// The http user takes precedence when both users are present. If neither is set, the
		// previously installed default Authenticator is left unchanged. The password passed may be
		// null when only a user is given.
		if ( inProp.getProperty( PROXY_USER_PROPERTY ) != null ) {

			LOG.info( "setting ProxyAuthenticator:" );
			Authenticator.setDefault( new ProxyAuthenticator( inProp.getProperty( PROXY_USER_PROPERTY ),
			                                                  inProp.getProperty( PROXY_PASS_PROPERTY ) ) );
		} else if ( inProp.getProperty( SECURE_PROXY_USER_PROPERTY ) != null ) {

			LOG.info( "setting SecureProxyAuthenticator:" );
			Authenticator.setDefault( new ProxyAuthenticator( inProp.getProperty( SECURE_PROXY_USER_PROPERTY ),
			                                                  inProp.getProperty( SECURE_PROXY_PASS_PROPERTY ) ));
		}

		// systemProperties is the object returned by System.getProperties, so the edits above
		// already apply; this call sets the same object back as the system properties.
		System.setProperties( systemProperties );
	}

	/**
    *  Indicates whether a Web proxy should be used to make an outbound connection
    *  @return  true if a Web proxy should be used
    */
	public boolean isProxyEnabled() {

		// get system properties
		Properties systemProperties = System.getProperties();

		// Reads the live value, so the result reflects the last loadProxyProperties call or any
		// other code that sets http.proxySet. For example, "True" gives false.
		if ( systemProperties.getProperty( PROXY_SET_PROPERTY ) != null &&
		     systemProperties.getProperty( PROXY_SET_PROPERTY ).equals( "true" ) ) {

			LOG.info( "proxy is enabled" );
			return true;
		} else {

			LOG.info( "proxy is disabled" );
			return false;
		}
	}

	/**
    *  Indicates whether a Web proxy should be used to make a secure (https) outbound connection
    *  @return  true if a Web proxy should be used
    */
	public boolean isSecureProxyEnabled() {

		// get system properties
		Properties systemProperties = System.getProperties();

		// Independent of the http flag: loadProxyProperties copies each key separately, so
		// https.proxySet can be "true" while http.proxySet is not.
		if ( systemProperties.getProperty( SECURE_PROXY_SET_PROPERTY ) != null &&
		     systemProperties.getProperty( SECURE_PROXY_SET_PROPERTY).equals( "true" ) ) {

			LOG.info( "secure proxy is enabled" );
			return true;
		} else {

			LOG.info( "secure proxy is disabled" );
			return false;
		}
	}
}
