package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.common.environment.Environment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

//
// This class is a generic image panel.
// It accepts a JTabbedPane and resizes to fit its height and width
//
public class ImagePanel extends JPanel {

    /**
     * Loaded through Environment when the panel is constructed.
     */
    private static final String BG_IMAGE = "brandingimage.png";
    /**
     * Unselected tab fills start 5 px lower and are 5 px shorter, so the selected tab appears
     * raised.
     */
    private static final int TAB_OFFSET = 5;
    private static final int CORNER_ARC = 10;

    private Image bgImage;
    private int bgImageHeight;

    private JTabbedPane tabbedPane;

    private Color bgColor;

    public ImagePanel() {
        setLayout(new GridBagLayout());
        // Not opaque, so super.paint does not fill the image and tab fills over with the background.
        setOpaque(false);
        ImageIcon icon = Environment.getImageIcon(BG_IMAGE);
        this.bgImage = icon.getImage();
        this.bgImageHeight = icon.getIconHeight();
    }

    // Remember the panel's background color for painting the tabs
    @Override
    public void addNotify() {
        super.addNotify();

        // Captured once the panel is displayable; paint uses it to fill the tab areas.
        this.bgColor = getBackground();
    }

    // Draws the branding image, then fills each tab's area with the background color
    @Override
    public void paint(Graphics g) {
        // addTabbedPane must be called before the first paint, since tabbedPane is read here. The
        // image is stretched to the panel's width and kept at its natural height.
        Dimension d = getSize(new Dimension());
        g.drawImage(this.bgImage, 0, 0, d.width, this.bgImageHeight, this);

        // Location of the tabbed pane within this panel
        Point p = tabbedPane.getLocation();

        int selectedTab = tabbedPane.getSelectedIndex();
        Color c = g.getColor();
        g.setColor(this.bgColor);
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // Tab bounds are in the tabbed pane's coordinates; adding p moves them into this
            // panel's coordinates.
            Rectangle r = tabbedPane.getUI().getTabBounds(tabbedPane, i);
            if (i == selectedTab) {
                g.fillRoundRect(r.x + p.x, r.y + p.y, r.width, r.height, CORNER_ARC, CORNER_ARC);
            } else {
                g.fillRoundRect(r.x + p.x, r.y + p.y + TAB_OFFSET, r.width, r.height - TAB_OFFSET, CORNER_ARC, CORNER_ARC);
            }
        }
        g.setColor(c);

        // Painted last so the tabbed pane draws over the image and the tab fills.
        super.paint(g);
    }

    // Add the JTabbedPane to the Panel
    public void addTabbedPane(JTabbedPane tp) {

        tabbedPane = tp;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        gbc.fill = GridBagConstraints.BOTH;
        // tp must already contain a tab. Example: a 60 px image and a 24 px tab give a top inset
        // of 38, so the tab row ends 2 px below the image.
        Rectangle r = tp.getBoundsAt(0);
        int yOffset = this.bgImageHeight - r.height + 2;
        gbc.insets = new Insets(yOffset, 0, 0, 0);

        super.add(tp, gbc);

        // Set the Size
        Dimension d = tp.getPreferredSize();
        // The inset is added to the preferred height so the tabbed pane is not squeezed by it.
        setPreferredSize(new Dimension(d.width, d.height + yOffset));
    }

}
