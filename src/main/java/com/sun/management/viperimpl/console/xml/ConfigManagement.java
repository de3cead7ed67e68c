/*
 * Stores, finds and reads toolbox configuration files kept under a configurations directory, with
 * one subdirectory per configuration id and locale variants named like id/id_en_US.tbx. A static
 * initializer sets the local absolute directory and, when the RMI codebase property is set, a
 * remote base URL, and every method reads these shared static fields. getFilename picks the most
 * specific locale variant that exists on the local disk, and configFile, getURL, both list methods
 * and the filename filter build their paths through it. list parses each chosen file through
 * VBaseConfiguration and returns its info with the id set.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VConfiguration;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.services.ConfigurationException;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Locale;

public class ConfigManagement {

    /**
     * Relative directory name appended to both the local codebase root and the RMI codebase URL,
     * so it keeps its trailing slash.
     */
    protected static String configDir = "configurations/";
    /**
     * Absolute local directory ending in '/'; null when an AccessControlException was thrown
     * during setup.
     */
    protected static String configDirAbs;
    /**
     * Remote base URL for the same directory; null when java.rmi.server.codebase is unset or setup
     * was denied.
     */
    protected static String configDirRemote;

    /**
     * Maps the three application-type keys to the default configuration ids returned by
     * getDefaultId.
     */
    protected static Hashtable defaultConfigNames;

    static {

	try {
	    String viperHome = VRegistry.getViperHome();
	    File dir = new File(viperHome+"/codebase/"+configDir);
	    configDirAbs = dir.getAbsolutePath()+"/";

	    // A plain file at the directory's path is deleted and replaced by a directory; a missing
	    // path is created along with any missing parents.
	    if( !dir.isDirectory() ) {
		if (dir.exists() ) {
		    dir.delete();
		    dir.mkdir();
		} else {
		    dir.mkdirs();
		}
	    }

	    // If no codebase, leave null
	    if( System.getProperty( "java.rmi.server.codebase" ) != null ) {
		configDirRemote=System.getProperty("java.rmi.server.codebase")+configDir;
	    }

	} catch( AccessControlException e ) {
	    configDirAbs=null;
	    configDirRemote=null;
	}


	defaultConfigNames = new Hashtable(3);

	defaultConfigNames.put("ToolContext.APPLICATION_GUI", "default_gui");
	defaultConfigNames.put("ToolContext.APPLICATION_NONGUI", "default_cli");
    defaultConfigNames.put("ToolContext.APPLET_GUI", "default_applet");
    }
    
    private ConfigManagement() {}
 

    /**
     * Always fails, because an id and a locale are needed to choose the target file.
     */
    public static void add(String config) throws ConfigurationException {
		throw new ConfigurationException("Please use add(String config, String id, Locale locale) instead.");
    }


    public static void add(String config,
			   String id,
			   Locale locale) throws ConfigurationException {

		try {
	    	// configFile checks the id before the stream is opened, so a rejected id creates no
	    	// file.
	    	File file = configFile(id, locale);
	    	FileOutputStream out = new FileOutputStream(file);
	    	try {
				out.write(config.getBytes());
	    	} finally {
				// Closing in finally releases the stream even when the write fails; that
				// IOException still reaches the wrapper below.
				out.close();
	    	}

		} catch(IOException e) {
	    	throw new ConfigurationException("Failed to create configuration " +
					     id, e);
		}
    }

    public static void delete(String id, Locale locale)
	throws ConfigurationException {
		configFile(id, locale).delete();
    }

    /**
     * Resolves the locale file for id and rejects any id whose canonical path doesn't start with
     * the configuration directory plus a separator. For example, an id of '../x' resolves outside
     * that directory and raises ConfigurationException.
     */
    private static File configFile(String id, Locale locale)
	throws ConfigurationException {
		File base = new File(String.valueOf(configDirAbs));
		File file = new File(configDirAbs + getFilename(id, locale));
		try {
	    	// The appended separator stops a sibling such as 'configurations2' from passing the
	    	// prefix test.
	    	String basePath = base.getCanonicalPath() + File.separator;
	    	if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new ConfigurationException("Invalid configuration id " + id);
	    	}
		} catch(IOException e) {
	    	throw new ConfigurationException("Invalid configuration id " + id, e);
		}
		return file;
    }

    public static String getDTDLocation(URL url) {
		// not http: use the local DTD
		if( ! url.getProtocol().equals("http") )
		    return "file:" + configDirAbs + "toolbox.dtd";

		// codebase specified
		if(configDirRemote != null ) return configDirRemote + "toolbox.dtd";

		// http, but no codebase
		return url.getProtocol() + "://" + url.getHost() +
			((url.getPort() != -1) ? (":" + url.getPort()) : "") +
			"/vipercodebase/configurations/toolbox.dtd";
    }

    /**
     * Returns null for any appType other than the three keys stored in the static block.
     */
    public static String getDefaultId(String appType)
	throws ConfigurationException {
	return (String) defaultConfigNames.get(appType);
    }


    protected static String getFilename(VConfiguration vconfig, Locale locale) {
		return getFilename(vconfig.getID(), locale);
    }


    protected static String getFilename(String id, Locale locale) {


		// With no locale, only the plain name is used and the disk isn't checked.
		if (locale == null) return id + "/" + id + ".tbx";

		// i counts empty locale parts so the search skips suffixes that would need them; for en_US
		// with no variant, i is 1.
		int i = 0;
		String variant = locale.getVariant();

		if (variant == null || variant.length() == 0) i++;

		String country = locale.getCountry();

		if (country == null || country.length() == 0) i++;

		String config = "";

		// Tries suffixes from most specific to most general. For en_US it checks id/id_en_US.tbx,
		// id/id_en.tbx, id/id_C.tbx and then id/id.tbx, and when none exists the loop ends holding
		// the plain name.
		for (int j = i; j < 5; j++) {
	    	config = id + "/" + id + getLocaleSuffix(locale, j) + ".tbx";

	    	File file = new File(configDirAbs + config);

	    	if (file.exists()) {
				break;
	    	}
		}

		return config;
    }


    /**
     * Suffix for search step i: 0 is language_country_variant, 1 is language_country, 2 is
     * language, 3 is the '_C' fallback, and 4 or any other value adds no suffix.
     */
    protected static String getLocaleSuffix(Locale locale, int i) {
		switch (i) {
    	case 0:
	    	return "_" + locale.getLanguage() + "_" +
		   		locale.getCountry() + "_" +
		   		locale.getVariant();

    	case 1:
	    	return "_" + locale.getLanguage() + "_" +
		   		locale.getCountry();

    	case 2:
	    	return "_" + locale.getLanguage();

    	case 3:
	    	return "_C";

    	case 4:
	    	return "";

    	default:
	    	return "";
		}
    }


    public static URL getURL(String id, Locale locale)
	throws ConfigurationException {
		try {
	    	// The remote URL is built from the property on each call, while the locale variant is
	    	// still chosen by which files exist in the local directory.
	    	return new URL(System.getProperty("java.rmi.server.codebase") +
			   	configDir + getFilename(id, locale));

		} catch(MalformedURLException e) {
	    	throw new ConfigurationException(
				"Failed to construct configuration URL for " + id, e);
		}
    }


    //
    // remote selects the remote codebase URL instead of the
    // local configuration file
    public static VConfigurationInfo list(String id, Locale locale, boolean remote)
	throws ConfigurationException {
		try {
	    	URL url = null;

		// In remote mode the locale variant is still selected by the files present locally.
		if( remote ) {
			url = new URL( configDirRemote + getFilename(id, locale) );
		} else {
			// Local mode goes through configFile, so the id is checked against the directory.
			url = configFile(id, locale).toURL();
		}

		// Parses the chosen file, keeps only its info, and then overwrites that info's id with the
		// requested one.
		VConfigurationInfo template = new VBaseConfiguration(url, false).getInfo();
	    	template.setId(id);

	    	return template;

		} catch(Exception e) {
	    	throw new ConfigurationException("Failed to list configuration " +
					     "\"" + id + "\"", e);
		} catch(Throwable e) {
	    	throw new ConfigurationException("Failed to list configuration " +
					     "\"" + id + "\"");
		}
    }


    //
    // remote selects the remote codebase URL instead of the
    // local configuration file
    public static VConfigurationInfo[] list(Locale locale,boolean remote)
	throws ConfigurationException {
		// Each subdirectory accepted by the filter becomes an id; list returns null when the
		// directory can't be read, and that gives an empty result.
		String[] ids = new File(configDirAbs).list(new ConfigFilenameFilter(locale));

		VConfigurationInfo[] templates;

		if (ids == null) {
	    	templates = new VConfigurationInfo[0];

		} else {
	    	templates = new VConfigurationInfo[ids.length];
		}

		// j counts ids whose info couldn't be read; their array entries stay null.
		int j = 0;

		for (int i = 0; i < templates.length; i++) {
	    	try {
				URL url = null;

				if( remote ) {
					url = new URL( configDirRemote + getFilename(ids[i], locale) );
				} else {
					url = new File(configDirAbs + getFilename(ids[i], locale)).toURL();
				}

				VConfigurationInfo template = new VBaseConfiguration(url, false).getInfo();
				template.setId(ids[i]);

				templates[i] = template;

	    	} catch(MalformedURLException e) {
				j++;
				System.err.println("Failed to list configuration " +
						   ids[i] + ":");
				e.printStackTrace();

	    	} catch(ConfigurationException e) {
				j++;
				System.err.println("Failed to list configuration " +
						   ids[i] + ":");
				e.printStackTrace();
	    	}
		}

		// After any failure, the non-null entries are copied in order into a shorter array; for
		// example, 5 ids with 2 failures give 3 entries.
		if (j == 0) {
	    	return templates;

		} else {
	    	VConfigurationInfo[] t = new VConfigurationInfo[templates.length - j];

	    	j = 0;

	    	for (int i = 0; i < templates.length && j < t.length; i++) {
				if (templates[i] != null) {
		    		t[j++] = templates[i];
				}
	    	}

	    	return t;
		}
    }


    /**
     * Accepts a subdirectory only when getFilename finds an existing file in it; since the
     * fallback name id/id.tbx is also checked, a directory with no matching .tbx file is skipped.
     */
    protected static class ConfigFilenameFilter implements FilenameFilter {

		private Locale locale;

		public ConfigFilenameFilter(Locale locale) {
	    	this.locale = locale;
		}

		public boolean accept(File parent, String name) {
	    	if (new File(parent + "/" + name).isDirectory() &&
				new File(parent + "/" +
					 getFilename(name, locale)).exists()) {

				return true;
	    	}

	    	return false;
		}

    }
}
