package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.util.Vector;

import javax.swing.Action;

/**
 * Criteria that pick scope nodes, shown in the find and filter panes. A scope node can carry its
 * own filter; otherwise the panes use VDefaultFilter.
 */
public interface VFilter {

    /**
     * @param scopeNode the node whose children are searched, or null for the filter's own choice
     * @return the matching nodes, or null when the criteria cannot be read
     */
    public Vector applyFilter(VScopeNode scopeNode);

    /**
     * Resets the criteria to their defaults.
     */
    public void clearFilter();

    public boolean getFilterEnabled();

    /**
     * @param action the pane's action that applies the filter
     */
    public void setFilterAction(Action action);

    public void setFilterEnabled(boolean enabled);

    public void setFindMode(boolean findMode);

    /**
     * Installs the filter's criteria as the content of the pane.
     */
    public void setOptionPane(VOptionPane optionPane);

    public void setProperties(VConsoleProperties properties);
}
