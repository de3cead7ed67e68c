/*
 * Paints a filled, antialiased circle of the given color, 13 pixels across, at the top-left of a
 * 15x15 image with an alpha channel, leaving a spare right and bottom margin.
 */
package com.sun.swup.client.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

class SymbolImage extends BufferedImage {
    private static final int    WIDTH      = 15;
    private static final int    HEIGHT     = 15;
    
    SymbolImage(Color color) {
        super(WIDTH, HEIGHT, TYPE_INT_ARGB_PRE);

        Graphics2D g2 = createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Ellipse2D ellipse = new Ellipse2D.Float(0,0,13,13);
        g2.setColor(color);
        g2.fill(ellipse);
        g2.dispose();
    }
}
