package com.sun.management.viper.services;

import com.sun.management.viper.Service;
import com.sun.management.viper.console.config.VConfigurationInfo;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * This is the viper definition for the configuration service
 * 
 *
 */

public interface Configuration extends Service {

    /**
     * This command returns a list of all of the configurations available for this
     * viper server. 
     *
     * @param locale the desired configuration locale (language)
     *
     * @return an array of configuration info objects, one for each available configuration
     */
    public VConfigurationInfo[] list(Locale locale) throws RemoteException, ConfigurationException;

    /**
     * This command returns information on a specified configuration located on
     * the viper server.
     *
     * @param configurationID is the String id for the configuration
     * @param locale the desired configuration locale (language)
     *
     * @return VConfigurationInfo set for the named configuration
     */    
    public VConfigurationInfo list(String configurationID, Locale locale) throws RemoteException, ConfigurationException;

    /**
     * This command returns the viper configurationID this URL is associated with.
     *
     * @param URLName A URL to a configuration
     *
     * @return a String contianing the configurationID
     */

    public String getDefaultId(String URLName) throws RemoteException, ConfigurationException;

    /**
     * This command deletes a specified configuration from the viper server.  This may 
     * be relative to the Store Provider. The Store Provider should send this info to
	 * Viper Runtime Infrastructure which will send it to the Store Provider.  A return
	 * indicates that the configuration has been deleted or that the viper server
	 * has successfully made a request to the Store Provider to delete the configuration.
     *
     * @param configurationID is the String id for the configuration
     * @param locale the desired configuration locale (language)
     */


    public void delete(String configurationID, Locale locale) throws RemoteException, ConfigurationException;

    /**
     * This method returns a URL for the specified configuration.  The storeProvider
     * returns the URL.  The Configuration Service also performs this function.
     *
     * @param configurationID is the String id of the configuration
     * @param locale the desired configuration locale (language)
     *
     * @return a URL that points to the configuration
     */    

    public URL  getURL(String configurationID, Locale locale) throws RemoteException, ConfigurationException;


    /**
     * This command initiates a dialog with the viper server.  The viper server
     * will call the Store Provider for this information.  This dialog will have
     * all information necessary to obtain the required configuration completely
     * filled in.  This method has a protocol that is composed of splitting the 
     * desired configuration into a sequence of tokens that will allow for a continued
     * dialog between the tool and the viper server.  The protocol will be composed 
     * by the Configuration Service as follows
     * 
     * 
     * This protocol will be generated to get the options for the "Solaris 2.6 and
     * x86" configuration
     * 
     *     Protocol
     * 
     *     0) Create an array of Strings
     *     {
     *         "ConfigurationId" - must be "ConfigurationID"
     *         "Type" - SELECT_ONE
     *         "DisplayString" - A string that can be used identify the following
     *                           protocol.
     *                           "Select Solaris 2.6 or Solaris x86"
     *         "Title" - A string that should be displayed such as 
     *                   "Solaris Type Options"
     *         "Description" - A string that fully describes the options to select.
     *                        "Select Desired Solaris option to install"
     *         "Choice list" - An array of enumerations that represent the choices
     *                         This list will describe the applicable "Who", "What",
     *                         and "Where"
     *     }
     * 
     *     1) The Store Provider will generate this protocol, send it to Viper
     *        and viper will initiate the following dialog with the client tool.
     * 
     *     2) The tool will display a message to the user.
     * 
     *     3) The tool will request data from the user according to the protocol
     *        described above.
     * 
     *     4) Create an array of Strings
     *     {
     *         "SolarisType" - must be whatever is located in the "ConfigurationId"
     *                         field
     *         "Value" - The value of the chosen enumeration elemenent of the structure
     *                   passed.  In this case it would be either "x86" of "sparc".
     *         "Group" - "Who", "What", or "Where" to represent what it is doing.
     *                 The group to which the parameter belongs
     *                 There are many classes of group entries.  They are loosly
     *                 defined as being one of the following.
     *     
     *                 1) Who - UserName, Password, etc. (Right now the auth tool
     *                    handles this. This may be updated in the future, why not
     *                    now.)
     *                 2) What - Product to be installed, CD name, Solaris Type, etc.
     *                 3) Where - Machine name, IP address, Target Directory, etc.
     *     }
     * 
     *     5) Put the data into either "Who, What, or Where" buckets
     * 
     *     6) The tool will then send an array of arrays. The array that contains
     *        the data back must contain the "Who, What, and Where" data. The arrays
     *        that contain the data back is Protocol[] protocol
     * 
     *        The number of array elements in the protocol array passed from the tool
     *        to viper is the number of 'input' stages that will be needed.
     * 
     *        In the following,
     *        Solaris type is selected as above and
     *        The tool, in addition to getting the answer as to what type of Solaris
     *        the user wants, will also need to get the "Where" information which is
     *        the nodeID of the machine to put this on.
     *          
     *      This protocol will be generated to get both the Solaris OS Type and the
     *      installation machine name.
     * 
     *         7 - to N) Create and array of two Strings
     *             {
     *                 "ConfigurationId" - "ConfigurationID"
     *                 "Type" - SINGLE_FIELD
     *                 "Description" - A string that fully describes the options to select.
     *                 "DisplayString" - "Enter Installation Machine Name (nodeID)"
     *                 "DefaultValue" - whatever is optimal for the situation.
     *             }
     * 
     *         8) Create an array of Strings
     *         {
     *             "SolarisType - must be "SolarisType"
     *             "Value" - The default value or whatever you put into the
     *                             enumerated type.
     *             "Group" - "Who", "What", or "Where" to represent what it is doing.
     *         }
     * 
     *         9) Create  an array of two Strings
     *         {
     *             "nodeID" - must be "nodeID"
     *             "Value" - The data the user entered.
     *             "Group" - "Who", "What", or "Where" to represent what it is doing.
     *         }
     * 
     * @param configurationID is the String id for the configuration
     */
	public void add(
        String configurationID
    ) throws RemoteException, ConfigurationException;
    
    /**
     * This command initiates a dialog with the viper server.  The viper server
     * will call the Store Provider for this information.  This dialog will have
     * all information necessary to obtain the required configuration completely
     * filled in.  This method has a protocol that is composed of splitting the 
     * desired configuration into a sequence of tokens that will allow for a continued
     * dialog between the tool and the viper server.  The protocol will be composed 
     * by the Configuration Service as follows
     * 
     * 
     * This protocol will be generated to get the options for the "Solaris 2.6 and
     * x86" configuration
     * 
     *     Protocol
     * 
     *     0) Create an array of Strings
     *     {
     *         "ConfigurationId" - must be "ConfigurationID"
     *         "Type" - SELECT_ONE
     *         "DisplayString" - A string that can be used identify the following
     *                           protocol.
     *                           "Select Solaris 2.6 or Solaris x86"
     *         "Title" - A string that should be displayed such as 
     *                   "Solaris Type Options"
     *         "Description" - A string that fully describes the options to select.
     *                        "Select Desired Solaris option to install"
     *         "Choice list" - An array of enumerations that represent the choices
     *                         This list will describe the applicable "Who", "What",
     *                         and "Where"
     *     }
     * 
     *     1) The Store Provider will generate this protocol, send it to Viper
     *        and viper will initiate the following dialog with the client tool.
     * 
     *     2) The tool will display a message to the user.
     * 
     *     3) The tool will request data from the user according to the protocol
     *        described above.
     * 
     *     4) Create an array of Strings
     *     {
     *         "SolarisType" - must be whatever is located in the "ConfigurationId"
     *                         field
     *         "Value" - The value of the chosen enumeration elemenent of the structure
     *                   passed.  In this case it would be either "x86" of "sparc".
     *         "Group" - "Who", "What", or "Where" to represent what it is doing.
     *                 The group to which the parameter belongs
     *                 There are many classes of group entries.  They are loosly
     *                 defined as being one of the following.
     *     
     *                 1) Who - UserName, Password, etc. (Right now the auth tool
     *                    handles this. This may be updated in the future, why not
     *                    now.)
     *                 2) What - Product to be installed, CD name, Solaris Type, etc.
     *                 3) Where - Machine name, IP address, Target Directory, etc.
     *     }
     * 
     *     5) Put the data into either "Who, What, or Where" buckets
     * 
     *     6) The tool will then send an array of arrays. The array that contains
     *        the data back must contain the "Who, What, and Where" data. The arrays
     *        that contain the data back is Protocol[] protocol
     * 
     *        The number of array elements in the protocol array passed from the tool
     *        to viper is the number of 'input' stages that will be needed.
     * 
     *        In the following,
     *        Solaris type is selected as above and
     *        The tool, in addition to getting the answer as to what type of Solaris
     *        the user wants, will also need to get the "Where" information which is
     *        the nodeID of the machine to put this on.
     *          
     *      This protocol will be generated to get both the Solaris OS Type and the
     *      installation machine name.
     * 
     *         7 - to N) Create and array of two Strings
     *             {
     *                 "ConfigurationId" - "ConfigurationID"
     *                 "Type" - SINGLE_FIELD
     *                 "Description" - A string that fully describes the options to select.
     *                 "DisplayString" - "Enter Installation Machine Name (nodeID)"
     *                 "DefaultValue" - whatever is optimal for the situation.
     *             }
     * 
     *         8) Create an array of Strings
     *         {
     *             "SolarisType - must be "SolarisType"
     *             "Value" - The default value or whatever you put into the
     *                             enumerated type.
     *             "Group" - "Who", "What", or "Where" to represent what it is doing.
     *         }
     * 
     *         9) Create  an array of two Strings
     *         {
     *             "nodeID" - must be "nodeID"
     *             "Value" - The data the user entered.
     *             "Group" - "Who", "What", or "Where" to represent what it is doing.
     *         }
     * 
     * @param configurationID is the String id for the configuration
     * @param URLName A URL to a configuration
     * @param locale the desired configuration locale (language)
     */

    public void add(
        String configurationID,
        String URLName,
        Locale locale
    ) throws RemoteException, ConfigurationException;
}
