package com.sun.management.viper.console;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * This is a console pane, a toolkit independent class which contains the
 *  console UI and it's underlying model.  The actual implementation of the UI
 *  (look and feel) is defined in a VConsoleLF implementation.
 */

public class VConsole  extends JPanel implements Tool,
                                                 PropertyChangeListener,
                                                 VConsoleActionListener {

    /**
     * Every console constructed in this JVM is added here and removed again when it is closed.
     * exitConsole walks this list to close each one.
     */
    protected static Vector     consoleSet    =  null;
    /**
     * Raised once per constructor call and lowered once per closeConsole call. When it falls back
     * to zero, closeConsole calls exitConsole, which ends the JVM.
     */
    protected static int        consoleCount  =  0;  // number of active consoles

    protected ToolInfrastructure toolInf = null;
    protected ToolContext context           =  null;

    protected Vector              listeners           = null;
    protected VConsoleManager     consoleManager      = null;
    protected VConsoleProperties  properties          = null;
    protected VConsoleLF          currentLF           = null;
    protected VDataModel          dataModel           = null;
    protected boolean             openFromAction      = false;
    protected Container           parentContainer     = null;

/**
 * This method creates the console.  The container for the console will be
 * supplied in a subsequent call - as the container may be an JFrame,
 * a JDialog, or a JInternalFrame.
 */
    public VConsole() {
        ResourceManager manager = null;

        // A null menuFont is taken to mean resources are not set up yet. Only then is a
        // ResourceManager created, and it receives the properties once they exist.
        if (ResourceManager.menuFont == null) {
            manager = new ResourceManager();
        }

        // Each console gets its own properties object, derived from the shared commonInstance when
        // one is present.
        if (VConsoleProperties.commonInstance == null) {
            properties = new VConsoleProperties();
        } else {
            properties = VConsoleProperties.commonInstance.newInstance();
        }

        // Registered so that subclasses overriding propertyChange see later changes.
        properties.addPropertyChangeListener(this);

        if (manager != null) {
            manager.setProperties(properties);
        }

        // Created lazily by the first console; all later consoles append to the same static list.
        if (consoleSet == null) {
            consoleSet  = new Vector(1);
        }

        consoleSet.addElement(this);
        incConsoleCount();

    }

    /*------------------- console methods -----------------------------------*/

/**
 *  Add the console action listener to kick off tool and menu actions.
 *
 *  @param listener action listener.
 */
    public void addConsoleActionListener(VConsoleActionListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }

        // Vector.contains uses equals, so an equal listener is kept only once and receives each
        // event once.
        if (!listeners.contains(listener)) {
              listeners.addElement(listener);
        }
    }

    /*----------------------- destroy methods -------------------------------*/
/**
 *  This method is invoked when the console needs to be closed.  It does
 *  a check to see if it is the last instance of a console and if so
 *  exits the console.
 */
    protected void closeConsole() {
        // Preferences are stored before the count is lowered, because reaching zero leads to
        // System.exit and nothing after it runs. If an earlier step throws, the failure is
        // reported and the console is still counted as closed.
        try {
            shutDownConsole();
            if (properties != null) {
                properties.storeUserPreferences();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            consoleSet.removeElement(this);
            decConsoleCount();

            if (consoleCount == 0) {
                exitConsole();
            }

            // Reached only while other consoles remain or the exit was declined; the window is
            // then just hidden.
            if (parentContainer != null) {
                parentContainer.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Configure the console with the properties that have been set from
     * invocation, and previous saved sessions.
     */
    protected void configureConsole() {
        initManager();
    }

    /**
     * Respond to console actions, pass to all listener if not processed.
     *
     * @param event  console action to process
     */
    public void consoleAction(VConsoleEvent event) {
        if (event == null) {
            return;
        }
        // Built-in IDs are handled here and are not forwarded. Any Throwable, including one from a
        // null ID or a null consoleManager, is reported.
        try {
            String id = event.getID();
            if (id.equals(VConsoleActions.NEWCONSOLE)) {
                newConsole(getLocationOnScreen());
            } else if (id.equals(VConsoleActions.OPENCONSOLE)) {
                openConsole((String) event.getPayload(), false);
            } else if (id.equals(VConsoleActions.CLOSECONSOLE)) {
                closeConsole();
            } else if (id.equals(VConsoleActions.EXITCONSOLE)) {
                exitConsole();
            } else if (id.equals(VConsoleActions.SHOWHELPINDEX)) {
                showHelpIndex();
            } else if (id.equals(VConsoleActions.SHOWHELPABOUT)) {
                showAboutInfo();
            } else if (id.equals(VConsoleActions.SHOWHELPSEARCH)) {
                showHelpSearch();
            } else if (id.equals(VConsoleActions.SHOWHELPTOC)) {
                showHelpTOC();
            } else {
                notifyListeners(event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Decrements the number of consoles that are maintained
     */
    static void decConsoleCount() {
        --consoleCount;
    }

    /**
     * Destroy a tool (gets called after stop()), perform any final cleanup.
     *
     * @exception CriticalStopException thrown if a critical exception (contact
     * viper team with details)
     */
    public void destroy() throws CriticalStopException {
        shutDownConsole();
    }

    /**
     * This method is called to terminate the JVM. If multiple consoles
     * are active it prompts the end user for confirmation.
     */
    protected void exitConsole() {
        int confirm = 0 ;
        // A lone console exits without asking; the prompt appears only when other consoles are
        // open.
        if (consoleCount > 1) {
            confirm = promptUserToExitAllConsoles();
        }


        // Any nonzero answer cancels the exit and leaves every console open.
        if (confirm == 0) {
            if (consoleSet != null) {
                // Each closeConsole lowers the count. A failure in one console is ignored so the
                // rest still close.
                Object[] open = consoleSet.toArray();
                for (int i = 0; i < open.length; i++) {
                    try {
                        ((VConsole) open[i]).closeConsole();
                    } catch (Exception e) {
                    }
                }
            }
            if (consoleManager != null) {
                consoleManager.destroy();
            }
            // Ends the JVM; no later statement or caller code runs.
            System.exit(0);
        }

    }

/**
 *  Gets the container passed in by the setContainer method.
 *
 *  @return Container for the console.
 */
    public Container getContainer() {
        return parentContainer;
    }

    /**
     * Gets the root scope node of the current data model.
     *
     * @return Root scope node, or null if no model is set.
     */
    public VScopeNode getScopeNode() {
        if (dataModel != null) {
            // Assumes the model root is a VScopeNode; any other root type fails the cast.
            return (VScopeNode) dataModel.getRoot();
        }

        return null;
    }

    /*---------------------- menu action methods ----------------------------*/
    /**
     * Increments the number of consoles that are maintained
     */
    static void incConsoleCount() {
        ++consoleCount;
    }

    /**
     * Init a tool after successfully loading it.
     *
     * @param toolInf infrastructure context for tool
     *
     * @exception com.sun.management.viper.CriticalStopException
     * thrown if a critical exception (contact viper team with details)
     */
    public void init(ToolInfrastructure toolInf) throws CriticalStopException {
        this.toolInf = toolInf;
    }

/**
 * Initialize the main console manager class, must be overriden by
 *  derived consoles to be specific.
 */
    protected void initManager() {
    }

    /**
     * Creates a new console; does nothing by default.
     *
     * @param location Where to place the new console.
     */
    protected void newConsole(Point location) {
    }

    /**
     * Notify all listeners of action.
     *
     * @param event Event that occurred.
     */
    protected void notifyListeners(VConsoleEvent event) {
        int i;

        if (listeners == null) {
            return;
        }

        for (i = 0; i < listeners.size(); i++) {
            try {
                VConsoleActionListener l =
                              (VConsoleActionListener) listeners.elementAt(i);
                l.consoleAction(event);
            } catch (Exception e) {
            }
        }
    }

/**
 *  Opens the named toolbox. The boolean parameter is set to true if this
 *  open is invoked at startup, in which case the load-on-startup property
 *  may select the home or last toolbox instead.
 *
 *  @param toolBoxName name of the toolbox to open
 *  @param onStartup true if open at startup
 */
    protected void openConsole(String toolBoxName, boolean onStartup) {

        // The saved startup choice overrides the given name only for a startup open that was not
        // triggered from an action.
        if (onStartup && (properties != null) && !openFromAction) {

            // The value names which property holds the toolbox. For example,
            // "vconsole.lasttoolbox" makes the toolbox name the stored value of the
            // "vconsole.lasttoolbox" property. Any other value keeps the passed name. A missing
            // stored value yields null, which opens no toolbox.
            String startup = properties.getProperty(
                "vconsole.loadonstartup");

            if (startup != null) {
                if (startup.equals("vconsole.hometoolbox")) {
                    toolBoxName = properties.getProperty(
                        "vconsole.hometoolbox");
                } else if (startup.equals(
                           "vconsole.lasttoolbox")) {

                    toolBoxName = properties.getProperty(
                        "vconsole.lasttoolbox");
                }
            }
        }

        // consoleManager must be set before this point, or the call throws.
        VDataModel newModel = consoleManager.openConsole(null, toolBoxName);

        if (newModel != null) {
            if (listeners != null) {
                listeners.removeElement(dataModel);
            }
            setModel(newModel);
            // The new model then receives actions the console does not handle itself. The
            // previous model is removed first.
            addConsoleActionListener(newModel);
        } else {
            // Failure is reported only when a name was requested; a null name that yields no model
            // stays silent.
            if (toolBoxName != null) {
                VLogEvent event =
                    new VLogEvent(this, 20,
                                  new Date(),
                                  ResourceManager.getString("ToolBox Error"),
                                  ResourceManager.getString(
                                                    "Could not open ToolBox"),
                                  toolBoxName + " " +
                                  ResourceManager.getString(
                                                    "could not be opened"),
                                  null, null);
                // The error goes to listeners as a LOGEVENT rather than being thrown.
                notifyListeners(new VConsoleEvent(this,
                                     VConsoleActions.LOGEVENT, event));
            }
        }
    }

/**
 * This method prompts the end user for confirmation before killing all
 * console windows and JVM.
 *
 * @return 0 if the end user has confirmed the request to exit all
 * consoles (and terminate the JVM).
 */
    protected int promptUserToExitAllConsoles() {
        // The default always confirms, so exit proceeds without asking.
        return 0;
    }

    /*---------------------- property methods -------------------------------*/
/**
 *  Called when a console property changes; does nothing by default.
 *
 *  @param evt event changed
 */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Run in command line mode.  lets the tool know output is to go in
     * a predefined command line fashion (stdin, stdout, stderr).
     *
     * @param args command-line arguments
     *
     * @param in input stream to use
     *
     * @param out stream to use
     *
     * @param err stream to use
     *
     * @return -1, command line mode is not supported
     */
    public int runCommandLine(String[] args, InputStream in, PrintStream out,
                              PrintStream err) {

        return -1;
    }

/**
 * This method sets the container the console resides in and records
 * information about the container in the console properties.
 *
 * @param container Container the console is being displayed in.
 */
    public void setContainer(Container container) {
        // A null container is ignored and the previous parent is kept.
        if (container == null) {
            return;
        }

        // Frames and dialogs are both recorded as the "vconsole.frame" type. Containers of other
        // types still become the parent but record nothing.
        if (container instanceof JFrame || container instanceof JDialog) {
            if (properties != null) {
                properties.setProperty("vconsole.dialogtype",
                                         "vconsole.frame");
                properties.setPropertyObject("vconsole.frame",
                                               container);
             }
        } else if (container instanceof JInternalFrame) {
            if (properties != null) {
                properties.setProperty("vconsole.dialogtype",
                                    "vconsole.internalframe");
                properties.setPropertyObject(
                               "vconsole.internalframe",
                               container);

                // Swing returns null here when the internal frame is not on a desktop, and that
                // null is stored as-is.
                JDesktopPane desktop =
                                ((JInternalFrame)container).getDesktopPane();
                properties.setPropertyObject(
                               "vconsole.desktoppane", desktop);
            }
        }

        parentContainer = container;
    }

/**
 * Sets the new look and feel implementation.
 *
 * @param newLF implementation of look and feel you wish to set.
 */
    protected void setLookAndFeel(VConsoleLF newLF) {
        if (newLF != null) {
            if (currentLF != null) {
                // The old look and feel is only disabled; it stays registered as a listener.
                currentLF.setEnabled(false);
            }
            currentLF = newLF;

            // The flag keeps a reselected look and feel from receiving properties and listener
            // wiring twice.
            if (currentLF.isInitialized() == false) {
                currentLF.setProperties(properties);
                // Two-way wiring: the look and feel sends actions here, and unhandled actions are
                // forwarded back to it.
                currentLF.addConsoleActionListener(this);
                addConsoleActionListener(currentLF);
                currentLF.setInitialized(true);
            }

            currentLF.setEnabled(true);

            try {
                this.removeAll();
                this.setLayout(new BorderLayout());

                this.add(currentLF.getComponent(), BorderLayout.CENTER);
                currentLF.getComponent().requestDefaultFocus();

            } catch (Exception e) {
                // On failure the new look and feel stays current and enabled even though its
                // component may not be shown.
                e.printStackTrace();

            }
        }
        // Runs even when newLF is null.
        configureConsole();
    }

    /*-------------------------- model methods -----------------------------*/

/**
 * Sets the data model used for this console pane.
 *
 * @param newModel model to set.
 */
    protected void setModel(VDataModel newModel) {
        dataModel = newModel;
        // The look and feel gets the model before SCOPESELECTED goes out, so listeners see the new
        // model.
        if (currentLF != null) {
            currentLF.setModel(newModel);
        }

        notifyListeners(new VConsoleEvent(this,
                             VConsoleActions.SCOPESELECTED, null));
    }

    /*------------------------- tool methods --------------------------------*/
    /**
     * Sets the properties class and passes it on to the console manager.
     *
     * @param newProperties properties class.
     */

    public void setProperties(VConsoleProperties newProperties) {
        if (newProperties != null) {
            properties = newProperties;
            // The previous properties object keeps this console as a listener.
            properties.addPropertyChangeListener(this);
            if (consoleManager != null) {
                consoleManager.setProperties(properties);
            }
        }
    }

    /**
     * Sets the tool tool context (debugging, etc).
     *
     * @param context Context for tool.
     */
    public void setToolContext(ToolContext context) {
        this.context = context;
    }

    /* -------------------------help methods -----------------------*/
/**
 *  Display the about box dialog; does nothing by default.
 */

    protected void showAboutInfo() {
    }

/** Pops up the help index; does nothing by default.
 */
    protected void showHelpIndex() {
    }

/**
 *  Opens the viewer to the search pane; does nothing by default.
 */

    protected void showHelpSearch() {
    }

/** Opens the viewer to the table of contents of the help set; does nothing
 * by default.
 */
    protected void showHelpTOC() {
    }

/**
 * Shutdown the console - shuts down the console manager.
 */
    protected void shutDownConsole() {
        if (consoleManager != null) {
            consoleManager.shutDown();
        }
    }

/**
 * Starts a tool (called after init is completed).
 *
 * @exception com.sun.management.viper.CriticalStopException thrown if a
 * critical exception (contact viper team with details)
 */
    public void start() throws CriticalStopException {
    }

/**
 * Stop a tool (gets called before destroy).
 *
 * @exception com.sun.management.viper.CriticalStopException thrown if
 * a critical exception (contact viper team with details)
 */
    public void stop() throws CriticalStopException {

    }
}
