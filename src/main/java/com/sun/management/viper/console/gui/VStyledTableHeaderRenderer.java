/*
 * Renders a table column header as a button with a fixed 22-pixel height, using the console's bold
 * font and colours. The sorted column index and direction are set from outside through setSorted
 * and setAscending, and each render shows an arrow icon only on the header whose column matches
 * the sorted index.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class VStyledTableHeaderRenderer extends JButton implements TableCellRenderer {
	
	/**
	 * Index of the sorted column; -1 matches no column, so no arrow is shown.
	 */
	protected int sorted = -1;
	protected boolean ascending = true;
	protected Font plainFont;
	protected Font boldFont;
	protected ImageIcon upIcon = null;
	protected ImageIcon dnIcon = null;
	                
    /**
     * Arrow icons are loaded relative to this class, from a folder next to it.
     */
    public VStyledTableHeaderRenderer() {
    
    	super();
    	new EmptyBorder(0, 4, 0, 2);
    	setOpaque(true);
    	setMargin(new Insets(0, 2, 0, 0));
    	setHorizontalTextPosition(SwingConstants.LEFT);

		boldFont = ResourceManager.menuFont;
        plainFont = ResourceManager.bodyFont;
		setFont( boldFont );
		setForeground( ResourceManager.sunBlue );
		setBackground( ResourceManager.reallyLightGray );
		
		upIcon = ConsoleUtility.loadImageIcon("lf/images/arrow_up.gif", this.getClass()); 
		dnIcon = ConsoleUtility.loadImageIcon("lf/images/arrow_down.gif", this.getClass());
		
    }

	public boolean getAscending() {
		return ascending;
	}
	
	/**
	 * Width follows the minimum size, while the height is pinned at 22 pixels regardless of font.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(super.getMinimumSize().width, 22);
	}
	
	public int getSorted() {
		return sorted;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	 
        	if (value == null) {
                setText( "" );
                setIcon( null );
                setToolTipText(null);
                // A null header gets an empty label in the plain font.
                setFont( plainFont );  
        	} else {
        		setText(value.toString());
        		if(sorted == column) {
        			// Ascending order shows the down arrow and descending order the up arrow.
        			if(ascending) {
        				setIcon(dnIcon);
        			} else setIcon(upIcon);
        		} else {
				setIcon(null);		
        		}
        	}
			return this;                
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
	
	public void setSorted(int sorted) {
		this.sorted = sorted;
	}
        
}
