package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class is responsible for adding and removing resources from the web
 * console.
 *
 */

public class WebAdminAddRemove
{
	/**
	 * Constructor.
	 * @param	envProps		current environment
	 * @param	adminUtil		utility functions
	 */
	public WebAdminAddRemove(Properties envProps, WebAdminUtil adminUtil)
	throws WebAdminException
	{
		env = envProps;
		util = adminUtil;

		// Instance directory is console_conf plus console_instance. For example, "/c" and "i" give
		// "/c/i", so the registration directory is "/c/i/prereg".
		String path = env.getProperty("console_conf")
					+ FS + env.getProperty("console_instance");

		regpath = path + FS + "prereg";
		svcpath = path + FS + "service.properties";
		bkppath = path + FS + "backup.properties";
		tmppath = path + FS + "temp.properties";

		ccrn = new ConsoleConfigRegnot(regpath);
	}

	/**
	 * Adds a new jar file to the web console instance.
	 * @param	appname				specify Web Console application name
	 * @param	id					specify unique jar file id
	 * @param	path				specify jar file or directory with .jar files
	 * @throws	WebAdminException	if an error occurs
	 */
	public void addJar(String appname, String id, String path)
	throws WebAdminException
	{
		boolean bGood = false;
		Properties props = createNewProperties("jar", appname, id);
		try
		{
			File fTemp = new File(path);
			// Relative paths are rejected. The message becomes the reported path through the catch
			// below.
			if (! fTemp.isAbsolute())
				throw new Exception("(not absolute path)");
			if (path.endsWith(".jar"))
			{
				if (path.endsWith("*.jar"))
				{
					String origPath = path.substring(0, path.length() - 5);
					fTemp = new File(origPath);
					path = fTemp.getCanonicalPath();
					origPath = path + File.separator + "*.jar";
					props.setProperty("location", origPath);
				}
				else
				{
					path = fTemp.getCanonicalPath();
					props.setProperty("location", path);
				}
			}
			else
				// A folder stands for the jar files in it, as "folder/*.jar" does.
				props.setProperty("location", fTemp.getCanonicalPath() + File.separator + "*.jar");

			// After the wildcard case, path no longer ends in ".jar", so a wildcard is checked as
			// an existing directory. A plain jar must be an existing file.
			if (path.endsWith(".jar"))
			{
				fTemp = new File(path);
				bGood = fTemp.exists() && fTemp.isFile();
			}
			else
			{
				// Drops one trailing separator but leaves a bare root separator unchanged.
				if (path.endsWith(FS) && (path.length() > 1))
					path = path.substring(0, path.length()-1);
				fTemp = new File(path);
				bGood = fTemp.exists() && fTemp.isDirectory();
			}
		}
		catch (Exception ex)
		{
			bGood = false;
			// On failure the exception text replaces the path, so add_err_24 shows the reason
			// instead of a location.
			path = ex.getMessage();
		}
		
		if (! bGood)
			throw new WebAdminException("add_err_24", id, appname, path);
		
 		try
		{
			// Validation runs first, so invalid properties are never written.
			ccrn.validate(props);
			ccrn.write(props);
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_08", ex.getLocalizedMessage());
		}

		logInfo("log_adm_08", id, appname, path);
		printAdminMessage("add_err_20", id, appname, null);
	}

	/**
	 * Removes a jar file from the web console instance.
	 * @param	appname				specify Web Console application name
	 * @param	id					specify unique jar file id
	 * @throws	WebAdminException	if an error occurs
	 */
	public void removeJar(String appname, String id)
	throws WebAdminException
	{
		try
		{
			// Removing an id that is not registered is not an error; the removal is still logged
			// and reported.
			if (ccrn.exists(appname, id))
			{
				Properties props = ccrn.read(appname, id);
				String system = props.getProperty("system");
				// Entries marked system=true, in any case, cannot be removed. This exception is
				// caught just below and rethrown as comm_err_09 carrying its message.
				if (system != null && system.equalsIgnoreCase("true"))
					throw new WebAdminException("rem_err_03", id);

				ccrn.remove(appname, id);
			}
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_09", ex.getLocalizedMessage());
		}

		logInfo("log_adm_11", id, appname, null);
		printAdminMessage("add_err_21", id, appname, null);
	}

	/**
	 * Adds a new login module to the web console instance.
	 * @param	appname				specify Web Console application name
	 * @param	id					specify unique module id
	 * @param	classname			specify login module class
	 * @param	service				specify service (application) name
	 * @param	behavior			specify login module behavior
	 * @param	options				specify login module options
	 * @throws	WebAdminException	if an error occurs
	 */
	public void addLoginModule(String appname, String id, String classname,
							String service, String behavior, Map options)
	throws WebAdminException
	{
		Properties props = createNewProperties("loginmodule", appname, id);
		props.setProperty("class", classname);
		props.setProperty("service", service);
		props.setProperty("behavior", behavior);
		// Login modules added here always get order 0.
		props.setProperty("order", "0");

		Set s = options.keySet();
		Iterator it = s.iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			String value = (String) options.get(name);
			// Each option is stored under an "option_" prefix. For example, debug=true becomes
			// option_debug=true. Keys and values must be Strings because of the casts above.
			name = "option_" + name;
			props.setProperty(name, value);
		}
		 	
		try
		{
			ccrn.validate(props);
			ccrn.write(props);
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_08", ex.getLocalizedMessage());
		}

		logInfo("log_adm_09", id, appname, service);
		printAdminMessage("add_err_20", id, appname, null);
	}

	/**
	 * Removes a login module from the web console instance.
	 * @param	appname				specify Web Console application name
	 * @param	id					specify unique module id
	 * @throws	WebAdminException	if an error occurs
	 */
	public void removeLoginModule(String appname, String id)
	throws WebAdminException
	{
		try
		{
			if (ccrn.exists(appname, id))
			{
				ccrn.remove(appname, id);
			}
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_09", ex.getLocalizedMessage());
		}

		logInfo("log_adm_12", id, appname, null);
		printAdminMessage("add_err_21", id, appname, null);
	}

	/**
	 * Adds properties to the service properties.
	 * @param	appname				specify Web Console application name
	 * @param	propmap				specify properties to be added
	 * @throws	WebAdminException	if an error occurs
	 */
	public void addProperties(String appname, Map propmap)
	throws WebAdminException
	{
		// Existing service properties are kept; a name already present is overwritten by the new
		// value.
		Properties props = loadServiceProperties();
		String logopt = "";

		Set ks = propmap.keySet();
		Iterator it = ks.iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			String value = (String) propmap.get(name);
			props.setProperty(name, value);
			// Builds a space-led list of names for the log, for example " a b".
			logopt += " " + name;
		}
		 	
		saveServiceProperties(props);

		String num = Integer.toString(propmap.size());
		logInfo("log_adm_10", num, appname, logopt);
		printAdminMessage("add_err_22", num, appname, null);
	}

	/**
	 * Removes properties from the service properties.
	 * @param	appname				specify Web Console application name
	 * @param	names				specify names of properties to be removed
	 * @throws	WebAdminException	if an error occurs
	 */
	public void removeProperties(String appname, ArrayList names)
	throws WebAdminException
	{
		Properties props = loadServiceProperties();
		String logopt = "";

		Iterator it = names.iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			// Names that are not present are ignored, but they are still counted in the reported
			// number.
			props.remove(name);
			logopt += " " + name;
		}
		 	
		saveServiceProperties(props);

		String num = Integer.toString(names.size());
		logInfo("log_adm_13", num, appname, logopt);
		printAdminMessage("add_err_23", num, appname, null);
	}

	private Properties createNewProperties(String type, String appname, String id)
	throws WebAdminException
	{
		Properties props = new Properties();
		props.setProperty("type", type);
		props.setProperty("appname", appname);
		props.setProperty("id", id);
		props.setProperty("timestamp", Long.toString(System.currentTimeMillis()));
		// The notification file is <regpath>/<appname>/<id>.reg.
		props.setProperty("notification", regpath + FS + appname + FS + id + ".reg");
		return props;
	}
	
	private Properties loadServiceProperties()
	throws WebAdminException
	{
		File spf = new File(svcpath);
		FileInputStream fis = null;
		WebAdminException wex = null;
		Properties props = new Properties();

		try
		{
			// A missing service file yields empty properties rather than an error.
			if (spf.exists())
			{
				fis = new FileInputStream(spf);
				props.load(fis);
			}
		}
		catch (Exception ex)
		{
			wex = new WebAdminException("add_err_13", ex.getLocalizedMessage());
		}
		// The stream is closed before any load error is rethrown.
		if (fis != null)
		{
			try
			{
				fis.close();
			}
			catch (Exception ex)
			{
			}
		}
		if (wex != null)
			throw wex;

		return props;
	}
	
	private void saveServiceProperties(Properties props)
	throws WebAdminException
	{
		File fSvc = new File(svcpath);
		File fTmp = new File(tmppath);
		File fBkp = new File(bkppath);
		FileOutputStream fos = null;
		WebAdminException wex = null;

		try
		{
			// Writing to the temp file first leaves the service file untouched if storing fails.
			if (fTmp.exists())
				fTmp.delete();
			fos = new FileOutputStream(fTmp);
			props.store(fos, WebAdminAddRemove.SERVICE_HEADER);
			fos.close();
			// Cleared so the cleanup below does not close the stream a second time.
			fos = null;

			// The current file is moved to the backup name before the temp file takes its place.
			if (fSvc.exists())
			{
				fBkp.delete();
				fSvc.renameTo(fBkp);
			}
			if (! fTmp.renameTo(fSvc))
			{
				if (fBkp.exists())
					fBkp.renameTo(fSvc);
				throw new Exception(fSvc.getPath());
			}
		}
		catch (Exception ex)
		{
			wex = new WebAdminException("add_err_14", ex.getLocalizedMessage());
		}
		// The backup is deleted on every path, so none remains after a save.
		if (fBkp.exists())
		{
			try { fBkp.delete(); } catch (Exception ex) { }
		}
		if (fos != null)
		{
			try { fos.close(); } catch (Exception ex) { }
		}
		if (wex != null)
			throw wex;
	}

	private void logInfo(String id, String arg1, String arg2, String arg3)
	{
		ConsoleConfigLog.log(3, id, arg1, arg2, arg3);
	}

	private void printAdminMessage(String id, String arg1, String arg2, String arg3)
	{
		util.printMessage(2, id, arg1, arg2, arg3);
	}

	////////////////////////////////////////////////////////////////////////////

	private static final String		SERVICE_HEADER = "Console shared services properties";
	private static final String		FS = File.separator;

	private Properties				env = null;				// current environment
	private WebUtilLogger			logger = null;			// logger object

	private String					regpath = null;			// reg dir path
	private String					svcpath = null;			// services file
	private String					bkppath = null;			// services backup
	private String					tmppath = null;			// services temp

	private ConsoleConfigRegnot		ccrn = null;
	private WebAdminUtil			util = null;
}
