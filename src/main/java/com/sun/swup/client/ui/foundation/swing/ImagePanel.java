/*
 * Paints a banner behind a tabbed pane: a texture tiled from the spacer image fills the left of
 * the top strip, the logo sits at its right edge, and rounded patches in the panel background
 * colour sit under each tab. The constructor loads both images. addTabbedPane stores the pane and
 * places it below an inset. paint reads that stored pane, so addTabbedPane must run before the
 * first paint. The background colour is read in addNotify and then kept current by propertyChange.
 */
package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.common.environment.Environment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel painting a logo banner behind a tabbed pane
 */

public class ImagePanel extends JPanel implements PropertyChangeListener {

    // named resources
    private static final String LOGO = "sun_logo_banner.gif";
    private static final String SPACER = "sun_logo_banner_spacer.gif";

    // layout
    private static final int TAB_OFFSET = 5;
    /**
     * Arc width and height passed to fillRoundRect for the patches painted under the tabs.
     */
    private static final int CORNER_ARC = 10;

    // render image
    private Image logoImage;
    private int logoWidth;
    private int logoHeight;

    private TexturePaint spacerBackground;
    private int spacerWidth;

    // render tabs
    private JTabbedPane tabbedPane;
    private Color bgColor;

    public ImagePanel() {
		setOpaque(false);
		setLayout(new GridBagLayout());
	
		// set the logo image
		ImageIcon icon = Environment.getImageIcon(LOGO);
		logoImage = icon.getImage();
		logoWidth = icon.getIconWidth();
		logoHeight = icon.getIconHeight();
	
		icon = Environment.getImageIcon(SPACER);
		Image image = icon.getImage();
		spacerWidth = icon.getIconWidth();
		int height = icon.getIconHeight();
		// TexturePaint needs a BufferedImage, so the spacer icon is drawn into one at its own
		// size.
		BufferedImage spacerImage = new BufferedImage(spacerWidth, height,
			BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = spacerImage.createGraphics();
		graphics.drawImage(image, 0, 0, spacerWidth, height, null);
		graphics.dispose();
		Rectangle r = new Rectangle(0, 0, spacerWidth, height);
		spacerBackground = new TexturePaint(spacerImage, r);
    }

    public void addNotify() {
	super.addNotify();
	// Starts from the current background; later background changes arrive through propertyChange.
	bgColor = getBackground();
	addPropertyChangeListener(this);
    }

    public void removeNotify() {
	super.removeNotify();
	removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {

	if (evt.getPropertyName().equals("background")) {
	    bgColor = (Color) evt.getNewValue();
	}
    }

    /**
     * @param g
     *            the <code>Graphics</code> object to paint on
     */

    public void paint(Graphics g) {
		Dimension d = getSize(new Dimension());
		Point p1 = new Point(0, 0);
	
		// paint the background texture
		int spacerWidth = d.width - logoWidth;
	
		((Graphics2D) g).setPaint(spacerBackground);
		// The local spacerWidth hides the field and is the panel width minus the logo width. For
		// example, a 600-wide panel with a 200-wide logo gets texture over x 0 to 400 and the logo
		// at x 400.
		g.fillRect(p1.x, p1.y, spacerWidth, logoHeight);
		g.drawImage(logoImage, p1.x + spacerWidth, p1.y, logoWidth, logoHeight,
			this);
	
		// paint underneath all tabs to draw the tab layer correctly
		Point p = tabbedPane.getLocation();
		int selectedTab = tabbedPane.getSelectedIndex();
		Color c = g.getColor();
		g.setColor(bgColor);
	
		// Tab bounds from the UI are relative to the tabbed pane, so its location p is added.
		// Unselected tabs are filled TAB_OFFSET lower and shorter: a tab at y 10 with height 20 is
		// filled from y 15 with height 15.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
		    Rectangle r = tabbedPane.getUI().getTabBounds(tabbedPane, i);
	
		    if (i == selectedTab) {
			g.fillRoundRect(r.x + p.x, r.y + p.y, r.width, r.height,
				CORNER_ARC, CORNER_ARC);
		    } else {
			g.fillRoundRect(r.x + p.x, r.y + p.y + TAB_OFFSET, r.width,
				r.height - TAB_OFFSET, CORNER_ARC, CORNER_ARC);
		    }
		}
	
		// Restores the previous colour, then super.paint draws the children over the banner.
		g.setColor(c);
		// paint the items in the foreground
		super.paint(g);
    }

    /**
     * add a tabbedPane
     * 
     * @param tp
     *            The tabbedPane
     */

    public void addTabbedPane(JTabbedPane tp) {
		tabbedPane = tp;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// this offset is to make the image look pretty
		Rectangle r = tp.getBoundsAt(0);
		// Pushes the pane down so its tab row lines up with the logo. With a 40-high logo and
		// 24-high tabs, yOffset is 18. The pane needs at least one tab when this is called.
		int yOffset = logoHeight - r.height + 2;
		gbc.insets = new Insets(yOffset, 0, 0, 0);
		super.add(tp, gbc);
		Dimension d = tp.getPreferredSize();
		setPreferredSize(new Dimension(d.width, d.height + yOffset));
    }
}
