/*
 * Thin horizontal rule for the event info pane. Every size query keeps the superclass width but
 * forces a height of 4. Painting draws a 2-pixel blue line along the top and a light gray line
 * from two pixels above the bottom, stopping 100 and 108 pixels short of the right edge.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class EventSeparator extends JPanel {

    @Override
    public Dimension getMaximumSize() {
        final Dimension sizeDim = super.getMaximumSize();
        return new Dimension(sizeDim.width, 4);
    }

    @Override
    public Dimension getMinimumSize() {
        final Dimension sizeDim = super.getMinimumSize();
        return new Dimension(sizeDim.width, 4);
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension sizeDim = super.getPreferredSize();
        return new Dimension(sizeDim.width, 4);
    }

    @Override
    public void paint(Graphics g) {
        final Dimension sizeDim = getSize();
        g.setColor(ResourceManager.sunBlue);
        g.fillRect(0, 0, sizeDim.width - 100, 2);
        g.setColor(Color.lightGray);
        g.fillRect(0, sizeDim.height - 2, sizeDim.width - 8 - 100, sizeDim.height - 1);
    }
}
