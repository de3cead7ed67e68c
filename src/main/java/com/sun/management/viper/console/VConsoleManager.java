package com.sun.management.viper.console;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.Tool;
import com.sun.management.viper.services.AuthenticationInfo;

/**
 * This is the interface definition for the Console manager, it
 * provides an abstract interface to display the console on any number
 * of UI display toolkits (like AWT, Swing, or a command line
 * interpreter).
 *
 */

public interface VConsoleManager extends VConsoleActionListener {


    /**
     * Add the console action listeners for the event listeners
     *
     * @param actionListener Action listener to notify of console actions
     */
    void addConsoleActionListener(VConsoleActionListener
                                  actionListener);

    /**
     * Destroy the console, a final call to destory the console
     * should be performed prior to exit.
     */
    void destroy();

    /**
     * Opens the console manager and displays it on screen.
     *
     * @return Data model with the new scope root node.
     */
    VDataModel openConsole();

    /**
     * Open a default configuration for the scope expected to be found
     * on the local host.
     *
     * @param info User authentication info.
     *
     * @param toolboxName String name of toolbox, if null no
     * toolbox will be initially displayed.
     *
     * @return The data model for the new scope
     */
    VDataModel openConsole(AuthenticationInfo info,  String toolboxName);

    /**
     * Opens the embedded console with the default tool
     *
     * @return Tool associated with the embedded console tool
     */

    Tool openTool();

    /**
     * Opens the embedded console and opens the default tool based on
     * the console or tool configuration.
     *
     * @param authInfo User authentication information for connection.
     *
     * @param adminScope Scope associated with the tool.
     *
     * @param toolName String name of tool being opened.
     *
     * @return Tool that was opened.
     */
    Tool openTool(AuthenticationInfo authInfo, AdminMgmtScope adminScope,
                  String toolName);


    /**
     * Set's console information for the manager
     *
     * @param console Console instance.
     */
    void setConsole(VConsole console);


    /**
     * Sets the console properties, implmentations of this interface
     * should listen for any property changes to this
     * VConsoleProperties instance.
     *
     * @param properties Properties to set.
     */
    void setProperties(VConsoleProperties properties);

    /**
     * Attempts to shutdown the console manager, note that the console
     * pane should be notified so it can perform any final actions before
     * exiting the JVM.
     */
    void shutDown();
}
