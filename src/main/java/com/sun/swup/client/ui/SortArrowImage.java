/*
 * Paints an 11x11 antialiased triangle in a fixed gray into its own image when constructed, so
 * each instance can be used directly as an up or down sort arrow.
 */
package com.sun.swup.client.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class SortArrowImage extends BufferedImage {
    public  static final int    ASCENDING  = 0;
    public  static final int    DESCENDING = 1;
    private static final int    WIDTH      = 11;
    private static final int    HEIGHT     = 11;
    /**
     * The apex at (6,3) sits above a base at y=8, so the arrow points up. The descending polygon
     * swaps those y values to point down.
     */
    private static final Polygon ascendingPolygon = new Polygon(new int[] {1,6,11}, new int[] {8,3,8}, 3);
    private static final Polygon descendingPolygon = new Polygon(new int[] {1,6,11}, new int[] {3,8,3}, 3);
    private static final Color  color      = new Color(105, 105, 105);

    SortArrowImage(int iDirection) {
        super(WIDTH, HEIGHT, TYPE_INT_ARGB_PRE);

        Graphics2D g2 = createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Polygon polygon;
        // Any direction other than ASCENDING draws the downward arrow, not only DESCENDING.
        if (iDirection == ASCENDING)
        {
            polygon = ascendingPolygon;
        }
        else
        {
            polygon = descendingPolygon;
        }

        g2.setColor(color);
        g2.fill(polygon);
        g2.dispose();
    }
}
