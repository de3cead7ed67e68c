package com.sun.swup.client.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * The PlaceholderImage class creates an image filled with a texture pattern 
 * and surrounded by a border, to be used as a placeholder.
 */
class PlaceholderImage extends BufferedImage {

	/**
	 * The texture tile is 2 * BLOCK_SIZE = 12 pixels square. The texture is red at alpha 32 of
	 * 255, and the border is red at alpha 128.
	 */
	private static final int BLOCK_SIZE = 6;      ///< the size of a block of the texture
	private static final Color textureColor = new Color(255,0,0,32); ///< the color of the texture
	private static final Color borderColor = new Color(255,0,0,128); ///< the color of the border

	/**
	 * Constructor
	 * 
	 */
	PlaceholderImage(int iWidth, int iHeight) {
		// Premultiplied ARGB. A new image starts fully transparent, so only the texture and border
		// are visible.
		super(iWidth, iHeight, TYPE_INT_ARGB_PRE);

		// Setup the graphics object to draw the image. Then set the rendering 
		// hints and set the paint to be a TexturePaint based off of a pattern 
		// image. Fill the entire area to be drawn and then clear the paint so 
		// that we draw the border in a simple line drawn color.
		Graphics2D g2 = createGraphics();

		// Set the rendering hints for anti-aliased entities
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Create the texture and fill the entire area
		g2.setPaint(new TexturePaint(new BackgroundPattern(),
					     new java.awt.geom.Rectangle2D.Float(0,0,2 * BLOCK_SIZE, 2 * BLOCK_SIZE)));
		// The texture repeats every 12 pixels from the origin, so a 30 by 20 image shows two and a
		// half tiles across and one and two thirds down.
		g2.fill(new java.awt.geom.Rectangle2D.Float(0,0,iWidth, iHeight));

		// Draw the border
		g2.setPaint(null);
		g2.setColor(borderColor);
		g2.draw(new java.awt.geom.Rectangle2D.Float(0,0,iWidth - 1, iHeight - 1));
		g2.dispose();
	}

	/**
	 * BackgroundPattern
	 * Inner class that creates the pattern for a 12x12 pixel block
	 */
	class BackgroundPattern extends BufferedImage {
		/**
		 * Constructor
		 */
		BackgroundPattern() {
			super(2 * BLOCK_SIZE, 2 * BLOCK_SIZE, TYPE_INT_ARGB_PRE);
			Graphics2D g2 = createGraphics();
			g2.setColor(textureColor);
			// The two filled squares sit on the diagonal, so the tiled texture forms a
			// checkerboard. The second rectangle is 12 by 12 starting at (6,6) and is clipped by
			// the 12 by 12 image to its bottom-right 6 by 6 corner.
			g2.fill(new java.awt.geom.Rectangle2D.Float(0,0,BLOCK_SIZE,BLOCK_SIZE));
			g2.fill(new java.awt.geom.Rectangle2D.Float(BLOCK_SIZE,BLOCK_SIZE,2*BLOCK_SIZE,2*BLOCK_SIZE));
			g2.dispose();
		}
    }
}
