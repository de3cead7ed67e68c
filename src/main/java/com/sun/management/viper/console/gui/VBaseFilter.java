package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Panel base for filters: keeps the pane, mode, action, enabled state and the last result.
 * Subclasses lay out their criteria and apply them.
 */
public abstract class VBaseFilter extends JPanel implements VFilter {

    protected VOptionPane optionPane = null;
    protected boolean findMode = false;
    protected Vector filteredContents = null;
    protected VConsoleProperties properties = null;
    protected Action filterAction = null;
    protected boolean filterEnabled = false;

    /**
     * Resets the input fields of the criteria.
     */
    protected abstract void clearInputFields();

    public void clearFilter() {
        clearInputFields();
    }

    public boolean getFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterAction(Action action) {
        filterAction = action;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }
}
