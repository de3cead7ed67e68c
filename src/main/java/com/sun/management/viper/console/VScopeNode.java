/*
 * Tree node for one console scope, bundling what the console shows for it: result, info and
 * property panes, menu bar, tool bar and popup menu, small and large icons, label and description,
 * HTML text or URL, a positioned pfImage, a payload, a tool, tooltip text and a filter control.
 * For the table view it carries column headers and a name-to-value table that VDataModel reads for
 * each child row. It can also hold an optional internal root, whose children VDataModel lists
 * after the node's own. The constructors store their arguments directly, and the other methods are
 * mostly field accessors.
 */
package com.sun.management.viper.console;

import com.sun.management.viper.Tool;
import com.sun.management.viper.console.gui.VFilter;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

public class VScopeNode extends DefaultMutableTreeNode {

    // Positions for the pfImage
    public static final int TOP_LEFT = 0;
    public static final int TOP_CENTER = 1;
    public static final int TOP_RIGHT = 2;
    public static final int MIDDLE_LEFT = 3;
    public static final int MIDDLE_CENTER = 4;
    public static final int MIDDLE_RIGHT = 5;
    public static final int BOTTOM_LEFT = 6;
    public static final int BOTTOM_CENTER = 7;
    public static final int BOTTOM_RIGHT = 8;
	
    protected Component resultPane;
    protected Component infoPane;
    protected Component propsPane;
    protected JMenuBar menuBar;
    protected JToolBar toolBar;
    protected JPopupMenu popupMenu;
    protected ImageIcon smIcon;
    protected ImageIcon lrgIcon;
    protected String text;
    protected String description;
    protected String HTMLText;
    protected URL HTMLUrl;
    protected Image pfImage;
    /**
     * Defaults to bottom left; the constructors replace it only with an in-range position.
     */
    protected int pfImageLoc = BOTTOM_LEFT;
    protected Object payload = null;
    /**
     * Each row is a header name followed by a width string; VDataModel hides columns whose width
     * is negative and treats an unparseable width as 0.
     */
    protected String[][] columnHeaders = null;
    /**
     * Keyed by header name; VDataModel looks up each non-description column here.
     */
    protected Hashtable columnValues = null;
    protected Tool tool = null;
    protected String toolTipText = null;
    /**
     * When set, VDataModel lists this node's children after the owner's own children and prefers
     * its column headers.
     */
    protected VScopeNode internalRoot = null;
    protected VFilter filterControl = null;
    
    public VScopeNode() {
        // Passes -1 as the location, which fails the range check and keeps BOTTOM_LEFT.
        this(null, null, null, null, null, null, null, null, null, null, null, -1, null);
    }

    public VScopeNode(
        Component resultPane,
        Component infoPane,
        Component propsPane,
        ImageIcon smIcon,
        ImageIcon lrgIcon,
        String text,
        String description) {
        // Menus, pfImage and payload are left null, and the location keeps its default.
        this(resultPane, infoPane, propsPane, null, null, null, smIcon, lrgIcon, text, description, null, -1, null);
    }

    public VScopeNode(
        Component newResultPane,
        Component newInfoPane,
        Component newPropsPane,
        JMenuBar newMenuBar,
        JToolBar newToolBar,
        JPopupMenu newPopupMenu,
        ImageIcon newSmIcon,
        ImageIcon newLrgIcon,
        String newText,
        String newDescription,
        Image pfImage,
        int pfImageLoc,
        Object payload) {

        this.resultPane = newResultPane;
        this.infoPane = newInfoPane;
        this.propsPane = newPropsPane;
        this.menuBar = newMenuBar;
        this.toolBar = newToolBar;
        this.popupMenu = newPopupMenu;
        smIcon = newSmIcon;
        lrgIcon = newLrgIcon;
        this.text = newText;
        this.description = newDescription;
	this.pfImage = pfImage;
	// Out-of-range locations keep the default
	if (pfImageLoc > -1 && pfImageLoc <= BOTTOM_RIGHT) {
		this.pfImageLoc = pfImageLoc;
	}
        this.payload = payload;
        
    }

    public String[][] getColumnHeaders() {
	return columnHeaders;
    }
	
    /**
     * Returns the same table that setColumnValue fills, so changes through it show in this node.
     */
    public Hashtable getColumnValues() {
    	return columnValues;
    }

    /**
     * VDataModel serves this value for the default Description column.
     */
    public String getDescription() {
        return description;
    }
	
    public VFilter getFilterControl() {
	return filterControl;
    }
      
    public String getHTMLText() {
        return HTMLText;
    }

    public URL getHTMLUrl() {
        return HTMLUrl;
    }

    public Component getInfoPane() {
        return infoPane;
    }

    public VScopeNode getInternalRoot() {
        return internalRoot;
    }

    public ImageIcon getLargeIcon() {
        return lrgIcon;
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public Image getPFImage() {
	return pfImage;
    }

    public int getPFImageLoc() {
	return pfImageLoc;
    }

    public Object getPayload() {
        return payload;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public Component getPropsPane() {
        return propsPane;
    }

    public Component getResultPane() {
        return resultPane;
    }

    public ImageIcon getSmallIcon() {
        return smIcon;
    }

    public String getText() {
        return text;
    }

    public Tool getTool() {
        return tool;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setColumnHeaders(String[][] newColumnHeaders) {
	columnHeaders = newColumnHeaders;
    }
	
    /**
     * Creates the table on first use; because it is a Hashtable, a null name or value throws
     * NullPointerException.
     */
    public void setColumnValue(String name, String value) { 

	if (columnValues == null) { 
		columnValues = new Hashtable();
	}
	
	columnValues.put(name, value);
    }
    
    /**
     * Replaces every value set earlier one by one.
     */
    public void setColumnValues(Hashtable newColumnValues) {
	columnValues = newColumnValues;
    }
	
    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public void setFilterControl(VFilter newVFilter) {
	filterControl = newVFilter;
    }
      
    public void setHTMLText(String newHTMLText) {
        HTMLText = newHTMLText;
    }
    
    public void setHTMLUrl(URL newUrl) {
        HTMLUrl = newUrl;
    }

    public void setInfoPane(Component newInfoPane) {
        infoPane = newInfoPane;
    }

    public void setInternalRoot(VScopeNode newInternalRoot) {
        internalRoot = newInternalRoot;
    }

    public void setLargeIcon(ImageIcon newLrgIcon) {
        lrgIcon = newLrgIcon;
    }

    public void setMenuBar(JMenuBar newMenuBar) {
        menuBar = newMenuBar;
    }
	
    public void setPFImage(Image newPFImage) {
	pfImage = newPFImage;
    }

    /**
     * Stores the value as given, without the constructor's range check.
     */
    public void setPFImageLoc(int newLoc) {
	pfImageLoc = newLoc;
    }
	
    public void setPayload(Object obj) {
        this.payload = obj;
    }

    public void setPopupMenu(JPopupMenu newPopupMenu) {
        popupMenu = newPopupMenu;
    }

    public void setPropsPane(Component newPropsPane) {
        propsPane = newPropsPane;
    }
	
    public void setResultPane(Component newResultPane) {
        resultPane = newResultPane;
    }

    public void setSmallIcon(ImageIcon newSmIcon) {
        smIcon = newSmIcon;
    }

    public void setText(String newText) {
	this.text = newText;
    }

    public void setTool(Tool newTool) {
        tool = newTool;
    }

    public void setToolBar(JToolBar newToolBar) {
        toolBar = newToolBar;
    }
	
    public void setToolTipText(String newToolTipText) {
	toolTipText = newToolTipText;
    }

    /**
     * Swing's default tree rendering shows a node by its string form, so the label text becomes
     * the tree caption; a null text gives a null string.
     */
    public String toString() {
        return text;
    }
}
