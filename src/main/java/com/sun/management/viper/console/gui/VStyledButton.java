/*
 * Renders a table cell as a button-like component that draws its own face: paint lays out the icon
 * and text inside the insets, then hands off to paintIcon, paintText and paintFocus. The
 * rectangles that paint computes are shared fields, reused on every call and passed down to the
 * helpers. Selection highlighting, the link-style "web" click look and the focus outline all
 * depend on state that a renderer sets before painting: the table, the properties, the selected
 * flag, the column-zero flag and the table focus. Exceptions inside the icon and text painters are
 * swallowed, so a failed draw leaves that part blank.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
   VStyledButton paints its own face, and is the base of the
   VStyledTableCellRenderer.
 
   @see VStyledTableCellRenderer
   @see VScopeNode
*/

public class VStyledButton extends JButton {
    /**
     * Layout rectangles reused on every paint; paint resets textRect and iconRect to zero before
     * layoutCompoundLabel fills them.
     */
    protected Rectangle viewRect = new Rectangle();
    protected Rectangle textRect = new Rectangle();
    protected Rectangle iconRect = new Rectangle();

    /**
     * Only read for its selection colours; until setTable is called, a private default table
     * supplies them.
     */
    protected JTable table = new JTable();
	protected VScopeNode node = null;

    protected boolean columnZero = true;
    /**
     * Lets paint draw the focus outline when the owning table reports focus on this cell, since
     * b.hasFocus() is not enough to trigger it.
     */
    protected boolean tableFocus = false;
    
    protected int defaultTextIconGap = 4;
    protected int shiftOffset = 0;
    protected int defaultTextShiftOffset = 0;
    protected boolean defaults_initialized = false;
    protected final String propertyPrefix = "Button.";

    protected VConsoleProperties properties = null;
    /**
     * The string "null" is a sentinel meaning no flag; setSelectedFlag ignores a real null, so
     * this field never holds null.
     */
    protected String selectedFlag = "null";
 
    public VStyledButton() { }
    
    public VStyledButton(String text) {
		super(text);
    }

    public VStyledButton(String text, Icon icon) {
		super(text, icon);
    }

    public VStyledButton(Icon icon) {
		super(icon);
    }
 	 
    protected void clearTextShiftOffset() {
        shiftOffset = 0;
    }

	public VScopeNode getNode() {
		return node;
	}
	
	protected int getTextShiftOffset() {
        return shiftOffset;
    }

    /**
     * The view area is the component minus its insets: for a 100-pixel-wide button with left and
     * right insets of 2, viewRect.x = 2 and viewRect.width = 100 - (2 + 2) = 96.
     */
    public void paint(Graphics g) {
        VStyledButton b = this;
        ButtonModel  model   = b.getModel();
        FontMetrics  fm      = g.getFontMetrics();
        Insets i = b.getInsets();

        viewRect.x      = i.left;
        viewRect.y      = i.top;
        viewRect.width  = b.getWidth()  - (i.right + viewRect.x);
        viewRect.height = b.getHeight() - (i.bottom + viewRect.y);

        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        g.setFont(b.getFont());

        // Fills iconRect and textRect and returns the text, possibly clipped to fit; the icon-text
        // gap is dropped to 0 when there is no text.
        String text = SwingUtilities.layoutCompoundLabel(
             b, fm, b.getText(), b.getIcon(),
             b.getVerticalAlignment(), b.getHorizontalAlignment(),
             b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
             viewRect, iconRect, textRect,
             b.getText() == null ? 0 : defaultTextIconGap     
        );
    
        // Draw the Button according to its current state
        clearTextShiftOffset();

        if(model.isArmed() && model.isPressed()) {
            paintButtonPressed(g,b);
        }

        //===> draw the Label

        if (b.getIcon() != null) {
            paintIcon(g, b, iconRect);
        }

        if(text != null && !text.equals("")){
            paintText(g, b, textRect, text);
        }

        // Focus is drawn only when focus painting is enabled, so a renderer can suppress the
        // outline per cell.
        if(b.isFocusPainted() && (b.hasFocus() || tableFocus)) {
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }

    protected void paintButtonPressed(java.awt.Graphics g, AbstractButton b) {
    }
    
    /**
     * Outlines the same box that paintText fills for a selection; textRect (10,5,40,12) gives a
     * rectangle at (8,4) of size 43x13.
     */
    protected void paintFocus(Graphics g, AbstractButton b, 
                              Rectangle viewRect, Rectangle textRect, Rectangle iconRect){
        
        g.setColor(table.getSelectionBackground().darker());
        
		g.drawRect(textRect.x-2, textRect.y-1, textRect.width+3, textRect.height+1);
    
	}

    /**
     * Icon choice: a disabled model uses the disabled icon; pressed and armed uses the pressed
     * icon, else the default; rollover uses the rollover icon; any null result falls back to the
     * default icon, and if that is also null nothing is drawn.
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
		try {	
			AbstractButton b = (AbstractButton)c;
			ButtonModel model = b.getModel();
			Icon icon = null;
	
			if (!model.isEnabled()) 
				icon = b.getDisabledIcon();
			else	if (model.isPressed() && model.isArmed()) {
		    		icon = b.getPressedIcon();
					if(icon == null) 
						icon = b.getIcon();
					else
						clearTextShiftOffset();
				} 
	
			else	if (b.isRolloverEnabled() && model.isRollover()) 
		    		icon = b.getRolloverIcon();
			
			if (icon == null) icon = b.getIcon();
			if (icon == null) return;
			// A pressed icon is nudged by the text shift offset, which paint has just cleared to
			// 0.
			if(model.isPressed() && model.isArmed())
				icon.paintIcon(c, g, iconRect.x + getTextShiftOffset(), iconRect.y + getTextShiftOffset());
			else
				icon.paintIcon(c, g, iconRect.x, iconRect.y);	
		}	catch (Exception e) { }		
    }
    
    /**
     * Enabled text may sit on a selection box and may be drawn as a blue underlined link; disabled
     * text is drawn twice in lighter and darker background shades, one pixel apart, to look
     * etched.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text){
		try {
			AbstractButton b = (AbstractButton) c;
			ButtonModel model = b.getModel();
			FontMetrics fm   = g.getFontMetrics();
	
			if(model.isEnabled()) {
	    		
/** Here we color the button if it is selected. */
				
		    	if(b.isSelected()) {
		    		
		    		/** The selection is drawn in light gray when the current
		    		selection belongs to another flag */
		    		
		    		if(
		    			(properties != null && selectedFlag.equals(properties.getProperty("vconsole.currentselection")))
		    			||
		    			selectedFlag.equals("null")
		    		) {		    		
	    	  			g.setColor(table.getSelectionBackground());
		    		} else {
		    			g.setColor(Color.lightGray);
		    		}
			g.fillRect(textRect.x-2, textRect.y-1, textRect.width+3, textRect.height+1);
		    		g.setColor(table.getSelectionForeground());
		    	} 
		    	
					// a numeric action command marks the button as column zero
					try {
			// A non-numeric command throws and is ignored, leaving columnZero as the renderer set
			// it.
			new Integer(this.getActionCommand()).intValue();
			columnZero = true;
					} catch (Exception e) { }
					String clickStyle = null;
					if(properties != null)
						clickStyle = properties.getProperty("vconsole.clickstyle");
		    // Link style needs the "web" click style and a column-zero cell; it also switches the
		    // cursor to a hand, while the other branch restores the default cursor.
		    if( (clickStyle != null) && (clickStyle.equals("web")) && (columnZero) ) { 
		    	g.setColor(Color.blue);
		    	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    		BasicGraphicsUtils.drawString(g,text,model.getMnemonic(),
			    textRect.x+getTextShiftOffset(),textRect.y + fm.getAscent()+getTextShiftOffset());	    		
			// Underline runs the text width, 2 pixels below the baseline.
			g.drawLine(
				textRect.x+getTextShiftOffset(), textRect.y + fm.getAscent() + 2 + getTextShiftOffset(), 
				textRect.x+getTextShiftOffset()+textRect.width, textRect.y + fm.getAscent() + 2 + getTextShiftOffset()
			);
		    } else {					
		    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		g.setColor(b.getForeground());
	    		BasicGraphicsUtils.drawString(g,text,model.getMnemonic(),
			    textRect.x + getTextShiftOffset(),textRect.y + fm.getAscent()+getTextShiftOffset());	    		
		    } 		    
			} else {   
	    		g.setColor(b.getBackground().brighter());
	    		BasicGraphicsUtils.drawString(g,text,model.getMnemonic(),textRect.x,textRect.y + fm.getAscent());
	    		g.setColor(b.getBackground().darker());
	    		BasicGraphicsUtils.drawString(g,text,model.getMnemonic(),textRect.x - 1, textRect.y + fm.getAscent() - 1);
			}
		} catch (Exception e) { }		
    }
        
    protected void setColumnZero(boolean columnZero) {
    	this.columnZero = columnZero;
    }

	public void setNode(VScopeNode node) {	
		this.node = node;
	}

    public void setProperties(VConsoleProperties properties) {
		this.properties = properties;
	}
	
	/**
	 * Null is ignored so that the "null" sentinel comparisons in paintText never see a null.
	 */
	public void setSelectedFlag(String selectedFlag) {
		if(selectedFlag != null) this.selectedFlag = selectedFlag;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
    
    protected void setTableFocus(boolean tableFocus) {
    	this.tableFocus = tableFocus;
    }
    
    protected void setTextShiftOffset() {
        shiftOffset = defaultTextShiftOffset;
    }
    
	/**
	 * Returns the button's text, so the text is what shows wherever the button is printed as a
	 * string.
	 */
	public String toString() {
		return super.getText();
	}
}
