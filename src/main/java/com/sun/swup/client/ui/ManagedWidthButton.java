/*
 * Swing button built from an Action whose preferred width can be pinned to a chosen value, while
 * its height keeps the normally computed size.
 */
package com.sun.swup.client.ui;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

class ManagedWidthButton extends JButton {

    /**
     * -1 means unset and the computed width is used; zero or more replaces it.
     */
    private int iBestWidth = -1;

    ManagedWidthButton(Action action) {
        super(action);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (iBestWidth > -1) {
            d.width = iBestWidth;
        }
        return d;
    }

    void setBestWidth(int iBestWidth) {
        this.iBestWidth = iBestWidth;
    }
    
    int getBestWidth() {
        return iBestWidth;
    }
}
