package com.sun.patchpro.model;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.util.CCRCmdLine;
import com.sun.patchpro.util.InstallationParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * A properties class for Patchpro.
 * 
 * <P>This class has methods that will read the locale and configuration 
 * information for PatchPro.  Default values come from the Config.properties
 * resource bundles and are overridden by the values of the configuration
 * files.  Keys are always Strings, as are the values.
 * 
 * <P>Instances are normally obtained through the static getInstance methods,
 * which keep a shared instance until freeInstance is called.  One accepts
 * the name of a properties file, the other uses the default properties file.
 * 
 */
public class PatchProProperties {
	
	private static final String DOT="."; // should probably be externalized
	private static final String TRUE = "true"; // should probably be externalized
	private static final String FALSE = "false"; // should probably be externalized
	// XXX should be changed to exist in the configuration tree when that is worked out
	private static final String BASE_PATCH_PROPERTIES="com.sun.patchpro.conf.Config";
	private static final String CONFIG_FILE="Config.properties";
	private static final String PWCONFIG_FILE="secret.conf";
    // property_file_header should be moved to resource bundle
    //      because it contains localized text
    private static final String PROPERTY_FILE_HEADER = 
              "# THIS FILE IS WRITTEN BY A PROGRAM.\n"
            + "# Normally you should change the values in this file using\n"
            + "# the Patch Manager commands (see smpatch (1M)).\n"
            + "#\n"
            + "# If you change this file by hand, subsequently running\n"
            + "# the pprosetup to modify property values will\n"
            + "# cause any comments that you added to be removed. In\n"
            + "## addition, the property settings might be reordered.\n"
            + "#";
    private static final String SECRET_FILE_HEADER =
              "# THIS FILE IS WRITTEN BY A PROGRAM.\n"
            + "# Normally you should change the values in this file using\n"
            + "# the Patch Manager commands (see smpatch (1M)).\n"
            + "#\n"
            + "# This file is confidential. It is only readable by root.\n"
            + "#";

	private static final String DEFAULT=".default"; // should probably be externalized
	private static final String PUBLIC=".public"; // should probably be externalized
	private static final String SECRET=".secret"; // should probably be externalized
	private static final String DESCRIPTION=".description"; // should probably be externalized
	private static final String CCRMAPPING=".ccrmapping"; // should probably be externalized
	
	//Define lock file time interval to keep two
	// conflict threads to access the file at
	// the same time - passed to Thread.sleep, so in milliseconds
	private static final long STEP=500;
	/**
	 * With STEP at 500 the wait loop sleeps at most TIMEOUT / STEP = 10 times before treating
	 * the lock as stale.
	 */
	private static final long TIMEOUT =5000;

	// Singleton instance
	private static PatchProProperties ppprops;
	
	// Used to save and get CCR Mapped values
	private CCRCmdLine ccrCmdLine;
	
	static final String NO_INSTALL_ALLOWED="Policy does not allow installation of patches.";
	static final String KEYSTORE_LOCATION_NOT_DEFINED="patchpro.security.kslocation is not defined.";
	static final String KEYSTORE_DOES_NOT_EXIST="patchpro.security.kslocation is defined but the file does not exist.";

	// Java properties always holds a string
	protected static Properties props;
	
	// Used to store the odd properties that are needed in a static variables
	private static Properties staticProps = null;
	
	// Used to store default properties from the properties resource bundle
	private Properties defaultProps;
	
	// The locale for this invocation of PatchProProperties
	private Locale locale;
	
	// The properties file to be used to set/save values in
	private String configFile;
    private String pwConfigFile; 
	
	/**
	 * Each array holds two flags: index 0 is used when doInstall is true (patchpro.install.types),
	 * index 1 otherwise (patchpro.patch.install.patchtype).
	 */
	private boolean[] interactive = new boolean[2];
	private boolean[] singleuser = new boolean[2];
	private boolean[] rebootafter = new boolean[2];
	private boolean[] reconfigafter = new boolean[2];
	private boolean[] rebootimmediate = new boolean[2];
	private boolean[] reconfigimmediate = new boolean[2];
	private boolean[] nonstandard = new boolean[2];
	private boolean[] discontinued = new boolean[2];
	private boolean[] pointpatch = new boolean[2];
	private boolean[] obsolete = new boolean[2];
	private boolean[] standard = new boolean[2];
	private boolean[] noncontract = new boolean[2];
	private boolean[] clientroot = new boolean[2];
	private boolean[] clientusr = new boolean[2];

	private static InstallationParameters instParms = null;
	
	protected String localeString;
		
	protected static PatchProLog log;

	/**
	 * Constructs an instance using the user and secret configuration files
	 * of the installation.
	 */
	protected PatchProProperties() {
		this(getUserConfigFilePath(), getPWConfigFilePath());
	}
    
    /**
     * Needed because the no-argument constructor calls the path helpers before any constructor
     * body runs.
     */
    private static void getInstParms() {
        if (instParms == null)  instParms = InstallationParameters.getInstance();
    }

	private static String getUserConfigFilePath() {
        getInstParms();
		return instParms.getUserConfigFilePath();
	}
	
	private static String getPWConfigFilePath() {
        getInstParms();
		return instParms.getPWConfigFilePath();
	}
    
	/**
	 * Builds an instance over an existing table without reading any file. props is static, so the
	 * given table replaces the one seen through every instance.
	 */
	protected PatchProProperties(Properties props) {
		this.props = props;
		defaultProps = new Properties();
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()){
			String aKey = (String) e.nextElement();
			// Only metadata keys (.default, .public, .description, .secret) become defaults. A key
			// is skipped when key + ".default" also exists, e.g. "p.default" is dropped if
			// "p.default.default" is present.
			if (aKey.endsWith(DEFAULT)||aKey.endsWith(PUBLIC)||aKey.endsWith(DESCRIPTION)||aKey.endsWith(SECRET)) {
				if (props.getProperty(aKey + DEFAULT) == null)
                	defaultProps.setProperty(aKey, props.getProperty(aKey));
			}
		}
		// load values that only have CCR Mapped values
		try {
			loadCCRMappedProperties();
		}catch(Exception ioe){
			// ignored
		}
		// Need to set this here since it is used in the method below.
		instParms = InstallationParameters.getInstance();
		log = PatchProLog.getInstance();
		// Initialize the system patch types
		setPatchProperties(true, getProperty("patchpro.install.types", ""));
		setPatchProperties(false, getProperty("patchpro.patch.install.patchtype", ""));
	}
	
	// This method returns null if its argument is null.
	private static String getCorrespondingPWFile(String configFile) {
        // The secret file sits beside the config file, so "/etc/pp/patchpro.conf" gives
        // "/etc/pp/secret.conf".
        if (null == configFile) return null;
        File file = new File(configFile);
        String directory = file.getParent();
        return new File(directory, PWCONFIG_FILE).getPath();
	}
	
	/**
	 * Constructs an unique instance of the PatchProProperties class.
	 * 
	 * @param configFile The file to be considered the Config file 
	 */
	protected PatchProProperties(String configFile) {
        this(configFile, getCorrespondingPWFile(configFile));		
	}

	/**
	 * Constructs an unique instance of the PatchProProperties class.
	 * 
	 * @param configFile The file to be considered the Config file, another for secret stuff
	 */
	protected PatchProProperties(String configFile, String pwConfigFile) {
        getInstParms();
		this.configFile = configFile;
        this.pwConfigFile = pwConfigFile;
		// The PatchProLog must exist before we start
		log = PatchProLog.getInstance();
		
		// Set the locale for this invocation
		this.locale = getLocale();
		
		// props is static, so this replaces the table shared by every instance.
		this.props = new Properties();
        this.defaultProps = new Properties();
        
		// first, load the default properties
		loadDefaultPatchProperties(getPropertyFiles(instParms.getClassesDirectoryPath()));
        
        // roll in the configuration file if the user specified one
        if (this.configFile != null) {
            // A config file that cannot be read aborts construction, whereas a missing or
            // unreadable secret file is ignored. Later loads overwrite earlier ones in this order:
            // bundle defaults, config file, secret file, then CCR.
            try {
                loadConfigFile(this.configFile);
            } catch (IOException ioe) {
                String[] arg = {this.configFile};
                String msg="IO Error: Failed to read file "+this.configFile;
                throw new PatchPropertyException("patchproperties.io.error", arg, msg);
            }
        }
        
		// roll in the secret stuff if there is any
        if (this.pwConfigFile != null) {
            try {
                loadConfigFile(this.pwConfigFile);
            } catch (IOException ioe) {
                // no problem on any error with secret stuff
            }
        }
        
		// load values that only have CCR Mapped values
		try {
			loadCCRMappedProperties();
		}catch(Exception ioe){
			// ignored
		}
		
		// Initialize the system patch types
		setPatchProperties(true, getProperty("patchpro.install.types", ""));
		setPatchProperties(false, getProperty("patchpro.patch.install.patchtype", ""));
		
		// Falls back to the JVM default locale, and to "C" when that prints as empty.
		localeString = getProperty("patchpro.locale");
		if(localeString==null || localeString.length()==0)
			localeString = Locale.getDefault().toString();
		if(localeString.length() == 0)
			localeString = "C";
	}
	
	/**
	 * A static method that will tell the application what properties file to 
	 * use to initialize the PatchPro Properties object/view of the world.  
	 * Note that the first invocation of a get on PatchProProperties will 
	 * lock this in for this invocation of PatchPro (tm).
	 * 
	 * @param configFile the properties file to be used.  Must be Writeable.
	 * @return PatchProProperties the singleton
	 */
	public static PatchProProperties getInstance(String configFile) {
		// Not synchronized. If an instance already exists the argument is ignored; call
		// freeInstance first to switch files.
		if (ppprops == null) ppprops = new PatchProProperties(configFile);
		return ppprops;
	}
	
	/**
	 * A static method that will return the singleton PatchProProperties
	 * view of all the properties the world has to offer.
	 * @return PatchProProperties the singleton
	 */
	public static PatchProProperties getInstance() {
		// Not synchronized; the first caller decides which files back the shared instance.
		if (ppprops == null)  ppprops = new PatchProProperties();
		return ppprops;
	}
	
	/**
	 * The next getInstance re-reads every file. staticProps overrides are kept.
	 */
	public static void freeInstance() {
			ppprops = null;
	}
		
	/**
	 * Set the property value and write it into the configFile, or into the
	 * secret file if the property is secret
	 * @param key - property name(with host@classname and other system properties)
	 * @param value - property value
	 * @throws PatchPropertyException 
	 */
	public void update(String key, String value) throws PatchPropertyException{
		// the base key (key sans any @host or /classname part) must have a default value
		getDefault(baseKey(key)); 
        
		File file;
		String header;

		// switch config file if the property is secret
		// and use a new first line comment to reflect that
		String secret = defaultProps.getProperty(key + SECRET);
		// A key counts as secret only when its .secret entry is exactly "true". Secret values go
		// to pwConfigFile under the confidential header.
		if (secret != null && secret.equals(TRUE)) {
            file = new File(pwConfigFile);
            header = SECRET_FILE_HEADER;
		} else {
			// not secret, just do it
			file = new File(configFile);
            header = PROPERTY_FILE_HEADER;
		}
        FileInputStream fis=null;
        FileOutputStream fos=null;
		// The lock is taken before the file is read, so the read-modify-write does not interleave
		// with another writer using the same lock. It is released in the finally block even when
		// the write fails. If createCFGLock throws, nothing was locked and nothing is released.
		createCFGLock(file);
        
		try{
			// The file must already exist; a missing file surfaces as PatchPropertyException. Only
			// the file's own entries are rewritten, so defaults and values from CCR or other files
			// are not copied into it.
			fis = new FileInputStream(file);
			Properties uprops = new Properties();
			uprops.load(fis);
			uprops.setProperty(key, value);
			props.setProperty(key, value);  
            fos = new FileOutputStream(file);
			uprops.store(fos, header);
		}catch(IOException e){		
			String msg = "IO Error: Failed to access file " + file;
			String[] arg = {file.toString()};
			throw new PatchPropertyException("patchproperties.io.error", arg, msg);
		} finally {
            removeCFGLock(file);
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException ioe) {}
        }

		// Save CCR Mapped values here
		saveCCRMappedProperty(key, value);
	}
    
    /**
     * give key, if it has @host or /classname elements, take them off and return just the base
     * @param key the key to modify and return
     * @return the base key without any special element
     */
    private String baseKey(String key) {
        // strip off /something or @something
        int at = key.indexOf("@");
        // Keeps the text before the first '@', then before the first '/'. For example "p.q@r/s"
        // gives "p.q", and a key with neither character is returned unchanged.
        if (at >= 0) key = key.substring(0, at);
        int slash = key.indexOf("/");
        if (slash >= 0) key = key.substring(0, slash);
        return key;
    }
	
	public Object setProperty(String key, String value){
		return props.setProperty(key, value);
	}
	
	public Object setClassSpecificProperty(String key, String clazzName, String value){
		return setProperty(clazzName+"/"+key, value);
	}
	
	public Object setHostSpecificProperty(String key, String host, String value) {
		return setProperty(host+"@"+key, value);
	}

	/**
     * Remove the property key-Value pair from the configuration file, or from
	 * the secret file if the property is secret.
	 * @param key The property key for which the value should be unset.
     * @throws PatchPropertyException.
     */
	public void unUpdateProperty(String key) throws PatchPropertyException{
		// the base key (key sans any @host or /classname part) must have a default value
		getDefault(baseKey(key)); 
        
		File file;
		String header;

		// switch config file if the property is secret
		// and use a new first line comment to reflect that
		String secret = defaultProps.getProperty(key + SECRET);
		// Returns without touching any file when props has no entry for the key. After a removal,
		// getProperty falls back to the .default value.
		if ((props.getProperty(key)) == null ) {
			return; // nothing to do here
		}
		if (secret != null && secret.equals(TRUE)) {
            file = new File(pwConfigFile);
            header = SECRET_FILE_HEADER;
		} else {
			// not secret, just do it
			file = new File(configFile);
            header = PROPERTY_FILE_HEADER;
		}
		
        FileInputStream fis=null;
        FileOutputStream fos=null;
        
		createCFGLock(file);
		try {
			fis = new FileInputStream(file);
			Properties uprops = new Properties();
			uprops.load(fis);
			uprops.remove(key);  
			props.remove(key);
            fos = new FileOutputStream(file);
			uprops.store(fos, header);
		} catch(IOException e){		
			String msg = "IO Error: Failed to access file " + file;
			String[] arg = {file.toString()};
			throw new PatchPropertyException("patchproperties.io.error", arg, msg);
		} finally {
            removeCFGLock(file);
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException ioe) {}
        }
		
		//Unset CCR Mapped values
		unUpdateCCRMappedProperty(key);
	}

	/**
	 * Return a PropertyInfo object for the property named
	 * @param key The property key for which the info is wanted.
	 * @return PropertyInfo object that describes the property named
	 * @throws PatchPropertyNotFoundException
	 */
	public PropertyInfo getPropertyInfo(String key) throws PatchPropertyNotFoundException {
	    // Throws when the key has no .default entry. A missing .public or .secret flag means
	    // false, and a missing description means the key itself. The current value is null when
	    // props has no entry for the key.
	    PropertyInfo propInfo = new PropertyInfo();

		// default property value
		propInfo.setDefaultValue(getDefault(key));
		
	    // public key or not
		String publicKey = defaultProps.getProperty(key + PUBLIC);
		if (publicKey == null) publicKey = FALSE;
	    propInfo.setPublicFlag(new Boolean(publicKey));
		
	    // description
		String propDesc = defaultProps.getProperty(key + DESCRIPTION );
		if (propDesc == null) propDesc = key;
		propInfo.setDescription(propDesc);

		// secret key or not
		String propSecret = defaultProps.getProperty(key + SECRET);
		if (propSecret == null) propSecret = FALSE;
		propInfo.setSecretFlag(new Boolean(propSecret));
		
		//value
		propInfo.setCurrentValue(props.getProperty(key));
		
		//property key
		propInfo.setPropertyName(key);
		
		return propInfo;
		
	}

	/**
	 * Stops at the first key without a .default entry, so no partial array is returned.
	 */
	public PropertyInfo[] getPropertyInfos(String[] keys) throws PatchPropertyException {
		ArrayList propInfo = new ArrayList();
		for (int i = 0; i < keys.length; i++){
			propInfo.add(getPropertyInfo(keys[i]));
		}
		return (PropertyInfo[])propInfo.toArray(new PropertyInfo[propInfo.size()]);
	}
		
	public synchronized PropertyInfo[] getAllPropertyInfos() throws PatchPropertyException {
		ArrayList propertyNames = new ArrayList();
		Enumeration e = defaultProps.propertyNames();
		while (e.hasMoreElements()){
			String aKey = (String) e.nextElement();
			// Turns "patchpro.a.default" into "patchpro.a" by cutting at the last dot.
			if (aKey.endsWith(DEFAULT)) propertyNames.add(aKey.substring(0, aKey.lastIndexOf(".")));
		}
		return getPropertyInfos((String[]) propertyNames.toArray(new String[propertyNames.size()]));
	}
	
	/**
	 * Lookup order is staticProps overrides, then props, then the key's .default entry. The result
	 * is null if none exist.
	 */
	public String getProperty(String key){
		String result = null;
		
		// look in the static props first	
		if (staticProps != null) {
			result = staticProps.getProperty(key);
			if (result != null)	return result; // we found a override		
		}
		
		result = props.getProperty(key);
		if (result != null) return result; // return the configured value
		
		return defaultProps.getProperty(key+DEFAULT);
	}
	
	
	public String getProperty(String key, String defaultValue){
		String value = getProperty(key);
		if (value != null) return value;
	    return defaultValue;
	}
	
	/**
	 * Return the locale set in the user configuration file.
	 * 
	 * @return Locale read from the user configuration file 
	 * Note that the default locale is returned if the properties are already
	 * loaded, if the locale is not set, or if the file cannot be read.
	 */
	public Locale getLocale() {
        // The file is read only while the static props is still null; otherwise the JVM default
        // locale is returned. The file read is always the installation's user configuration, not
        // the file given to the constructor.
        if(props!=null) return Locale.getDefault();
		String lstr = null;
		FileInputStream fis = null;
		
		Properties uprops = new Properties();
		try {
			fis = new FileInputStream(instParms.getUserConfigFilePath());
			uprops.load(fis);
			lstr = uprops.getProperty("patchpro.locale");
			if(lstr==null || lstr.equals("")) {
				return Locale.getDefault();
			}
		}catch(IOException e){
			return Locale.getDefault();
		}finally {
			try{
			   if (fis != null) fis.close();
	        }catch(Exception e){
				// ignore this one
			}
		}
		
		// turn it from a string into a locale
		StringTokenizer localeTokens = new StringTokenizer(lstr, "_", true);
		String[] lParts = new String[3];
		String prevToken = "";
		String nextToken = "";
		int ip = 0;

		for (int i = 0; i < 3; i++) lParts[i] = "";  // fill out locale array with empties
		while (localeTokens.hasMoreTokens()) {

			// Once two parts are filled, everything after the next delimiter becomes one variant.
			// For example "en_US_var_x" gives language "en", country "US" and variant "var_x".
			// Switching the delimiter set here also applies to any later nextToken call.
			if (ip==2 && localeTokens.countTokens() > 0) {
			    // oops, we have too many parts to try to be a locale and might have variant cruft
			    nextToken = localeTokens.nextToken();

			    // if there are more delimiters, just get all the rest including those
				if (localeTokens.countTokens() > 0) {
				// this only happens if the locale is messed up, should not really happen 
				    nextToken = localeTokens.nextToken("\t\n\r\f");
				}
			} else {
			    nextToken = localeTokens.nextToken();
			}

			// A delimiter fills a part only when it starts the string or follows another
			// delimiter. So "_US" yields language "" and country "US", and "en__POSIX" yields an
			// empty country with variant "POSIX".
			if (nextToken.equals("_")) {
			    if (prevToken.equals("") || prevToken.equals("_")) {
				    lParts[ip++] = ""; // fill any missing part with empties
				}
			}else{
				lParts[ip++] = nextToken;
			}

			prevToken = nextToken;

		}

		// handcraft the locale
		return new Locale(lParts[0], lParts[1], lParts[2]);
	}
	
	/**
	 * Load a properties object with host specific values for this generic properties object
	 * 
	 * @return PatchProProperties properties as a view onto the list given at the point
	 * of construction.
	 */	
	public PatchProProperties getHostSpecificProperties(ReadOnlyHost rohost) {
		return new HostSpecificProperties(localeString, rohost, props);
	}
	
	/**
	 * Answer true if it is possible to do ANY installation, false otherwise.
	 * The argument if false says we are only interested in the return value for uninstalling.
	 * @return boolean true if any installation (or removal) of a patch may be done
	 */
	public boolean installIsAllowed(boolean doInstall) {
		// this really should mean "installs or reversions allowed now"
		
		// assume failure
		boolean result = false;
		
		if (doInstall) {
			// Only these types allow installation; nonstandard, discontinued, pointpatch and
			// obsolete do not count. For removal, interactive is not considered.
			if ( mayStandard(doInstall)		||
				 maySingleuser(doInstall)	||
				 mayReconfigafter(doInstall)	||
				 mayRebootafter(doInstall)	||
				 mayReconfigimmediate(doInstall) ||
				 mayRebootimmediate(doInstall)	||
				 mayInteractive(doInstall))
	    		result = true;
		} else {
			if ( mayStandard(doInstall)		||
					 maySingleuser(doInstall)	||
					 mayReconfigafter(doInstall)	||
					 mayRebootafter(doInstall)	||
					 mayReconfigimmediate(doInstall) ||
					 mayRebootimmediate(doInstall)
					 )
		    		result = true;
		}
				
		if (result == false) log.println(this, PatchProLog.DEBUG, NO_INSTALL_ALLOWED);
		
		return result;
	}
	
	public boolean installAuthenticationRequired() {
		boolean result = true;
		// Only the exact string "true" requires authentication, so "TRUE" or "yes" turn it off. An
		// unset key means required.
		String val = getProperty("patchpro.patch.install.authenticate", TRUE);
		result = val.equals(TRUE);
		return result;
	}

	public boolean downloadAuthenticationRequired() {
		boolean result = true;

		String val = getProperty("patchpro.patch.download.authenticate", TRUE);
		result = val.equals(TRUE);
		
		return result;
	}
	
	public boolean keystoreIsPresent() {
		boolean result = true;
		File ksfile = null;
		String ksLoc = getProperty("patchpro.security.kslocation");
		// An empty location is not null, so it is reported as a missing file instead.
		if (ksLoc==null) {
			result = false;
			log.println(this, PatchProLog.CRITICAL, KEYSTORE_LOCATION_NOT_DEFINED);
		} else {
			ksfile = new File(ksLoc);
			if (!ksfile.exists()) {
				result = false;
				log.println(this, PatchProLog.CRITICAL, KEYSTORE_DOES_NOT_EXIST);
			}
		}
		return result;
	}

	protected void setPatchProperties(boolean doInstall, String s) {
		Vector patchtypes = new Vector();
		
		int index = doInstall?0:1;  				
		interactive[index] = false;
		singleuser[index] = false;
		rebootafter[index] = false;
		reconfigafter[index] = false;
		rebootimmediate[index] = false;
		reconfigimmediate[index] = false;
		nonstandard[index] = false;
		discontinued[index] = false;
		pointpatch[index] = false;
		obsolete[index] = false;
		standard[index] =false;
		
		// Format the system returns is as "standard:singleuser:interactive" etc
		if (s.length() > 0) {
			
			String aPatchType;
			// The list is colon-separated, e.g. "standard:rebootafter" sets standard and
			// rebootafter. Empty fields and unknown names are ignored, and matching is
			// case-sensitive.
			StringTokenizer tok = new StringTokenizer(s, ":");
			while(tok.hasMoreTokens()) {
				aPatchType = tok.nextToken();
				patchtypes.add(aPatchType);			

				if (aPatchType.equals("standard")) standard[index] = true;
				if (aPatchType.equals("singleuser")) singleuser[index] = true;
				if (aPatchType.equals("reconfigafter")) reconfigafter[index] = true;
				if (aPatchType.equals("rebootafter")) rebootafter[index] = true;
				if (aPatchType.equals("reconfigimmediate")) reconfigimmediate[index] = true;
				if (aPatchType.equals("rebootimmediate")) rebootimmediate[index] = true;
				if (aPatchType.equals("interactive")) interactive[index] = true;
				if (aPatchType.equals("nonstandard")) nonstandard[index] = true;
				if (aPatchType.equals("discontinued")) discontinued[index] = true;
				if (aPatchType.equals("pointpatch")) pointpatch[index] = true;
				if (aPatchType.equals("obsolete")) obsolete[index] = true;
				if (aPatchType.equals("clientroot")) clientroot[index] = true;
				if (aPatchType.equals("clientusr")) clientusr[index] = true;
				if (aPatchType.equals("noncontract")) noncontract[index] =true;
			}
		}
	}
	
	public boolean mayStandard(boolean doInstall) { return (doInstall? standard[0]:standard[1]);}
	public boolean mayRebootafter(boolean doInstall) { return (doInstall? rebootafter[0]:rebootafter[1]);}
	public boolean mayReconfigafter(boolean doInstall)  { return (doInstall? reconfigafter[0]:reconfigafter[1]);}
	public boolean mayRebootimmediate(boolean doInstall) { return (doInstall? rebootimmediate[0]:rebootimmediate[1]);}
	public boolean mayReconfigimmediate(boolean doInstall) { return (doInstall? reconfigimmediate[0]:reconfigimmediate[1]);}
	public boolean mayInteractive(boolean doInstall) { return (doInstall? interactive[0]:interactive[1]);}
	public boolean maySingleuser(boolean doInstall) { return (doInstall? singleuser[0]:singleuser[1]);}
	public boolean mayNonstandard(boolean doInstall) {return (doInstall? nonstandard[0]:nonstandard[1]);}
	public boolean mayDiscontinued(boolean doInstall) {return (doInstall? discontinued[0]:discontinued[1]);}
	public boolean mayPointpatch(boolean doInstall) {return (doInstall? pointpatch[0]:pointpatch[1]);}
	public boolean mayObsolete(boolean doInstall) {return (doInstall? obsolete[0]:obsolete[1]);}
	
	public void load(InputStream in) throws IOException {
		// Merges into the existing table, so keys absent from the stream keep their values. The
		// patch-type flags are recomputed from the merged result.
		props.load(in);
		// Re-initialize the system patch types
		setPatchProperties(true, getProperty("patchpro.install.types", ""));
		setPatchProperties(false, getProperty("patchpro.patch.install.patchtype", ""));
	}
	
	public void dump() {
		Enumeration e=props.propertyNames();
		while(e.hasMoreElements()) {
		   String key=(String)e.nextElement();
		   log.println(this, PatchProLog.DEBUG, key+" = "+props.getProperty(key));
	    }
	}
    
    public Enumeration propertyNames() {
        return props.propertyNames();
    }

	/**
	 * Get all the properties files in the specified directoryId
	 * 
	 * @param directoryId the first directory to search
	 * @return String[] an array of Strings, each the absolute path of a properties file.
	 * @exception PatchPropertyException if a directory cannot be listed.
	 */
	private String[] getPropertyFiles(String directoryId) {
		ArrayList propertyFiles = new ArrayList();
        File d = new File(directoryId);
		//XXX little too quiet here - needs to write somewhere if this method fails.
        if (d.isDirectory()) {
			// list returns null when the directory cannot be read, and that is reported as an
			// error rather than an empty result.
			String dirContents[] = d.list();
            if (dirContents == null) {
						String msg = "IO Error: Unable to access the " + directoryId + " file.";
						String[] arg = {directoryId};
						throw new PatchPropertyException("patchproperties.io.error", arg, msg);
            }
			
			if (dirContents.length != 0) {
				for (int i = 0; i < dirContents.length; i++) {
			
					File dirObject = new File(directoryId, dirContents[i]);
					// If it's a dir, recurse
					if (dirObject.isDirectory()) {
						String[] subDirConts = getPropertyFiles(dirObject.getAbsolutePath());
						if (subDirConts != null && subDirConts.length != 0) {
							for (int j = 0; j < subDirConts.length; j++) {
								propertyFiles.add(subDirConts[j]);
							} // for all the sub directories contents
						} // had subdir contents
						}else{
						// Is it the properties file
							if (dirContents[i].equals(CONFIG_FILE)) {
								// Every file named Config.properties at any depth is collected.
								// Other files are skipped, and a path that is not a directory
								// yields an empty array.
								propertyFiles.add(dirObject.getAbsolutePath());
							} //it was the property
						} //it's not a directory
						}//for each of the files and directories in the directoryId
					} // it has files or directories in it
				} // it's a directory or not valid
			String[] results;
			if (propertyFiles.size() != 0) {
				results = new String[propertyFiles.size()];
				propertyFiles.toArray(results);

			}else{
				// in case we get here with a bogus directory, return an empty array 
				results = new String[0];
			}
		return results;
	}
	
	/**
	 * Load another configuration file.
	 * @param file the absolute path, or a path relative to the configuration directory
	 * @throws IOException if file read goes wrong.
	 */
	public void useAlternate(String file) throws IOException {
        File f = new File(file);
        // Relative names resolve against the configuration directory. A missing file is created
        // empty and nothing is loaded.
        if (!f.isAbsolute()) f = new File(instParms.getConfigDirectoryPath() + "/" + file);
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                load(fis);
            } finally {
                fis.close();
            }
        } else {
            // just create the file and do nothing
            f.createNewFile();  // this could throw IO exception, just up the chain
        }
	}
    
    private void loadConfigFile(String file) throws IOException {
		FileInputStream fis = null;
        File ccfFile = new File(file);
		// The read holds the same lock that update holds while rewriting, so a file is not read
		// halfway through a rewrite.
		createCFGLock(ccfFile);
		try {
			fis = new FileInputStream(ccfFile);
			// merge the values of the file into the props object
			this.props.load(fis);
		} finally {
			removeCFGLock(ccfFile);
			try{
				if (fis != null) {
					fis.close();
				}
			}catch(IOException e){
				// ignore this one
			}
		}
    }
    
	/**
	 * Use Java ResourceBundle properties files to load this object's Properties defaults.
	 * 
	 * @param propertyFiles String[] an array of Strings, each a pathname relative to the top level JVM tree.
	 */	
	private void loadDefaultPatchProperties(String[] propertyFiles) {
		String baseClassesDir=instParms.getClassesDirectoryPath();
		// For each of the property files, load the key/value pairs into the PatchProProperties properties
		for (int i = 0; i < propertyFiles.length; i++) {
			String aPropertyFile = propertyFiles[i];
			
			// Turn the filename into a class name
			aPropertyFile = aPropertyFile.replace('/', '.');
			
			//Find the base of the package structure
			ResourceBundle RB = ResourceBundle.getBundle(aPropertyFile.substring(baseClassesDir.length()+1, aPropertyFile.lastIndexOf(".")), locale);
			Enumeration e = RB.getKeys();
			while( e.hasMoreElements() ) {
			  String key = (String)e.nextElement();
			  // Bundle values go into both props and defaultProps, and a later bundle with the
			  // same key overwrites an earlier one. Loading with this.locale lets locale-specific
			  // bundle variants supply the values.
			  props.setProperty(key, RB.getString(key));
			  defaultProps.setProperty(key, RB.getString(key));
			}
		}
	}
	
	/**
	 * Check to see if the property value needs to be mapped to CCR
	 * If so, save it
	 * @param key
	 * @param value
	 */
	private void saveCCRMappedProperty(String key, String value)throws PatchPropertyException {
		// Save the patchpro CCR Mapped Properties
		try {
			String ccrProperty = defaultProps.getProperty(key + CCRMAPPING);
			if (ccrProperty != null) {
				// User and password share one CCR value of the form user:password. Setting the
				// password keeps the stored user, so with "u:p" stored, password "n" gives "u:n".
				// With no colon stored, the user part becomes empty.
				if (key.equals("patchpro.proxy.passwd")) {	
					String basic_auth = ccrCmdLine.get("cns.httpproxy.auth");
					String persistedUserName="";					
					//Get existing 
					if (basic_auth != null ) {
						int index = basic_auth.indexOf(':');										
						if (index > 0) persistedUserName = basic_auth.substring(0, index);						
					}
					value = persistedUserName + ':' + value;
				} else if(key.equals("patchpro.proxy.user")) {
					String persistedPassword="";
					String basic_auth = ccrCmdLine.get("cns.httpproxy.auth");
					//Get existing 
					if (basic_auth != null ) {
						int index = basic_auth.indexOf(':');					
						// With "u:p" stored, user "v" gives "v:p". A stored value without a colon
						// is kept whole as the password.
						if (index < basic_auth.length() - 1) persistedPassword = basic_auth.substring(index+1);							
					}
					value = value + ':' + persistedPassword;					
				}
				ccrCmdLine.set(ccrProperty, value);
			}
		}catch(Exception e){
			String msg = "IO Error: Failed to update ccr property: " + e.getLocalizedMessage();
			String[] arg = {e.getLocalizedMessage()};
			throw new PatchPropertyException("patchproperties.io.error", arg, msg);
			
		}
	}

	/**
	 * Check to see if the property is mapped to CCR
	 * If so, unset it there
	 * @param key
	 */
	private void unUpdateCCRMappedProperty(String key)throws PatchPropertyException {
		// Unset the patchpro CCR Mapped Properties
		try {
			String ccrProperty = defaultProps.getProperty(key + CCRMAPPING);
			if (ccrProperty != null) {					
				// now unset it 
				ccrCmdLine.unset(ccrProperty);
			}
		}catch(Exception e){
			String msg = "IO Error: Failed to unset ccr property: " + e.getLocalizedMessage();
			String[] arg = {e.getLocalizedMessage()};
			throw new PatchPropertyException("patchproperties.io.error", arg, msg);			
		}
	}
	/**
	 * Check the props object to see if values for PatchPro properties are mapped to CCR properties
	 * If so, load them directly from CCR, and add to current props
	 */
	private void loadCCRMappedProperties(){
		// These have priority over the ones from patchpro.properies, so add last to props
		// XXX "priority" is a bit of a red herring -they can be unset in patchpro one way or another - 
		// setting them in CCR is just as good a method as setting them in patchpro
		ccrCmdLine = CCRCmdLine.getInstance();
		// Only keys ending in .ccrmapping are followed. The value of such a key names the CCR
		// property to read, and a failure on one key does not stop the others.
		Enumeration e = defaultProps.propertyNames();
		while (e.hasMoreElements()){
			String aKey = (String) e.nextElement();
			if (aKey.endsWith(CCRMAPPING)) { 
				//PatchPro level property has a mapping and CCR has a value, load it in
				try {
					String ccrProperty = defaultProps.getProperty(aKey) ;
					String ldValue = ccrCmdLine.get(ccrProperty);
					String ppProperty = aKey.substring(0, aKey.length()-CCRMAPPING.length());
					// If the value is null or unset then we have no work to do, leave it alone
					// as it could have a patchpro.conf override which we will use
					if (ldValue != null && !ldValue.equals("")) {
						if (ppProperty.equals("patchpro.proxy.passwd")) {
							// The CCR value is user:password, so "u:p" yields "p". A value ending
							// in ':' yields "", and a value without a colon is used whole.
							int index = ldValue.indexOf(':');
							if (index < ldValue.length()-1) {
								ldValue = ldValue.substring(index+1);
							}else{
								ldValue = "";
							}
						}
						if (ppProperty.equals("patchpro.proxy.user")) {
							int index = ldValue.indexOf(':');
							// "u:p" yields "u"; a value without a colon, or starting with ':',
							// yields "".
							if (index > 0) {
								ldValue = ldValue.substring(0, index);
							} else {
								ldValue = "";
							}
						}
						// Set after the files were loaded, so a non-empty CCR value replaces the
						// configured one.
						props.setProperty(ppProperty, ldValue);
					}
				}catch(Exception ioe){
					// ignored
				}
			}
		}
	}
	
    protected static void setStaticProperty(String name, String value) {
        // Static overrides win over every file and default in getProperty, are shared by all
        // instances and survive freeInstance.
        if (staticProps==null) staticProps=new java.util.Properties();
        staticProps.setProperty(name,value);

        return;
    }
    
    public String getConfigFile() {
        return configFile;
    }

    public String getPWConfigFile() {
        return pwConfigFile;
    }
    
	/**
	 * The lock lives in /tmp under the base file name only, so "/etc/a/x.conf" and "/var/b/x.conf"
	 * share the lock "/tmp/x.conf.lock".
	 */
	private File CFGLockName(File file){
        // we actually make the lock file name manually to avoid screwing up on
        // the remote chance we get something with a . in the file name path somewhere
		return new File(File.separator + "tmp" + File.separator + file.getName() + ".lock");
	}
	
	/**
	 * Deletes the lock whether or not this process created it.
	 */
	public boolean removeCFGLock(File file){
		return CFGLockName(file).delete();
	}
	
	public boolean checkCFGLock(File file){
		return CFGLockName(file).exists();
	}
	
	public void createCFGLock(File file) throws PatchPropertyException{
		long remaining = TIMEOUT;
		File cfg = CFGLockName(file);
		// retry until the lock file could be created
		while (true) {
			// A lock that still exists after the time is used up is reported, never deleted, so a
			// lock left by an interrupted run has to be removed by hand. After each sleep the same
			// pass goes on to try creating the lock.
			if (cfg.exists() && remaining > 0) {
				try{ 
					// An interrupted sleep skips the decrement, so interrupts lengthen the total
					// wait.
					Thread.sleep(STEP);
					remaining -= STEP;
				}catch(Exception rte){
					// do nothing for now
				}
			} else if (cfg.exists() && remaining <= 0) {
				// the lock was not released in time
				String msg = "old lock file "+cfg+" was not removed. "+
						     "Please manually remove it and try it again.";
				String[] arg = {cfg.toString()};
				throw new PatchPropertyException("patchproperties.lock.remove.error", arg, msg);
			}
				// Create a empty file as a lock file
			try{
				// createNewFile is atomic, so of two processes racing here only one gets true. The
				// other loops back and waits again.
				if (cfg.createNewFile()) {
					return;
				}
			}catch(IOException ioe){
				String msg = "IO Error: Failed to create lock file " + cfg + ": " + ioe.getLocalizedMessage();
				String[] arg = {cfg+": "+ioe.getLocalizedMessage()};
				throw new PatchPropertyException("patchproperties.lock.create", arg, msg);
			}
		}
	} 
	
	public boolean getBoolean(String name) throws PatchPropertyNotFoundException{
		// Throws when the name has no .default entry, which also means getProperty below cannot
		// return null.
		getDefault(name);
		return parseBoolean(getProperty(name));

	}
	
	private boolean parseBoolean(String value) throws PatchPropertyNotFoundException{
		// Only exact lowercase "true" and "false" are accepted. Anything else throws, carrying the
		// value instead of a name.
		if (value.equals("false")) return false;
		if (value.equals("true")) return true;

		throw new PatchPropertyNotFoundException(value);
	}
	
	private String getDefault(String name) throws PatchPropertyNotFoundException{
		// Callers use this as an existence check and rely on the exception for properties with no
		// .default entry.
		String value=defaultProps.getProperty(name+".default");

		if(value==null) throw new PatchPropertyNotFoundException(name);
		else return value;
	}
	
}
