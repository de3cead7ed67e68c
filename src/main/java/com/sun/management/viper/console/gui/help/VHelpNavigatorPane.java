/*
 * A tabbed panel holding three help navigators, Contents, Index and Search, added in that order so
 * they sit at tabs 0, 1 and 2, the indices toc, index and search select. initHelpSet builds
 * JavaHelp navigators from the help set's "TOC", "Index" and "Search" views and installs them.
 * mergeHelpSet and removeHelpSet then add or remove another help set's views. initHelpSet must
 * come first, because a navigator has no view until then.
 */
package com.sun.management.viper.console.gui.help;

import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.JHelpIndexNavigator;
import javax.help.JHelpSearchNavigator;
import javax.help.JHelpTOCNavigator;
import javax.help.NavigatorView;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class VHelpNavigatorPane extends JPanel {
    
    protected JTabbedPane    navigatorPane = null;
    
    protected VHelpTOCNavigator         tocNavigator = null;
    
    protected VHelpIndexNavigator      indexNavigator = null;
    
    protected VHelpSearchNavigator    searchNavigator = null;
    
    public VHelpNavigatorPane() {
        navigatorPane = new JTabbedPane();
        navigatorPane.setBackground(ResourceManager.sunBlue);
        navigatorPane.setFont(ResourceManager.menuFont);
        navigatorPane.setOpaque(true);

        setBorder(new EmptyBorder(2, 2, 2, 2));
        setBackground(ResourceManager.sunBlue);
        setLayout(new BorderLayout());
        add(navigatorPane, "Center");
        addDefaultNavigators();

        this.validate();
        this.repaint();
    }
    
    /**
     * The tab indices passed to setBackgroundAt follow the add order and assume that each earlier
     * addNavigator call added a tab.
     */
    protected void addDefaultNavigators() {
        
        tocNavigator = new VHelpTOCNavigator();
        addNavigator(tocNavigator);
        navigatorPane.setBackgroundAt(0, Color.gray);
        
        indexNavigator = new VHelpIndexNavigator();
        addNavigator(indexNavigator);
        navigatorPane.setBackgroundAt(1, Color.gray);
        
        searchNavigator = new VHelpSearchNavigator();
        addNavigator(searchNavigator);
        navigatorPane.setBackgroundAt(2, Color.gray);
    }

    /**
     * The navigator is cast to Component. A navigator that is not a Component, or any other
     * failure, is swallowed and no tab is added.
     */
    public void addNavigator(VHelpNavigator navigator) {
        if(navigator == null) return;
        
        try {
            navigatorPane.addTab(navigator.getTitle(), 
                                 navigator.getIcon(),
                                 (Component) navigator);
        }catch(Exception e) {}
    }
    
    /**
     * Selects tab 1, the Index navigator; an exception such as a missing tab is swallowed.
     */
    public void index() {
        try {
            navigatorPane.setSelectedIndex(1);
        }catch(Exception e) {}
    }
    
    /**
     * The three steps run in order inside one try block. An exception in any step prints a stack
     * trace and skips the rest, so a failing Index step leaves Search without a view.
     */
    public void initHelpSet(HelpSet hs, HelpModel model) {
        if(hs == null || model == null) return;

        try {
            JHelpTOCNavigator tocView = (JHelpTOCNavigator)
		hs.getNavigatorView("TOC").createNavigator(model);
            tocNavigator.setView(tocView);

            JHelpIndexNavigator indexView = (JHelpIndexNavigator)
		hs.getNavigatorView("Index").createNavigator(model);
            indexNavigator.setView(indexView);

            JHelpSearchNavigator searchView = (JHelpSearchNavigator)
		hs.getNavigatorView("Search").createNavigator(model);
            searchNavigator.setView(searchView);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same order and the same single try block as initHelpSet, so the first failure stops
     * the remaining merges.
     */
    public void mergeHelpSet(HelpSet hs, HelpModel model) {
        
        if(hs == null || model == null) return;
        
        try {
            NavigatorView view = hs.getNavigatorView("TOC");
            tocNavigator.mergeView(view);
            view = hs.getNavigatorView("Index");
            indexNavigator.mergeView(view);
            view = hs.getNavigatorView("Search");
            searchNavigator.mergeView(view);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removal mirrors the merge: the first exception prints a stack trace and skips the remaining
     * navigators.
     */
    public void removeHelpSet(HelpSet hs, HelpModel model) {
        if(hs == null || model == null) return;
        
        try {
            NavigatorView view = hs.getNavigatorView("TOC");
            tocNavigator.removeView(view);
            view = hs.getNavigatorView("Index");
            indexNavigator.removeView(view);
            view = hs.getNavigatorView("Search");
            searchNavigator.removeView(view);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
        
    /**
     * Does nothing; tabs added through addNavigator are never removed by this method.
     */
    public void removeNavigator(VHelpNavigator navigator) {
    }
    
    public void search() {
        try {
            navigatorPane.setSelectedIndex(2);
        }catch(Exception e) {}
    }
    
    
    public void toc() {
        try {
            navigatorPane.setSelectedIndex(0);
        }catch(Exception e) {}
    }

}
