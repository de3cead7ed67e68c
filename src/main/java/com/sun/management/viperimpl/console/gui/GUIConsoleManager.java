package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.console.config.VConfigurationNode;
import com.sun.management.viper.services.AuthenticationInfo;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.BaseConsoleManager;
import com.sun.management.viperimpl.console.xml.ToolNode;
import com.sun.management.viperimpl.console.xml.VBaseConfiguration;
import com.sun.management.viperimpl.console.xml.VBaseNode;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;

import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
  * This class is responsible for managing the loading of ToolBox
  * configurations and refreshing them.  It performs this function as 
  * directed by a controlling console.
  *
  */
public class GUIConsoleManager
   extends BaseConsoleManager
   implements Runnable {

   // The UI chooser for opening toolboxes
   protected ToolBoxChooser chooser = null;

   // The UI chooser for the login procedure
   protected LoginChooser login = null;

   // Progress bar for authentication
   protected javax.swing.JProgressBar authProgress = null;

   // Helper thread
   protected volatile Thread runner = null;

   // The parent component for dialogs
   protected java.awt.Component parentComp = null;
   /**
    * Set to true even when initParent() fails, so openConsole tries to initialize the parent at
    * most once.
    */
   protected boolean initParent = false;

   protected ViperClient vc = null;

   protected volatile javax.swing.JDialog waitD = null;

   /**
    * Holds "host:port" strings for servers whose login was cancelled or whose connection failed.
    * It is cleared at the end of each openConsole, so those servers are only skipped while one
    * toolbox is being built.
    */
   protected Vector cancelSet = null;

   /**
    * Maps a tree node to the data needed to load its tool later. Entries are removed as they load,
    * so each deferred tool loads at most once.
    */
   protected Hashtable clickToLoad = null;

   /**
    * The first credentials entered while opening a toolbox. openConsole resets it each time.
    */
   protected AuthenticationInfo initialAuthInfo = null;

   /**
    * Lazily cached Class for java.awt.Frame, shared by all lookups of a dialog's owner frame.
    */
   private static Class frameClass;

   /**
    * Holds the retrieveToolInBackground arguments for a tool whose load waits until its node is
    * clicked.
    */
   class clickLoader {
      public ViperClient client = null;
      public ToolInfo toolInfo = null;
      public ToolContext toolContext = null;

      public clickLoader(ViperClient _client, ToolInfo _toolInfo,
                         ToolContext _toolContext) {
         client = _client;
         toolInfo = _toolInfo;
         toolContext = _toolContext;
      }
   }

   /**
     * Class to create a dialog to block user interaction while tools are
     * loading.
     *
  */
 static class WaitDialog
   extends javax.swing.JPanel {

      private final GUIConsoleManager owner;

      /**
       * Constructor
       * <p>
       * Build the user interface for the wait dialog.
       */
      public WaitDialog(GUIConsoleManager _owner) {
         super();

         owner = _owner;

         setBorder(new javax.swing.border.EmptyBorder(25, 25, 25, 25));
         setLayout(new java.awt.BorderLayout());
         add(new javax.swing.JLabel(ResourceManager.
                                    getString("Loading Tools...")), "Center");
      }

      /**
       * The dialog is stored in owner.waitD before show() because show() is modal and blocks this
       * thread. Only run() hiding waitD lets the caller continue.
       */
      public void showWaitDialog(java.awt.Component parentComponent) {

         // Dialog to block user interaction while the tools are
         // being loaded.
         java.awt.Frame topFrame = null;
         if (parentComponent instanceof java.awt.Frame) {
            topFrame = (java.awt.Frame)parentComponent;
         }
         else {
            // If the component has no Frame ancestor this is null, and the dialog gets no owner
            // frame.
            topFrame = (java.awt.Frame)javax.swing.SwingUtilities.
               getAncestorOfClass((frameClass != null) ? frameClass : (frameClass =
               classForName("java.awt.Frame")), parentComponent);
         }
         owner.waitD = new javax.swing.JDialog(topFrame, 
                                               ResourceManager.
                                               getString("Please Wait"), true);
         java.awt.Container c = owner.waitD.getContentPane();
         c.setLayout(new java.awt.BorderLayout());
         c.add(this, "Center");
         owner.waitD.pack();
         owner.waitD.setLocationRelativeTo(parentComponent);
         owner.waitD.show();
         owner.waitD.dispose();
      }
   }

   /**
    * Turns the checked ClassNotFoundException into an Error, so it can be used inside an
    * expression.
    */
   static Class classForName(String s) {
      try {
         return Class.forName(s);
      } catch(ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   /**
     * Constructs a <code>GUIConsoleManager</code>.
     */
   public GUIConsoleManager() {
      super();


      // Initialize the toolbox chooser
      chooser = new ToolBoxChooser();
      ToolBoxChooserUI h = new ToolBoxChooserUI(chooser);
      chooser.overrideUI(h);

      // Initialize the authentication chooser
      login = new LoginChooser();
   }

   /**
     * Get the Authentication info from the user.
     *
     * @param host The server host being accessed.
     * @param port The server port being accessed.
     * @param previousFailure Did a previous login attempt fail?
     * @return The authentication information or null if the user cancelled the
     *         dialog.
     */
   protected AuthenticationInfo getAuthenInfo(String host, int port,
                                              boolean previousFailure) {
      try {
         int result = -1;
         // This key has the same "host:port" form that processChildNode uses when a connection
         // fails, so both share one cancelSet.
         String cancelString = (new StringBuffer(String.valueOf(host))).append(":").
            append(port).toString();

         // A server cancelled earlier in this open is skipped without a dialog. After a failed
         // login the user is asked again anyway.
         if ((cancelSet != null) && (cancelSet.contains(cancelString)) && 
             (!previousFailure)) {
            result = LoginChooser.CANCEL_OPTION;
         }
         else {
            // The first credentials are reused only on a first attempt. Once a login has failed,
            // the dialog is shown again.
            if ((properties.getProperty("vconsole.authpreference").
                 equals("vconsole.alwaysuseinitial")) && (initialAuthInfo != null) &&
                (!previousFailure)) {
               return new UserInfo(host, port, initialAuthInfo.getName(), 
                                   initialAuthInfo.getCredential(), true);
            }
            String scopeString = host;
            // The display omits the port when it is 898, the default port processChildNode uses.
            // For example, host "h" on 898 shows "h", and on 900 shows "h:900".
            if (port != ViperClient.DEFAULT_PORT) {
               scopeString = (new StringBuffer(String.valueOf(scopeString))).append(":").
                  append(port).toString();
            }

            // Show the authentication dialog
            result = login.showLoginDialog(parentComp, scopeString,
                                           previousFailure);
         }

         // Recording the cancel keeps further tools on the same host:port from prompting again
         // during this open.
         if (result == LoginChooser.CANCEL_OPTION) {
            if (cancelSet == null) {
               cancelSet = new Vector();
            }
            if (!cancelSet.contains(cancelString)) {
               cancelSet.addElement(cancelString);
            }
            return null;
         }

         // Get the name and password
         UserInfo ui = new UserInfo(host, port, login.getUserName(),
                                    login.getPassword(), true);
         // The credentials are kept before the server has checked them. The first ones entered
         // become the reusable set even if they later fail.
         if (initialAuthInfo == null) {
            initialAuthInfo = ui;
         }

         // Return the info to the console
         return ui;
      } catch (Exception e) {
      }

      // If an exception was thrown
      return null;
   }

   /**
     * Initialize the console-wide parent UI component.
     */
   protected void initParent() {
      try {
         String dialogTypeStr = properties.getProperty("vconsole.dialogtype");
         // An unset dialog type is treated as "vconsole.frame". The parent then comes from the
         // "vconsole.frame" property object and may be null.
         if ((dialogTypeStr == null) || (dialogTypeStr.equals("vconsole.frame"))) {
            JFrame f = (JFrame)properties.getPropertyObject("vconsole.frame");
            parentComp = f;
            if (f == null) {
               new JFrame();
            }
         }
         else if (dialogTypeStr.equals("vconsole.internalframe")) {
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

      // Indicate that the parent is initialized
      initParent = true;
   }

   /**
     * If the specified node represents a tool to be loaded in a click to load
     * manner, this call will load the tool.
     *
     * @param comp The component to possibly retrieve tool for.
     */
   protected void maybeLoadTool(VScopeNode comp) {
      try {
         if ((comp == null) || (clickToLoad == null)) {
            return;
         }

         // The entry is removed before the load starts, so a second click on the same node does
         // not start a second load.
         if (clickToLoad.containsKey(comp)) {
            properties.setProperty("vconsole.working", "true");
            clickLoader cl = (clickLoader)clickToLoad.get(comp);
            clickToLoad.remove(comp);
            retrieveToolInBackground(cl.client, comp, cl.toolInfo, cl.toolContext);
         }
      } catch (Exception e) {
      }
   }

   /**
     * Opens the VConsole with a dialog box asking for a URL pointing to
     * the console configuration to use.
     *
     * @return The data model with the new console configuration or null
     *  if an error occurred. This method won't return null if authentication
     *  fails or is canceled because it is not an error.
     */
   public VDataModel openConsole() {
      return openConsole(null, null);
   }

   /**
     * Opens the VConsole with the URL specified.
     *
     * @param authInfo Not used.
     * @param configFileName The URL to open.
     * @return The data model with the new console configuration or null
     *  if an error occurred. This method won't return null if authentication
     *  fails or is canceled because it is not an error.
     */
   public VDataModel openConsole(AuthenticationInfo authInfo,
                                 String configFileName) {

      // Reset the initial authentication info
      initialAuthInfo = null;

      // "vconsole.working" stays true during the open. Every return path below sets it back to
      // false.
      if (properties != null) {
         properties.setProperty("vconsole.working", "true");
      }

      // If the parent hasn't been initialized, do it now
      if (!initParent) {
         initParent();
      }

      // The toolbox to configure the data from
      URL newToolBox = null;

      // Ask the user for a toolbox if none was given
      if (configFileName == null) {

         // Refresh the list of toolboxes
         chooser.refreshDisplay();

         // Unless the dialog was cancelled, use the chosen toolbox
         if (chooser.showOpenDialog(parentComp) != 1) {
            newToolBox = chooser.getToolBoxURL();
         }
         else {

            // Return
            if (properties != null) {
               properties.setProperty("vconsole.working", "false");
            }
            return null;
         }
      }
      else {
         try {
            // A malformed URL ends the open with null, and the current toolbox stays loaded.
            newToolBox = new URL(configFileName);
         } catch (Exception ce) {

            // Return
            if (properties != null) {
               properties.setProperty("vconsole.working", "false");
            }
            return null;
         }
      }

      // Refresh the model using the new URL
      VBaseConfiguration config = null;
      // The new configuration is parsed before the current one is shut down and destroyed. A parse
      // failure therefore leaves the current toolbox in place.
      try {

         // The toolbox XML configuration
         config = new VBaseConfiguration(newToolBox);

         if (properties != null) {
            properties.setProperty("vconsole.useridentity", "");
         }
         // Shut down the current configuration
         super.shutDown();
         super.destroy();
      } catch (Throwable e) {
         if (properties != null) {
            properties.setProperty("vconsole.working", "false");
         }
         return null;
      }

      // Failures after this point are only printed. The method still goes on to build a data model
      // from whatever rootNode holds.
      try {

         // Set the toolbox client property
         VConfigurationInfo info = config.getInfo();
         if (info != null) {
            URL ur = info.getURL();
            if ((ur != null) && (properties != null)) {
               properties.setProperty("vconsole.currenttoolbox", ur.toString());
            }
         }

         // Build the data model for the toolbox
         buildConfiguration(config);

         // Do I need to wait here?
         String loadPreference = null;
         if (properties != null) {
            loadPreference = properties.getProperty("vconsole.toolloading");
         }
         if ((loadPreference != null) &&
             (loadPreference.equals("vconsole.loadbeforedisplay"))) {
            // Under "load before display", the console waits only if tools are still loading once
            // buildConfiguration returns.
            int count = 0;
            synchronized (toolsLoadingLock) {
               count = toolsLoading.intValue();
            }
            if (count > 0) {
               // The helper thread must start before the modal wait dialog, because showWaitDialog
               // blocks until run() hides it.
               waitD = null;
               runner = new Thread(this);
               runner.start();

               WaitDialog waitDialog = new WaitDialog(this);
               waitDialog.showWaitDialog(parentComp);
               runner = null;
            }
         }


         // Record the last configurations used
         if (properties != null) {
            // Recorded only when building the configuration raised no exception.
            properties.setProperty("vconsole.lasttoolbox", newToolBox.
                                   toString());
         }

      } catch (Exception e) {

         // Print a message saying the configuration parse failed
         e.printStackTrace();
      }

      // Reset the lists of tools already seen
      cancelSet = null;

      if (properties != null) {
         properties.setProperty("vconsole.working", "false");
      }

      // Build the data model
      if (rootNode != null) {
         // With no root node after the build, the method returns null.
         VDataModel m = new VDataModel(rootNode);
         m.setProperties(properties);
         return m;
      }

      return null;
   }

   /**
     * Add a scope node for a tool node of the configuration and load the
     * tool now or on click.
     */
   protected void processChildNode(VScopeNode parent, VConfigurationNode node) {
      // Null arguments are ignored. Non-tool nodes go to the base class.
      if ((parent == null) || (node == null)) {
         return;
      }
      try {

         if (node instanceof ToolNode) {
            int port = -1;
            ToolNode tnode = (ToolNode)node;
            ViperClient vc = null;
            String serverName = tnode.getServerName();
            // An empty or missing server name means the local host. The port is looked up in
            // order: "host:port" in the name, then the node's configured port, then 898.
            if ((serverName == null) || (serverName.length() == 0)) {
               serverName = localHost;
            }

            // Get the port number
            port = parsePortFromString(serverName);

            // If the port was not specified in the hostname as host:port, get it
            // from the configuration
            if (port <= 0) {
               port = tnode.getServerPort();
            }

            // If no port number was specified, use the default one
            if (port <= 0) {
               port = ViperClient.DEFAULT_PORT;
            }

            // Parse the host name
            String host = parseHostFromString(serverName);

            // Try to establish a connection to the server
            UserInfo ui = new UserInfo(host, port, null, null, true);
            // A failed connection marks host:port in cancelSet and sends a log event to listeners.
            // The tool is then skipped, and no tree node is added.
            try {

               // Get a session
               vc = getViperClient(ui);
            } catch (Throwable t) {
               
               // Don't ask for this server again during this session
               String str = (new StringBuffer(String.valueOf(host))).append(":").append(port).
                  toString();
               if (cancelSet == null) {
                  cancelSet = new Vector();
               }
               if (!cancelSet.contains(str)) {
                  cancelSet.addElement(str);
               }

               // Show the Error List to the user
               VLogEvent le = new VLogEvent(this, 20, new Date
                                            (),
                                            "Connection Error",
                                            (new StringBuffer("Could not connect to server ")).
                                            append(host).append(" on port ").
                                            append(port).append(".").toString(),
                                            t.getMessage(), t, null);
               // Authentication failures are reported under their own title and message instead of
               // a connection error.
               if (t instanceof AuthenticationLoginException) {
                  le.setTitle("Authentication Error");
                  le.setMessage((new StringBuffer("Authentication failed to server ")).
                                append(host).append(" on port ").append(port).append(".").
                                toString());
               }
               VConsoleEvent ce = new VConsoleEvent(this, "vconsole.logevent", le);
               notifyListeners(ce);

            }
            if (vc == null) {
               return;
            }

            // Get the tool from the server
            ToolInfo toolInfo = vc.getToolInfo(tnode.getName());
            // A tool is added to the tree only after it passes every check: the server has it, it
            // supports the application GUI context, and it supports the configured scope. Each
            // failure prints to stderr and skips the tool.
            if (toolInfo == null) {

               System.err.println((new StringBuffer(String.valueOf(tnode.getName()))).append(" not found on server ").
                                  append(host).toString());
               return;
            }

            // Make sure this tool supports the the application GUI
            if (!toolSupportsContext(toolInfo,
                                     "ToolContext.APPLICATION_GUI")) {
               System.err.println((new StringBuffer(String.valueOf(tnode.getName()))).
                                  append("does not support context: ToolContext.APPLICATION_GUI").
                                  toString());
               return;
            }

            // Check the configured scope against the possible scope
            // values supported by the tool
            AdminMgmtScope scope = null;
            try {
               // A scope string that AdminMgmtScope rejects skips the tool instead of ending the
               // whole configuration.
               scope = new AdminMgmtScope(null, ((VBaseNode)tnode).getScope());
            } catch (Exception e) {
               System.err.println((new StringBuffer("Invalid scope defined in configuration: ")).
                                  append(((VBaseNode)tnode).getScope()).toString());
               return;
            }

            if (!toolSupportsScope(toolInfo, scope)) {

               System.err.println((new StringBuffer(String.valueOf(tnode.getName()))).
                                  append(" does not support scope: ").
                                  append(scope.getMgmtScopeType()).toString());
               return;
            }

            // Set up the node for the tree
            VScopeNode sn = createScopeNodeFromToolInfo(vc.getLocalizedInfo
                                                        (toolInfo.
                                                         getResourceBaseName(),
                                                         (Locale)properties.
                                                         getPropertyObject
                                                         ("vconsole.locale")));

            // Add the service node to its parents children
            ((DefaultMutableTreeNode)parent).add(sn);

            // Continue to set up the tool loading policy
            String toolLoad = null;
            // Resulting policy: with "vconsole.loadondemand", an auto-load tool loads unless the
            // toolbox is overridden, and other tools wait for a click. With any other or unset
            // policy, every tool loads now.
            boolean loadThis = true;
            boolean overrideToolBox = false;
            toolLoad = properties.getProperty("vconsole.overridetoolbox");

            // When overriding the toolbox configuration, its auto-load
            // settings are ignored
            if ((toolLoad != null) && (toolLoad.equals("true"))) {
               overrideToolBox = true;
            }

            // Get the loading policies
            toolLoad = properties.getProperty("vconsole.toolloading");

            // If tool loading policy is set to "Load on Demand"
            if ((toolLoad != null) &&
                (toolLoad.equals("vconsole.loadondemand"))) {
               if (tnode.isAutoLoad()) {
                  loadThis = !overrideToolBox;
               }
               else {
                  loadThis = false;
               }
            }

            // Generate the context
            Properties props = tnode.getParameters();
            // This context tags the node's own parameter object with the application GUI runtime
            // context.
            GUIApplicationToolContext tc = new GUIApplicationToolContext(scope,
                                                                         props);


            // Should I load this tool?
            if (loadThis) {

               // Retrieve the tool
               properties.setProperty("vconsole.working", "true");
               
               // "vconsole.working" is set before the background load starts. openConsole and
               // run() follow progress through toolsLoading.
               retrieveToolInBackground(vc, sn, toolInfo, tc);
            }
            else {

               // Add the tool to the click to load table
               if (clickToLoad == null) {
                  clickToLoad = new Hashtable();
               }
               // Keyed by the new tree node. maybeLoadTool loads the tool when that node is passed
               // in.
               clickToLoad.put(sn, new clickLoader(vc, toolInfo, tc));
            }
         }
         else {
            super.processChildNode(parent, node);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
      return;
   }

   /**
     * Thread run method
     */
   public void run() {
      // Polls toolsLoading every 500 ms until it reaches zero, then hides waitD once it is showing,
      // unless the user already closed it. That releases the modal wait in openConsole.
      try {

         // Wait for outstanding tool request to finish before showing the
         // toolbox
         int toolCount = 0;
         synchronized (toolsLoadingLock) {
            toolCount = toolsLoading.intValue();
         }

         // Wait for the load to be done
         while (toolCount > 0) {
            Thread.currentThread();
            Thread.sleep(500);
            synchronized (toolsLoadingLock) {
               toolCount = toolsLoading.intValue();
            }
         }

         // Get rid of the block dialog
         while ((runner == Thread.currentThread()) && ((waitD == null) || !waitD.isVisible())) {
            Thread.sleep(500);
         }
         if (runner == Thread.currentThread()) {
            waitD.setVisible(false);
         }

      } catch (Exception e) {
      }
      return;
   }

   /**
     * Sets properties for the console manager.
     *
     * @param props The properties to set.
     */
   public void setProperties(VConsoleProperties props) {

      // Set the properties that this class is directly interested in
      super.setProperties(props);

      // Set the properties of the toolbox chooser
      chooser.setProperties(props);
   }
}
