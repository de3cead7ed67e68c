package com.sun.management.viperimpl.services.directorytable.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Provides general access to Management properties, such as those properties
 * found in <tt>AdminServer.properties</tt> and <tt>AdminAgent.properties</tt>
 * files.
 */
public class AdminProps
{
    // Client-side properties
    public static final String ADMIN_CLIENT_PROP_PATH = "admin.client.properties";
    public static final String ADMIN_CLIENT_PROP_FILE = "AdminClient.properties";

    // Management server properties
    public static final String ADMIN_SERVER_PROP_PATH = "admin.server.properties";
    public static final String ADMIN_SERVER_PROP_FILE = "AdminServer.properties";

    // Management agent properties
    public static final String ADMIN_AGENT_PROP_PATH  = "admin.agent.properties";
    public static final String ADMIN_AGENT_PROP_FILE  = "AdminAgent.properties";

    // Management configuration properties
    public static final String ADMIN_CONF_PROP_FILE = "admin.conf";

    // Mode used to open the property file
    public static final int ADMIN_PROP_MODE_READ   = 0;
    public static final int ADMIN_PROP_MODE_WRITE  = 1;
    public static final int ADMIN_PROP_MODE_CREATE = 2;

    // Values for on/off property flags
    public static final String ADMIN_PROP_ON_VALUE  = "on";
    public static final String ADMIN_PROP_OFF_VALUE = "off";


    // Base directory and server properties
    public static final String ADMIN_PROP_BASE_DIR    = "admin.base.dir";
    public static final String ADMIN_PROP_SERVER_NAME = "admin.server.name";
    public static final String ADMIN_PROP_SERVER_PORT = "admin.server.port";

    // Trace settings
    public static final String ADMIN_PROP_TRACE_LEVEL  = "admin.trace.level";
    public static final String ADMIN_PROP_TRACE_DEVICE = "admin.trace.device";


    // Windows properties
    public static final String ADMIN_PROP_WIN_TEMPDIR = "admin.client.win.temp_dir";

    // Applications properties
    public static final String ADMIN_PROP_APP_CLASSNAME = "admin.app";

    // Security configuration properties
    public static final String ADMIN_PROP_SEC_AUTH_FLAVOR   = "admin.security.auth.flavor";
    public static final String ADMIN_PROP_SEC_PROVIDER      = "admin.security.provider";
    public static final String ADMIN_PROP_SEC_DIGEST        = "admin.security.digest.algo";
    public static final String ADMIN_PROP_SEC_SIGN          = "admin.security.sign.algo";
    public static final String ADMIN_PROP_SEC_KEYGEN        = "admin.security.key.algo";
    public static final String ADMIN_PROP_SEC_KEYSTRENGTH   = "admin.security.key.strength";
    public static final String ADMIN_PROP_SEC_MSG_VERIFY    = "admin.security.msg.verify";
    public static final String ADMIN_PROP_SEC_MSG_INTEGRITY = "admin.security.msg.integrity";
    public static final String ADMIN_PROP_SEC_MSG_ENCRYPT   = "admin.security.msg.encrypt";


    public static final String ADMIN_PROP_SERVER_HDR       = "Management Server " +
                                                             "Properties - Do Not Edit";
    public static final String ADMIN_PROP_SERVICE_CLASSNAME = "admin.service";

    // Authorization policy implementation
    public static final String ADMIN_PROP_AUTH_POLICY  = "admin.authorization.policy";

    // Logging service properties
    public static final String LOG_SERVICE_FILE_DIR  = "admin.logging.file.dir";
    public static final String LOG_SERVICE_FILE_NAME = "admin.logging.file.name";
    public static final String LOG_SERVICE_FILE_SIZE = "admin.logging.file.size";
    public static final String LOG_SERVICE_FILE_NUM  = "admin.logging.file.num";
    public static final String LOG_SERVICE_SYSLOG    = "admin.logging.syslog";

    // Directory services
    public static final String DIRECTORY_TABLE_NIS_ISMASTER   = "admin.directorytable.nis.ismaster";
    public static final String DIRECTORY_TABLE_NIS_PWDIR      = "admin.directorytable.nis.pwdir";
    public static final String DIRECTORY_TABLE_NIS_ALIASES    = "admin.directorytable.nis.aliases";
    public static final String DIRECTORY_TABLE_NIS_DIR        = "admin.directorytable.nis.dir";
    public static final String DIRECTORY_TABLE_NIS_MAKEPATH   = "admin.directorytable.nis.makepath";
    public static final String DIRECTORY_TABLE_NIS_MAKEFILE   = "admin.directorytable.nis.makefile";
    public static final String DIRECTORY_TABLE_NIS_UPDATESCHEDULE = "admin.directorytable.nis.updateschedule";

    // Default server to be managed
    public static final String ADMIN_PROP_SERVER_DEFAULT = "admin.server.default";

    // Base directory for images
    public static final String ADMIN_PROP_IMAGES_BADEDIR    = "admin.images.basedir";

    // Client working directory
    public static final String ADMIN_PROP_CLIENT_WORKDIR    = "admin.client.workdir";

    // Management scopes properties
    public static final String ADMIN_PROP_SCOPE_HDR      = "Management Scopes - Do Not Edit";
    public static final String ADMIN_PROP_MGMT_SCOPE     = "admin.scope";

    // Agent RMI listening port
    public static final String ADMIN_PROP_AGENT_RMI_PORT = "admin.agent.rmi.port";

    // Agent HTML listening port
    public static final String ADMIN_PROP_AGENT_HTML_PORT = "admin.agent.html.port";

    // PDC agent properties
    public static final String PDC_AGENT_NET_CLI_PATH  = "admin.server.net_cli.path";
    public static final String PDC_AGENT_PACKAGE       = "admin.server.net_cli.package";

    // Following are the properties of the Users manager module.
    // User manager credentials table
    public static final String USERMGR_MANAGE_CRED_TABLE   = "admin.server.usermgr.manage.cred.table";
    public static final String USERMGR_SOURCE_DIRECTORY    = "admin.server.usermgr.source.directory";
  
    // Serial Port Monitors manager module properties.
    public static final String SERIALPORT_PMADM_PATH    = "admin.server.serialmgr.pmadm.path";
    public static final String SERIALPORT_SACADM_PATH   = "admin.server.serialmgr.sacadm.path";
    public static final String SERIALPORT_TTYADM_PATH   = "admin.server.serialmgr.ttyadm.path";
    public static final String SERIALPORT_DEVTERM_DIR   = "admin.server.serialmgr.devterm.dir";
    public static final String SERIALPORT_ALT_DEV_DIR   = "admin.server.serialmgr.alternate_dev.dir";
    public static final String SERIALPORT_TTYDEFS_FILE  = "admin.server.serialmgr.ttydefs_file";


    private String propfile;
    private int propmode;

    private Properties props = null;


    // =========================================================================
    // Constructors
    // =========================================================================


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- Constructor taking a direct file path
    // -------------------------------------------------------------------------
    /**
     * The properties used by the new instance of this class are read from the
     * file designed by the <i>filepath</i> parameter. The file is loaded lazily
     * on first access.
     *
     * @param       filepath   property file to be read from
     * @param       mode       mode used to read the file
     */
    public AdminProps (String filepath, int mode)
        throws AdminException
    {
        propfile = filepath;
        propmode = mode;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- Constructor taking a system property as base directory
    // -------------------------------------------------------------------------
    /**
     * The properties used by the new instance of this class are read from the
     * file designed by the <i>filepath</i> parameter, relative to the directory
     * held by the system property <i>propconst</i>.
     *
     * @param       propconst  the name of the system property holding the base
     *                         directory in which the properties file is searched
     * @param       filepath   property file to be read from
     * @param       mode       mode used to read the file
     *
     * @exception AdminException  invalid system property <i>propconst</i>
     *                            or file name specified as parameter
     */
    public AdminProps (String propconst, String filepath, int mode)
        throws AdminException
    {
        String propfilepath = null;

        // Validate parameters
        if ( propconst != null && propconst.trim().length() != 0 )
        {
            // Get the value of the system property
            try
            {
                propfilepath = System.getProperty(propconst);
            }
            catch ( Exception exc )
            {}

            // If value of system property not found, throw exception
            if ( propfilepath == null )
                throw new UnexpectedErrorException("EXM_NPF");

            // Validate the file name
            if ( filepath == null || filepath.trim().length() == 0 )
                throw new UnexpectedErrorException("EXM_NPF");

            // Set the mode used to open the file
            propmode = mode;

	        // Add the contents of system property to the filepath parameter
	        propfile = propfilepath.concat(File.separator).concat(filepath);
        }
        else
            throw new UnexpectedErrorException("EXM_NPF");
    }


    // =========================================================================
    // Manager methods
    // =========================================================================


    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- delete an administrative property
    // -------------------------------------------------------------------------
    /**
     * Deletes a management property value from the list of properties. Nothing
     * happens if the property is not found within the list.
     *
     * @param       propname     the name of the property
     *
     * @exception AdminException    thrown if the properties cannot be loaded
     */
    public void delAdminProp (String propname)
        throws AdminException
    {
        if ( props == null )
	    loadProperties();

        try
        {
            String propval = (String) props.remove(propname);
        }
        catch ( Exception exc )
        {}
    }

    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- get the value of an administrative property
    // -------------------------------------------------------------------------
    /**
     * Returns the value of a management property, or an empty string if the
     * property is not set.
     *
     * @param       propname     the name of the property
     *
     * @exception AdminException    thrown if an unexpected error occurs
     */
    public String getAdminProp (String propname)
        throws AdminException
    {
        String propval = null;

        if ( props == null )
	        loadProperties();

        try
        {
            propval = props.getProperty(propname);
        }
        catch ( Exception exc )
        {
            throw new AdminPropertyNotFoundException(propname);
        }

        if ( propval == null )
            propval = "";

        return propval;
    }

    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- Get all administrative properties with the same prefix
    // -------------------------------------------------------------------------
    /**
     * Returns a vector containing the values of all properties having the same name with
     * an index number suffix appended as {propname}.{index}.
     *
     * @param       propname     partial name of the property
     *
     * @exception AdminException    thrown if the properties cannot be loaded
     */
    public Vector getAdminPropList (String propname)
        throws AdminException
    {
        String currname = null; // the name of the current property
        String currval = null;  // the value of the current property
        Vector propvals = new Vector();
        boolean more = true;
        int count = 1;

        if ( props == null )
	        loadProperties();

        // Result is unused; the separator is appended below
        propname.concat(".");

        // Browse the list of properties with the name
        // {propname}.{index}, where index iterates from
        // 1 to n, until the property value is null.
        while ( more == true )
        {
            // Append the index number to the name of the property
            currname = new StringBuffer(String.valueOf(propname) ).append( "." ).append( count ).toString();

            // Get the value of the current property
            try
            {
                currval = props.getProperty(currname);

                if ( currval == null )
                    more = false;
                else
                    propvals.addElement(currval);
            }
            catch (Exception exc)
            {
                more = false;
            }

            // Increment the count value
            count++;
        }

    	return propvals;
    }

    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- get the list of administrative properties
    // -------------------------------------------------------------------------
    /**
     * Returns a vector containing all the names of administrative properties.
     *
     * @exception AdminException    thrown if the properties cannot be loaded
     */
    public Vector getAdminPropNames ()
        throws AdminException
    {
        Vector propnames = new Vector();
        Enumeration proptmp = null;
        String name = null;

        if ( props == null )
	        loadProperties();

        // Get an enumeration on the property names
        proptmp = props.propertyNames();

        // Build the vector of properties
        while ( proptmp.hasMoreElements() )
        {
            name = new String ( (String) proptmp.nextElement() );
            propnames.addElement(name); 
        }

        return propnames;
    }


    // -------------------------------------------------------------------------
    // PRIVATE -- MANAGER -- Load the list of administrative properties
    // -------------------------------------------------------------------------
    /**
     * Loads the list of administrative properties from the appropriate file.
     * If the prop file has not been found and the mode is exactly "CREATE",
     * an exception is thrown. Otherwise, a missing file yields an empty
     * properties list.
     */
    private void loadProperties ()
        throws AdminException
    {
        boolean nopropfile = false;

	    FileInputStream propstream = null;
        BufferedInputStream bufstream = null;

        // Open the appropriate file stream
        try
        {
            propstream = new FileInputStream(propfile);
            bufstream = new BufferedInputStream(propstream);
        }
        catch (FileNotFoundException exc1)
        {
            nopropfile = true;
        }

        // If file not found in create mode, throw an exception
        if ( nopropfile && ((propmode ^ AdminProps.ADMIN_PROP_MODE_CREATE) == 0) )
        {
            throw new UnexpectedErrorException ("EXM_BPF", propfile);
        }

        // Create a new properties list.
        props = new Properties();

        // Populate the list with the content of the file
        if ( ! nopropfile )
        {
            try
            {
                props.load(bufstream);
            }
            catch (IOException exc)
            {
                try
                {
                    propstream.close();
                }
                catch ( Exception exc2 )
                {}
                throw new UnexpectedErrorException ("EXM_LPF", propfile, exc);
            }
        }

        // Close the input stream
        try
        {
            propstream.close();
        } 
        catch ( Exception exc )
        {}

    }


    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- Set the value of an administrative property
    // -------------------------------------------------------------------------
    /**
     * Sets the trimmed value of a management property; a null value is stored
     * as an empty string.
     *
     * @param       propname     the name of the property
     * @param       propval      the value of the property
     *
     * @exception AdminException    thrown if an unexpected error occurs
     */
    public void putAdminProp (String propname, String propval)
        throws AdminException
    {
        String trimval = null;

        if ( props == null )
	        loadProperties();

        // Validate the null value condition
        if ( propval == null )
            trimval = "";
        else
            trimval = propval.trim();

        // Put property in the list
        try
        {
            props.put(propname, trimval);
        }
        catch (Exception exc)
        {
            throw new UnexpectedErrorException ("EXM_PNS", propname);
        }

    }


    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- Save the administrative properties to the default file
    // -------------------------------------------------------------------------
    public void saveAdminProps (String header)
        throws AdminException
    {
	    saveAdminProps(this.propfile, header);
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- MANAGER -- Save the administrative properties to the specified file
    // -------------------------------------------------------------------------
    public void saveAdminProps (String proppath, String header)
        throws AdminException
    {
        if ( props != null )
        {
            if ( header == null )
                saveProperties (proppath, "*** DO NOT EDIT THIS FILE ***");
            else
                saveProperties(proppath, header);
        }
    }


    // -------------------------------------------------------------------------
    // PRIVATE -- MANAGER -- Save administrative properties to the given file
    // -------------------------------------------------------------------------
    private void saveProperties (String propfile, String header)
        throws AdminException
    {
        FileOutputStream propstream = null;
        BufferedOutputStream bufstream = null;

        // Open output stream
        try
        {
            propstream = new FileOutputStream(propfile);
            bufstream = new BufferedOutputStream(propstream);
        }
        catch (SecurityException exc1)
        {
            throw new UnexpectedErrorException ("EXM_NAP", propfile);
        }
        catch (IOException exc2)
        {
            throw new UnexpectedErrorException ("EXM_NWP", propfile);
        }

        // Save the properties into the disk file, then close the file stream
        try
        {
            props.save(bufstream, header);
            bufstream.flush();
            propstream.close();
        }
        catch ( Exception exc )
        {
            try
            {
                propstream.close();
            }
            catch ( Exception exc2 )
            {}
            throw new UnexpectedErrorException ("EXM_NWP", propfile, exc);
        }

    }

}
