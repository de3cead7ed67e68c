package com.sun.management.viperimpl.console;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VLocalizedInfo;
import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleManager;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.config.VConfigurationNode;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationInfo;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viper.util.ThreadPool;
import com.sun.management.viperimpl.VDefaultToolContext;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.xml.ToolBoxURLNode;
import com.sun.management.viperimpl.console.xml.VBaseConfiguration;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;
import com.sun.management.viperimpl.util.Debug;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.help.HelpSet;
import javax.swing.ImageIcon;

/**
 * This class is the base implementation of the VConsoleManager interface. The
 * base class for the various implemenations of the VConsoleManager. All of the
 * VConsoleManager functionality except the actual UI has been implemented here.
 * This includes building the scope tree from a configuration, loading Tools
 * from servers, and handling VConsoleActionEvents.
 */
public class BaseConsoleManager implements VConsoleManager, PropertyChangeListener {
  
  // Fields.
  protected Vector                 listeners     =   null;
  protected VConsoleProperties     properties    =   null;
  protected VScopeNode             rootNode      =   null;
  protected VConsole               console       =   null;
  protected boolean                downloadAll   =   true;
  protected String                 baseUserName  =   null;
  protected String                 baseUserPass  =   null;
  protected String                 baseRoleName  =   null;
  protected String                 baseRolePass  =   null;
  private static boolean           authenClientInited = false;
  protected static Hashtable       clientSet     =   null;
  protected static final String    viperRMIloc    =  "Viper";
  protected VIdentity              userId        =   null;
  protected String                 loginUser     =   null;
  protected URL                    serverCodeBase=   null;
  
  protected Vector                 toolList      =   null;
  protected static Class           imageClass    =   null;

  protected AuthenticationInfo     authInfo      =   null;

  protected static ThreadPool      threadPool    =   null;
  protected Integer                toolsLoading  =   new Integer(0);
  protected final Object           threadSynch = new Object();
  protected final Object           toolsLoadingLock = new Object();
  
  protected VScopeNode             selNode         =  null;
  
  protected String                 localHost       =  null;
  
  /**
   * Default constructor.
   */
  public BaseConsoleManager() {
    try {
      // The class only anchors the lookup of the default icons in createNodeForInfo. If this
      // lookup or the host name lookup fails, the error is swallowed and imageClass or localHost
      // stays null.
      imageClass = Class.forName("com.sun.management.viperimpl.console.gui.GUIConsoleManager");
      localHost = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
    }

    // The pool is static, so every console manager in the JVM shares one pool, created by the
    // first constructor.
    if(threadPool == null)
      threadPool = new ThreadPool(10, 25);
      
    // Initialization happens once per JVM. The flag is set only after init succeeds, so a failed
    // init is tried again by the next constructor.
    if(!authenClientInited) {
      try {
        AuthenticationClient.init(null);
        authenClientInited=true;
      } catch (AuthenticationException ae) {
        ae.printStackTrace();
      }
    }
  }

  /**
   * Add a VConsoleActionListener in order to be notified of various events that
   * occur in the VConsoleManager that may be of interest to the VConsole. For
   * example, VConsoleLogEvents are forwarded to all VConsoleActionListeners.
   *
   * @param listener The VConsoleActionListener to add.
   */
  public void addConsoleActionListener(VConsoleActionListener listener) {
    if (listeners == null)
      listeners = new Vector();
    listeners.addElement(listener);
  }
  
  /**
   * Builds a configuration from a static configuration file specified.
   *
   * @param configuration The pointer to the base configuration to build the
   *        configuration tree from.
   * @return The tree of nodes (VScopeNodes) that represent the configuration,
   *        or null if it could not be built.
   */
  protected VScopeNode buildConfiguration(VBaseConfiguration configuration) {
    try {
      
      // get the root node
      VConfigurationNode vConNode = configuration.getRootNode();
      // An empty configuration gives null. Note that the rootNode field is assigned before the
      // children are processed, so after a failure it may still hold a partly built tree.
      if (vConNode == null)
        return null;
      
      // transform this into a VScopeNode
      rootNode = createScopeNodeFromConfigNode(vConNode);

      // we need to process all of the children
      Enumeration e = vConNode.children();
      VConfigurationNode childNode = null;
      while ( e.hasMoreElements() ) {
        childNode = (VConfigurationNode) e.nextElement();
        processChildNode(rootNode, childNode);
      }
    }
    
    catch (Throwable t) {
      // Print the message and the stack traces.
      t.printStackTrace();
      return null;
    }
    return rootNode;
  }
  
  /**
   * React to the fact that an action has occurred in some other object which
   * may be of interest to the BaseConsoleManager. For example, when the user
   * selects a VScopeNode in the VConsole, a VConsoleActionEvent is received
   * by the VConsoleManager in order to notify the VConsoleManager that the user
   * has selected the new node.
   *
   * @param event The event that has occurred.
   */
  public void consoleAction(VConsoleEvent event) {
    
    // Check args.
    if (event == null)
      return;
    
    // Only scope-selection events are handled. The selected node is remembered so ToolLoader can
    // select a tool again if its stub was selected while it loaded.
    if (event.getID().equals("vconsole.scopeselected")) {
      
      this.selNode = ((VScopeNode)event.getPayload());
        
      this.maybeLoadTool(this.selNode);
      
    }
  }
  
  /**
   * Creates a VScopeNode based on a VLocalizedInfo object. This function is useful in that
   * it fills the created VScopeNode with information from the VLocalizedInfo object.
   *
   * @param    info    the VLocalizedInfo that carries the necessary information
   * @return a new VScopeNode
   */
   protected VScopeNode createNodeForInfo(VLocalizedInfo info, Component component) {
     // Returns null if info is null or if building the node throws. Missing icons fall back to the
     // bundled default images.
     if (info == null) return null;
     
     VScopeNode node = null;
     
     try {
       ImageIcon smallIcon = info.getSmallIcon();
       if (smallIcon == null)
        smallIcon = ConsoleUtility.loadImageIcon("images/taskobjects_16.gif", imageClass);
      ImageIcon largeIcon = info.getLargeIcon();
      if (largeIcon == null)
        largeIcon = ConsoleUtility.loadImageIcon("images/taskobjects_32.gif", imageClass);

       node = new VScopeNode(component, null, null, null, null, null, smallIcon, largeIcon, info.getName(), info.getDescription(), null, -1, null);
     } catch (Exception ex) {}
     
     return node;
  }
  
  /**
   * Create a VScopeNode from a VConfigurationNode.
   *
   * @param node The VConfigurationNode to translate.
   */
  protected VScopeNode createScopeNodeFromConfigNode(VConfigurationNode node) {
    // Icon load failures are ignored, so the node may end up with text but no icons.
    if (node == null)
      return null;

    // develop the new node
    VScopeNode newScopeNode = new VScopeNode();
    try {
      newScopeNode.setText(node.getName());
      newScopeNode.setDescription(node.getDescription());
      
      // adopt icons
      URL iconURL = node.getLargeIcon();
      if(iconURL != null)
        newScopeNode.setLargeIcon(new ImageIcon(iconURL));

      iconURL = node.getSmallIcon();
      if(iconURL != null)
        newScopeNode.setSmallIcon(new ImageIcon(iconURL));
    } catch (Throwable t) {
    }
    
    return newScopeNode;
  }
  
  /**
   * Creates a VScopeNode based on a VLocalizedInfo object. This function is useful in that
   * it fills the created VScopeNode with information from the VLocalizedInfo object.
   *
   * @param    info    the VLocalizedInfo that carries the necessary information
   * @return a new VScopeNode
   */
  protected VScopeNode createScopeNodeFromToolInfo(VLocalizedInfo info) {
    if (info == null) return null;
    // create the location node with all info
    VScopeNode node = new VScopeNode();
    node.setText(info.getName());
    node.setDescription(info.getDescription());
    node.setLargeIcon(info.getLargeIcon());
    node.setSmallIcon(info.getSmallIcon());
    return node;
  }
  
  /**
   * Destroy the VConsoleManager. Logs out all ViperClients that were created
   * and releases them.
   */
  public void destroy() {
    
    // logout
    if (clientSet != null) {
      // clientSet is static, so this logs out clients shared by every manager instance. A failing
      // logout does not stop the rest.
      Enumeration e = clientSet.elements();
      ViperClient client = null;
      while (e.hasMoreElements()) {
        try {
          client = (ViperClient) e.nextElement();
          client.logout();
        }
        
        catch (Throwable t) {
          t.printStackTrace();
        }
      }
      clientSet = null;
    }
  }

  /**
   * Gets the authentication information for host, user name and password from
   * user.
   *
   * @return AuthenticationInfo
   */
  protected AuthenticationInfo getAuthenInfo(String hostName, int port,
                                             boolean isNew) {
    return null;
  }

  /**
   * Gets a ViperClient for the given authenmtication information.
   *
   * @param info
   * @return ViperClient
   */
  protected ViperClient getViperClient(AuthenticationInfo info) throws Exception {
    // A null info is refused here; null or empty names and credentials are handled in the loop
    // below.
    if(info == null)
      throw new AuthenticationException("FailToAuthen", "null");
    ViperClient client = null;

    String mHost = info.getHostName();
    if(mHost == null)
      mHost = localHost;

    InetAddress hostAddr = InetAddress.getByName(mHost);
    int port = info.getPort();
    // A port of zero or less, including the 0 returned by parsePortFromString, becomes 898.
    if(port <= 0)
      port = ViperClient.DEFAULT_PORT;

    String host = hostAddr.getHostAddress()+":"+port;
    if(clientSet == null ||
       !clientSet.containsKey(host)) {

      if(!authenClientInited)
        System.err.println("Authen client not inited");

      Debug.trace("Info", "BaseConsoleManager", "Creating ViperClient...");

      // properties must already be set and hold vconsole.promptonfailure before a new client is
      // needed, or this line throws before any login is tried.
      boolean promptOnFailure =
        properties.getProperty("vconsole.promptonfailure").equals("true");

      boolean done = false;
      boolean isNew = false;
      // The loop ends when a client is created, when getAuthenInfo returns null (the base class
      // always does), or when a failure is thrown. Only login failures with prompting on go round
      // again.
      while(!done) {
        try {
          // Credentials are requested when the name or credential is null or empty, or after a
          // failed attempt, even if some are already present.
          if(info.getName() == null || info.getCredential() == null)
            info = getAuthenInfo(info.getHostName(), port, isNew);
          else if (info.getName().length() == 0 || info.getCredential().length() == 0)
            info = getAuthenInfo(info.getHostName(), port, isNew);
          else {
            if(isNew)
              info = getAuthenInfo(info.getHostName(), port, isNew);
          }

          // A null here means no credentials were supplied. The method then returns null without
          // caching anything.
          if(info == null)
            break;

          client = new ViperClient(info);

          Debug.trace("Info", "BaseConsoleManager", "ViperClient created. OK");

          if(clientSet == null)
            clientSet = new Hashtable();
          // The client is cached only after its constructor succeeded, so failed logins never
          // leave an entry.
          clientSet.put(host, client);

          done = true;

          notifyLog(new VLogEvent(this, 10, new Date(),
              "Login Successful",
              "Login successful to "+info.getHostName()+
              " on port "+info.getPort()+".",
              "The console was able to successfully login to the remote server "+
              info.getHostName()+" on port "+info.getPort()+".", null, null));
        } catch (Exception e) {

          // isNew forces a fresh getAuthenInfo call on the next pass, so the same rejected
          // credentials are not sent again.
          if((e instanceof AuthenticationLoginException) && promptOnFailure) {
            VLogEvent aEvent = new VLogEvent(this, 20,
              new Date(),
              "Authentication Error",
              "Authentication failed to server "+info.getHostName()+
              " on port "+info.getPort()+".",
              e.getMessage(), e, null);
            notifyListeners( new VConsoleEvent(this,
                                    "vconsole.logevent",
                                    aEvent) );
            isNew = true;

          } else
            throw e;

        } catch (Throwable t) {
          // Exceptions rethrown above pass through unchanged. Only non-Exception throwables from
          // the try body are wrapped here.
          throw new Exception("Could not create Viper Client because "+t.getMessage());
        }
      }
    } else
      client = (ViperClient) clientSet.get(host);

    // The identity name is published for both new and cached clients.
    if(client != null &&
       properties != null)
      properties.setProperty("vconsole.useridentity",
                              client.getIdentity().getName());

    return client;
  }

  /**
   * Maybe load the VScopeNodes for the given VScopeNode.
   */
  protected void maybeLoadTool(VScopeNode node) {

  }

  /**
   * Notify the VConsoleActionListeners we have of a particular event of
   * interest. This function is typically called internally when a VConsole-
   * ActionEvent is generated by the VConsoleManager.
   *
   * @param event The event to report for.
   */
  protected void notifyListeners(VConsoleEvent event) {
    
    // Check args.
    if (listeners == null || event == null)
      return;
    
    // Notify each listener.
    for (int i = 0; i < listeners.size(); i++) {
      // Each listener is isolated, so one that throws does not keep the others from being
      // notified.
      try {
        ((VConsoleActionListener) listeners.elementAt(i)).consoleAction(event);
      }
      
      // Catch it if our listeners go awry.
      catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  protected void notifyLog(VLogEvent event) {
    notifyListeners(new VConsoleEvent(this, "vconsole.logevent", event));
  }

  /**
   * Gets the synchronized number of tools currently being loaded.
   */
  protected int numToolsLoading() {
    synchronized(toolsLoadingLock) {
      return toolsLoading.intValue();
    }
  }

  /**
   * This function allows the caller to open a VConsole. It is used primarilly with
   * non-automated VConsoleManagers such as GUIConsoleManager. This function
   * should be called to bring the VConsole to life.
   *
   * @return A VDataModel of everything contained in the VConsole or null if unable to open
   * a VConsole for some reason.
   * @throws no exceptions.
   */
  public VDataModel openConsole() {
    System.err.println("Not Implemented");
    return null;
  }

  /**
   * Opens a VConsole for the given authentication information and base
   * configuration file. Not implemented in the base class.
   *
   * @return null.
   */
  public VDataModel openConsole(AuthenticationInfo authenInfo,
                                      String baseConfigFileName) {
    // not implemented
    System.err.println("Not Implemented");
    return null;
  }
  
  
  /**
   * This function allows the caller to open a Tool. It is used primarilly with
   * non-automated VConsoleManagers such as GUIConsoleManager.
   *
   * @return A Tool or null if unable to open a Tool for some reason.
   */
  public Tool openTool() {
    System.err.println("Not Implemented");
    return null;
  }
  
  /**
   * Opens a Tool for the given authentication information, scope and
   * toolbox file. Not implemented in the base class.
   *
   * @return null.
   */
  public Tool openTool(AuthenticationInfo authenInfo, AdminMgmtScope amScope,
                              String toolBoxFileName) {
    // not implemented
    System.err.println("Not Implemented");
    return null;
  }
  
  /**
   * A utility routine to parse a host from a host:port string.
   */
  public static String parseHostFromString(String host) {
    // cPos > 0 keeps a string with a leading colon whole. For example, "srv:898" gives "srv", and
    // "srv" stays "srv".
    int cPos = host.lastIndexOf(':');
    String retVal = host;
    
    if (cPos > 0)
      try {
        retVal = host.substring(0, cPos);
      } catch (Exception e) {
      }
      
    return retVal;
  }
  
  /**
   * A utility routine to parse a port number from a host:port string.
   */
  public static int parsePortFromString(String host) {
    // Returns 0 when there is no colon past the first character or the text after it is not a
    // number. For example, "srv:898" gives 898, and "srv:x" gives 0.
    int cPos = host.lastIndexOf(':');
    int retVal = 0;
    
    if (cPos > 0)
      try {
        retVal = Integer.parseInt(host.substring(cPos + 1));
      } catch (Exception e) {
      }
    
    return retVal;
  }
  
  /**
   * Processes a given child node from a VConfigurationNode.
   *
   * @param parent The parent node to insert the processed child node into
   * under.
   * @param child The node to process.
   */
  protected void processChildNode(VScopeNode parent, VConfigurationNode child) {
    
    // Check the args.
    if (parent == null || child == null)
      return;
    
    // Process child node.
    try {
      // some children need to be processed differently
      
      if (child instanceof ToolBoxURLNode) {
        // process this URL
        URL url = ((ToolBoxURLNode)child).getURL();
        // get a base configuration for this url
        VBaseConfiguration bConfig = new VBaseConfiguration(url);
        // A toolbox URL node adds no node of its own. The root of the referenced configuration is
        // attached in its place.
        VConfigurationNode rootNode = bConfig.getRootNode();
        if (rootNode == null)
          return;
        // transform this into a VScopeNode
        VScopeNode rootScopeNode = createScopeNodeFromConfigNode(rootNode);
        // we need to process all of the children
        Enumeration e = rootNode.children();
        VConfigurationNode newChildNode = null;
        while ( e.hasMoreElements() ) {
          newChildNode = (VConfigurationNode) e.nextElement();
          processChildNode(rootScopeNode, newChildNode);
        }
        // all has completed, add as a child and return
        parent.add(rootScopeNode);
        return;
      }
      
      // See if there are any sub children that have to be processed.
      VScopeNode childScopeNode = createScopeNodeFromConfigNode(child);
      
      Enumeration e = child.children();
      // Unlike the toolbox case, the child is attached before its children are processed, so a
      // later failure leaves a partial subtree in place.
      parent.add(childScopeNode);
      
      while (e.hasMoreElements()) {
        this.processChildNode(childScopeNode, (VConfigurationNode) e.nextElement());
      }
    }
    
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Notification of a value change in the underlying VConsoleProperties.
   * The base implementation does nothing.
   *
   * @param event The property that has been changed.
   */
  public void propertyChange (PropertyChangeEvent event) {}


  /**
   * Loads and inits the Tool and returns the loaded Tool from the given class info.
   * A ViperClient is passed so that remote Tools can have access to the client to
   * talk to the server.
   *
   * @param client        ViperClient to instantiate Tools with to work with thier
   *                      respective servers.
   * @param toolInfo      the ToolInfo of the tool class to load and retrieve a reference to.
   * @param toolContext   the ToolContext to pass to the loading Tool.
   * @return Tool object reference to the loaded Tool.
   * @throws no exceptions.
   */
  protected Tool retrieveTool(ViperClient client, ToolInfo toolInfo,
                              ToolContext toolContext) {
    if(client == null||toolInfo == null)
      return null;

    // Without a context, the tool gets a "file" scope on the host the client authenticated to.
    if(toolContext == null) {
      try {
        AdminMgmtScope scope = new AdminMgmtScope("file", null, client.getIdentity().getAuthenHost(), null);
        toolContext = new VDefaultToolContext(scope, null);
      }catch(Exception e) {
        return null;
      }
    }
    // The class name is the fallback in log messages if the localized name cannot be fetched.
    String toolName = toolInfo.getClassName();
    try {

      toolName = client.getLocalizedInfo(toolInfo.getResourceBaseName(),
		   Locale.getDefault()).getName();

	  notifyListeners(new VConsoleEvent(this, "vconsole.updatestatus", 
						ResourceManager.getString("Retrieving Tool code for ")+toolName));

      
      // attempts to a get a reference to the tool.
      Tool tool = client.getToolByName(toolInfo.getClassName());
      // The context is set before init, and properties and the console listener after it.
      tool.setToolContext(toolContext);
	  tool.init(client);
	  tool.setProperties(properties);
	  tool.addConsoleActionListener(console);

      // if the too itself is a ConsoleActionListener then
      // we need to add it to the console so it can be
      // update status as it needs to
      if(tool instanceof VConsoleActionListener &&
         console != null)
        console.addConsoleActionListener( (VConsoleActionListener) tool);

      if(toolList == null)
        toolList = new Vector();
      // Recorded so shutDown can stop and destroy every tool loaded by this manager.
      toolList.addElement(tool);

      // internationalize help
      String helpBaseName = toolInfo.getHelpBaseName();
      // The literal text "null" is treated the same as no help base name.
      if(helpBaseName == null || helpBaseName.equals("null"))
      {}
      else
        try {
          Locale l = Locale.getDefault();
          
          // The console locale property, when properties are set, overrides the JVM default for
          // help lookup.
          if(properties != null)
            l = (Locale) properties.getPropertyObject("vconsole.locale");
          
          // The help set is looked up with the tool's own class loader, so it is searched beside
          // the tool's classes. A missing help set is ignored and the tool is still returned.
          URL helpURL = HelpSet.findHelpSet(tool.getClass().getClassLoader(),
                  helpBaseName, l);
          HelpSet helpSet =
            new HelpSet(tool.getClass().getClassLoader(), helpURL);
          
          notifyListeners(new VConsoleEvent(this,
                                            "vconsole.addhelpset",
                                            helpSet  ) );
        } catch (Throwable t) {
          // can't find it
        }
        

      notifyLog(new VLogEvent(this, 10, new Date(),
          toolName+" Loaded",
          toolName+" loaded from server",
          toolName+" was successfully loaded from server "+client.getHostName(), null, null));

      return tool;
    }

    catch (Throwable t) {
      notifyLog(new VLogEvent(this, 20, new Date(),
          "Retrieval Error",
          "Problem retrieving Tool: "+toolName,
          "An error occurred while attempting to load the Tool class from the server.", t, null));
    }
    return null;
  }
  
  /**
   * Loads, inits, and gets the VScopeNode of the Tool and returns the node of
   * the given Tool. A ViperClient is passed so that remote
   * Tools can have access to the server.
   *
   * @param client        ViperClient to instantiate Tools with to work with thier
   *                      respective servers.
   * @param toolInfo      the ToolInfo to load and retrieve a reference to.
   * @param toolContext   the ToolContext to pass to the loading Tool.
   * @return VScopeNode of the loaded Tool.
   * @throws no exceptions.
   */
  protected VScopeNode retrieveToolAsNode(   ViperClient client,
                                             ToolInfo toolInfo,
                                             ToolContext toolContext) {
    if(client == null||toolInfo == null)
      return null;
      
    Tool tool = retrieveTool(client, toolInfo, toolContext);
    if(tool == null)
      return null;

    // A scope node supplied by the tool takes precedence over one built from its localized info.
    VScopeNode scopeNode = tool.getScopeNode();
    if(scopeNode != null)
      return scopeNode;
      
    String toolName = null;
    try {

      // localize the node for the default locale
      VLocalizedInfo info = client.getLocalizedInfo(toolInfo.getResourceBaseName(), Locale.getDefault());
      toolName = info.getName();
      
      Component comp = null;
      // The tool becomes the node's component only if it is itself a Component.
      if(tool instanceof Component)
        comp = (Component) tool;

      scopeNode = createNodeForInfo(info, comp);
      return scopeNode;
    }
    
    catch (Throwable t) {
      notifyLog(new VLogEvent(this, 20, new Date(),
          "Retrieval Error",
          "Problem retrieving Tool: "+toolName,
          "An error occurred while attempting to load the Tool class from the server.", t, null));
    }
    return null;
  }

  /**
   * Retrieve a tool on a separate thread.
   *
   */
  protected void retrieveToolInBackground(ViperClient client,
                                          VScopeNode stub,
                                          ToolInfo toolInfo,
                                          ToolContext context) {

    try {
      // Loading runs on the shared pool. Failure to queue the task is only printed, so the stub
      // stays in the tree.
      threadPool.run(new ToolLoader(client, stub, toolInfo, context));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the VConsole of interest to the VConsoleManager.
   *
   * @param console The VConsole to use for GUI updates.
   */
  public void setConsole(VConsole console) {
    this.console = console;
  }
  
  /**
   * Sets the VConsoleProperties of interest to the VConsoleManager and
   * registers the VConsoleManager as a listener for their changes.
   *
   * @param properties The VConsoleProperties that will rule the VConsoleManager
   * as well as receive property change events.
   */
  public void setProperties(VConsoleProperties properties) {
    this.properties = properties;
    // Registers for change events; replacing properties does not remove this listener from the old
    // ones.
    if (properties != null)
      properties.addPropertyChangeListener(this);
  }

  /**
   * This function is called when shutting down the ViperConsole
   * it stops all tools and notifies all the tools to allow them
   * to clean up and release resources before shutting down
   * the GUI.
   */
  public void shutDown() {
    if(toolList != null)
      for(int i = 0; i < toolList.size(); i++) {
        try {
          ((Tool) toolList.elementAt(i)).stop();
          ((Tool) toolList.elementAt(i)).destroy();
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    toolList = null;
  }
  
  /**
   * A utility function that returns true if the given tool's ToolInfo 
   * says that the given context is supported.
   *
   * @param info    the ToolInfo to compare the context against
   * @param contextName   the name of the relationship to check for
   * @return true if the given context is supported as defined by
   * the ToolInfo associated with the given Tool
   */
  protected boolean toolSupportsContext(ToolInfo info, String contextName) {

    // Check params
    if(info == null || contextName == null)
      return false;

    String[] supportedContexts = info.getSupportedContexts();
    if(supportedContexts == null)
      return false;

    boolean rval = false;

    // Matching is exact and case sensitive; a null array means no context is supported.
    for(int i = 0; i < supportedContexts.length; i++)
      if(supportedContexts[i].equals(contextName)) {
        rval = true;
        break;
      }

    return rval;
  }
  
  /**
   * A utility function that returns true if the given tool's ToolInfo 
   * says that the given tool supports the type of the given scope.
   *
   * @param info    the ToolInfo to compare the scope against
   * @param scope   the scope to check for
   * @return true if the given scope is supported as defined by
   * the ToolInfo associated with the given Tool
   */
  protected boolean toolSupportsScope(ToolInfo info, AdminMgmtScope scope) {

    // Check params
    if(info == null || scope == null)
      return false;

    String[] supportedScopes = info.getSupportedScopes();
    if(supportedScopes == null)
      return false;

    boolean rval = false;

    // Matching is against the scope's type string, exact and case sensitive.
    for(int i = 0; i < supportedScopes.length; i++)
      if(supportedScopes[i].equals(scope.getMgmtScopeType())) {
        rval = true;
        break;
      }

    return rval;
  }

  /**
   * Loads one tool in the background and swaps the finished node into the tree in place of the
   * placeholder stub.
   */
  class ToolLoader implements Runnable {
    protected ViperClient client          = null;
    protected VScopeNode  stub            = null;
    protected ToolInfo    toolInfo     = null;
    protected ToolContext context         = null;

    public ToolLoader(ViperClient client,
                      VScopeNode  stub,
                      ToolInfo    toolInfo,
                      ToolContext context) throws RuntimeException {
      // The context may be null, and retrieveTool then builds a default one; the other inputs are
      // required.
      if(client == null||stub == null ||
         toolInfo == null)
        throw new RuntimeException("null input");

      this.client = client;
      this.stub = stub;
      this.toolInfo = toolInfo;
      this.context = context;
    }

    public void run() {
      try {
        // The loading count is raised before retrieval and lowered on both the success and the
        // failure path.
        synchronized(toolsLoadingLock) {
          int number = toolsLoading.intValue();
          number++;
          toolsLoading = new Integer(number);
        }

        Tool tool = retrieveTool(client, toolInfo, context);
        VScopeNode newNode = (tool==null)?null:tool.getScopeNode();

        // threadSynch serializes tree changes made by concurrent loaders.
        synchronized(threadSynch) {
          if(newNode == null &&
             tool instanceof Component) {
            String baseName = toolInfo.getResourceBaseName();
            // properties must hold a Locale under vconsole.locale here; unlike retrieveTool, there
            // is no fallback to the default locale.
            Locale l = (Locale) properties.getPropertyObject("vconsole.locale");
            VLocalizedInfo info = client.getLocalizedInfo(baseName, l);
            newNode = createNodeForInfo(info, (Component) tool);
            // A node with no localized name still gets visible text.
            if(newNode.getText()==null)
              newNode.setText("null info");
          }

          //copy children of stub to newNode
          if(newNode != null)
            while(stub.getChildCount() > 0)
              newNode.add( (VScopeNode) stub.getChildAt(0));
          
          VScopeNode parent = (VScopeNode) stub.getParent();
          if(parent != null && newNode != null) {
            // The index is taken before removal so the new node takes the stub's exact position
            // among its siblings.
            int index = parent.getIndex(stub);
            parent.remove(stub);
            parent.insert(newNode, index);
            
            //notify update with parent
            VConsoleEvent scopeEvent =
              new VConsoleEvent (BaseConsoleManager.this, "vconsole.updatescope", parent);
            notifyListeners(scopeEvent);
            
            //reselect node when it is finished loading
            
            if(selNode == stub) {
              VConsoleEvent selectedEvent =
                new VConsoleEvent (BaseConsoleManager.this, "vconsole.scopeselected", newNode);
              notifyListeners(selectedEvent);
            }
          }
        }

        synchronized(toolsLoadingLock) {
          int number = toolsLoading.intValue();
          number--;
          toolsLoading = new Integer(number);
        }                

        // Clears the console's working flag after every successful load.
        properties.setProperty("vconsole.working","false");
      } catch (Throwable t) {
        synchronized(toolsLoadingLock) {
          int number = toolsLoading.intValue();
          number--;
          toolsLoading = new Integer(number);
        }                

        t.printStackTrace();
      }
    }
  }

}
