package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Stacks content layers vertically, with layer 0 at the bottom and each new layer above the rest.
 * layers holds one VInfoContainer per layer index. splitPanes[k] holds layer k as its bottom
 * component, and its top component is either layer k+1 or splitPanes[k+1].
 */
public class VInfoPane extends JPanel implements VConsoleActionListener {

    protected JPanel emptyPanel = null;
    protected Component currComp = null;
    protected JTabbedPane tabPane = null;
    protected JSplitPane lastPane = null;
    
    protected Vector layers = null;
    protected Vector splitPanes = null;   
    protected VConsoleProperties properties = null;
     
    /**
     * Constructor
     */
    public VInfoPane () {
        super();     
        layers = new Vector();
        splitPanes = new Vector();
        
        setLayout(new BorderLayout());       
        setBorder(new EmptyBorder(0,0,0,0));
        
        emptyPanel = new JPanel();
        emptyPanel.setBorder(new LineBorder(Color.gray, 1));
        emptyPanel.setBackground(Color.white);
        add(emptyPanel, BorderLayout.CENTER);  
        // emptyPanel stands in until the first layer arrives; addContentPane compares currComp
        // against it.
        currComp = emptyPanel;
              
        validate();
        repaint();
       
    } //-- VInfoPane
    
    /**
     * Adds comp as a new top layer and returns its index, which equals the layer count before the
     * call. When comp or title is null it returns -1 and adds nothing, but the pane is still
     * revalidated.
     */
    protected int addContentPane(String title, Icon icon, Component comp) {
        int layer = -1;
        if ((comp != null) && (title != null)) {
            //-- Get next layer number
            layer = layers.size();
            //-- If this is the first layer...
            if (lastPane == null) {
                //-- Remove current component
                remove(currComp);
                //-- If the current component was an emptyPanel...
                if (currComp == emptyPanel) {
                    // For the first layer the container simply replaces the placeholder, with no
                    // split pane.
                    currComp = new VInfoContainer(title, icon, comp, layer, this);
                    layers.addElement(currComp);
                    add(currComp, BorderLayout.CENTER);
                }
                //-- If not...
                else {
                    //-- Create a vertical split panel
                    lastPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
                    // For the second layer, layer 0 moves to the bottom of a new split, and that
                    // split takes its place in this panel.
                    lastPane.setBorder(new EmptyBorder(0,0,0,0));
                    splitPanes.addElement(lastPane);
                    //-- Set currComp as the bottom component
                    lastPane.setBottomComponent(currComp);
                    //-- Create a new VInfoContainer
                    currComp = new VInfoContainer(title, icon, comp, layer, this);
                    layers.addElement(currComp);
                    //-- Set it as the top component of the split pane
                    lastPane.setTopComponent(currComp);
                    //-- Add the pane and set it as the current comp
                    add(lastPane, BorderLayout.CENTER);
                    // From here on currComp is the outermost split pane, not a container.
                    currComp = lastPane;
                }
            }
            //-- If the previous components were laid out...
            else {
                //-- Save a reference to the old top component
                Component topComp = lastPane.getTopComponent();
                //-- Set a temp. jpanel as the top component
                lastPane.setTopComponent(new JPanel());
                // The old top, detached from lastPane by the placeholder above, becomes the bottom
                // of this new innermost split. The new split then replaces the placeholder.
                JSplitPane newLastPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
                newLastPane.setBorder(new EmptyBorder(0,0,0,0));
                //-- Create new VInfoContainer
                VInfoContainer newComp = new VInfoContainer(title, icon, comp, layer, this);
                //-- Add it to reference layers
                layers.addElement(newComp);
                //-- Put them into a new pane
                newLastPane.setTopComponent(newComp);
                newLastPane.setBottomComponent(topComp);
                //-- Add it to ref splitpanes
                splitPanes.addElement(newLastPane);
                //-- Set newlastpane
                lastPane.setTopComponent(newLastPane);
                // lastPane always tracks the innermost split, the one with the newest layer on
                // top.
                lastPane = newLastPane;
            }
        }
        validate();
        repaint();
        if (lastPane != null) {
            // The innermost split is revalidated explicitly so its new children get laid out.
            lastPane.invalidate();
            lastPane.validate();
        }
        return layer;
    }
    
    protected int addContentPaneAsTab(String title, Icon icon, Component comp, int layer) {
        // Returns -1 without change when comp or title is null or layer is outside 0 to layer
        // count minus one.
        if ((comp != null) && (title != null) && (layer > -1) && (layer < layers.size())) {
            //-- Add a tab to the given layer
            ((VInfoContainer)layers.elementAt(layer)).addInfoPanel(title, icon, comp);
            return layer;
        }
        return -1;
    }
    
    public void consoleAction(VConsoleEvent vce) {
        if (vce == null) return;
        if (vce.getID() == null) return;
        String id = vce.getID();
        //-- Add Tab
        if (id.equals("vconsole.addauxcomponent")) {
            Object auxObj = vce.getPayload();
            try {
                if (auxObj instanceof VAuxiliaryComponent) {
                    //-- Add Tab
                    VAuxiliaryComponent compDesc = (VAuxiliaryComponent)auxObj;
                    // The first auxiliary component creates layer 0 and later ones become tabs of
                    // layer 0. Payloads of other types are ignored and exceptions are swallowed.
                    if (layers.size() < 1) addContentPane(compDesc.getTitle(), compDesc.getIcon(), compDesc.getComponent());
                    else addContentPaneAsTab(compDesc.getTitle(), compDesc.getIcon(), compDesc.getComponent(), 0);
                } 
            } catch (Exception e) {}   
        }
        //-- Rem Tab
        else if (id.equals("vconsole.remauxcomponent")) {
            Object auxObj = vce.getPayload();
            try {
                if (auxObj instanceof VAuxiliaryComponent) {
                    //-- Rem Tab
                    VAuxiliaryComponent compDesc = (VAuxiliaryComponent)auxObj;
                    removeContentPaneAsTab(compDesc.getComponent(), 0);
                } 
            } catch (Exception e) {}   
        }
    }
    
    protected int getLayerCount() {
        return layers.size();
    }
    
    /**
     * Layer 0 is never removed here. Indexes 1 to splitPanes.size() - 1 are middle layers, and
     * splitPanes.size() is the topmost layer.
     */
    protected void removeContentPane(int layer) {
        // For a middle layer k, whatever sits above it is hoisted into splitPanes[k-1]. Example:
        // with layers 0 to 3, removing 2 leaves splitPanes[1] holding layer 1 below and layer 3
        // above.
        if ((layer > 0) && (layer < splitPanes.size())) {
            //-- Get component panel above given layer
            Component upperComp = ((JSplitPane)splitPanes.elementAt(layer)).getTopComponent();
            //-- Set the returned component as the top component of the 
            //-- split pane above the component being removed
            ((JSplitPane)splitPanes.elementAt(layer-1)).setTopComponent(upperComp); 
            //-- Remove the layer in the panes
            splitPanes.removeElementAt(layer);
            //-- Remove layer from the other container vectors
            layers.removeElementAt(layer);
            lastPane = (JSplitPane)splitPanes.lastElement();
            
            // Later layers shift down one index, so each container is told its new index.
            for (int i=0; i<layers.size(); i++) {
                ((VInfoContainer)layers.elementAt(i)).setLayer(i);
            }
            validate();
            repaint(); 
        } 
        //-- If this is the last component...
        else if ((layer > 0) && (layer == splitPanes.size())) {
            JSplitPane lowerPane = (JSplitPane)splitPanes.elementAt(layer-1);
            //-- If there are only two layers
            if (layer == 1) {
                // With a single split left, its bottom component (layer 0) replaces the split in
                // this panel.
                Component topComp = lowerPane.getBottomComponent();
                //-- Remove the lowerpanel and replace with top comp
                remove(lowerPane);
                add(topComp, BorderLayout.CENTER);
                currComp = topComp;
                lastPane = null;
            }
            else {
                JSplitPane tmpPane = (JSplitPane)splitPanes.elementAt(layer-2);
                // Otherwise the layer under the removed one becomes the top of the next split
                // down.
                tmpPane.setTopComponent(lowerPane.getBottomComponent());
                lastPane = tmpPane;
            }
            //-- Remove last pane
            splitPanes.removeElementAt(layer-1);   
            layers.removeElementAt(layer);
            validate();
            repaint();    
        }
    }
    
    /**
     * Returns -1 without change for a null comp or an out-of-range layer.
     */
    protected int removeContentPaneAsTab(Component comp, int layer) {
        if ((comp != null) && (layer > -1) && (layer < layers.size())) {
            ((VInfoContainer)layers.elementAt(layer)).removeInfoPanel(comp);
            return layer;
        }
        return -1;
    }
    
    public void setProperties(VConsoleProperties props) {
        // A null argument keeps the current properties.
        if (props == null) return;
        properties = props;
    }
    
} //-- VInfoPane
