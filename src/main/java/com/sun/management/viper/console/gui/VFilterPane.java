/*
 * Option pane that drives filtering of a console view through Unfilter, Filter, Clear and Close
 * buttons. The filter in use is the built-in VDefaultFilter, or a scope node's own filter control
 * swapped in when a vconsole.scopeselected event arrives. Filter calls applyFilter and broadcasts
 * a vconsole.filter event carrying the matched Vector; Unfilter broadcasts the same event ID with
 * a null payload. Listeners added here are also registered with the default filter, so they hear
 * its scope selections too.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

public class VFilterPane extends VOptionPane implements PropertyChangeListener, VConsoleActionListener {

    /**
     * Built once in the constructor; it is the fallback whenever the selected scope node has no
     * filter control of its own.
     */
    protected VDefaultFilter defaultFilter = null;
    protected Vector listeners = null;
    protected VFilter filter = null;
    protected Action filterAction = null;
    protected JButton unfilterButton = null;
    protected JButton filterButton = null;
    protected JButton clearButton = null;
    protected JButton closeButton = null;
    protected VConsoleProperties properties = null;
    protected VDataModel dataModel = null;
    /**
     * Last node delivered by a vconsole.scopeselected event; it is passed to applyFilter only when
     * a node-specific filter is active.
     */
    protected VScopeNode selNode = null;
    /**
     * Set only after a filter returned non-null contents, which is also the only point where
     * Unfilter is enabled.
     */
    private VFilter appliedFilter = null;
    
    /**
     * VFilterPane
     *
     */
    public VFilterPane() {
        // Shared with every filter through setFilterAction, so a filter can start the same path as
        // a Filter button click.
        filterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                filterButton.doClick();
            }
        };
        defaultFilter = new VDefaultFilter();
        // Filter mode is set before setOptionPane because that call picks the pane titles and help
        // text from the filter's current mode.
        defaultFilter.setFindMode(false);
        defaultFilter.setOptionPane(this);
        defaultFilter.setFilterAction(filterAction);
        filter = defaultFilter;
        unfilterButton = new JButton(ResourceManager.getString("Unfilter"));
        unfilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                VConsoleEvent _event = new VConsoleEvent(VFilterPane.this, "vconsole.filter", null);
                notifyListeners(_event);
                // Disables the filter that produced the last result, even if a different filter
                // has since been selected.
                appliedFilter.setFilterEnabled(false);
                unfilterButton.setEnabled(false);
            }
        });
        unfilterButton.setEnabled(false);
        filterButton = new JButton(ResourceManager.getString("Filter"));
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                VFilter _filter = filter;
                VScopeNode _node = selNode;
                // The default filter gets null so it takes the scope from its own combo and
                // announces that choice.
                if(_filter == defaultFilter) {
                    _node = null;
                }
                if(_filter != null) {
                    Vector _contents = _filter.applyFilter(_node);
                    // A null result leaves the filter state, listeners and the Unfilter button
                    // unchanged.
                    if(_contents != null) {
                        _filter.setFilterEnabled(true);
                        appliedFilter = _filter;
                        VConsoleEvent _event = new VConsoleEvent(VFilterPane.this, "vconsole.filter", _contents);
                        notifyListeners(_event);
                        unfilterButton.setEnabled(true);
                    }
                }
            }
        });
        clearButton = new JButton(ResourceManager.getString("Clear"));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if(filter != null)
                    filter.clearFilter();
            }
        });
        closeButton = new JButton(ResourceManager.getString("Close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Calls the inherited cancel handling of the option pane directly.
                VFilterPane.super.cancelAction();
            }
        });
        getButtonPane().add(unfilterButton);
        getButtonPane().add(filterButton);
        getButtonPane().add(clearButton);
        getButtonPane().add(closeButton);
        updateFontAndColor();
    }

    /**
     * addConsoleActionListener
     * @param listener VConsoleActionListener
     */
    public void addConsoleActionListener(VConsoleActionListener listener) {
        // Each listener goes to both lists, so it receives this pane's filter events and the
        // default filter's scope-selection events; any exception is swallowed.
        try {
            if(listeners == null)
                listeners = new Vector();
            listeners.addElement(listener);
            defaultFilter.addConsoleActionListener(listener);
        } catch(Exception e) {}
    }

    /**
     * consoleAction
     * @param event VConsoleEvent
     */
    public void consoleAction(VConsoleEvent event) {
        try {
            // The default filter's combo sees every event before the pane decides which filter is
            // current.
            defaultFilter.consoleAction(event);
            if(event.getID().equals("vconsole.scopeselected")) {
                selNode = (VScopeNode)event.getPayload();
                // A node's filter control is set up the same way as the default filter: filter
                // mode, this pane, the shared action, and the current properties.
                VFilter _filter = selNode.getFilterControl();
                if(_filter != null) {
                    filter = _filter;
                    _filter.setFindMode(false);
                    _filter.setOptionPane(this);
                    _filter.setFilterAction(filterAction);
                    _filter.setProperties(properties);
                } else
                    filter = defaultFilter;
            }
        } catch(Exception e) {}
    }

    /**
     * main
     * @param args String[]
     */
    public static void main(String[] args) {
        new ResourceManager();
        VFrame _frame = new VFrame();
        VOptionPane _pane = new VFilterPane();
        _pane.setContainer(_frame);
        _pane.showCenter(null);
    }

    /**
     * notifyListeners
     * @param event VConsoleEvent
     */
    protected void notifyListeners(VConsoleEvent event) {
        // Listeners are called in the order they were added; nothing is sent while none have been
        // added.
        if(listeners != null) {
            for(int i = 0; i < listeners.size(); i++) {
                VConsoleActionListener _listener = (VConsoleActionListener)listeners.elementAt(i);
                _listener.consoleAction(event);
            }
        }
        
        return;
    }

    /**
     * propertyChange
     * @param prop PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent prop) {
        String _newProp = prop.getPropertyName();
        // Only menu font and color concern this pane's buttons; the default filter handles label
        // and body changes itself.
        if(_newProp.equals("vconsole.menufont") || _newProp.equals("vconsole.menucolor"))
            updateFontAndColor();
    }

    /**
     * setModel
     * @param model VDataModel
     */
    public void setModel(VDataModel model) {
        try {
            dataModel = model;
            defaultFilter.setModel(model);
        } catch(Exception e) {}
    }

    /**
     * setProperties
     * @param props VConsoleProperties
     */
    public void setProperties(VConsoleProperties props) {
        properties = props;
        // Passed on first so the default filter can follow label and body style changes even when
        // it is not the active filter.
        defaultFilter.setProperties(properties);
        if(properties != null)
            properties.addPropertyChangeListener(this);
    }

    /**
     * updateFontAndColor
     */
    protected void updateFontAndColor() {
        unfilterButton.setFont(ResourceManager.menuFont);
        unfilterButton.setForeground(ResourceManager.menuColor);
        filterButton.setFont(ResourceManager.menuFont);
        filterButton.setForeground(ResourceManager.menuColor);
        clearButton.setFont(ResourceManager.menuFont);
        clearButton.setForeground(ResourceManager.menuColor);
        closeButton.setFont(ResourceManager.menuFont);
        closeButton.setForeground(ResourceManager.menuColor);
    }
}
