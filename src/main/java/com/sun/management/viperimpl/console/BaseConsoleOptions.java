package com.sun.management.viperimpl.console;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.ResourceManager;

import java.net.InetAddress;
import java.net.URL;

/**
 * This class contains factory methds for the standard CommandOption type
 * parameters needed by tools.
 */
public class BaseConsoleOptions {

	/**
	 * Returns the help CommandOption.
	 *
	 * @return the help CommandOption.
	 */
	public static CommandOption getHelpOption() {
        return new CommandOption("help",
                      "Print out this usage statement.",
                      "h", CommandOption.BOOLEAN, true, false, null, false);
    }
  
	/**
	 * Returns the host CommandOption.
	 *
	 * @return the host CommandOption.
	 */
  public static CommandOption getHostOption(String defaultHost) {
    // The value keeps any ":port" suffix. Only the part before the last colon must resolve, which
    // may require a name lookup.
    return new CommandOption("hostname:port",
                      "Server host to contact with an optional port setting.",
                      "H", CommandOption.STRING, true, false, defaultHost, false) {
                        protected Object isValidValue(Object value)
                          throws Exception {
                            try {
                              String arg = (String)value;
                              int place = arg.lastIndexOf(":");
                              if(place != -1)
                                arg = arg.substring(0, place);
                              InetAddress.getByName(arg);
                              return value;
                            } catch (Exception e) { }
                            
                            // Every parse or resolve failure becomes the same localized message.
                            throw new Exception(ResourceManager.getString("Invalid host argument."));
                        }
                      };
  }
    
  /**
   * Returns the pass thru CommandOption.
   *
   * @return the pass thru CommandOption.
   */
  public static CommandOption getPassThruOption( ) {
    return new CommandOption("tool options",
                      "Options to pass through to the tool.",
                      "-", CommandOption.STRING, true, false, null, false);
  }

	/**
	 * Returns the password CommandOption.
	 *
	 * @return the password CommandOption.
	 */
  public static CommandOption getPasswordOption( String defaultPassword) {
    return new CommandOption("password",
                      "Password to authenticate to server with.",
    								   "P", CommandOption.STRING, true, false, null, true);
  }
    
  /**
   * Returns the scope CommandOption.
   *
   * @return the scope CommandOption.
   */
  public static CommandOption getScopeOption( AdminMgmtScope scope) {
    return new CommandOption("domain",
                      "The domain to be managed, ie nis, "+
                      "nis+, dns, ldap, or system.\n\t\t\t\t  In the form"+
                      " 'type:/<server>/<domain>', ie "+
                      "nis:/server/myNisDomain.myOrg.org",
                      "D", CommandOption.STRING, true, false, scope, false) {
                      // A valid value is replaced by the parsed AdminMgmtScope object, not
                      // returned as the string.
                      protected Object isValidValue(Object value)
                        throws Exception {
                          try {
                            return new AdminMgmtScope(null, (String)value);
                          } catch (Exception e) { }
                          
                          throw new Exception(ResourceManager.getString("Invalid scope argument."));
                      }
                    };
  }
  
  /**
   * Returns the tool box CommandOption.
   *
   * @return the tool box CommandOption.
   */
  public static CommandOption getToolBoxOption( URL toolBox) {
    return new CommandOption("toolbox",
                      "The toolbox to load.",
                      "B", CommandOption.STRING, true, false, null, false);
  }
  
  /**
   * Returns the tool CommandOption.
   *
   * @return the tool CommandOption.
   */
  public static CommandOption getToolOption( String defaultTool) {
    return new CommandOption("tool",
                      "Tool to load and execute (fully qualified Java class name).",
                      "T", CommandOption.STRING, true, true, null, false);
  }
    
  /**
   * Returns the user name CommandOption.
   *
   * @return the user name CommandOption.
   */
  public static CommandOption getUserNameOption( String defaultUserName) {
    return new CommandOption("username",
                      "User name to authenticate to server with.",
    								   "U", CommandOption.STRING, true, false, defaultUserName, false);
  }  
}
