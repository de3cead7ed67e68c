package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A JPanel with insets
 */

public class InsetPanel extends JPanel implements PropertyChangeListener {

    // inset for this panel
    protected Insets insets;

    // rules for banding tables
    protected static Color oddRowBackground;
    /**
     * These colours are static and shared by all InsetPanels. The first panel to be displayed sets
     * them, and any panel's colour change updates them for all.
     */
    protected static Color defaultBackground;

    private static Color defaultForeground;
    
    private boolean renderingCell = false;
    
    // background color used for table sort column
    protected static Color darkerBackground;

    /**
     * default constructor requesting no insets
     */

    public InsetPanel() {
		this(new Insets(0, 0, 0, 0));
    }

    /**
     * constructor taking Insets
     * 
     * @param insets
     *            the insets for this panel
     */

    public InsetPanel(Insets insets) {
		this.insets = insets;
		setOpaque(false);
    }

    /**
     * constructor with LayoutManager
     * 
     * @param layoutManager
     *            the layout manager for this panel
     */

    public InsetPanel(LayoutManager layoutManager) {
		super(layoutManager);
		insets = new Insets(0, 0, 0, 0);
		setOpaque(false);
    }

    /**
     * constructor with both insets and LayoutManager
     * 
     * @param insets
     *            the insets for this panel
     * @param layoutManager
     *            the layout manager for this panel
     */

    public InsetPanel(Insets insets, LayoutManager layoutManager) {
		super(layoutManager);
		this.insets = insets;
		setOpaque(false);
    }

    public void addNotify() {
	super.addNotify();
	// Initialised only once, by whichever panel is displayed first. Later panels reuse the values
	// rather than their own colours.
	if (oddRowBackground == null) {
	    defaultForeground = getForeground();
	    oddRowBackground = Utility.getBackgroundColor(getForeground());
	}	
	if (defaultBackground == null) {
	    defaultBackground = getBackground();
	    Color c = defaultBackground.darker();
	    // Each channel of darkerBackground is the average of the background and its darker()
	    // value. For example, 200 darkens to 140 and averages to 170.
	    darkerBackground = new Color((defaultBackground.getRed()
		    + c.getRed()) / 2, (defaultBackground.getGreen() + c
		    .getGreen()) / 2, (defaultBackground.getBlue() + c.getBlue())
		    / 2);
	}
	addPropertyChangeListener(this);
    }

    public void removeNotify() {
	super.removeNotify();
	removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {

	// make sure the background color is consistent with this panel
	// foreground color
	// but the background or foreground color defined by the
	// cell render should not do anything to the
	// default colors.
	if (renderingCell) return;
	if (evt.getPropertyName().equals("foreground")) {
	    Color newForeground = (Color) evt.getNewValue();
	    // did the new color actually change anything?
	    if (newForeground == defaultForeground) return;
	    defaultForeground = newForeground;
	    oddRowBackground = Utility.getBackgroundColor(newForeground);
	} else if (evt.getPropertyName().equals("background")) {
	    Color newBackground = (Color) evt.getNewValue();
	    // did the new color actually change anything?
	    if (newBackground == defaultBackground) return;
	    defaultBackground = newBackground;
	    Color c = defaultBackground.darker();
	    darkerBackground = new Color((defaultBackground.getRed()
		    + c.getRed()) / 2, (defaultBackground.getGreen() + c
		    .getGreen()) / 2, (defaultBackground.getBlue() + c.getBlue())
		    / 2);
	}
    }
    
    public void setRenderingCell(boolean b) {
    	renderingCell = b;
    }

    /**
     * set the insets for this panel
     * 
     * @param insets
     *            the insets for this panel
     */

    public void setInsets(Insets insets) {
		this.insets = insets;
    }

    /**
     * Insets for this panel
     */
	
    public Insets getInsets() {
    	// Returns the stored object itself, so a caller that changes it changes this panel's
    	// insets. Layout uses this value in place of any border insets.
    	return insets;
    }
    
    protected Color getBackgroundForRow(int row, boolean isSortColumn) {
    	// Banding works like this. Even rows use the default background, or the darker one in the
    	// sort column. Odd rows use the band colour, or the default in the sort column. A negative
    	// row gives a remainder of -1 and counts as odd.
    	if (row % 2 == 0) { // even rows
    	    if (isSortColumn) {
    	    	return darkerBackground;
            }
    	    return defaultBackground;
	    }
        if (isSortColumn) {
	    	return defaultBackground;        
	    }
	    return oddRowBackground;
    }
}
