/*
 * Adapts the self-painting button as a table cell renderer: each call sets selection, focus and
 * column-zero state from the console properties and the column, then setValue copies text, icon
 * and tooltip from the cell value. Buttons, labels, strings, scope nodes and other objects are
 * each turned into a label, while a plain Component value is returned as is. Scope nodes without a
 * usable icon get folder or leaf images loaded once in the constructor, sized by the
 * "vconsole.iconstyle" property. Colours are set through the superclass so that only colours set
 * from outside are remembered as the unselected defaults.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**

 @see VStyledButton
 @see VScopeNode
*/

public class VStyledTableCellRenderer extends VStyledButton implements TableCellRenderer{
    
    /**
     * Static, but reassigned by every constructor call; the same empty padding is shared by all
     * instances.
     */
    protected static Border noFocusBorder;
    protected Color unselectedForeground;
    protected Color unselectedBackground;
    protected boolean ignoreIconView = false;
	
	protected ImageIcon smallLeaf = null;
	protected ImageIcon largeLeaf = null;
	protected ImageIcon smallFolder = null;
	protected ImageIcon largeFolder = null;
	protected java.lang.Class imageClass = null;
        
    public VStyledTableCellRenderer() {
        super();
        // Opaque so the background colour chosen per cell is actually filled.
        noFocusBorder = new EmptyBorder(1, 2, 1, 2); // 1,2,1,2
        setOpaque(true);
        setBorder(noFocusBorder);
		try {
			// Images are loaded relative to this class; if loading fails, the stack trace is
			// printed and the remaining icons stay null.
			imageClass = Class.forName("com.sun.management.viper.console.gui.VStyledTableCellRenderer");
			smallLeaf = ConsoleUtility.loadImageIcon("images/file16.gif", imageClass);
			largeLeaf = ConsoleUtility.loadImageIcon("images/file32.gif", imageClass);
			smallFolder = ConsoleUtility.loadImageIcon("images/folder16.gif", imageClass);
			largeFolder = ConsoleUtility.loadImageIcon("images/folder32.gif", imageClass);
		} catch (Exception e) { e.printStackTrace(); }
    }

    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
     
     	// In "details" style, or when icon style is ignored, only column 0 can show selection and
     	// focus; other columns render flat. Otherwise every column behaves like column 0.
     	boolean useDetailStyle = false;
		if(properties.getProperty("vconsole.iconstyle").equals("details")) useDetailStyle = true;
		
    	if(useDetailStyle && column == 0) {
    		super.setFocusPainted(true);
	    	super.setSelected(isSelected);
	    	super.setColumnZero(true);
    	} else if(useDetailStyle && column != 0) {
    		super.setFocusPainted(false);
	    	super.setSelected(false);
	    	super.setColumnZero(false);
    	} else if(ignoreIconView && column == 0) {
	    	super.setFocusPainted(true);
	    	super.setSelected(isSelected);
	    	super.setColumnZero(true);
    	} else if(ignoreIconView && column != 0) {
    		super.setFocusPainted(false);
	    	super.setSelected(false);
	    	super.setColumnZero(false);	    	
    	} else {
	    	super.setFocusPainted(true);
	    	super.setSelected(isSelected);
    		super.setColumnZero(true);
    	}
    	
    	// An empty cell never shows a focus outline.
    	if(value == null) super.setFocusPainted(false);
		super.setTable(table);
 
        String clickStyle = null;
        if(properties != null)
            clickStyle = properties.getProperty("vconsole.clickstyle");

        // Background, foreground and border are only managed outside the "web" click style; in web
        // style, paintText draws the link look instead.
        if( (clickStyle == null) || (!(clickStyle.equals("web"))) ) {
		// Calls go to super so that selection colours are not stored as the unselected defaults by
		// the overrides below.
		if (isSelected && column == 0) {
		    super.setForeground(table.getSelectionForeground());
		    super.setBackground(table.getSelectionBackground());
		} else {
		    super.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
		    super.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
		}
		if (hasFocus && column == 0) {
		    // A focused column-0 cell gets a one-pixel frame in the darker selection colour plus
		    // one pixel of left padding.
		    setBorder(new CompoundBorder(new LineBorder(table.getSelectionBackground().darker(), 1), new EmptyBorder(0,1,0,0)));  // 0,1,0,0
		    if (table.isCellEditable(row, column)) {
			super.setForeground(UIManager.getColor("Table.focusCellForeground"));
			super.setBackground(UIManager.getColor("Table.focusCellBackground"));
		    }
		} else {
		    setBorder(noFocusBorder);
		}
        }
        super.setTableFocus(hasFocus);
        setHorizontalAlignment(SwingConstants.LEFT);
        setFont(table.getFont());
        return setValue(value);
    }
 
    /**
     * Colours set from outside are remembered and reused for unselected cells; null means fall
     * back to the table's colours.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        unselectedBackground = c;
    }
        
    public void setForeground(Color c) {
        super.setForeground(c);
        unselectedForeground = c;
    }
        
    public void setIgnoreIconStyle(boolean ignoreIconView) {
    	this.ignoreIconView = ignoreIconView;
    }
        
	/**
	 * Returns this renderer for every value except a Component, which is returned itself and drawn
	 * in place of the renderer.
	 */
	protected Component setValue(Object value) {
	    
		if (value == null) {
		    setText("");
		    setIcon(null);
		    setToolTipText(null);
		    
	    } else if(value instanceof VStyledButton) {
	    	VStyledButton button = (VStyledButton) value;
	    	if(button.getNode() != null) {
	    		setToolTipText(((VStyledButton)value).getNode().getToolTipText());
	 		} else setToolTipText(null); 
		    setText(button.getText());
		    setIcon(button.getIcon());
		} else if (value instanceof JLabel) {
		    JLabel label = (JLabel)value;
		    setToolTipText(label.getToolTipText());
		    setText(label.getText());
		    setIcon(label.getIcon());
		} else if (value instanceof String) {
		    // The label only echoes the string, so the text set is the string itself.
		    JLabel label = new JLabel((String)value);
		    setToolTipText(null);
	    	setText(label.getText());
	    	setIcon(null);
	    } else if (value instanceof VScopeNode) {
		VScopeNode node = (VScopeNode)value;
		setText(node.getText());
		
		// A node's own icon is used only if it has an image and a non-zero width; otherwise a
		// folder image is used for nodes with children and a leaf image for nodes without.
		if(properties.getProperty("vconsole.iconstyle").equals("large")) {
		ImageIcon baseIcon = (node.getLargeIcon());
		Image baseImage = null;
		if(baseIcon != null) baseImage = baseIcon.getImage();
			if(baseImage != null && baseIcon.getIconWidth() != 0) {
				setIcon(baseIcon);
			} else if(node.getChildCount() > 0) {
				setIcon(largeFolder);
			} else setIcon(largeLeaf);
				
			// Large icons put the text centred under the icon; small icons put it to the right,
			// left-aligned.
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalAlignment(SwingConstants.CENTER);
			
		} else {
		ImageIcon baseIcon = (node.getSmallIcon());
		Image baseImage = null;
		if(baseIcon != null) baseImage = baseIcon.getImage();
			if(baseImage != null && baseIcon.getIconWidth() != 0) {
				setIcon(baseIcon);
			} else if(node.getChildCount() > 0) {
				setIcon(smallFolder);
			} else setIcon(smallLeaf);
				
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setVerticalTextPosition(SwingConstants.CENTER);
			setHorizontalAlignment(SwingConstants.LEFT);
		
		}
		setToolTipText(node.getToolTipText());

	    } else if (value instanceof Component) {
		return (Component) value;
	    } else {
		setText(value.toString());
		setIcon(null);
		setToolTipText(null);
	    }

	    return this;
        }
        
        /**
         * Clearing the stored colours after a look-and-feel change makes unselected cells take the
         * table's current colours.
         */
        public void updateUI() {
	    super.updateUI();
	    
	    setForeground(null);
	    setBackground(null);
        }
}
