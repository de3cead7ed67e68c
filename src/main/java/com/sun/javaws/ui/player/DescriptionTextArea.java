/*
 * A non-focusable text area whose preferred width is fixed at 10 and whose height is capped at two
 * description-label heights; its minimum height follows that capped preferred height.
 */
package com.sun.javaws.ui.player;

import java.awt.Dimension;

import javax.swing.JTextArea;

class DescriptionTextArea extends JTextArea {
    
    private final Player player;

    DescriptionTextArea(Player player, int rows, int columns) {
        super(rows,columns);
	this.player = player;
    }

    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize(); 
        // The minimum height matches the capped preferred height, so layout cannot shrink it below
        // that.
        size.height = getPreferredSize().height;
        return size;
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize(); 
        size.width = 10;

        // Cap the height at two lines of the description label
        int maxheight = 2*(player._descriptionLabel.getPreferredSize().height);
        // For example, a label height of 16 gives a cap of 32, so a taller text area is trimmed to
        // 32.
        if (size.height > maxheight) {
            size.height = maxheight;
        }

        return size;
    }

    public boolean isFocusTraversable() {
        return false;
    }

}
