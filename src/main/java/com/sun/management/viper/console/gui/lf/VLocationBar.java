/*
 * A toolbar row that turns back, forward and home button clicks into VConsoleEvents
 * ("vconsole.previousscope", "vconsole.nextscope", "vconsole.openconsole") and passes them to
 * every registered listener through notifyListeners. State flows the other way through property
 * changes: once setProperties has registered the bar on a VConsoleProperties object, changes to
 * the back/next enabled keys, the home toolbox key and the current toolbox key update the buttons
 * and the combo text. All three buttons start disabled, and in the shown code the home button is
 * enabled only through setHomeEnabled, which runs after setProperties has stored the properties
 * its click handler reads.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;

public class VLocationBar extends JPanel implements PropertyChangeListener, VConsoleActionListener {
    
    protected VConsoleProperties properties = null;
    /**
     * Created lazily by addConsoleActionListener; while null, notifyListeners returns without
     * doing anything.
     */
    protected Vector listeners = null;

    
    protected ImageIcon backIcon = null;
    protected ImageIcon nextIcon = null;
    protected ImageIcon disabledBack = null;
    protected ImageIcon disabledNext = null;
    protected ImageIcon homeIcon = null;
    protected ImageIcon disabledHome = null;
    
    protected AbstractButton backButton = null;
    protected AbstractButton nextButton = null;
    protected AbstractButton homeButton = null;
    /**
     * Anchor class handed to ConsoleUtility for resolving the relative image paths below; it is
     * left null if the lookup fails.
     */
    protected Class imageClass = null;
    /**
     * Editable combo whose editor text mirrors the "vconsole.currenttoolbox" property.
     */
    protected JComboBox tbCombo = null;
    
    
    /**
     * Constructor
     */
    public VLocationBar() {
        super();
        
        setBorder(new EmptyBorder(4,6,4,3));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        //-- Set some size vars
        Dimension buttonSize = new Dimension(22,22);
        
        //-- Load images
        try { imageClass = Class.forName("com.sun.management.viper.console.gui.lf.VLocationBar"); }
        catch (Exception e) { imageClass = null; }
        nextIcon = ConsoleUtility.loadImageIcon("images/forward16.gif", imageClass);
        // Each disabled icon is derived from its loaded icon; Swing shows it automatically while
        // the button is disabled.
        disabledNext = ConsoleUtility.getDisabledIcon(nextIcon);
        backIcon = ConsoleUtility.loadImageIcon("images/back16.gif", imageClass);
        disabledBack = ConsoleUtility.getDisabledIcon(backIcon);
        homeIcon = ConsoleUtility.loadImageIcon("images/toolbox.gif", imageClass);     
        disabledHome = ConsoleUtility.getDisabledIcon(homeIcon);
        
        //-- Create buttons & tool-tips
        nextButton = new JButton(nextIcon);
        nextButton.setDisabledIcon(disabledNext);
        // Disabled until a property change or setProperties says otherwise.
        nextButton.setEnabled(false);
        nextButton.setToolTipText(ResourceManager.getString("Forward"));
        
        backButton = new JButton(backIcon);
        backButton.setDisabledIcon(disabledBack);
        backButton.setEnabled(false);
        backButton.setToolTipText(ResourceManager.getString("Back"));
        
        homeButton = new JButton(homeIcon);
        homeButton.setDisabledIcon(disabledHome);
        homeButton.setEnabled(false);
        homeButton.setToolTipText(ResourceManager.getString("Home"));
        
        //-- Set same size for each button
        nextButton.setMinimumSize(buttonSize);
        // BoxLayout honours maximum size, so setting minimum, maximum and preferred sizes alike
        // pins each button at 22x22 instead of letting it stretch.
        nextButton.setMaximumSize(buttonSize);
        nextButton.setPreferredSize(buttonSize);
        //-- Add action listener to next button
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Navigation events carry no payload; listeners act on the ID alone.
                VConsoleEvent vce = new VConsoleEvent(VLocationBar.this, "vconsole.nextscope", null);
                notifyListeners(vce);
            }
        });
        
         //-- Set same size for each button
        backButton.setMinimumSize(buttonSize);
        backButton.setMaximumSize(buttonSize);
        backButton.setPreferredSize(buttonSize);
        //-- Add action listener to back button
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                VConsoleEvent vce = new VConsoleEvent(VLocationBar.this, "vconsole.previousscope", null);
                notifyListeners(vce);
            }
        });
        
        //-- Set same size for each button
        homeButton.setMinimumSize(buttonSize);
        homeButton.setMaximumSize(buttonSize);
        homeButton.setPreferredSize(buttonSize);
        //-- Add action listener to home button
        homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The payload is the value of "vconsole.hometoolbox" at click time, not the value
                // when the bar was built.
                VConsoleEvent vce = new VConsoleEvent(VLocationBar.this, "vconsole.openconsole", properties.getProperty("vconsole.hometoolbox"));
                notifyListeners(vce);
            }
        });
        
        //-- Create the combo box
        tbCombo = new JComboBox() {
            // Both overrides keep the width the UI computes but force an 18-pixel height so the
            // combo lines up with the small buttons.
            public Dimension getMinimumSize() {
                return new Dimension(super.getMinimumSize().width,18);
            }
            public Dimension getPreferredSize() {
                return new Dimension(super.getPreferredSize().width,18);
            }
        };
        tbCombo.setFont(ResourceManager.bodyFont);
        tbCombo.setBackground(ResourceManager.reallyLightGray);
        tbCombo.setMaximumRowCount(15);
        // Editable so the editor can display arbitrary text set through getEditor().setItem in
        // propertyChange.
        tbCombo.setEditable(true);
    
        //-- Layout components
        layoutComponents();
        
    } //-- VLocationBar
    
    public void addConsoleActionListener(VConsoleActionListener vcal) {
        // Duplicates are not filtered; a listener added twice receives each event twice.
        if (listeners == null) listeners = new Vector();
        listeners.addElement(vcal);
    }
    
    /**
     * The bar ignores console events; it reacts only to property changes.
     */
    public void consoleAction(VConsoleEvent vce) {}
    
    protected void layoutComponents() {
        
        // A flat, unfilled "Toolbox:" button that acts as a label; its preferred width is taken
        // from its minimum width and its height is fixed at 16, and no action listener is
        // attached.
        JButton toolbox = new JButton(ResourceManager.getString("Toolbox:")) {
            public Dimension getPreferredSize() {
               return new Dimension(super.getMinimumSize().width,16);
            }
        };
        
        toolbox.setBorder(new CompoundBorder(new EmptyBorder(0,0,0,0), toolbox.getBorder()));
        toolbox.setContentAreaFilled(false);
        toolbox.setRequestFocusEnabled(false);
        toolbox.setFont(ResourceManager.menuFont);
        toolbox.setForeground(ResourceManager.sunBlue);
        toolbox.setMargin(new Insets(0,0,0,0));
        toolbox.setBorderPainted(false);
        toolbox.setFocusPainted(false);
        
        // Left-to-right order: back, forward, 8-pixel gap, home, 8-pixel gap, label.
        Container buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.add(backButton);
        buttonPane.add(nextButton);
        buttonPane.add(Box.createHorizontalStrut(8));
        buttonPane.add(homeButton);
        buttonPane.add(Box.createHorizontalStrut(8));
        buttonPane.add(toolbox);
    
        Container comboPane = new JPanel();
        comboPane.setLayout(new BorderLayout());
        // The button group keeps its natural width at WEST while the combo takes all remaining
        // width in CENTER.
        comboPane.add(buttonPane, BorderLayout.WEST);
        comboPane.add(tbCombo, BorderLayout.CENTER);
        
        add(comboPane);
        validate();
        repaint();
    
    } //-- layoutComps
    
    protected void notifyListeners(VConsoleEvent vce) {
        // Listeners are called in registration order on the calling thread.
        if ((vce == null) || (listeners == null)) return;
        for (int i=0;i<listeners.size(); i++) {
            VConsoleActionListener vcal = (VConsoleActionListener)listeners.elementAt(i);
            vcal.consoleAction(vce);
        }
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
        
        String ID = pce.getPropertyName();
        Object value = pce.getNewValue();
        // Only String values are handled; any other new value, including null, is ignored for
        // every key.
        if (!(value instanceof String)) return;
        String stringValue = (String)value;
        
        //-- Handle Back Enabling
        if (ID.equals("vconsole.backenabled")) setBackEnabled(stringValue);
        else if (ID.equals("vconsole.nextenabled")) setNextEnabled(stringValue);
        else if (ID.equals("vconsole.hometoolbox")) setHomeEnabled(stringValue);
        else if (ID.equals("vconsole.currenttoolbox")) {
            if (stringValue == null) tbCombo.getEditor().setItem("");
            else tbCombo.getEditor().setItem(stringValue);
        }
    }
    
    /**
     * Disables/Enables back button 
     */
    protected void setBackEnabled(String ebool) {
        if (backButton == null) return;
        // Only the exact string "true" enables the button; "TRUE", "false" or any other text
        // disables it.
        if (ebool.equals("true")) backButton.setEnabled(true);
        else backButton.setEnabled(false);
    }
    
    /**
     * Disables/Enables home button 
     */
    protected void setHomeEnabled(String hbool) {
        if (homeButton == null) return;
        // Any value other than null or the literal text "null" counts as a home toolbox and
        // enables the button.
        if ((hbool == null) || hbool.equals("null")) {
            homeButton.setEnabled(false);
        }
        else homeButton.setEnabled(true);
    }

    /**
     * The tree model is ignored; the bar shows only the toolbox name.
     */
    public void setModel(DefaultTreeModel dtWatchModel) {}
    
    /**
     * Disables/Enables next button 
     */
    protected void setNextEnabled(String nbool) {
        if (nextButton == null) return;
        if (nbool.equals("true")) nextButton.setEnabled(true);
        else nextButton.setEnabled(false);
    }
    
    public void setProperties(VConsoleProperties props) {
        if (props == null) return;
        properties = props;
        // Registering routes later property changes to propertyChange. A value already set
        // produces no change event, so the home button is synced from it directly below.
        properties.addPropertyChangeListener(this);
        //-- Enable or disable home button
        setHomeEnabled(props.getProperty("vconsole.hometoolbox"));
    }
    
} //-- VLocationBar
