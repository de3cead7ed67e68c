/*
 * Keeps a serialized registry of service entries, tool entries and shared library records in one
 * file under the installation home, plus a backup copy, and maps class names and versions to jar
 * paths under a codebase directory. Every changing method works the same way: readRegistry loads
 * all three arrays, the method builds shrunk or grown copies or edits entries in place, and
 * rewriteRegistry writes all three back after moving the previous file to the backup name.
 * readRegistry falls back to that backup when the main file cannot be fully read, and puts empty
 * arrays in whatever slots are still missing. The removal methods also delete jar and native
 * library files from disk. The class has no mutable fields, so every call rereads the files.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.util.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 *         This class manages all the system and user-installed services.
 */

public class VRegistry {
    /**
     * Directory names end in a slash and are appended after the home directory plus "/", so
     * attached jar names such as tools/Name@1 join the codebase path without an extra separator.
     */
    private final static String Trashbase_Dir = "deleted/";
    private final static String Codebase_Dir = "codebase/";
    private final static String Lib_Dir = "lib/";
    private final static String Services_Dir = "services/";
    private final static String Tools_Dir = "tools/";
    /**
     * These paths start with a slash because they are appended directly to the home directory,
     * e.g. /usr/sadm/smc/properties/registry.ser when viper.home is unset.
     */
    private final static String Registry_DB = "/properties/registry.ser";
    /**
     * Holds the previous registry contents: rewriteRegistry moves the main file here before
     * writing, and readRegistry renames it back when the main file cannot be fully read.
     */
    private final static String Backup_Registry_DB =
			    "/properties/registry.ser.backup";
    private final static String Default_Home = "/usr/sadm/smc";
    /**
     * Text file of colon-separated records that getClassList parses into a class-to-jar table.
     */
    private final static String ClassList_DB = "/properties/classlist.txt";
    /**
     * Only turned into a path by getReloadLockFile; nothing in this class creates or checks the
     * file.
     */
    private static final String Reload_Lock = "/reload";

    /**
     * Pseudo class names that addJarToEntry and removeJarFromEntry treat as shared library records
     * rather than as a specific service or tool; toAttachedJarName maps them to the codebase root,
     * tools/ and services/ respectively.
     */
    public static final String GLOBAL = "ALL";
    public static final String GLOBALTOOL = "ALLTOOL";
    public static final String GLOBALSERVICE = "ALLSERVICE";

    /**
     * This method adds an entry to the registry.
     *
     * @param   newServiceInfo ServiceInfo
     * @param   category String
     * @param   productId String
     * @param   nativeLibs String[]
     * @return  ServiceInfoImpl
     */
    protected static ServiceInfoImpl addEntry(ServiceInfo newServiceInfo,
						String category, String productId,
						String[] nativeLibs) {

        // A new entry replaces the entry with the same class name in place, or else is appended.
        // With three entries and a match at index 1, result becomes existingServices itself and
        // slot 1 is overwritten, so the length stays 3. With no match the loop ends at i = 3 and
        // the new entry fills the spare last slot of a four-slot array.
        Object[] obj = readRegistry();
        ServiceInfoImpl[] existingServices = null;
        ToolInfoImpl[] existingTools = null;
        LibInfoImpl[] existingLibs = null;
        // readRegistry always returns a three-slot array holding services, tools and shared
        // libraries, in that order.
        if (obj != null) {
            existingServices = (ServiceInfoImpl[])obj[0];
            existingTools = (ToolInfoImpl[])obj[1];
            existingLibs = (LibInfoImpl[])obj[2];
        }

        if (existingServices == null) {
            existingServices = new ServiceInfoImpl[0];
        }
        ServiceInfoImpl[] result =
		new ServiceInfoImpl[existingServices.length + 1];
        int i;
        for (i = 0; i < existingServices.length; i++) {
            result[i] = existingServices[i];
            if (	existingServices[i].getClassName().
						equals(
						newServiceInfo.getClassName())) {
		Debug.trace("Info", "Registry",
			 "Registry entry " + newServiceInfo.getClassName() +
			 " is replaced with new information.");
		// On a match the partly copied new array is dropped and the existing array is edited
		// instead; i stays at the matching index for the assignment below.
		result = existingServices;
                break;
            }
        }
        // The slot gets a fresh wrapper around the given info, stamped with the package, product
        // and native library data passed in.
        result[i] = new ServiceInfoImpl(newServiceInfo);
        result[i].setPackageName(category);
        result[i].setProductId(productId);
        result[i].setNativeLibs(nativeLibs);

        // The tool and shared library arrays go back unchanged, because rewriteRegistry always
        // writes all three.
        rewriteRegistry(result, existingTools, existingLibs);

        // return the service found from the modified registry entry
	return result[i];
    }

    /**
     * This method add an entry to the registry.
     *
     * @param   newToolInfo ToolInfo
     * @param   category String
     * @param   productId String
     * @param   nativeLibs String[]
     * @return  ToolInfoImpl
     */
    protected static ToolInfoImpl addEntry(ToolInfo newToolInfo,
						    String category,
						    String productId,
						    String[] nativeLibs) {

        // Same replace-or-append rule as the service version, applied to the tools array.
        Object[] obj = readRegistry();
        ServiceInfoImpl[] existingServices = null;
        ToolInfoImpl[] existingTools = null;
        LibInfoImpl[] existingLibs = null;
        if (obj != null) {
            existingServices = (ServiceInfoImpl[])obj[0];
            existingTools = (ToolInfoImpl[])obj[1];
            existingLibs = (LibInfoImpl[])obj[2];
        }

        if (existingTools == null) {
            existingTools = new ToolInfoImpl[0];
        }
        ToolInfoImpl[] result =
                new ToolInfoImpl[existingTools.length + 1];
        int i;
        for (i = 0; i < existingTools.length; i++) {
            result[i] = existingTools[i];
            if (        existingTools[i].getClassName().
                                                equals(
                                                newToolInfo.getClassName())) {
		Debug.trace("Info", "Registry",
			 "Registry entry " + newToolInfo.getClassName() +
			 " is replaced with new information.");
                result = existingTools;
                break;
            }
        }
        // When a match was found, i is its index in existingTools; otherwise it is the spare last
        // slot of the grown array.
        result[i] = new ToolInfoImpl(newToolInfo);
        result[i].setPackageName(category);
        result[i].setProductId(productId);
        result[i].setNativeLibs(nativeLibs);

        rewriteRegistry(existingServices, result, existingLibs);

        // return the tool found from the modified registry entry
        return result[i];
    }

    /**
     * This method adds a jar to the full codebase path.
     *
     * @param   className String
     * @param   version String
     * @param   category String
     * @param   productId String
     * @param   nativeLibs String[]
     * @return  String
     */
    protected static String addJarToEntry(String className,
					  String version,
					  String category,
					  String productId,
					  String[] nativeLibs) {
        // Records a versioned jar against a tool, a service or, for the global pseudo names, the
        // shared library list, and returns the jar's full codebase path. The caller gets null when
        // a named class is in neither array.
        Object[] obj = readRegistry();
        ServiceInfoImpl[] existingServices = null;
        ToolInfoImpl[] existingTools = null;
        LibInfoImpl[] existingLibs = null;
        if (obj != null) {
            existingServices = (ServiceInfoImpl[])obj[0];
            existingTools = (ToolInfoImpl[])obj[1];
            existingLibs = (LibInfoImpl[])obj[2];
        }

	// Named classes are searched among tools first, so a class name present in both arrays only
	// ever gets a tools/ jar here.
	if (!className.equals(GLOBAL) && !className.equals(GLOBALTOOL) &&
						!className.equals(GLOBALSERVICE)) {
	    if (existingTools != null) {
		String attachedJarName = toAttachedJarName(false, className, version);
		String fullJarPath = toFullJarPath(attachedJarName);
		// now we are going to add a version to the specified class name
		for (int i = 0; i < existingTools.length; i++) {
		    // if we find the right tool class
		    if (existingTools[i].getClassName().equals(className)) {
			// get it's jarname array and allocate one more slot
			String[] jarNameSet = existingTools[i].getJarNames();
			// One spare slot for appending the new jar name; it is discarded if the name is
			// already listed.
			String[] modifiedSet = new String[jarNameSet.length + 1];
			// updates the LibInfo

			LibInfoImpl[] libInfoImpl = existingTools[i].getLibInfoImpl();
			LibInfoImpl[] modifiedLibs;
			int numLibInfo;
			// A tool with no library records yet gets a one-slot array that will hold only the new
			// record.
			if ( libInfoImpl == null ) numLibInfo = 1;
			else numLibInfo = libInfoImpl.length + 1;
			modifiedLibs = new LibInfoImpl[numLibInfo];
			boolean updated = false;
			// Only the existing records are scanned (numLibInfo - 1 of them). A record with the
			// same jar name is updated in place and the copy is abandoned; otherwise every record
			// is copied so the new one can take the last slot.
			for (int j = 0; j < numLibInfo - 1; j++) {
			    if ( !libInfoImpl[j].getJarName().equals(attachedJarName) ) {
				modifiedLibs[j] = libInfoImpl[j];
				continue;
			    }
			    updated = true;
			    libInfoImpl[j].setNativeLibs(nativeLibs);
			    libInfoImpl[j].setPackageName(category);
			    libInfoImpl[j].setProductId(productId);
			    break;
			}
			// When updated, the original array with its edited record is set back; otherwise the
			// grown array carrying the new record is attached.
			if ( updated == true ) {
			    existingTools[i].setLibInfoImpl(libInfoImpl);
			}
			else {
			    modifiedLibs[numLibInfo-1] = new LibInfoImpl();
			    modifiedLibs[numLibInfo-1].setJarName(attachedJarName);
			    modifiedLibs[numLibInfo-1].setPackageName(category);
			    modifiedLibs[numLibInfo-1].setProductId(productId);
			    modifiedLibs[numLibInfo-1].setNativeLibs(nativeLibs);
			    existingTools[i].setLibInfoImpl(modifiedLibs);
			}

			// check if the add is duplicate
			for (int k = 0; k < jarNameSet.length; k++) {
			    // A jar name that is already listed is not added twice, but the registry is still
			    // rewritten so the library record changes above are saved.
			    if (jarNameSet[k].equals(attachedJarName)) {
				rewriteRegistry(existingServices, existingTools,
					     existingLibs);
				return fullJarPath;
			    }
			    modifiedSet[k] = jarNameSet[k];
			}

			// No duplicate was found, so the loop copied every old name and the new name goes in
			// the final slot.
			modifiedSet[jarNameSet.length] = attachedJarName;
			existingTools[i].setJarNames(modifiedSet);

			rewriteRegistry(existingServices, existingTools,
					     existingLibs);
			return fullJarPath;
		    }
		}
	    }

	    // Reached only when no tool has this class name; the same steps run on the services array
	    // with a services/ prefix in the jar name.
	    if (existingServices != null) {
		String attachedJarName = toAttachedJarName(true, className, version);
		String fullJarPath = toFullJarPath(attachedJarName);
		// now we are going to add a version to the specified class name
		for (int i = 0; i < existingServices.length; i++) {
		    // if we find the right service class
		    if (existingServices[i].getClassName().equals(className)) {
			// get it's jarname array and allocate one more slot
			String[] jarNameSet = existingServices[i].getJarNames();
			String[] modifiedSet = new String[jarNameSet.length + 1];

			// updates the LibInfo

			LibInfoImpl[] libInfoImpl = existingServices[i].getLibInfoImpl();
			LibInfoImpl[] modifiedLibs;
			int numLibInfo;
			if ( libInfoImpl == null ) numLibInfo = 1;
			else numLibInfo = libInfoImpl.length + 1;
			modifiedLibs = new LibInfoImpl[numLibInfo];
			boolean updated = false;
			for (int j = 0; j < numLibInfo - 1; j++) {
			    if ( !libInfoImpl[j].getJarName().equals(attachedJarName) ) {
				modifiedLibs[j] = libInfoImpl[j];
				continue;
			    }
			    updated = true;
			    libInfoImpl[j].setNativeLibs(nativeLibs);
			    libInfoImpl[j].setPackageName(category);
			    libInfoImpl[j].setProductId(productId);
			    break;
			}
			if ( updated == true ) {
			    existingServices[i].setLibInfoImpl(libInfoImpl);
			}
			else {
			    modifiedLibs[numLibInfo-1] = new LibInfoImpl();
			    modifiedLibs[numLibInfo-1].setJarName(attachedJarName);
			    modifiedLibs[numLibInfo-1].setPackageName(category);
			    modifiedLibs[numLibInfo-1].setProductId(productId);
			    modifiedLibs[numLibInfo-1].setNativeLibs(nativeLibs);
			    existingServices[i].setLibInfoImpl(modifiedLibs);
			}

			// check if the add is duplicate
			for (int k = 0; k < jarNameSet.length; k++) {
			    if (jarNameSet[k].equals(attachedJarName)) {
				rewriteRegistry(existingServices, existingTools,
					     existingLibs);
				return fullJarPath;
			    }
			    modifiedSet[k] = jarNameSet[k];
			}

			modifiedSet[jarNameSet.length] = attachedJarName;
			existingServices[i].setJarNames(modifiedSet);

			rewriteRegistry(existingServices, existingTools,
				     existingLibs);
			return fullJarPath;
		    }
		}
		// No service has the class name, so nothing is written and null signals that the jar was
		// not recorded.
		return null;
	    }
	    return null;
	}

	LibInfoImpl[] modifiedLibs = new LibInfoImpl[existingLibs.length + 1];
	for (int i = 0; i < existingLibs.length; i++) {
	    modifiedLibs[i] = existingLibs[i];
	}
	modifiedLibs[existingLibs.length] = new LibInfoImpl();
	modifiedLibs[existingLibs.length].setJarName(
				toAttachedJarName(false, className, version));
	modifiedLibs[existingLibs.length].setPackageName(category);
	modifiedLibs[existingLibs.length].setProductId(productId);
	modifiedLibs[existingLibs.length].setNativeLibs(nativeLibs);

	// If a shared record with that jar name already exists, its path is returned without a
	// rewrite, so the existing record keeps its package, product and native libraries.
	for (int i = 0; i < existingLibs.length; i++) {
	    if (existingLibs[i].getJarName().equals(
				modifiedLibs[existingLibs.length].getJarName())) {
		return toFullJarPath(
				modifiedLibs[existingLibs.length].getJarName());
	    }
	    modifiedLibs[i] = existingLibs[i];
	}
	// Otherwise the grown list is written, and the path of the newly appended last record is
	// returned.
	rewriteRegistry(existingServices, existingTools, modifiedLibs);
	existingLibs = modifiedLibs;
	return toFullJarPath(existingLibs[existingLibs.length - 1].getJarName());
    }

    /**
     * This method deletes a file.
     *
     * @param   fileName String
     * @return  void
     */
    private static void deleteFile(String fileName) {
        // Missing files are ignored, and the boolean result of delete is not checked, so callers
        // do not learn whether removal happened.
        File file = new File(fileName);

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * This method deletes a LibInfo object
     *
     * @param   fileName string (full jar path)
     * @param   li LibInfoImpl Object
     */
    private static void deleteLibInfoObject(String fileName, LibInfoImpl li) {
	// Native libraries named by the record live under the home lib directory and are removed
	// before the jar itself; a record without native libraries only loses its jar.
	String[] existingNativeLibs = li.getNativeLibs();
	String libPath = "";
	if (existingNativeLibs != null) {
	    libPath = getViperHome() + "/" + Lib_Dir;
	    for (int j = 0; j < existingNativeLibs.length; j ++) {
		deleteFile(libPath + existingNativeLibs[j]);
	    }
	}
	deleteFile(fileName);
    }

    /**
     * Returns the absolute pathname string of the VIPER backup repository file.
     *
     * @return     pathname String
     */
    private static String getBackupRegistryFile() {

	return getViperHome() + Backup_Registry_DB;
    }

    /**
     * This method gets a ClassList from the registry.
     *
     * @return  Hashtable
     */
    protected static Hashtable getClassList() {
	// Maps each class name in the class list file to the full codebase path of its jar.
	Hashtable result = new Hashtable(100);

	String SMC_HOME = getViperHome();
	FileReader reader = null;

	try {

            reader = new FileReader(SMC_HOME + ClassList_DB);
            BufferedReader db = new BufferedReader(reader);

            String rec = null;
            while((rec = db.readLine())!= null) {
                rec = rec.trim();
                int len = rec.length();
                if (len <= 0) continue;
                int first = rec.indexOf(':');
		int sec = rec.indexOf(':', first+1);
		if (first > 0 && sec > first+1 && sec+1 < len) {
		    String classname = rec.substring(0, first).trim();
		    String jarName = rec.substring(first+1, sec).trim();
		    // Resolving the path goes through getCodebase, which also creates the codebase
		    // subdirectories if they are missing.
		    String jarLoc = toFullJarPath(jarName);
		    // For a repeated class name the later line wins, and the replaced mapping is only
		    // traced.
		    String oldval = (String)result.put(classname, jarLoc);
		    if (oldval != null) {
			Debug.trace("Repository: class: " + classname +
				" location is overrided by " + jarLoc, Debug.MEDIUM_MODE);
		    }
		}
	    }
           return result;
        } catch(IOException ioe) {
            // On a read error the entries parsed so far are still returned by the final statement,
            // and a missing file yields an empty table.
            ioe.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * This method is there to look for the location of codebase. If it is
     * missing don't panic -- create the directory.
     */
    public static String getCodebase() {
        // Returns the home directory plus /codebase/ with a trailing slash and creates the
        // services and tools subdirectories on every call, so path builders that call it can touch
        // the file system.
        String base = getViperHome() + "/" + Codebase_Dir;
        File srcDir = new File(base + Services_Dir);
        File toolDir = new File(base + Tools_Dir);

        if (!srcDir.exists()) {
            srcDir.mkdirs();
        }

        if (!toolDir.exists()) {
            toolDir.mkdirs();
        }
        return base;
    }

    /**
     * This method is there to return the absolute pathname string of
     * the VIPER repository file.
     */
    private static String getRegistryFile() {

        return getViperHome() + Registry_DB;
    }

    /**
     * Returns the absolute pathname string of the VIPER Reload Lock file.
     *
     * @return     pathname String
     */
    public static String getReloadLockFile() {

	return getViperHome() + Reload_Lock;
    }

    /**
     * Returns the absolute pathname string of the VIPER trash directory,
     * creating its services and tools subdirectories if missing.
     *
     * @return     pathname String
     */
    public static String getTrashbase() {
        // Same layout as the codebase, under deleted/ instead.
        String base = getViperHome() + "/" + Trashbase_Dir;
        File srcDir = new File(base + Services_Dir);
        File toolDir = new File(base + Tools_Dir);

        if (!srcDir.exists()) {
            srcDir.mkdirs();
        }

        if (!toolDir.exists()) {
            toolDir.mkdirs();
        }
        return base;
    }

    /**
     * This method returns the absolute path of the location given by viper.home.
     * This is the root of the installation tree; if it is not set, a default
     * path is returned.
     */
    public static String getViperHome() {
        // The property is read on every call, so changing viper.home at runtime redirects all
        // later registry, codebase and library paths.
        String viperHome = System.getProperty("viper.home");
        if (viperHome == null) {
	    Debug.trace("Registry.getViperHome: viper.home isn't defined. Return default path " + Default_Home);
	    return Default_Home;
        } else {
    	    return viperHome;
        }
    }

    /**
     * This method returns the array containing all services in the
     * registry.
     *
     * @return  ServiceInfoImpl[]
     */
    protected static ServiceInfoImpl[] readAllServiceEntries() {

        // Each call rereads the registry file. Because readRegistry puts an empty array in any
        // missing slot, the result is an empty array rather than null when no services are stored.
        ServiceInfoImpl[] serviceList = null;
        Object[] obj = readRegistry();
        if (obj != null && obj[0] != null) {
            serviceList = (ServiceInfoImpl[])obj[0];
        }

        return serviceList;
    }

    /**
     * @return  ToolInfoImpl[]
     */
    protected static ToolInfoImpl[] readAllToolEntries() {

        // Same as readAllServiceEntries but for the tools slot, and likewise never null.
        ToolInfoImpl[] toolList = null;
        Object[] obj = readRegistry();
        if (obj != null && obj[1] != null) {
            toolList = (ToolInfoImpl[])obj[1];
        }

        return toolList;
    }

    /**
     * This method reads the registry.
     *
     * @return  Object[]
     */
    protected static Object[] readRegistry() {

        // Returns services, tools and shared libraries in the order rewriteRegistry writes them;
        // every slot is non-null on return.
        String regdir = getRegistryFile();
        String bregdir = getBackupRegistryFile();
        ObjectInputStream is = null;
        FileInputStream fis = null;
	Object[] obj = new Object[3];
        obj[0] = null;
        obj[1] = null;
        obj[2] = null;

	/**
         * Try to read the registry first.
         */
        try {
            // A missing or truncated file, or a stored object of another type, lands in the catch
            // blocks and leaves the slots not yet read as null.
            fis = new FileInputStream(regdir);
            is = new ObjectInputStream(fis);
            obj[0] = (ServiceInfoImpl[])is.readObject();
            obj[1] = (ToolInfoImpl[])is.readObject();
	    obj[2] = (LibInfoImpl[])is.readObject();
            is.close();
        } catch (IOException iex) {
            Debug.trace("Info", "Registry", "Unable to read repository database");
        } catch (ClassCastException cce) {
            cce.printStackTrace();
            Debug.trace("Info", "Registry", "Repository database corrupted");
        } catch (ClassNotFoundException cnf) {
            cnf.printStackTrace();
            Debug.trace("Info", "Registry", "Repository database corrupted");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

	/**
         * If the first time failed to read registry,
         * try the backup repository file.
         */
        if (obj[0] == null || obj[1] == null || obj[2] == null) {
	    // Any missing slot triggers the fallback. If the backup exists it replaces the main file
	    // outright, so after a rollback no backup remains until the next rewrite. A successful
	    // read of the backup overwrites all three slots, including any that were read from the
	    // main file.
	    try {
		File reg = new File(regdir);
	    	File breg = new File(bregdir);
		/**
		 * If we can find the previous backup database,
		 * we'll try to use it as the database.
		 */
		if (breg.exists()) {
		    if (reg.exists()) {
		        reg.delete();
		    }
		    breg.renameTo(reg);
		    Debug.trace("Info", "Registry", "Roll back to backup registry");

                    fis = new FileInputStream(regdir);
                    is = new ObjectInputStream(fis);
                    obj[0] = (ServiceInfoImpl[])is.readObject();
                    obj[1] = (ToolInfoImpl[])is.readObject();
		    obj[2] = (LibInfoImpl[])is.readObject();
                    is.close();
		}
            } catch (IOException iex) {
                iex.printStackTrace();
                Debug.trace("Info", "Registry", "Unable to read repository database");
            } catch (ClassCastException cce) {
                cce.printStackTrace();
                Debug.trace("Info", "Registry", "Repository database corrupted");
            } catch (ClassNotFoundException cnf) {
                cnf.printStackTrace();
                Debug.trace("Info", "Registry", "Repository database corrupted");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Whatever is still missing becomes an empty array. For example, if the main file yielded
        // services and tools but not libraries and there is no backup, the call returns those two
        // arrays with an empty library list.
        if (obj[0] == null) {
	    /**
	     * If both the first try and the backup try fail,
	     * we may have to start from the empty configuration.
	     */
		obj[0] = new ServiceInfoImpl[0];
        }

	if (obj[1] == null) {
            obj[1] = new ToolInfoImpl[0];
	}

	if (obj[2] == null) {
            obj[2] = new LibInfoImpl[0];
	}

        // Trace output only: each service and tool entry that was read is logged.
        ServiceInfoImpl[] list1 = (ServiceInfoImpl[])obj[0];
	ToolInfoImpl[] list2 = (ToolInfoImpl[])obj[1];
	for (int i = 0; i < list1.length; i++) {
	    Debug.trace("Info", "Registry",
		     "read service entry: beanName=" +
		     list1[i].getClassName() +
		     ", JarNames="+ list1[i].getJarNames() );
	}
	for (int i = 0; i < list2.length; i++) {
	    Debug.trace("Info", "Registry",
		     "read tool entry: beanName=" +
		     list2[i].getClassName() +
		     ", JarNames="+ list2[i].getJarNames() );
	}

        return obj;
    }

    /**
     * This method reads all shared libraries that are available for sharing
     *
     * @return  LibInfoImpl[]
     */
    protected static LibInfoImpl[] readSharedLibs() {
        // Shared libraries are the records that addJarToEntry adds for the global pseudo class
        // names; as with the other readers, the result is never null.
        LibInfoImpl[] libInfos = null;
        Object[] obj = readRegistry();
        if (obj != null && obj[2] != null) {
            libInfos = (LibInfoImpl[])obj[2];
        }

        return libInfos;
    }

    /**
     * This method removes an entry from the registry.
     *
     * @param   className String
     * @return  boolean
     */
    protected static boolean removeEntry(String className) {
        // Removes a class from both the services and the tools arrays, deleting its files, and
        // returns true if the class was found in either.
        boolean retValue = false;

        Object[] obj = readRegistry();
        ServiceInfoImpl[] existingServices = null;
        ToolInfoImpl[] existingTools = null;
        LibInfoImpl[] existingLibs = null;
        if (obj != null) {
            existingServices = (ServiceInfoImpl[])obj[0];
            existingTools = (ToolInfoImpl[])obj[1];
            existingLibs = (LibInfoImpl[])obj[2];
        }

        if (existingServices == null) {
            existingServices = new ServiceInfoImpl[0];
        }
        if (existingTools == null) {
            existingTools = new ToolInfoImpl[0];
        }

        if (existingServices.length > 0) {
            // The shrunk array has one slot fewer and is written out only if the class is found.
            ServiceInfoImpl[] newServices =
			new ServiceInfoImpl[existingServices.length - 1];
            int i;

            // Entries before the match are copied. The guard on i keeps the last entry from being
            // copied into the shorter array when nothing matches; for [A, B, C] with no match, A
            // and B are copied and i ends at 3, so nothing below runs.
            for (i = 0; i < existingServices.length; i++) {
                if (existingServices[i].getClassName().equals(className)) {
                    retValue = true;
                    break;
                }
                else if (i < existingServices.length - 1) {
                    newServices[i] = existingServices[i];
                }
            }

            // remove the service from the directory
            if (i < existingServices.length) {
                // get the native libraries
                String[] nativeLibs = existingServices[i].getNativeLibs();
                if (nativeLibs != null) {
                    String libPath = getViperHome() + "/" + Lib_Dir;
                    for (int j = 0; j < nativeLibs.length; j ++) {
                        deleteFile(libPath + nativeLibs[j]);
                    }
                }
                // get the sharable libraries
                LibInfoImpl[] libInfoImpl = existingServices[i].getLibInfoImpl();
                // Each library record's jar under the codebase and the record's own native
                // libraries are deleted as well.
                if ( libInfoImpl != null ) {
		    for (int j = 0; j < libInfoImpl.length; j++) {
			deleteLibInfoObject( getCodebase() + libInfoImpl[j].getJarName(),
								libInfoImpl[j]);
		    }
		    existingServices[i].setLibInfoImpl (null);
		}
                // Entries after the match shift down one slot, so removing B from [A, B, C] gives
                // [A, C].
                for (int j = i + 1; j < existingServices.length; j++) {
                    newServices[j - 1] = existingServices[j];
                }

                // Deletes the unversioned jar path, the same form that toJarName(true, className)
                // builds; names in the entry's jar name list are not deleted by this method.
                deleteFile(getCodebase() + Services_Dir +
                           className + ".jar");

                rewriteRegistry(newServices, existingTools, existingLibs);
                // existingServices is updated so that the tools pass below writes the shortened
                // service list rather than restoring the removed entry.
                existingServices = newServices;
            }
        }

        // The tools pass runs even after a service match, so a class registered as both a service
        // and a tool is removed from both.
        if (existingTools.length > 0) {
            ToolInfoImpl[] newTools =
			new ToolInfoImpl[existingTools.length - 1];

            int i;

            for (i = 0; i < existingTools.length; i++) {
                if (existingTools[i].getClassName().equals(className)) {
                    retValue = true;
                    break;
                }
                else if (i < existingTools.length - 1) {
                    newTools[i] = existingTools[i];
                }
            }

            // remove the tool from the directory
            if (i < existingTools.length) {
                // get the native libraries
                String[] nativeLibs = existingTools[i].getNativeLibs();
                if (nativeLibs != null) {
                    String libPath = getViperHome() + "/" + Lib_Dir;
                    for (int j = 0; j < nativeLibs.length; j ++) {
                        deleteFile(libPath + nativeLibs[j]);
                    }
                }

		// get the sharable libraries
		LibInfoImpl[] libInfoImpl = existingTools[i].getLibInfoImpl();
		if ( libInfoImpl != null ) {
		    for (int j = 0; j < libInfoImpl.length; j++) {
			deleteLibInfoObject( getCodebase() + libInfoImpl[j].getJarName(),
			libInfoImpl[j]);
		    }
		    existingTools[i].setLibInfoImpl (null);
		}
                for (int j = i + 1; j < existingTools.length; j++) {
                    newTools[j - 1] = existingTools[j];
                }

                deleteFile(getCodebase() + Tools_Dir +
                           className + ".jar");

                rewriteRegistry(existingServices, newTools,existingLibs);
            }


            return retValue;
        }

        return retValue;
    }

    /**
     * This method removes a jar from the full codebase path.
     *
     * @param   className String
     * @param   version String
     * @return  String
     */
    protected static String removeJarFromEntry(String className, String version) {

        // Removes one versioned jar from the shared library list, a tool or a service, deletes its
        // files, and returns the jar's full path, or null when nothing matching is found.
        Object[] obj = readRegistry();
        ServiceInfoImpl[] existingServices = null;
        ToolInfoImpl[] existingTools = null;
        LibInfoImpl[] existingLibs = null;
        if (obj != null) {
            existingServices = (ServiceInfoImpl[])obj[0];
            existingTools = (ToolInfoImpl[])obj[1];
            existingLibs = (LibInfoImpl[])obj[2];
        }

	if (className.equals(GLOBAL) || className.equals(GLOBALTOOL) ||
                                                className.equals(GLOBALSERVICE)) {
	    // Global pseudo names operate on the shared library list, and an empty list has nothing to
	    // remove.
	    if (existingLibs.length == 0) return null;
            LibInfoImpl[] modifiedLibs = new LibInfoImpl[existingLibs.length - 1];
	    String attachedJarName = toAttachedJarName(false, className, version);
	    String fullJarPath = toFullJarPath(attachedJarName);
	    int j = 0;
            // Non-matching records are copied. If the copy count has reached length - 1 at a
            // non-matching record, no earlier record matched either, so null is returned before
            // any file is deleted or any rewrite happens. For [X, Y, Z], removing Y keeps [X, Z],
            // while removing an absent W copies X and Y and returns null at Z.
            for (int i = 0; i < existingLibs.length; i ++)  {
		if ( !existingLibs[i].getJarName().equals(attachedJarName) ) {
		    // nothing is removed
		    if ( j == (existingLibs.length - 1) ) return null;
		    modifiedLibs[j++] = existingLibs[i];
		}
		else {
		    // The matching record's jar and native libraries are deleted from disk.
		    deleteLibInfoObject(fullJarPath, existingLibs[i]);
		}
	    }

	    rewriteRegistry(existingServices, existingTools, modifiedLibs);
	    return fullJarPath;
	}

	// As in addJarToEntry, tools are checked first, and a tool match returns without looking at
	// services.
	if (existingTools != null) {
	    String attachedJarName = toAttachedJarName(false, className, version);
	    String fullJarPath = toFullJarPath(attachedJarName);
            // now we are going to remove a version to the specified class name
            for (int i = 0; i < existingTools.length; i++) {
		// if we find the right  class
                if (existingTools[i].getClassName().equals(className)) {
		    // update the libinfo
		    LibInfoImpl[] libInfoImpl = existingTools[i].getLibInfoImpl();
		    LibInfoImpl[] modifiedLibs = null;
		    boolean libFound = false;
		    // A tool without library records returns null, and its jar name list is left
		    // unchanged.
		    if ( libInfoImpl == null ) return null;
		    int numLibInfo = libInfoImpl.length - 1;
		    // Removing the only record leaves no array at all. The k < numLibInfo check keeps
		    // copies in bounds, including when the only record does not match and numLibInfo is 0.
		    if ( numLibInfo != 0) modifiedLibs = new LibInfoImpl[numLibInfo];
		    int k = 0;
		    for (int j = 0; j < libInfoImpl.length; j++) {
			if ( !libInfoImpl[j].getJarName().equals(attachedJarName) ) {
			    if ( k < numLibInfo) modifiedLibs[k++] = libInfoImpl[j];
			}
			else {
			    deleteLibInfoObject(fullJarPath, libInfoImpl[j]);
			    libFound = true;
			}
		    }
		    // Library records change only when a match was deleted, and an emptied list is stored
		    // as null rather than as a zero-length array.
		    if ( libFound == true ) {
			if ( numLibInfo == 0 ) {
			    existingTools[i].setLibInfoImpl(null);
			}
			else {
			    existingTools[i].setLibInfoImpl(modifiedLibs);
			}
		    }

		    // update the jarname array
		    String[] jarNameSet = existingTools[i].getJarNames();
		    // Jar names follow the same counting rule: reaching length - 1 copies at a
		    // non-matching name means the attached name is absent, and null is returned without
		    // rewriting the registry.
		    String[] modifiedSet = new String[jarNameSet.length - 1];
		    k = 0;
                    for (int j = 0; j < jarNameSet.length; j ++)  {
		        if ( !jarNameSet[j].equals(attachedJarName) ) {
			    if (k == (jarNameSet.length - 1)) return null;
			    modifiedSet[k++] = jarNameSet[j];
			}
		    }
		    existingTools[i].setJarNames(modifiedSet);
		    rewriteRegistry(existingServices, existingTools, existingLibs);
		    return fullJarPath;
                }
            }
        }

        // Services are tried only when no tool has this class name; jar names here carry the
        // services/ prefix.
        if (existingServices != null) {
            String attachedJarName = toAttachedJarName(true, className, version);
	    String fullJarPath = toFullJarPath(attachedJarName);
	    // now we are going to remove a version to the specified class name
            for (int i = 0; i < existingServices.length; i++) {
		// if we find the right service
                if (existingServices[i].getClassName().equals(className)) {
		    // update the libinfo
		    LibInfoImpl[] libInfoImpl = existingServices[i].getLibInfoImpl();
		    LibInfoImpl[] modifiedLibs = null;
		    boolean libFound = false;
		    if ( libInfoImpl == null ) return null;
		    int numLibInfo = libInfoImpl.length - 1;
		    if ( numLibInfo != 0)  modifiedLibs = new LibInfoImpl[numLibInfo];
		    int k = 0;
		    for (int j = 0; j < libInfoImpl.length; j++) {
			if ( !libInfoImpl[j].getJarName().equals(attachedJarName) ) {
			    if ( k < numLibInfo) modifiedLibs[k++] = libInfoImpl[j];
			}
			else {
			    deleteLibInfoObject(fullJarPath, libInfoImpl[j]);
			    libFound = true;
			}
		    }
		    if ( libFound == true ) {
			if ( numLibInfo == 0 ) {
		            existingServices[i].setLibInfoImpl(null);
			}
			else {
			    existingServices[i].setLibInfoImpl(modifiedLibs);
			}
		    }

		    // update the jarname array
                    String[] jarNameSet = existingServices[i].getJarNames();
                    String[] modifiedSet = new String[jarNameSet.length - 1];
		    k = 0;
                    for (int j = 0; j < jarNameSet.length; j ++)  {
		        if ( !jarNameSet[j].equals(attachedJarName) ) {
			    if (k == (jarNameSet.length - 1)) return null;
			    modifiedSet[k++] = jarNameSet[j];
			}
		    }
                    existingServices[i].setJarNames(modifiedSet);
                    rewriteRegistry(existingServices, existingTools, existingLibs);
                    return fullJarPath;
                }
            }
        }
        // Neither a tool nor a service has the class name.
        return null;
    }

    /**
     * This method writes to the registry.
     *
     * @param   newServices ServiceInfoImpl[]
     * @param   newTools ToolInfoImpl[]
     * @param   newLibs LibInfoImpl[]
     * @return  void
     */
    private static void rewriteRegistry(ServiceInfoImpl[] newServices,
				 ToolInfoImpl[] newTools, LibInfoImpl[] newLibs) {

        // Writes the three arrays as consecutive serialized objects in the order that readRegistry
        // reads them back.
        String regdir = getRegistryFile();
        String bregdir = getBackupRegistryFile();
        ObjectOutputStream os = null;
        FileOutputStream fos = null;

        // Null arrays are written as empty ones. A stored null would read back as a null slot and
        // make readRegistry roll back to the backup.
        if (newServices == null) {
            newServices = new ServiceInfoImpl[0];
        }
        if (newTools == null) {
            newTools = new ToolInfoImpl[0];
        }
	if ( newLibs == null ) {
	    newLibs = new LibInfoImpl[0];
	}

        try {
	    /**
	     * Rename the old db to backup one
	     */
	    File breg = new File(bregdir);
	    // The previous main file becomes the backup before writing. If the write below fails
	    // partway, readRegistry then meets an incomplete main file and restores this copy.
	    if (breg.exists()) {
		breg.delete();
	    }
	    File reg = new File(regdir);
	    if (reg.exists()) {
	        reg.renameTo(breg);
	    }

            fos = new FileOutputStream(regdir);
            os = new ObjectOutputStream(fos);
            os.writeObject(newServices);
            os.writeObject(newTools);
	    os.writeObject(newLibs);
            os.close();
        } catch (IOException ioex) {
            // Failures are only reported here; nothing is returned, so callers carry on as if the
            // write had happened.
            ioex.printStackTrace();
            Debug.trace("Info", "Registry",
				"Unable to open repository for rewrite");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * This method changes a class name to an attached jar name.
     *
     * @param   isService boolean
     * @param   className String
     * @param   VERSION String
     * @return  String
     */
    public static String toAttachedJarName(boolean isService, String className, String VERSION) {
        // Builds the codebase-relative name of a versioned jar, with no .jar suffix. ALL maps to
        // the codebase root, ALLTOOL and ALLSERVICE to their subdirectories, and other classes to
        // services/ or tools/ according to isService; for example (true, com.a.B, 2) gives
        // services/com.a.B@2.
        if (className.equals("ALL")) return "ALL@"+VERSION;
	if (className.equals("ALLTOOL")) return "tools/ALLTOOL@"+VERSION;
	if (className.equals("ALLSERVICE")) return "services/ALLSERVICE@"+VERSION;
        String srcDir = (isService) ? Services_Dir : Tools_Dir;
        return srcDir + className + "@" + VERSION;
    }

    /**
     * This method will return the full jar name for the class.
     */
    public static String toFullJarPath(String attachedJarName) {
	// Null passes through; otherwise the codebase directory, which already ends in a slash and is
	// created if missing, is put in front.
	if (attachedJarName == null) return null;
	return getCodebase() + attachedJarName;
    }

    /**
     * This method returns a jar name for a class.
     *
     * @param   isService boolean
     * @param   className String
     * @return  String
     */
    public static String toJarName(boolean isService, String className) {
        // The unversioned form: for example (false, com.a.T) gives tools/com.a.T.jar, which is the
        // path that removeEntry deletes under the codebase.
        String srcDir = (isService) ? Services_Dir : Tools_Dir;
        return srcDir + className + ".jar";
    }
}
