/*
 * The Index tab of the help navigator pane: a panel with a localized title and icon that displays
 * a JavaHelp index navigator installed through setView. mergeView and removeView forward a help
 * set's index view to that navigator.
 */
package com.sun.management.viper.console.gui.help;

import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;

import javax.help.JHelpIndexNavigator;
import javax.help.NavigatorView;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class VHelpIndexNavigator extends JPanel implements VHelpNavigator {
    
    protected String         title = null;
    
    protected ImageIcon      icon = null;
    
    protected JTextField keyField = null;
    
    protected JButton   displayButton = null;
    
    protected JHelpIndexNavigator  view = null;
    
    public VHelpIndexNavigator() {
        setOpaque(true);
        
        title = ResourceManager.getString("Index");
        icon = ConsoleUtility.loadImageIcon("images/index.gif",
                                            this.getClass());
        
        setLayout(new BorderLayout());

        this.validate();
        this.repaint();
    }
    
        public ImageIcon getIcon() {
        return icon;
    }
    
    
    public String getTitle() {
        return title;
    }
    
    /**
     * view is null until setView has been called, so a merge before that throws
     * NullPointerException, which is not caught here.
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
     * replaced with the new view inside a 3-pixel empty border.
     */
    public void setView(JHelpIndexNavigator view) {
        if(view == null) return;
        
        ((JComponent) view).setBorder(new EmptyBorder(3, 3, 3, 3));
        removeAll();
        add(view, "Center");
        this.view = view;

        validate();
        repaint();
    }

}
