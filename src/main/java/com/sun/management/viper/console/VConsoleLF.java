package com.sun.management.viper.console;

import javax.swing.JComponent;

/**
 * This is the generic look and feel interface of the console, it is
 * up to the implementor of this interface to display the console
 * toolkit dependant mechanisms like (using swing, aw or some other UI
 * toolkit).
 */
public interface VConsoleLF extends VConsoleActionListener {

    /**
     * Adds the look and feel's action listener
     *
     * @param listener Action listener to add.
     */
    void addConsoleActionListener(VConsoleActionListener listener);

    /**
     * Console action
     *
     * @param event Event to send to look and feel.
     */
    void consoleAction(VConsoleEvent event);

    /**
     * Called by the console to extract the UI component for it's display
     * needs.
     *
     * @return UI compnent for this look and feels implementation.
     */
    JComponent getComponent();


    /**
     * Checks to see if the look and feel is enabled
     *
     * @return true if enabled
     */
    boolean isEnabled();

    /**
     * Check to see if the look and feel has been initialized
     *
     * @return true if the look and feel has been init'ed otherwise false.
     */
    boolean isInitialized();

    /**
     * Sets the look and feel as enabled
     * @param b true or false
     */
    void setEnabled(boolean b);


    /**
     * Sets the initialization of the look and feel
     *
     * @param b true or false
     */
    void setInitialized(boolean b);

    /**
     * Called to set data model for this look and feel to use.
     *
     * @param data Data model to use.
     */
    void setModel(VDataModel data);

    /**
     * Called to set the properties for the console.
     *
     * @param properties Console properties to use.
     */
    void setProperties(VConsoleProperties properties);
}
