/*
 * Sets up and launches an external program from a management-console tool. init stores the
 * infrastructure, and setToolContext must run before start. setToolContext reads the Name,
 * Command, Type, Category and Parameters context parameters and builds a DISPLAY environment entry
 * from the viper.legacydisplay system property. It also creates the root scope node, with its text
 * and icons chosen by the type. start gets the launch service from the stored infrastructure and
 * passes it a LaunchInfo built from the stored command, type, parameters and environment, while
 * registered listeners receive events through notifyListeners.
 */
package LansaRa.client;

import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VTool;
import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VDisplayModel;
import com.sun.management.viper.services.Launch;
import com.sun.management.viper.services.LaunchInfo;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viper.util.ConsoleUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaunchLansaRa extends VTool
    implements PropertyChangeListener, VConsoleActionListener {

  //
  // instance members for value objects
  //

  // properties
  private VConsoleProperties properties = null;

  // container for vconsole event listeners
  protected Vector listeners = null;

  protected VDisplayModel displayModel = null;
  protected ToolInfrastructure inf = null;
  protected ToolContext myContext = null;

  protected Launch appService = null;
  protected VScopeNode rootNode = null;
  protected VScopeNode toolNode = null;

  protected LaunchInfo appInfo = null;
  protected String appName = null;
  protected String appCommand = null;
  protected String appType = null;
  protected String appCategory = null;
  protected String[] appParams = null;
  protected String[] appEnvs = null;


  // add listener
  public void addConsoleActionListener(VConsoleActionListener listener) {
    // The vector is created only on the first registration, so notifyListeners must allow for a
    // null listeners field.
    if (listeners == null)
      listeners = new Vector();

    // must check for null listener
    if (listener != null)
      listeners.addElement(listener);
  }

  // listen
  public void consoleAction(VConsoleEvent e) {
    // Both recognized event IDs currently do nothing, and any other ID is ignored.
    String id = e.getID();

    if (id.equals("vconsole.refresh")) {
    } else if (id.equals("vconsole.scopechildopened")) {

    }
  }

  /*
   * get scope node
   */
  public VScopeNode getScopeNode() {
    return rootNode;
  }

  // init
  public void init(ToolInfrastructure inf) {
    this.inf = inf;
  }


  protected void notifyListeners(VConsoleEvent e) {
    // Returns without doing anything when no listener was ever added or the event is null.
    if (e == null || listeners == null) return;

    // Listeners are called one after another in the order they were registered, within this call.
    for (int i=0; i < listeners.size(); i++) {
      VConsoleActionListener listener = (VConsoleActionListener)listeners.elementAt(i);
      listener.consoleAction(e);
    }
  }

  public void propertyChange(PropertyChangeEvent e) {

  }

  // set properties
  public void setProperties(VConsoleProperties properties) {
    this.properties = properties;

    // Registering this object as a listener has no effect yet, because propertyChange is empty.
    if (properties != null) {
      properties.addPropertyChangeListener(this);
      try {
        // Any failure while fetching or casting the display model is swallowed, which leaves
        // displayModel unchanged.
        this.displayModel = (VDisplayModel)properties.getPropertyObject("vconsole.displaymodel");
      } catch (Exception ex) {
      }
    }
  }


  //
  // set tool context
  //
  public void setToolContext(ToolContext myContext) {
    this.myContext = myContext;

    String hostIP = null;
    String hostName = null;
    String displayValue;
    String displayName = null;

    // The value is expected in the form host:display, for example "myhost:0.0".
    String legacyDisplay = System.getProperty("viper.legacydisplay");

    if (legacyDisplay != null) {
      int colonIndex = legacyDisplay.indexOf(":");
      // The host is taken only when the colon is not the first character, so ":0.0" leaves
      // hostName null and the local host is used.
      if (colonIndex > 0) 
        hostName = legacyDisplay.substring(0,colonIndex);
  
      //
      // get Display name : destop number
      //  (hostName:0.0 ==> get '0.0')
      //
      displayName = legacyDisplay.substring((colonIndex)+1,
					  legacyDisplay.length());
  
      // For "myhost:0.0", hostName is "myhost" and displayName is "0.0". With no colon, indexOf
      // gives -1, so substring(0) makes the whole value the displayName. The host name is then
      // resolved to an IP address, and a missing or blank host falls back to the local host's
      // address.
      try {
        if (hostName != null && hostName.trim().length() > 0) {
          InetAddress inetAddr = InetAddress.getByName(hostName);
          hostIP = inetAddr.getHostAddress();
        } else {
          InetAddress inetAddr = InetAddress.getLocalHost();
          hostIP = inetAddr.getHostAddress();
        }
      } catch(UnknownHostException e) {
          System.out.println("Unknown host - " + hostName);
          // Returning here skips the parameter reading and the node building, so getScopeNode
          // keeps whatever rootNode held before (null on the first call).
          return;
      }
    }

    //
    // set up environment variables
    // 
    if (legacyDisplay != null) {
      // The entry is the resolved IP, a colon and displayName, such as IP:0.0. Without the
      // property, appEnvs keeps its earlier value.
      displayValue = hostIP + ":" + displayName;
      appEnvs = new String[1];
      appEnvs[0] = "DISPLAY=" + displayValue;
    }

    // get app info
    appName = (String) myContext.getParameter("Name");
    appCommand = (String) myContext.getParameter("Command");
    appType = (String) myContext.getParameter("Type");
    appCategory = (String) myContext.getParameter("Category");

    // get parameters to app
    String params = (String) myContext.getParameter("Parameters");

    // A missing or blank Parameters value leaves appParams unchanged.
    if (params != null && params.trim().length() > 0) {
      //whitespace delimited parameters
      StringTokenizer tokenizer = new StringTokenizer(params);
      // The array is sized from countTokens before the loop, so it fits exactly, and "-a   b"
      // becomes {"-a", "b"}.
      appParams = new String[tokenizer.countTokens()];
      int index = 0;
      while (tokenizer.hasMoreTokens()) {
        appParams[index++] = tokenizer.nextToken().trim();
      }
    }    

    // initialize the scope node
    rootNode = new VScopeNode();
    rootNode.setTool(this);

    if (appName != null) {
      rootNode.setText(appName);
    } else {
      rootNode.setText("Legacy Application");
    }

    // Fetch the icons from the images directory (using relative path)
    if (appType != null) {
      // Type is compared in upper case, so "cli" and "Xapp" also choose their icon sets.
      String upperType = appType.toUpperCase();
      if (upperType.equals("CLI")) {
        rootNode.setSmallIcon(ConsoleUtility.loadImageIcon("images/cli_16.gif", 
                                                 this.getClass()));
        rootNode.setLargeIcon(ConsoleUtility.loadImageIcon("images/cli_32.gif", 
                                                 this.getClass()));
      } else if (upperType.equals("XAPP")) {
        rootNode.setSmallIcon(ConsoleUtility.loadImageIcon("images/xapp_16.gif", 
                                                 this.getClass()));
        rootNode.setLargeIcon(ConsoleUtility.loadImageIcon("images/xapp_32.gif", 
                                                 this.getClass()));
      }
    }
        
    // Default icons apply when Type is null or neither CLI nor XAPP, or whenever the small icon is
    // still null.
    if ( rootNode.getSmallIcon() == null) {
      rootNode.setSmallIcon(ConsoleUtility.loadImageIcon("images/icon_18.gif", 
						   this.getClass()));
      rootNode.setLargeIcon(ConsoleUtility.loadImageIcon("images/icon_32.gif", 
						   this.getClass()));
    }
  }
  
  public void start() {
    try {
      // launch application based on the information from the tool context
      appService = (Launch) inf.getServiceByName(ServiceList.LAUNCH);
      // Only the command, type, parameters and environment go to the launch; the name is used just
      // for the node text.
      appInfo = new LaunchInfo(appCommand, appType, appParams, appEnvs); 

      appService.launch(appInfo);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
