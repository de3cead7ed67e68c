/*
 * Combo box over a given model whose preferred width is fixed at 200, while the superclass still
 * decides the height.
 */
package com.sun.swup.client.ui;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class AvailableComboBox extends JComboBox {
    AvailableComboBox(ComboBoxModel model) {
        super(model);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Only the width is replaced, so the height still follows the font and the cell renderer.
        d.width = 200;
        return d;
    }
}
