/*
 * Paints a striped band in the viewer's filter colour, with the filter label centred under it,
 * whenever the viewer's paintFiltered flag is set, and then runs the normal scroll pane painting
 * over it. The flag, colour, font and text are read from the viewer on each paint, so the viewer
 * only has to change them and repaint.
 */
package com.sun.management.viper.console.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

final class EventScrollPane extends JScrollPane {

    private final VEventViewer viewer;

    EventScrollPane(VEventViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void paint(Graphics g) {
        try {
            if (viewer.paintFiltered) {
                final Rectangle rec = getViewportBorderBounds();
                // With a 400-pixel border height and a scrollbar maximum height of 17, the band
                // starts at 400 - 149 + 24 = 275; the stripes thicken from 2 to 27 pixels, and the
                // last one starts 123 below the first.
                int yCord = rec.height - 149 + (getHorizontalScrollBar().getMaximumSize().height + 7);
                g.setColor(viewer.filterClr);
                g.fillRect(0, yCord, rec.width, 2);
                yCord += 16;
                g.fillRect(0, yCord, rec.width + 4, 3);
                yCord += 13;
                g.fillRect(0, yCord, rec.width + 4, 4);
                yCord += 12;
                g.fillRect(0, yCord, rec.width + 4, 6);
                yCord += 12;
                g.fillRect(0, yCord, rec.width + 4, 9);
                yCord += 15;
                g.fillRect(0, yCord, rec.width + 4, 11);
                yCord += 16;
                g.fillRect(0, yCord, rec.width + 4, 14);
                yCord += 18;
                g.fillRect(0, yCord, rec.width + 4, 19);
                yCord += 21;
                g.fillRect(0, yCord, rec.width + 4, 27);
                g.setColor(Color.white);
                final Font oldFnt = g.getFont();
                g.setFont(viewer.filterFnt);
                final int width = g.getFontMetrics().stringWidth(viewer.filterStr);
                g.drawString(viewer.filterStr, (rec.width / 2) - (width / 2), yCord + 20);
                g.setFont(oldFnt);
            }
        } catch (Exception e) {
        }

        // Runs outside the try, so the pane still paints if drawing the band throws.
        super.paint(g);
    }
}
