/*
 * The Contents tab of the help navigator pane: a bordered panel with a localized title and icon
 * that displays a JavaHelp table-of-contents navigator installed through setView. mergeView and
 * removeView forward a help set's TOC view to that navigator.
 */
package com.sun.management.viper.console.gui.help;

import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.help.JHelpTOCNavigator;
import javax.help.NavigatorView;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class VHelpTOCNavigator extends JPanel implements VHelpNavigator {
    
    protected String         title = null;
    
    protected ImageIcon      icon = null;
    
    protected JTree          tree = null;
    
    protected JHelpTOCNavigator         view = null;
    
    public VHelpTOCNavigator() {
        setOpaque(true);

        title = ResourceManager.getString("Contents");
        icon = ConsoleUtility.loadImageIcon("images/toc.gif",
                                            this.getClass());
        
        setLayout(new BorderLayout());
        
        // The gray line border sits on this panel, so unlike the index and search navigators,
        // setView adds no border to the view.
        setBorder(new CompoundBorder(new EmptyBorder(2, 2, 2, 2),
                                     new LineBorder(Color.gray, 1)));

    }

        public ImageIcon getIcon() {
        return icon;
    }
    
    
        public String getTitle() {
        return title;
    }
    
    /**
     * view is null until setView has been called, so a merge before that throws
     * NullPointerException; VHelpNavigatorPane catches it and prints the trace.
     */
    public void mergeView(NavigatorView view) {
        if(view == null) return;
        
        if(this.view.canMerge(view))
            this.view.merge(view);
    }
    
    /**
     * Every exception from the removal is swallowed, including the one thrown when no view has
     * been set.
     */
    public void removeView(NavigatorView view) {
        if(view == null) return;
        
        try { 
            this.view.remove(view);
        }catch(Exception e) {}

    }
    
    /**
     * A null view is ignored and the previous one is kept. Otherwise the panel's contents are
     * replaced by the new view.
     */
    public void setView(JHelpTOCNavigator view) {
        if(view == null) return;
        
        removeAll();
        add(view, "Center");
        this.view = view;

        validate();
        repaint();
    }

}
